/*
 * Static setters that store collaborators on a SplashScreenActivity; three of them hand over
 * javax.inject Provider wrappers rather than built objects, so an instance exists only once
 * something calls get() on the stored Provider, while the router is stored directly.
 */
package app.start;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.ui.start.SplashScreenActivity;
import app.analytics.AppAnalytics;
import app.status.NotificationUtils;

import javax.inject.Provider;

public final class SplashScreenMembersInjector {
    /**
     * The Provider is written to appAnalytics, whatever the method and parameter are called.
     */
    public static void injectSessionManager(SplashScreenActivity instance, Provider<AppAnalytics> analyticsScreenInteractorProvider) {
        instance.appAnalytics = analyticsScreenInteractorProvider;
    }

    public static void injectPreferencesStore(SplashScreenActivity instance, Provider<DataRepository> dataProviderProvider) {
        instance.dataProvider = dataProviderProvider;
    }

    public static void injectFeedEntityHandler(SplashScreenActivity instance, Provider<FeedEntityHandler> feedEntityHandlerProvider) {
        instance.feedEntityHandler = feedEntityHandlerProvider;
    }

    public static void injectNavigator(SplashScreenActivity instance, NotificationUtils router) {
        instance.router = router;
    }
}
