/*
 * Enumerates the screens named in analytics, each constant exposing its display label as
 * screenName through AnalyticsScreen. Lookups by constant name and reports by label can differ,
 * because several labels do not match their constant.
 */
package com.peldavo.core.analytics

import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsScreen

@Keep enum class Screen(override val screenName: String) : AnalyticsScreen {
    /**
     * Undefined and Any are distinct constants with distinct labels, so code matching on one will
     * not match the other.
     */
    Undefined("Undefined"),
    Any("Any"),

    LoadingPage("Loading Page"),
    LockScreen("Lock Screen"),
    PINCreate("PIN Create"),
    PINCheck("PIN Check"),
    PrivacyPolicy("Privacy Policy"),

    DocumentCapture("Document Capture"),
    /**
     * Reports show "Wallet" and "Document" for Documents and DocumentSummary, so searching reports
     * for the constant name finds nothing.
     */
    Documents("Wallet"),
    DocumentSummary("Document"),
    DocumentImage("Document Image"),

    YourProfile("Your Profile"),
    LandingPage("Landing Page"),
    LandingPageOverRequest("Landing Page Over Request"),
    RegistrationComplete("Registration Complete"),
    AutoLockSettings("AutoLock Settings"),
    Requests("Requests"),

    CheckInbox("Check Inbox"),
    EnterEmail("Enter Email"),
    FaceReview("Face Review"),
    FingerprintSetup("Fingerprint Setup"),
    TutorialSelfie1("Tutorial Selfie 1"),
    TutorialSelfie2("Tutorial Selfie 2"),
    EnterPhoneNumber("Enter Phone Number"),
    EnterVerificationCode("Enter Verification Code"),

    SecuritySettings("Security Settings"),
    RequestDetails("Request Details"),
    Help("Help"),
    SecuringID("Securing ID"),
    IDSelector("ID Selector"),
    EmailSelector("Email Selector"),
    PhoneSelector("Phone Selector"),
    PaymentMethodSelector("Payment Method Selector"),
    VerificationComplete("Verification Complete"),
    QrCode("QR Code"),

    ShareImagesSelector("Share Images Selector"),
    RestoringBackup("Restoring Backup"),
    /**
     * The label is a phrase rather than the constant name, so reports show "Log in with QR Code".
     */
    QRCodeLogin("Log in with QR Code"),

    IndirectPayment("Indirect Payment")
}
