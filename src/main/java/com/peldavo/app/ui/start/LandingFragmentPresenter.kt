/*
 * Drives the landing screen. On first attach it picks between an animated first-visit reveal and a
 * plain form reset, then passes the version details to the view. It turns user actions into router
 * calls, an analytics call and a registration manager call. Its dependencies are injected from the
 * app component in injectDependencies, and it reaches the view only through AuthView commands.
 */
package com.peldavo.app.ui.start

import com.galroro.sdk.entity.version.VersionInfo
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.registration.RegistrationProgressView
import app.facecapture4.FaceCaptureStatus
import io.reactivex.Completable
import moxy.InjectViewState
import app.appregistration.AppRegistrationManager
import schedulers.SchedulerProvider
import app.start.AuthView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@InjectViewState
class LandingFragmentPresenter : BaseAppRoutablePresenter<AuthView, RegistrationProgressView>() {

    companion object {
        /**
         * This value is both the wait before the reveal starts and the length of the fragment's
         * transition.
         */
        const val SPLASH_ANIMATION_DELAY_MS = 500L
    }

    @Inject
    lateinit var versionInfo: VersionInfo

    @Inject
    lateinit var registrationManager: AppRegistrationManager

    @Inject
    lateinit var preferenceStore: FaceCaptureStatus

    @Inject
    lateinit var analyticsRegistrationInteractor: AnalyticsRegistrationInteractor

    override fun injectDependencies() {
        appComponent.injectLandingFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The flag is read with a false default, so a missing key counts as a first visit.
        if (!preferences.getBoolean("start_tour_shown", false)) {
            viewState.clearInput()
            // The timer waits 500 ms and switches to the UI scheduler before it touches the view
            // state. Its subscription goes to addDisposable.
            addDisposable(
                Completable.timer(
                    SPLASH_ANIMATION_DELAY_MS, TimeUnit.MILLISECONDS
                ).observeOn(SchedulerProvider.ui())
                    .subscribe {
                        viewState.animateContentAppearance()
                    }
            )
        } else {
            viewState.resetForm()
        }
        // This runs on both paths, and the version code is turned into a string for the view.
        viewState.showCredentials(versionInfo.versionName, versionInfo.versionCode.toString())
    }

    /**
     * The fragment calls this from inside its transition, so the controls appear animated.
     */
    fun showContent() {
        viewState.showEmptyState()
    }

    fun onPrivacyPolicyClicked() {
        // Router calls are skipped while the router is null.
        router?.openPrivacyPolicy()
    }

    fun onSignInClicked() {
        // The analytics call comes before routing to app lock setup.
        analyticsRegistrationInteractor.finishRegistration()
        router?.openAppLockSetup()
    }

    fun onRegisterClicked() {
        registrationManager.pauseCapture()
    }

    override fun routerClass(): Class<RegistrationProgressView> = RegistrationProgressView::class.java
}
