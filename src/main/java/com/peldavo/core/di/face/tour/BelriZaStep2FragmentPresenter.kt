/*
 * Backs the second tour step: it maps its calls onto the injected dispatcher's primary, secondary
 * and cancel actions, and asks the view for the skip dialog. On the first view attach, it waits
 * for the pulse animator's initial delay and then tells the view to show confirmation.
 */
package com.peldavo.core.di.face.tour

import app.animation.ViewPulseAnimator
import app.events.ActionDispatcher
import app.belriza.ChoiceResultView
import app.belriza.ConfirmableView
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class BelriZaStep2FragmentPresenter :
    BaseAppRoutablePresenter<ConfirmableView, ChoiceResultView>() {
    @Inject
    lateinit var faceCaptureTourManager: ActionDispatcher

    override fun injectDependencies() {
        appComponent.injectBelriZaStep2FragmentPresenter(this)
    }

    override fun getViewClass() = ChoiceResultView::class.java

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The subscription is passed to addDisposable, so the base presenter holds it instead of
        // it being discarded.
        addDisposable(ViewPulseAnimator.createInitialDelay().subscribe {
            onAnimationFinished()
        })
    }

    private fun onAnimationFinished() {
        viewState.showConfirmation()
    }

    fun startFaceCapture() {
        faceCaptureTourManager.onSecondaryAction()
    }

    fun showHelp() {
        faceCaptureTourManager.onPrimaryAction()
    }

    fun showDialog() {
        viewState.skipStep()
    }

    fun retryFaceCapture() {
        faceCaptureTourManager.onCancelAction()
    }
}
