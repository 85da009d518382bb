/*
 * Concrete main activity built on the AndroidAnnotations API. It creates dbHelper before the base
 * onCreate, binds views when the content view is set, and then calls setup. Each setContentView
 * variant notifies the listener registered during onCreate, and onViewChanged fills in the fields
 * of BaseMainActivity. loadWords is moved onto a background executor, and any Throwable is
 * forwarded to the default uncaught exception handler.
 */
package net.lannovik.krru;

import alib.wordcommon.search.ScrimInsetsFrameLayout;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends BaseMainActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // dbHelper must exist before setup runs, and the listener is registered while this
        // activity's notifier is the active scope.
        initBindings(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousScope);
        // Setting the layout triggers notifyViewChanged, which leads to onViewChanged and then
        // setup.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initBindings(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        dbHelper = ContextDbInitializer.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        mainContent = (LinearLayout) finder
                .internalFindViewById(R.id.bg_main);

        drawerLayout = (DrawerLayout) finder
                .internalFindViewById(R.id.layout_drawer_layout);

        drawerInset = (ScrimInsetsFrameLayout) finder
                .internalFindViewById(R.id.drawer_inset);

        // setup is called only here, after all three views are assigned.
        setup();
    }

    @Override
    void loadWords() {
        // The database initialization runs off the UI thread, and the base method then posts its
        // result back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadWords();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
