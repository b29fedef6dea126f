package com.peldavo.app.ui.main.requests.steps

import com.calrilin.R

/**
 * A kind of request step. Names are string resources: pendingStepName before the step is done
 * (the document one takes the document description as its one argument), verifyStepName and
 * chooseStepName for the VERIFY and CHOOSE variants where the step has them, completedStepName
 * once done. hasDetails marks steps whose done row can be opened again to change the answer.
 */
enum class Step(
    val hasDetails: Boolean,
    val pendingStepName: Int,
    val verifyStepName: Int?,
    val chooseStepName: Int?,
    val completedStepName: Int,
) {
    Selfie(false, R.string.request_step_selfie_pending_name, R.string.request_step_selfie_verify_name, null, R.string.request_step_selfie_completed_name),
    Liveness(false, R.string.request_step_liveness_pending_name, R.string.request_step_liveness_verify_name, null, R.string.request_step_liveness_completed_name),
    Document(true, R.string.request_step_document_pending_name, null, R.string.request_step_document_choose_name, R.string.request_step_document_completed_name),
    Phone(true, R.string.request_step_phone_pending_name, null, null, R.string.request_step_phone_completed_name),
    Email(true, R.string.request_step_email_pending_name, null, null, R.string.request_step_email_completed_name),
    ProfileFacePhoto(false, R.string.request_step_selfie_pending_name, R.string.request_step_profile_face_photo_verify_name, null, R.string.request_step_selfie_completed_name),
    Payment(true, R.string.request_step_payment_pending_name, null, null, R.string.request_step_payment_completed_name),
    Address(true, R.string.request_step_address_pending_name, null, null, R.string.request_step_address_completed_name),
    Custom(true, R.string.request_step_custom_pending_name, null, null, R.string.request_step_custom_completed_name),
    VideoVerification(false, R.string.request_step_video_pending_name, R.string.request_step_video_verify_name, null, R.string.request_step_video_completed_name);

    /** Only document steps show a flaw (a problem found in the shared document) as their status. */
    fun supportsFlawStatus(): Boolean = this == Document
}
