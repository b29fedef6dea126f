/*
 * Collects the string resource ids of the capture screens as static int fields, each equal to the
 * com.calrilin.R.string field of the same name. Callers use this holder instead of that R class.
 * Names follow the resources exactly, including camelCase such as bankStatement and upper case
 * such as BITMAP_ENCODING_ERROR. A renamed or removed string therefore breaks compilation here
 * until the field is changed to match.
 */
package app.documents3;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class DocumentStrings {
    /**
     * The only upper-case name; it is a string id like the rest, not a numeric error code.
     */
    public static final int BITMAP_ENCODING_ERROR = R.string.BITMAP_ENCODING_ERROR;
    public static final int add = R.string.add;
    /**
     * The alert_* ids split by prefix into alert_button_*, alert_message_* and alert_title_*. A
     * title and message with the same suffix, such as sides_differ or processing_error, are
     * separate ids and are set separately.
     */
    public static final int alert_button_retake_back = R.string.alert_button_retake_back;
    public static final int alert_button_retake_front = R.string.alert_button_retake_front;
    public static final int alert_button_skip_backside = R.string.alert_button_skip_backside;
    public static final int alert_message_add_backside = R.string.alert_message_add_backside;
    public static final int alert_message_country_mismatch = R.string.alert_message_country_mismatch;
    public static final int alert_message_expired_document = R.string.alert_message_expired_document;
    public static final int alert_message_face_doesnt_match = R.string.alert_message_face_doesnt_match;
    public static final int alert_message_frontside_not_recognized = R.string.alert_message_frontside_not_recognized;
    public static final int alert_message_processing_error = R.string.alert_message_processing_error;
    public static final int alert_message_retake_document = R.string.alert_message_retake_document;
    public static final int alert_message_server_error = R.string.alert_message_server_error;
    public static final int alert_message_sides_differ = R.string.alert_message_sides_differ;
    public static final int alert_message_type_mismatch = R.string.alert_message_type_mismatch;
    public static final int alert_message_unexpected_error = R.string.alert_message_unexpected_error;
    /**
     * A separate id from alert_message_expired_document, so the registration flow's text can
     * differ from the general one.
     */
    public static final int alert_registration_message_expired_document = R.string.alert_registration_message_expired_document;
    public static final int alert_title_add_backside = R.string.alert_title_add_backside;
    public static final int alert_title_backside_error = R.string.alert_title_backside_error;
    public static final int alert_title_backside_not_recognized = R.string.alert_title_backside_not_recognized;
    public static final int alert_title_document_mismatch = R.string.alert_title_document_mismatch;
    public static final int alert_title_expired_document = R.string.alert_title_expired_document;
    /**
     * frontside_error, backside_error and tracking_expired exist only as alert_title_* ids, with
     * no alert_message_* partner here.
     */
    public static final int alert_title_frontside_error = R.string.alert_title_frontside_error;
    public static final int alert_title_processing_error = R.string.alert_title_processing_error;
    public static final int alert_title_server_error = R.string.alert_title_server_error;
    public static final int alert_title_sides_differ = R.string.alert_title_sides_differ;
    public static final int alert_title_tracking_expired = R.string.alert_title_tracking_expired;
    public static final int back = R.string.back;
    /**
     * Document type names use camelCase, like the R entries they mirror, unlike the snake_case
     * labels around them.
     */
    public static final int bankStatement = R.string.bankStatement;
    public static final int bank_card_title = R.string.bank_card_title;
    public static final int birthCertificate = R.string.birthCertificate;
    public static final int button_contact_support = R.string.button_contact_support;
    public static final int button_delete_document = R.string.button_delete_document;
    public static final int button_move_to_custom_documents = R.string.button_move_to_custom_documents;
    public static final int button_retake = R.string.button_retake;
    public static final int button_retry = R.string.button_retry;
    public static final int button_save_as_custom_document = R.string.button_save_as_custom_document;
    public static final int contact_support_subject = R.string.contact_support_subject;
    public static final int creditCard = R.string.creditCard;
    /**
     * Same name as DocumentConstants.defaultDocument, but this one is a string id; passport and
     * electionCard likewise have drawable namesakes there.
     */
    public static final int defaultDocument = R.string.defaultDocument;
    public static final int doc_capture_other_hint1 = R.string.doc_capture_other_hint1;
    public static final int doc_capture_other_hint2 = R.string.doc_capture_other_hint2;
    public static final int doc_capture_taken_hint = R.string.doc_capture_taken_hint;
    /**
     * Each doc_tour_* string has an ic_doc_tour_* drawable with the same suffix in
     * DocumentConstants.
     */
    public static final int doc_tour_credit_card = R.string.doc_tour_credit_card;
    public static final int doc_tour_driver_license = R.string.doc_tour_driver_license;
    public static final int doc_tour_gift_card = R.string.doc_tour_gift_card;
    public static final int doc_tour_loyalty_card = R.string.doc_tour_loyalty_card;
    public static final int doc_tour_medical_card = R.string.doc_tour_medical_card;
    public static final int doc_tour_membership_card = R.string.doc_tour_membership_card;
    public static final int doc_tour_other = R.string.doc_tour_other;
    public static final int doc_tour_passport = R.string.doc_tour_passport;
    public static final int driverLicense = R.string.driverLicense;
    public static final int electionCard = R.string.electionCard;
    public static final int eventPass = R.string.eventPass;
    public static final int folio_camera_ok = R.string.folio_camera_ok;
    public static final int front = R.string.front;
    public static final int giftCard = R.string.giftCard;
    public static final int healthCertificate = R.string.healthCertificate;
    public static final int identificationCard = R.string.identificationCard;
    /**
     * internet_connection_to_continue and no_internet_connection are two distinct ids, so either
     * text can change without touching the other.
     */
    public static final int internet_connection_to_continue = R.string.internet_connection_to_continue;
    public static final int loyaltyCard = R.string.loyaltyCard;
    public static final int manual_capture_tooltip = R.string.manual_capture_tooltip;
    public static final int medicalCard = R.string.medicalCard;
    public static final int membershipCard = R.string.membershipCard;
    /**
     * The camelCase nfcReadingState, nfcRetryHint and nfcScanHint sit beside the snake_case
     * nfc_dialog_* ids. Both spellings must be kept exactly as in R.
     */
    public static final int nfcReadingState = R.string.nfcReadingState;
    public static final int nfcRetryHint = R.string.nfcRetryHint;
    public static final int nfcScanHint = R.string.nfcScanHint;
    public static final int nfc_dialog_message = R.string.nfc_dialog_message;
    public static final int nfc_dialog_negative = R.string.nfc_dialog_negative;
    public static final int nfc_dialog_positive = R.string.nfc_dialog_positive;
    public static final int nfc_dialog_title = R.string.nfc_dialog_title;
    public static final int no_internet_connection = R.string.no_internet_connection;
    public static final int other = R.string.other;
    public static final int passport = R.string.passport;
    public static final int personalCertificate = R.string.personalCertificate;
    public static final int proofOfAddress = R.string.proofOfAddress;
    public static final int residencePermit = R.string.residencePermit;
    public static final int socialSecurityCard = R.string.socialSecurityCard;
    /**
     * weak_duplicate_title and weak_duplicate_message form a title and message pair, like the
     * alert_title_ and alert_message_ ids.
     */
    public static final int weak_duplicate_message = R.string.weak_duplicate_message;
    public static final int weak_duplicate_title = R.string.weak_duplicate_title;

    /**
     * Private constructor: the class only holds ids and is never instantiated.
     */
    private DocumentStrings() {
    }
}
