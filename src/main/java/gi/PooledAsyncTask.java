/*
 * Adds an entry point that runs an AsyncTask on the shared THREAD_POOL_EXECUTOR, so several tasks
 * can run at once instead of one after another.
 */
package gi;

import android.os.AsyncTask;

public abstract class PooledAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public final AsyncTask<Params, Progress, Result> executeInParallel(Params ... params) {
        try {
            return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            // fall back to the default executor
            return execute(params);
        }
    }
}
