/*
 * Decides where the tutorial leads once the user continues past its last page. On first attach it
 * tells the view to reset its page counter. onStartTutorial records that the introduction was
 * seen, then routes by session state: with an active session it calls finishTutorial, and without
 * one it calls skipTutorial. authManager is filled by injectDependencies and must be set before
 * onStartTutorial runs.
 */
package com.peldavo.app.ui.registration.tutorial

import com.peldavo.app.data.AuthManager
import com.peldavo.app.ui.BaseAppRouterPresenter
import javax.inject.Inject
import app.registration.tutorial.RegistrationTutorialView
import app.registration.tutorial.TutorialView

class RegistrationTutorialPresenter : BaseAppRouterPresenter<RegistrationTutorialView, TutorialView>() {

    override fun injectDependencies() {
        appComponent.injectRegistrationTutorialPresenter(this)
    }

    /**
     * Back presses are reported handled on this screen.
     */
    override fun consumeBackPress() = true

    @Inject
    lateinit var authManager: AuthManager

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showNextStep()
    }

    fun onStartTutorial() {
        preferences.putBoolean(INTRODUCTION_TUTORIALS, true)
        if (authManager.isSessionActive()) {
            router.finishTutorial()
        } else {
            router.skipTutorial()
        }
    }

    companion object {
        private const val INTRODUCTION_TUTORIALS = "start_registration_tutorial"
    }
}
