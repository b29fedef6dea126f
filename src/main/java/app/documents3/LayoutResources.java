/*
 * Exposes each capture-screen layout id from com.calrilin.R as a static int, so code in
 * app.documents3 can refer to layouts through this class. Each constant holds exactly its R.layout
 * field, under names that mix camel case and underscores.
 */
package app.documents3;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class LayoutResources {
    public static final int buttonBar = R.layout.button_bar;
    public static final int camera_preview = R.layout.camera_preview;
    public static final int camera_scan = R.layout.camera_scan;
    public static final int countrySelect = R.layout.country_select;
    public static final int customDocumentCapture = R.layout.custom_document_capture;
    public static final int detailRows = R.layout.detail_rows;
    public static final int detail_panel = R.layout.detail_panel;
    public static final int documentCaptureActivity = R.layout.document_capture_activity;
    public static final int form = R.layout.form;
    public static final int form_layout = R.layout.form_layout;
    public static final int item_country = R.layout.item_country;
    public static final int item_country_header = R.layout.item_country_header;
    public static final int nfc_scan = R.layout.nfc_scan;
    public static final int popupBubble = R.layout.popup_bubble;
    public static final int result_panel = R.layout.result_panel;
    public static final int top_panel = R.layout.top_panel;

    /**
     * The private constructor means the class is never instantiated; it only holds the constants.
     */
    private LayoutResources() {
    }
}
