/*
 * A service that can be started but not bound, since onBind returns null.
 */
package alib.wordcommon.monitoring;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by Navigator.startLockScreenService when the main screen opens; it binds nothing.
 */
public class LockScreenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
