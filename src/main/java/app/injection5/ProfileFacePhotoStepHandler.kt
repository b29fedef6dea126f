/*
 * A handler for a SelfieStepInfo step that injects its dependencies from AppComponent when built,
 * answers false to showsAlertPopup and identifies itself by a fixed tag.
 */
package app.injection5

import app.di.AppComponent
import app.request.steps.SelfieStepInfo
import com.peldavo.app.ui.main.requests.handlers.BaseStepHandler
import com.peldavo.app.ui.main.requests.steps.StepStatus

class ProfileFacePhotoStepHandler(
	appComponent: AppComponent,
	step: SelfieStepInfo,
	callbacks: HandlerCallbacks,
	isTaggingProcess: Boolean
) : BaseStepHandler<SelfieStepInfo>(step, callbacks, isTaggingProcess) {

	init {
		appComponent.inject(this)
	}

	override fun showsAlertPopup(): Boolean = false

	/**
	 * The status is Success whether or not stepSubmitted is true.
	 */
	override fun resolveStatus(stepSubmitted: Boolean): StepStatus {
		return StepStatus.Success
	}

	override val tag: String get() = "ProfileFacePhotoStepHandler"
}
