/*
 * Presenter for the welcome screen. On first attach it shows the avatar of the session profile. If
 * there is no profile, it runs dataRepository.clearSession() behind a progress indicator and then
 * reads the profile again. The start click is forwarded to the registration router.
 */
package com.peldavo.app.ui.registration

import app.status.SessionManager
import com.peldavo.app.data.DataRepository
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.common.model.Profile

import javax.inject.Inject

import moxy.InjectViewState

@InjectViewState
class RegistrationWelcomeFragmentPresenter : BaseAppRoutablePresenter<RegistrationWelcomeView, RegistrationProgressView>() {

    @Inject
    lateinit var dataRepository: DataRepository

    private fun hideLoading() {
        viewState.hideProgressIndicator()
    }

    private fun loadProfile() {
        val profile = SessionManager.getInstance().profile
        if (profile != null) {
            loadAvatar(profile)
        }
    }

    private fun handleLoadError(e: Throwable) {
        viewState.showException(e)
    }

    /**
     * A profile without an avatar URL shows nothing.
     */
    private fun loadAvatar(profile: Profile) {
        val avatarUrl = profile.avatarUrl
        if (avatarUrl != null) {
            viewState.showAvatarUrl(avatarUrl)
        }
    }

    override fun inject() {
        appComponent.injectRegistrationWelcomeFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        val profile = SessionManager.getInstance().profile
        if (profile != null) {
            loadAvatar(profile)
        } else {
            // No profile in the session yet: fetch it first, then show the avatar.
            viewState.showProgressIndicator()
            // doFinally hides the progress on both success and error. On success, loadProfile
            // re-reads the session, and if the profile is still null no avatar appears; errors go
            // to showException.
            addDisposable(dataRepository.clearSession()
                .doFinally { this.hideLoading() }
                .subscribe({ this.loadProfile() }
                ) { this.handleLoadError(it) })
        }
    }

    fun onStartClicked() {
        // router is nullable, so with no router attached the click is ignored.
        router?.openNextScreen()
    }

    override fun getRouterClass(): Class<RegistrationProgressView> {
        return RegistrationProgressView::class.java
    }
}
