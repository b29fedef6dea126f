/*
 * Callbacks a step handler uses to report to its owner: step start, document choice, clearing,
 * cancellation, errors with step id and message, completion and dismissal.
 */
package app.injection5

import app.document2.IdentityDocument
import app.request.steps.DocumentStepInfo
import app.request.steps.StepInfo

/**
 * Callback interface for step handler status.
 */
interface HandlerCallbacks {
    
    fun onStepStarted()
    
    fun onDocumentSelected(stepId: String, stepInfo: DocumentStepInfo, document: IdentityDocument)
    
    fun onStepCleared()
    
    fun onStepCancelled()
    
    fun onStepError(stepId: String, message: String, stepInfo: StepInfo)
    
    fun onStepCompleted()
    
    fun runAfterAnimation(action: () -> Unit)
    
    fun onDismissed()
}
