/*
 * Lists the events the app reports to analytics, each with the name string sent for it. Most names
 * are lower snake case, but RequestAnswered, RequestReceived and DocumentReceived use spaced
 * capitalised words, so match them exactly as written.
 */
package com.peldavo.core.common.analytics

/**
 * eventToken is null unless an entry passes a second argument. RegistrationStarted and
 * RegistrationByLinkStarted pass the same token, so the token alone cannot tell them apart.
 */
enum class AnalyticsEvent(
    val eventName: String,
    val eventToken: String? = null
) {
    Call("call"),
    View("view"),
    RequestAnswered("Request Answered"),
    FaceCapture("face_capture"),
    FaceReview("face_review"),
    FaceUploads("face_uploads"),
    LivenessUploads("liveness_uploads"),
    DocCaptured("doc_captured", "vl5zzq"),
    DocUploaded("doc_uploaded"),
    DocReview("doc_review"),
    DocUploads("doc_uploads"),
    DocDeleted("doc_deleted", "wy3de9"),
    DocAddStart("doc_add_start", "rzr2b"),
    DocAddCompleted("doc_add_complete"),
    AppFirstLaunched("app_first_launch", "w97qs9"),
    AppLaunched("app_launched", "itz6uh"),
    AppDeactivated("app_deactivated"),
    RegistrationStarted("registration_started", "oc6ayt"),
    RegistrationByLinkStarted("registration_by_link_started", "oc6ayt"),
    RegistrationComplete("registration_complete", "bn0tsn"),
    BackupRestoreStarted("backup_restore_started"),
    BackupRestoreCompleted("backup_restore_completed"),
    AccountDeleted("account_deleted"),
    RequestReceived("Request Received"),
    ErrorMessage("error_message"),
    NotesAdded("notes_added"),
    AppShared("app_shared"),
    ImagesShared("images_shared"),
    ShareAttempt("share_attempt"),
    DocumentReceived("Document Received"),
    OnboardingTutorial("onboarding_tutorial"),
}
