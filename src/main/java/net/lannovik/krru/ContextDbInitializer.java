/*
 * Builds a DbInitializer that holds an Android Context, through the create factory, which calls
 * init during construction.
 */
package net.lannovik.krru;

import android.content.Context;

public final class ContextDbInitializer extends DbInitializer {

    private Context context;

    private ContextDbInitializer(Context context) {
        this.context = context;
        init();
    }

    public static ContextDbInitializer create(Context context) {
        return new ContextDbInitializer(context);
    }

    private void init() {

    }
}
