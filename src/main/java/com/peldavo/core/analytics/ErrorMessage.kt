/*
 * Enumerates the error labels reported to analytics through AnalyticsError, each constant exposing
 * its display text as errorName. Unlike the state and user-story enums, it has no Parcelable
 * support and no @Keep.
 */
package com.peldavo.core.analytics

import com.galroro.baseui.analytics.AnalyticsError

enum class ErrorMessage(override val errorName: String) : AnalyticsError {
    PinDoesntMatch("PIN Does Not Match"),
    PhoneNumberAlreadyExist("Phone Already Exists"),
    PhoneNumberInvalid("Phone Invalid"),
    InvalidCode("Invalid Phone Verification Code"),
    WrongEmail("Invalid Email"),
    EmailExists("Email Already Exists"),
    InvalidPIN("Invalid PIN"),
    AccountLocked("Account Locked"),
    /**
     * It shares its label with AppAnalyticsState.FingerprintUnavailable, but the two are separate
     * types reported through different interfaces.
     */
    FingerprintUnavailable("Fingerprint Unavailable"),
    SomethingWrong("Unexpected Error"),
    TooManyAttempts("Too Many Attempts"),

    AppDeactivated("App Deactivated"),
    AppUpdateRequired("Update Required"),
    AppDeduped("App Deduped"),
    AppBlocked("App Blocked"),
    AppIsInOffline("App Is In Offline"),

    FaceError("Face Error"),
    ScreenCaptureDeclined("Screen Capture Declined"),
    ScreenCaptureError("Screen Capture Error"),

    ZendeskRequestError("Zendesk Request Error");
}
