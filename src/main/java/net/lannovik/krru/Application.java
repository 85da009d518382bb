/*
 * Application entry point: it installs the navigation host, records run and version data in the
 * "VERSION" preferences, passes the configured app code to CoreConfig, and sends environment info.
 * When the app version code differs from the stored one, the old database files carrying the
 * configured prefix are deleted before the new code is stored.
 */
package net.lannovik.krru;

import alib.wordcommon.navigation.Navigator;
import lib.core.app.AppContext;
import lib.core.app.config.CoreConfig;
import lib.core.log.DebugLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import java.io.File;

import net.lannovik.bootstrap.AppBootstrap;

public class Application extends AppContext {

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run first, because recordVersion and the setAppCode call below both read
        // through AppBootstrap.
        AppBootstrap.install();

        try {
            // A NameNotFoundException is only logged, so startup continues without the version
            // check.
            recordVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CoreConfig.getInstance().setAppCode(AppBootstrap.getSecondaryStore().getAppCode());

        Navigator.sendEnvironmentInfo();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    private void recordVersion() throws PackageManager.NameNotFoundException {

        final SharedPreferences prefs = getSharedPreferences(
                "VERSION", Context.MODE_PRIVATE);

        // Once the flag is set to false, it is never reset.
        if (prefs.getBoolean("first_time", true)) {
            prefs.edit().putBoolean("first_time", false).apply();
        }

        final long firstRunAt = prefs.getLong("first_run_at", 0);
        // A stored value of 0 means that no first-run time has been saved yet, so the current time
        // is stored only once.
        if (firstRunAt == 0) {
            prefs.edit().putLong("first_run_at", System.currentTimeMillis())
                    .apply();
        }

        int lastRunVersion = prefs.getInt("last_version_code", 0);
        int currentVersion = AppBootstrap.getAppVersionCode();

        // On a fresh install the stored version is 0, so any real version code differs from it and
        // the files are cleared. For example, a stored 12 and a current 13 clear the files once
        // and then store 13.
        if (currentVersion != lastRunVersion) {
            // The version changed: delete the old database files
            clearDatabaseFiles();

            prefs.edit().putInt("last_version_code", currentVersion).apply();
        }
    }

    private void clearDatabaseFiles() {
        String internalAppDir = getApplicationInfo().dataDir;
        String databasesDir = internalAppDir + "/databases";
        logDatabaseFiles(databasesDir);

        File dir = new File(databasesDir);
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                // Only files whose full path contains the prefix are removed, together with a
                // matching "-journal" file. The delete results are logged, and failures are
                // otherwise ignored.
                if (file.getAbsolutePath().contains(AppBootstrap.getSecondaryStore().getDatabasePrefix())) {
                    DebugLog.debug(" => " + file.delete());
                    DebugLog.debug("-journal => " + new File(file.getPath() + "-journal").delete());
                }
            }
        }

        logDatabaseFiles(databasesDir);
    }

    private void logDatabaseFiles(String databasesDir) {
        // The folder is listed only when debug logging is enabled.
        if (!DebugLog.isEnabled())
            return;

        DebugLog.print("database folder:");
        File dir = new File(databasesDir);

        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                DebugLog.print("-    " + file.getName());
            }
        }
    }
}
