/*
 * Stores the Application instance in a static field during onCreate, so getContext returns null
 * before the application has been created.
 */
package lib.core.app;

import android.app.Application;
import android.content.Context;

/**
 * Application base class that keeps the application context for static helpers.
 */
public class AppContext extends Application {

    protected static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
