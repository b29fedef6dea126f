/*
 * Backs the first tour step: it routes to the next choice, asks the view to show the skip dialog,
 * or passes a cancel action to the injected dispatcher. The showSkip flag from the constructor
 * goes to the router unchanged.
 */
package com.peldavo.core.di.face.tour

import app.events.ActionDispatcher
import app.belriza.ChoiceResultView
import app.belriza.ConfirmChoice
import app.belriza.RequestStepView
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class BelriZaFragmentPresenter(private val showSkip: Boolean) :
    BaseAppRoutablePresenter<RequestStepView, ChoiceResultView>() {
    @Inject
    lateinit var faceCaptureTourManager: ActionDispatcher

    override fun injectDependencies() {
        appComponent.injectBelriZaFragmentPresenter(this)
    }

    override fun getViewClass() = ChoiceResultView::class.java

    fun openNextStep() {
        // When router is null, no navigation happens.
        router?.showChoiceFromStep(ConfirmChoice.DeclineChoice, showSkip)
    }

    fun showSkipDialog() {
        viewState.skipStep()
    }

    fun startFaceCapture() {
        faceCaptureTourManager.onCancelAction()
    }
}
