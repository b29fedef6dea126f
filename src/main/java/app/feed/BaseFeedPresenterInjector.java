/*
 * Static helpers that store dependencies into fields of a BaseFeedPresenter, one field per method.
 * Each call overwrites its field with the value passed, null included. They must run before the
 * presenter reads those fields. Their order among themselves does not matter, since no method
 * reads a field that another writes.
 */
package app.feed;

import com.squareup.picasso.Picasso;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import app.status.NotificationUtils;
import com.peldavo.app.ui.main.feed.BaseFeedPresenter;
import app.mvp.router.RouterView;
import doc.storage.DocumentFieldCache;

import javax.inject.Provider;

public final class BaseFeedPresenterInjector<T extends FeedView, R extends RouterView> {

    /**
     * Stores the repository object itself in feedRepository, unlike injectEntityProvider, which
     * stores a Provider.
     */
    public static <T extends FeedView, R extends RouterView> void injectSession(BaseFeedPresenter<T, R> instance, DataRepository feedRepository
    ) {
        instance.feedRepository = feedRepository;
    }

    /**
     * Stores the Provider itself, so DocumentFieldCache is obtained only on a get()
     * call, and that call may come well after injection.
     */
    public static <T extends FeedView, R extends RouterView> void injectEntityProvider(
            BaseFeedPresenter<T, R> instance, Provider<DocumentFieldCache> eventBus
    ) {
        instance.eventBus = eventBus;
    }

    public static <T extends FeedView, R extends RouterView> void injectEntityHandler(
            BaseFeedPresenter<T, R> instance, FeedEntityHandler feedEntityHandler
    ) {
        instance.feedEntityHandler = feedEntityHandler;
    }

    /**
     * Writes the given NotificationUtils into the presenter's notificationUtils field; no router
     * object is passed or stored here.
     */
    public static <T extends FeedView, R extends RouterView> void injectRouter(BaseFeedPresenter<T, R> instance, NotificationUtils notificationUtils) {
        instance.notificationUtils = notificationUtils;
    }

    public static <T extends FeedView, R extends RouterView> void injectPicasso(BaseFeedPresenter<T, R> instance,
                                                                                     Picasso picasso) {
        instance.picasso = picasso;
    }
}
