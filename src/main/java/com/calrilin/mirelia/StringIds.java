/*
 * Holds the string resource ids the capture screens use as constants read from R.string: side
 * labels, dialog buttons, NFC hints and the other-document dialog texts.
 */
package com.calrilin.mirelia;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class StringIds {
    public static final int add_with_param = R.string.add_with_param;
    public static final int back_side = R.string.back_side;
    public static final int bitmapEncodingError = R.string.bitmapEncodingError;
    public static final int capture_hint_text = R.string.capture_hint_text;
    public static final int dialogCancel = R.string.dialogCancel;
    public static final int dialogContinue = R.string.dialogContinue;
    public static final int documentTypeTitle = R.string.documentTypeTitle;
    public static final int front_side = R.string.front_side;
    public static final int nfcReadingHint = R.string.nfcReadingHint;
    public static final int nfcReadingStarted = R.string.nfcReadingStarted;
    public static final int nfcWaitingHint = R.string.nfcWaitingHint;
    public static final int otherDocumentDialogMessage = R.string.otherDocumentDialogMessage;
    public static final int otherDocumentDialogTitle = R.string.otherDocumentDialogTitle;

    /**
     * The class holds only constants, and the private constructor keeps it from being
     * instantiated.
     */
    private StringIds() {
    }
}
