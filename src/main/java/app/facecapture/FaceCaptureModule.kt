/*
 * Builds the app's Dagger graph when constructed and offers entry points for face capture. The
 * constructor creates one session store, one processing registry and an upload coordinator that
 * shares that registry. It then passes the session store and the given dependencies into the graph
 * builder. The graph is stored in a companion field, so it is shared by every instance and
 * replaced each time a new module is constructed. Creating fragments and observing status both
 * delegate directly to the SDK fragment factory and the upload coordinator.
 */
package app.facecapture

import android.app.Application
import androidx.fragment.app.Fragment
import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import app.injection3.AppDependencies
import app.injection3.AppGraph
import app.injection3.DaggerAppComponent
import app.lock.AppLockDependencies
import applock.AppLockStateManager
import app.network.NetworkModule
import support.SupportTicketManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.version.VersionInfo
import com.galroro.sdk.facecapture.api.FaceStatus
import com.galroro.sdk.facecapture.ui.FaceCaptureFragment
import face.capture.FaceCapturePresenter
import face.capture.FaceProcessingPresenter
import face.capture.FaceUploadCoordinator
import io.reactivex.Single
import javax.inject.Provider
import ui.feedback.FeedbackHandler

class FaceCaptureModule(application: Application,
                        folioHTTP: Provider<NetworkModule>,
                        appLockStateManager: Provider<out AppLockStateManager>,
                        analyticsAppLaunch: Provider<AnalyticsAppLaunch>,
                        analyticsScreenOpenClose: Provider<AnalyticsScreenInteractor2>,
                        analyticsError: Provider<AnalyticsError>,
                        contactSupportManager: FeedbackHandler,
                        supportTicketManager: SupportTicketManager,
                        versionInfo: VersionInfo,
                        buildInfo: BuildInfo,
                        preferences: Provider<Preferences>,
                        logger: Logger) {

    companion object {
        /**
         * Lateinit and shared: reading it before any FaceCaptureModule has been constructed throws
         * UninitializedPropertyAccessException, and a later construction overwrites the earlier
         * graph.
         */
        lateinit var component: AppGraph
        val fragmentTag = "FaceCaptureFragment"
    }

    val faceSessionStore = FaceCapturePresenter()
    val faceCaptureRegistry = FaceProcessingPresenter()
    /**
     * Receives the same faceCaptureRegistry instance created above, plus the network Provider
     * itself, so no NetworkModule is obtained while the module is being constructed.
     */
    val faceRepository: FaceUploadCoordinator = FaceUploadCoordinator(faceCaptureRegistry, folioHTTP)

    init {
        // The Provider<out AppLockStateManager> is wrapped in a new Provider lambda because
        // Provider is invariant in Kotlin; get() on the original is deferred until the graph asks
        // for the lock manager.
        component = DaggerAppComponent.builder()
                .appLockDependencies(AppLockDependencies(Provider<AppLockStateManager> { appLockStateManager.get() }, analyticsAppLaunch, analyticsScreenOpenClose))
                .appDependencies(AppDependencies(
                        application,
                        preferences,
                        logger,
                        analyticsError,
                        contactSupportManager,
                        supportTicketManager,
                        versionInfo,
                        buildInfo,
                        faceSessionStore))
                .build()
    }

    /**
     * All three arguments are forwarded in the same order to FaceCaptureFragment.newInstance; a
     * new fragment is returned on each call.
     */
    fun createFragment(startWithLightCheck: Boolean, analyticsContext: AnalyticsContext, withCountdown: Boolean): Fragment {
        return FaceCaptureFragment.newInstance(startWithLightCheck, analyticsContext, withCountdown)
    }

    /**
     * Observe the face status for the given capture id.
     */
    fun observeStatus(captureId: String): Single<FaceStatus> = faceRepository.fetchFaceStatus(captureId)

}
