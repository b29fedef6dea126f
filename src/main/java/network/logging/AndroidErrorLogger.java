/*
 * Sends each error to logcat at error level, tagged ReactiveNetwork, with the exception's stack
 * trace.
 */
package network.logging;

import android.util.Log;

/**
 * Android implementation using logcat
 */
public class AndroidErrorLogger implements ErrorLogger {
    @Override
    public void logError(Exception exception, String message) {
        Log.e("ReactiveNetwork", message, exception);
    }
}
