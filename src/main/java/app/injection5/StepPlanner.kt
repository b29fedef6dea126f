/*
 * Turns the current feed's requirements into an ordered list of steps, each paired with a handler
 * from StepHandlerFactory. buildSteps clears the shared steps list, then appends a liveness or
 * video step, document, email, phone, address, payment and custom steps in that order, and finally
 * may insert a selfie or profile face-photo step at the front. The has* checks read the profile's
 * required claim names, while the find* lookups match claims in a requirement's conditions. The
 * documents and countries given to the constructor are used for the document steps.
 */
package app.injection5

import app.document2.Document
import app.feed2.DirectionalFeedWrapper
import app.request.steps.DocumentStepInfo
import app.request.steps.PaymentStepInfo
import app.request.steps.PaymentStepInfoFactory
import app.request.steps.SelfieStepInfo
import app.request.steps.StepInfo
import app.status.SessionManager
import app.ui.util.CollectionUtils
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.renvenix.model.Claim
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.domain.LivenessProvider
import com.peldavo.app.ui.main.requests.handlers.BaseStepHandler
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepVariant

class StepPlanner(
    private val feedEntity: DirectionalFeedWrapper,
    private val documents: List<Document>,
    private val countries: List<Country>,
    private val stepHandlerFactory: StepHandlerFactory,
) {
    /**
     * Filled by addStep during buildSteps and returned from it as is, so a later buildSteps call
     * clears and refills the list a caller already holds.
     */
    private val steps: ArrayList<InitializationResult<StepInfo>> = ArrayList()

    /**
     * The factory returns a wildcard-typed handler; the unchecked cast lets it share the list with
     * all other steps. With addToBeginning the step goes to index 0, ahead of everything added so
     * far.
     */
    private fun <T : StepInfo> addStep(stepInfo: T, addToBeginning: Boolean = false) {
        val handler = stepHandlerFactory.createHandler(stepInfo) as BaseStepHandler<StepInfo>
        val initializationResult =
            InitializationResult(stepInfo, handler)
        if (addToBeginning) {
            steps.add(0, initializationResult)
        } else {
            steps.add(initializationResult)
        }
    }

    /**
     * Maps each claim name with Claim.valueOfOrNull and compares it to claim; a null or empty
     * collection yields false.
     */
    private fun containsClaim(claims: Collection<String>?, claim: Claim): Boolean =
        claims?.any { Claim.valueOfOrNull(it) == claim } ?: false

    /**
     * Reads the requirement's conditions, not its requiredFields, which containsClaim is used for.
     */
    private fun InquiryRequirement.hasClaim(claim: Claim): Boolean =
        conditions.any {
            it.claim == claim
        }

    /**
     * Returns the first PROFILE requirement whose conditions include EMAIL, or null; the email
     * step is still added on the hasEmailClaim check even when this finds nothing.
     */
    private fun findEmailRequirement(): InquiryRequirement? =
        feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.PROFILE).find {
                it.hasClaim(
                    Claim.EMAIL
                )
            }

    private fun findLivenessRequirement(): InquiryRequirement? =
        feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS)
            .find { it.hasClaim(Claim.LIVENESS) }

    private fun findPhoneRequirement(): InquiryRequirement? =
        feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.PROFILE).find {
                it.hasClaim(
                    Claim.PHONE
                )
            }

    private fun findSelfieRequirement(): InquiryRequirement? =
        feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS).find {
                it.hasClaim(
                    Claim.SELFIE
                )
            }

    private fun findVideoVerificationRequirement(): InquiryRequirement? =
        feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS).find {
                it.hasClaim(
                    Claim.VERIFICATION_VIDEO
                )
            }

    private fun hasAddressClaim(): Boolean =
        containsClaim(feedEntity.profileRequiredFields, Claim.HOME_ADDRESS)

    private fun hasEmailClaim(): Boolean =
        containsClaim(feedEntity.profileRequiredFields, Claim.EMAIL)

    private fun hasLivenessClaim(): Boolean =
        containsClaim(feedEntity.profileRequiredFields, Claim.LIVENESS)

    private fun hasPhoneClaim(): Boolean =
        containsClaim(feedEntity.profileRequiredFields, Claim.PHONE)

    private fun hasVideoVerificationRequirement(): Boolean =
        feedEntity.requirements
            .any {
                it.type == InquiryRequirement.InquiryRequirementType.BIOMETRICS
                        && it.hasClaim(Claim.VERIFICATION_VIDEO)
            }

    /**
     * Looks only at the first BIOMETRICS requirement: true when its engine is JALLELOR and it has
     * a LIVENESS condition, false for an empty list, so a JALLELOR liveness requirement in second
     * place gives false.
     */
    private fun hasJallelorLiveness(): Boolean =
        feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS).firstOrNull()
            ?.let {
                it.engine == LivenessProvider.JALLELOR && it.hasClaim(Claim.LIVENESS)
            }
            ?: false

    /**
     * Unlike the first-only check above, this scans every BIOMETRICS requirement, as
     * hasSelfieBiometric does.
     */
    private fun hasLivenessBiometric(): Boolean =
        feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS).any {
            it.hasClaim(Claim.LIVENESS)
        }

    private fun hasSelfieBiometric() = feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS).any {
        it.hasClaim(Claim.SELFIE)
    }

    fun buildSteps(): List<InitializationResult<StepInfo>> {
        // Clearing first keeps repeated calls from stacking steps on top of a previous plan.
        steps.clear()
        val profileRequirement =
            feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.PROFILE).firstOrNull()
        val livenessRequirement = findLivenessRequirement()
        val videoRequirement =
            findVideoVerificationRequirement()
        // Runs before the session profile is read for the selfie decision further down.
        SessionManager.getInstance().refresh()

        // At most one of these three steps is added, by priority: a LIVENESS biometric gives a
        // VERIFY liveness step on that requirement; otherwise a LIVENESS profile claim gives an
        // ADD liveness step on the first PROFILE requirement; otherwise a VERIFICATION_VIDEO
        // biometric gives a video step.
        if (hasLivenessBiometric()) {
            addStep(
                StepInfo(
                    Step.Liveness,
                    StepVariant.VERIFY,
                    livenessRequirement
                )
            )
        } else if (hasLivenessClaim()) {
            addStep(
                StepInfo(
                    Step.Liveness,
                    StepVariant.ADD,
                    profileRequirement
                )
            )
        } else if (hasVideoVerificationRequirement()) {
            addStep(
                StepInfo(
                    Step.VideoVerification,
                    StepVariant.VERIFY,
                    videoRequirement
                )
            )
        }

        if (feedEntity.hasDocumentRequirements) {
            val documentRequirements =
                feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.DOCUMENT)
            if (documentRequirements.isNotEmpty()) {
                // One variant covers every document step: ADD when no documents are stored, CHOOSE
                // when at least one is.
                val variant =
                    if (CollectionUtils.isEmpty(documents)) StepVariant.ADD else StepVariant.CHOOSE
                // A bare FeedDbo holding only this feed's id, set as the feed of each new
                // selected-document record created below.
                val feed = FeedDbo()
                feed.id = feedEntity.id
                // Requirements pair with selectedDocuments by position: with three DOCUMENT
                // requirements and one selected document, index 0 reuses it and indexes 1 and 2
                // get fresh records; a null list gives fresh records for all.
                documentRequirements.forEachIndexed { index, inquiryRequirement ->
                    var selectedDocument = feedEntity.selectedDocuments
                        ?.getOrNull(index)
                    if (selectedDocument == null) {
                        selectedDocument = SelectedDocumentRequirementDbo()
                        selectedDocument.feed = feed
                    }
                    addStep(
                        DocumentStepInfo(
                            Step.Document,
                            variant,
                            inquiryRequirement,
                            index,
                            selectedDocument,
                            countries
                        )
                    )
                }
            }
        }

        if (hasEmailClaim()) {
            addStep(StepInfo(Step.Email, StepVariant.ADD, findEmailRequirement()))
        }

        if (hasPhoneClaim()) {
            addStep(StepInfo(Step.Phone, StepVariant.ADD, findPhoneRequirement()))
        }

        if (hasAddressClaim()) {
            // Address steps carry no requirement.
            addStep(StepInfo(Step.Address, StepVariant.ADD, null))
        }

        val paymentSteps = mutableListOf<PaymentStepInfo?>()
        // A payment step is added only when PaymentStepInfoFactory returns non-null for that
        // requirement.
        feedEntity.paymentRequirements.forEach {
            PaymentStepInfoFactory.create(
                Step.Payment,
                StepVariant.ADD,
                it
            ).also { paymentStepInfo ->
                if (paymentStepInfo != null) {
                    addStep(paymentStepInfo)
                }
                paymentSteps += paymentStepInfo
            }
        }

        if (feedEntity.hasCustomRequirements) {
            // One Custom step per CUSTOM requirement, in feed order.
            feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.CUSTOM)
                .forEach {
                    addStep(StepInfo(Step.Custom, StepVariant.ADD, it))
                }
        }

        val selfieRequirementFromProfile = profileRequirement
        // Defaults to the first PROFILE requirement and falls back to the BIOMETRICS requirement
        // with a SELFIE condition; the VERIFY branch below may replace it.
        var selfieRequirementFromLiveness = selfieRequirementFromProfile ?: findSelfieRequirement()
        val faceFromProfile = SessionManager.getInstance().profile
        // True when there is no profile, the profile has no selfie, or no BIOMETRICS requirement
        // has a SELFIE condition.
        val shouldAskSelfie = faceFromProfile == null || !faceFromProfile.hasSelfie() || !hasSelfieBiometric()
        // True when no liveness biometric is required and the first PROFILE requirement lists
        // SELFIE among its required fields.
        val shouldAskFace = !hasLivenessBiometric() && selfieRequirementFromProfile != null
                && containsClaim(selfieRequirementFromProfile.requiredFields, Claim.SELFIE)

        // VERIFY is reached only with a SELFIE biometric and a profile selfie, since without the
        // biometric shouldAskSelfie is true: a profile with a selfie plus a SELFIE biometric gives
        // VERIFY on the liveness requirement, or on the selfie requirement when there is none,
        // while a case entered only through shouldAskFace always gives ADD.
        val variant = if (hasSelfieBiometric() || shouldAskFace) {
            if (shouldAskSelfie) {
                StepVariant.ADD
            } else {
                selfieRequirementFromLiveness = livenessRequirement ?: findSelfieRequirement()
                StepVariant.VERIFY
            }
        } else {
            null
        }

        if (variant != null) {
            // Checked before inserting, so it is true only when the selfie is the sole planned
            // step.
            val isFirstStep = steps.isEmpty()
            // Inserted at index 0, so the selfie comes before the liveness, document and other
            // steps added above.
            addStep(
                SelfieStepInfo(Step.Selfie, variant, selfieRequirementFromLiveness, isFirstStep),
                true
            )
        } else {
            val profileNeedsSelfie = selfieRequirementFromProfile != null
                    && containsClaim(selfieRequirementFromProfile.requiredFields, Claim.SELFIE)
            if (profileNeedsSelfie
                && !hasLivenessBiometric()
                && SessionManager.getInstance().profile != null
            ) {
                // Reads the session profile again rather than reusing faceFromProfile.
                val currentProfile = SessionManager.getInstance().profile
                if (currentProfile != null && currentProfile.hasSelfie()) {
                    // User has facePhoto in profile,
                    // We should add step that allows user to confirm his profile's facePhoto
                    // as passing check item.
                    val stepInfo = SelfieStepInfo(
                        Step.ProfileFacePhoto,
                        StepVariant.VERIFY,
                        selfieRequirementFromProfile,
                        selfieOnly = false
                    )
                    addStep(stepInfo, true)
                } else if (!hasLivenessBiometric() || hasLivenessBiometric() && hasJallelorLiveness()) {
                    // Without a face photo in the profile, a Selfie step is added
                    // unless a non-jalleLor liveness check is required.
                    val selfieStep = SelfieStepInfo(
                        Step.Selfie,
                        StepVariant.ADD,
                        selfieRequirementFromProfile,
                        selfieOnly = false
                    )
                    addStep(selfieStep, true)
                }
            }
        }

        return steps
    }

}
