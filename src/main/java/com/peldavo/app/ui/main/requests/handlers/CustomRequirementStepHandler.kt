/*
 * Drives a request step whose result is custom requirement data gathered elsewhere. Binding
 * subscribes to the data presenter and asks the router to show the requirement; the first
 * delivered data is stored, the subscription ends, and the step is reported changed. Stored data
 * then makes the step resolve as successful.
 */
package com.peldavo.app.ui.main.requests.handlers

import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import com.peldavo.app.data.model.CustomRequirementData
import app.di.AppComponent
import app.di.providers.RequirementDataListener
import app.injection5.HandlerCallbacks
import app.request.steps.StepInfo
import app.requirements.presenter.CustomDataPresenter
import com.peldavo.app.ui.main.requests.steps.StepStatus
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlin.properties.Delegates

class CustomRequirementStepHandler(
    appComponent: AppComponent,
    stepInfo: StepInfo,
    handlerCallbacks: HandlerCallbacks,
    canCancel: Boolean,
) : BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, canCancel) {

    @Inject
    lateinit var customRequirementManager: CustomDataPresenter
    /**
     * Every assignment is copied into feedEntity.customRequirementData, so the entity mirrors this
     * field; it stays null until onData runs.
     */
    private var customRequirementData: CustomRequirementData? by Delegates.observable<CustomRequirementData?>(null) { _, _, new ->
        feedEntity.customRequirementData = new
    }

    init {
        // Injection must run here, before onBind reads the lateinit customRequirementManager.
        appComponent.injectCustomRequirementStepHandler(this)
    }

    override fun resolveStatus(ignoreMandatory: Boolean): StepStatus {
        // Any non-null data counts as success whatever ignoreMandatory says; otherwise the default
        // rules decide.
        return if (customRequirementData != null) StepStatus.Success else resolveDefaultStatus(ignoreMandatory)
    }

    override fun onBind(
        router: InquiryView,
        viewState: DocumentFlowView
    ) {
        super.onBind(router, viewState)

        stepInfo.requirement?.let { requirement ->
            // Listens for the requirement result until it is saved or dismissed
            var disposable: Disposable? = null
            // The disposable is declared before subscribing so both callbacks can end their own
            // subscription.
            disposable = customRequirementManager.subscribeOnMain(object : RequirementDataListener {
                override fun onReset() {
                    disposable?.dispose()
                }

                override fun onData(customData: CustomRequirementData) {
                    customRequirementData = customData
                    disposable?.dispose()
                    this@CustomRequirementStepHandler.notifyStepChanged()
                }
            })
            addDisposable(disposable)
            router.showRequirement(requirement)
        }

    }
    override fun showsAlertPopup(): Boolean = false

    override val tag: String get() = "AddressStepHandler"

}
