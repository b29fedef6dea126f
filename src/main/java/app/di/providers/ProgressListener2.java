/*
 * Callback contract that reports progress counts, elapsed time and completion to one implementer.
 */
package app.di.providers;

public interface ProgressListener2 {
    void onProgress(long total, int progress);

    void onElapsed(long elapsed);

    void onFinished();
}
