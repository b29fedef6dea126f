package app.di.providers;

/**
 * Being a RetryListener itself, it hands every retry() call on to its listeners.
 */
public class RetryPresenter extends ListenerPresenter<RetryListener> implements RetryListener {
    @Override
    public void retry() {
        postExecutor(RetryListener::retry);
    }
}
