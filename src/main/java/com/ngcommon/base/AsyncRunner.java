/*
 * Starts a new thread for each task, with no pool or queue, and posts the result back through a
 * Handler on the main looper.
 */
package com.ngcommon.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task's doInBackground on a background thread and hands its result to onPostExecute on the
 * main thread.
 */
public class AsyncRunner {

    public static abstract class Task {
        public abstract Object doInBackground();

        public void onPostExecute(Object result) {
        }
    }

    public static void run(final Task task) {
        // Built on the main looper, so run may be called from any thread and onPostExecute still
        // runs on the main one.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the thread ends and onPostExecute is never posted.
                final Object result = task.doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        }, "AsyncRunner");
        // A daemon thread does not keep the process alive once the app is done.
        thread.setDaemon(true);
        thread.start();
    }
}
