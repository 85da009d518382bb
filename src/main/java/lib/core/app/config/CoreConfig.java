/*
 * Lazily created singleton holding one int. getInstance is synchronized so concurrent first calls
 * create only one instance, and the app code stays 0 until setAppCode runs.
 */
package lib.core.app.config;

/**
 * Keeps the app code that the running dictionary app registers at start.
 */
public class CoreConfig {

    private static CoreConfig instance;

    private int appCode;

    public static synchronized CoreConfig getInstance() {
        if (instance == null) {
            instance = new CoreConfig();
        }
        return instance;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }
}
