/*
 * Static setters that write collaborators straight into fields of a LandingFragmentPresenter, one
 * field per method, with no checks and no required call order; each call overwrites whatever the
 * field held before, and a null argument is stored as given.
 */
package app.start;

import com.galroro.sdk.entity.version.VersionInfo;
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor;
import com.peldavo.app.ui.start.LandingFragmentPresenter;
import app.facecapture4.FaceCaptureStatus;

import app.appregistration.AppRegistrationManager;


public final class LandingFragmentMembersInjector {
    public static void injectAnalyticsRegistrationInteractor(LandingFragmentPresenter instance, AnalyticsRegistrationInteractor analyticsRegistrationInteractor) {
        instance.analyticsRegistrationInteractor = analyticsRegistrationInteractor;
    }

    public static void injectVersionInfo(LandingFragmentPresenter instance, VersionInfo versionInfo) {
        instance.versionInfo = versionInfo;
    }

    /**
     * The FaceCaptureStatus argument ends up in the presenter's preferenceStore field, not in a
     * field named after the parameter.
     */
    public static void injectConfigProvider(LandingFragmentPresenter instance, FaceCaptureStatus configProvider) {
        instance.preferenceStore = configProvider;
    }

    public static void injectRepository(LandingFragmentPresenter instance, AppRegistrationManager appRegistrationManager) {
        instance.registrationManager = appRegistrationManager;
    }
}
