/*
 * Provides static setters that store dependency providers in fields of a BaseCoreActivity. The
 * activity receives Provider objects rather than instances, so nothing is created until its own
 * code calls get. Several method names differ from the field they set:
 * injectAnalyticsEventInteractor fills analyticsAppLaunchInteractor, injectAnalyticsRecorder fills
 * analyticsCommonInteractor, injectNavigator fills appStatusManager, injectApi fills
 * coreApiManager, injectSessionManager fills documentProcessingStarter, and
 * injectDocumentVerificationManager fills verificationManager.
 */
package app.di2;

import com.peldavo.app.data.DocumentVerificationManager;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import com.peldavo.app.domain.interactors.analytics.SessionTimer;
import com.peldavo.core.di.BaseCoreActivity;

import app.documents.DocumentProcessingStarter2;
import javax.inject.Provider;
import app.logging.RegistrationRepository;
import app.status.AppStatusManager2;

/**
 * Each method overwrites its field without a check. A null provider is stored as is, and a second
 * call replaces the first.
 */
public final class BaseCoreActivityMembersInjector {
    public static void injectAnalyticsEventInteractor(BaseCoreActivity instance, Provider<SessionTimer> analyticsEventInteractorProvider) {
        instance.analyticsAppLaunchInteractor = analyticsEventInteractorProvider;
    }

    public static void injectAnalyticsRecorder(BaseCoreActivity instance, Provider<AnalyticsReporter> analyticsRecorderProvider) {
        instance.analyticsCommonInteractor = analyticsRecorderProvider;
    }

    public static void injectUserStoryInteractor(BaseCoreActivity instance, Provider<AnalyticsUserStoryInteractor> userStoryInteractorProvider) {
        instance.analyticsUserStoryInteractor = userStoryInteractorProvider;
    }

    public static void injectNavigator(BaseCoreActivity instance, Provider<AppStatusManager2> navigatorProvider) {
        instance.appStatusManager = navigatorProvider;
    }

    public static void injectApi(BaseCoreActivity instance, Provider<RegistrationRepository> coreApiManagerProvider) {
        instance.coreApiManager = coreApiManagerProvider;
    }

    public static void injectSessionManager(BaseCoreActivity instance, Provider<DocumentProcessingStarter2> documentProcessingStarterProvider) {
        instance.documentProcessingStarter = documentProcessingStarterProvider;
    }

    public static void injectDocumentVerificationManager(BaseCoreActivity instance, Provider<DocumentVerificationManager> documentVerificationManagerProvider) {
        instance.verificationManager = documentVerificationManagerProvider;
    }
}
