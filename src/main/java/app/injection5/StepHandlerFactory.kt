/*
 * Builds the handler for one planned step, choosing its class by the step's Step value and giving
 * every handler the same app component, callbacks and auto-select flag held by the factory. Only
 * Document handlers also receive the stored documents, the matcher, the field cache and the
 * country repository. After construction each handler is given the feed wrapper, so callers get a
 * handler already bound to the current feed.
 */
package app.injection5

import app.country.CountryRepository
import app.di.AppComponent
import app.document2.Document
import app.feed2.DirectionalFeedWrapper
import app.request.steps.DocumentStepInfo
import app.request.steps.PaymentStepInfo
import app.request.steps.SelfieStepInfo
import app.request.steps.StepInfo
import com.peldavo.app.ui.main.requests.handlers.BaseStepHandler
import com.peldavo.app.ui.main.requests.handlers.CustomRequirementStepHandler
import com.peldavo.app.ui.main.requests.handlers.DocumentStepHandler
import com.peldavo.app.ui.main.requests.handlers.EmailStepHandler
import com.peldavo.app.ui.main.requests.handlers.LivenessStepHandler
import com.peldavo.app.ui.main.requests.handlers.PaymentStepHandler
import com.peldavo.app.ui.main.requests.handlers.RequestHandler
import com.peldavo.app.ui.main.requests.handlers.SelfieStepHandler
import com.peldavo.app.ui.main.requests.handlers.VideoVerificationStepHandler
import com.peldavo.app.ui.main.requests.steps.Step
import doc.storage.DocumentFieldCache

class StepHandlerFactory(
    private val appComponent: AppComponent,
    private val feedEntity: DirectionalFeedWrapper,
    private val autoSelectEnabled: Boolean,
    private val documents: List<Document>,
    private val autoSelectDocumentHelper: StepMatcher,
    private val documentDecryptedDataProvider: DocumentFieldCache,
    private val countryManager: CountryRepository,
    private val handlerCallbacks: HandlerCallbacks,
) {

    /**
     * Branches that cast need the matching StepInfo subclass: a Selfie or ProfileFacePhoto step
     * must carry a SelfieStepInfo, a Document step a DocumentStepInfo and a Payment step a
     * PaymentStepInfo, or the cast throws ClassCastException. StepPlanner builds its selfie and
     * face-photo steps as SelfieStepInfo, which meets this.
     */
    fun createHandler(stepInfo: StepInfo): BaseStepHandler<out StepInfo> {
        // Used as an expression with no else branch, so the when must cover every Step value;
        // adding a value to Step requires a branch here.
        val handler = when (stepInfo.step) {
            Step.Selfie -> SelfieStepHandler(
                appComponent,
                stepInfo as SelfieStepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.Liveness -> LivenessStepHandler(
                appComponent,
                stepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.Document -> DocumentStepHandler(
                appComponent,
                stepInfo as DocumentStepInfo,
                handlerCallbacks,
                autoSelectEnabled,
                documents,
                autoSelectDocumentHelper,
                documentDecryptedDataProvider,
                countryManager
            )
            // Phone steps use the generic RequestHandler rather than a dedicated handler class.
            Step.Phone -> RequestHandler(
                appComponent,
                stepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.Email -> EmailStepHandler(
                appComponent,
                stepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.ProfileFacePhoto -> ProfileFacePhotoStepHandler(
                appComponent,
                stepInfo as SelfieStepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.Payment -> PaymentStepHandler(
                appComponent,
                stepInfo as PaymentStepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.Address -> AddressStepHandler(
                appComponent,
                stepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.Custom -> CustomRequirementStepHandler(
                appComponent,
                stepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
            Step.VideoVerification -> VideoVerificationStepHandler(
                appComponent,
                stepInfo,
                handlerCallbacks,
                autoSelectEnabled
            )
        }
        // The feed wrapper reaches the handler only through this call, after its constructor has
        // run.
        handler.setFeedEntity(feedEntity)
        return handler
    }
}
