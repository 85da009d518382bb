/*
 * Shows a modal OK/Cancel AlertDialog on Navigator's current activity and reports which button was
 * pressed through a Callback.
 */
package alib.wordcommon.dialog;

import alib.wordcommon.navigation.Navigator;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Two-button dialogs on the current activity.
 */
public class DialogUtil {

    public interface Callback {
        void onPositive();

        void onNegative();
    }

    /**
     * Back cannot dismiss the dialog, so one of the callback's methods always runs.
     */
    public static void show(String title, String message, final Callback callback) {
        // The builder takes the current activity as its context, so show must be called on the UI
        // thread while that activity is alive.
        new AlertDialog.Builder(Navigator.getCurrentActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog dismisses itself after either button. callback must be
                        // non-null because it is invoked without a check.
                        callback.onPositive();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegative();
                    }
                })
                .show();
    }
}
