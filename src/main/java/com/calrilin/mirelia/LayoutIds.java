/*
 * Holds the capture screens' layout resource ids as constants read from R.layout, so callers refer
 * to them through one holder class.
 */
package com.calrilin.mirelia;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class LayoutIds {
    public static final int activityCustomDocumentCapture = R.layout.activity_custom_document_capture;
    public static final int activityNfcScanner = R.layout.activity_nfc_scanner;
    public static final int askingForNfc = R.layout.asking_for_nfc;
    public static final int fragmentConfirmCountry = R.layout.fragment_confirm_country;
    public static final int fragmentDocumentType = R.layout.fragment_document_type;
    /**
     * Some names here keep the snake_case of the resource and others are camelCase, so callers
     * must use each name exactly as written.
     */
    public static final int fragment_document_capture = R.layout.fragment_document_capture;
    public static final int fragment_document_capture_result = R.layout.fragment_document_capture_result;
    public static final int fragment_document_capture_tour_static = R.layout.fragment_document_capture_tour_static;
    public static final int itemDocumentType = R.layout.item_document_type;
    public static final int nfcDocumentKeyFormActivity = R.layout.nfc_document_key_form_activity;
    public static final int nfcDocumentKeyFormFragment = R.layout.nfc_document_key_form_fragment;
    public static final int nfc_reading_states = R.layout.nfc_reading_states;

    /**
     * The class holds only constants, and the private constructor keeps it from being
     * instantiated.
     */
    private LayoutIds() {
    }
}
