package app.client;

import com.google.android.gms.tasks.Task;

import app.api.ApiClient;
import app.api.ApiResult;

/**
 * Exposes a Task that yields an ApiResult, together with an ApiClient.
 */
public interface ClientTaskProvider {

    public Task<ApiResult> getTask();

    public ApiClient getClient();

}
