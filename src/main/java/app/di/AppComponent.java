package app.di;

import android.content.Context;

import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.version.VersionInfo;
import com.google.gson.Gson;
import com.peldavo.app.data.AuthManager;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import com.peldavo.app.domain.interactors.analytics.SessionTimer;
import com.peldavo.app.ui.applock.AppLockActivityCallbacks;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.app.ui.start.SplashScreenActivity;
import com.peldavo.app.ui.start.SplashScreenActivityPresenter;
import com.peldavo.core.common.AppActivityManager;
import com.peldavo.core.common.analytics.AnalyticsInterface;

import javax.inject.Provider;

import app.analytics.AppAnalytics;
import app.core.support.AppLogger;
import app.core.support.PreferencesStore;
import app.device.access.HidOrigoManager;
import app.di4.ZendeskWrapper;
import app.documents4.DocumentRepository;
import app.encryptedstorage.EncryptedStorage;
import app.network.NetworkModule;
import app.status.AppStatusManager2;
import app.status.dialog.AppStatusDialogFragment;

/**
 * Shared dependency graph for the app (implemented by AppComponentImpl). The accessors hand out
 * objects to code that asks for them; the void inject methods take an instance that was built
 * elsewhere and set its dependencies in place. Each part of the app adds the members its callers
 * use, here and in AppComponentImpl.
 */
public interface AppComponent {
    Context context();
    Logger logger();
    Gson gson();
    VersionInfo versionInfo();

    /** The HTTP stack; YourIdApplication attaches the app status, auth reset and analytics to it. */
    NetworkModule appStaticsHolder();

    EncryptedStorage storage();
    EncryptedStorage encryptedStorage();
    PreferencesStore preferences();
    PreferencesStore preferencesStore();

    Provider<AppStatusManager2> appStatusManager();
    Provider<AuthManager> authManager();
    Provider<DataRepository> dataRepository();
    Provider<AppAnalytics> analytics();
    Provider<AnalyticsScreenInteractor> analyticsScreenInteractor();
    Provider<SessionTimer> sessionTimer();
    AnalyticsInterface analyticsEventTracker();

    FeedEntityHandler feedEntityHandler();
    DocumentRepository documentRepository();
    HidOrigoManager hidOrigo();
    ZendeskWrapper zendeskWrapper();
    AppActivityManager activityManager();
    RatingTrigger ratingTrigger();
    AppLockActivityCallbacks applockComponent();
    ForegroundTracker activityTracker();

    // injection
    void inject(AppLogger.LoggerConfig loggerConfig);
    void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
    void inject(SplashScreenActivityPresenter presenter);
    void inject(AppStatusDialogFragment fragment);
}
