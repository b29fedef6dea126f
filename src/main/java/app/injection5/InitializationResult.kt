/*
 * Pairs a step's info with the handler built for that step.
 */
package app.injection5

import app.request.steps.StepInfo
import com.peldavo.app.ui.main.requests.handlers.BaseStepHandler

data class InitializationResult<T : StepInfo>(
    val stepInfo: T,
    val stepHandler: BaseStepHandler<T>,
)
