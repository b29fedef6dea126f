/*
 * A single static setter writes a NotificationUtils into the feedHelper field of a
 * BaseFeedFragment, replacing any earlier value.
 */
package app.feed;

import app.mvp.router.RouterView;
import app.status.NotificationUtils;


public final class FeedPresenterBaseInjector<V extends FeedView, Router extends RouterView> {
    public static <V extends FeedView, Router extends RouterView> void injectRouter(BaseFeedFragment<V, Router> instance, NotificationUtils feedHelper) {
        instance.feedHelper = feedHelper;
    }
}
