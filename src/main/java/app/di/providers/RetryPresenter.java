package app.di.providers;

/**
 * Being a RetryListener itself, it hands every retry() call on to post.
 */
public class RetryPresenter extends ListenerPresenter<RetryListener> implements RetryListener {
    @Override
    public void retry() {
        post(RetryListener::retry);
    }
}
