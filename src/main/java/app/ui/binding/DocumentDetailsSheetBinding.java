/*
 * Binds an action list rooted in a LinearLayout whose six entries are AppCompatTextViews: delete,
 * PDF download, printable PDF download, SHC download, QR code and share. Both inflate overloads
 * inflate the same layout resource and pass it to bind. bind resolves the entries in a fixed order
 * and either builds the binding with every entry as a public field or throws, naming the first one
 * missing. The root is reached through getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class DocumentDetailsSheetBinding {

    private final LinearLayout rootView;

    public final AppCompatTextView deleteButton;

    public final AppCompatTextView downloadPdfButton;

    public final AppCompatTextView downloadPrintablePdfButton;

    public final AppCompatTextView downloadShcButton;

    public final AppCompatTextView qrCodeButton;

    public final AppCompatTextView shareButton;

    private DocumentDetailsSheetBinding(
            final LinearLayout rootView,
            final AppCompatTextView deleteButton,
            final AppCompatTextView downloadPdfButton,
            final AppCompatTextView downloadPrintablePdfButton,
            final AppCompatTextView downloadShcButton,
            final AppCompatTextView qrCodeButton,
            final AppCompatTextView shareButton
    ) {
        this.rootView = rootView;

        this.deleteButton = deleteButton;
        this.downloadPdfButton = downloadPdfButton;
        this.downloadPrintablePdfButton = downloadPrintablePdfButton;
        this.downloadShcButton = downloadShcButton;
        this.qrCodeButton = qrCodeButton;
        this.shareButton = shareButton;
    }

    public static DocumentDetailsSheetBinding bind(final View rootView) {
        // Records the id of the entry being searched, so that after a break it still identifies
        // the missing view.
        int missingId;

        // Order is delete, downloadPdf, downloadPrintablePdf, downloadShc, qrCode, share. If
        // downloadShc and share are both missing, the break at downloadShc fires first, so only
        // that id is reported and share is never searched.
        missing: {
        missingId = R.id.delete;
        final AppCompatTextView deleteButton = ViewBindings.findChildViewById(rootView, R.id.delete);

        if (deleteButton == null) break missing;

        missingId = R.id.downloadPdf;
        final AppCompatTextView downloadPdfButton = ViewBindings.findChildViewById(rootView, R.id.downloadPdf);

        if (downloadPdfButton == null) break missing;

        missingId = R.id.downloadPrintablePdf;
        final AppCompatTextView downloadPrintablePdfButton = ViewBindings.findChildViewById(rootView, R.id.downloadPrintablePdf);

        if (downloadPrintablePdfButton == null) break missing;

        missingId = R.id.downloadShc;
        final AppCompatTextView downloadShcButton = ViewBindings.findChildViewById(rootView, R.id.downloadShc);

        if (downloadShcButton == null) break missing;

        missingId = R.id.qrCode;
        final AppCompatTextView qrCodeButton = ViewBindings.findChildViewById(rootView, R.id.qrCode);

        if (qrCodeButton == null) break missing;

        missingId = R.id.share;
        final AppCompatTextView shareButton = ViewBindings.findChildViewById(rootView, R.id.share);

        if (shareButton == null) break missing;

        // Runs only after all six lookups returned non-null. The root must be a LinearLayout, or
        // the cast throws ClassCastException.
        return new DocumentDetailsSheetBinding(
                (LinearLayout) rootView,
                deleteButton,
                downloadPdfButton,
                downloadPrintablePdfButton,
                downloadShcButton,
                qrCodeButton,
                shareButton
        );
        }

        // Converts the numeric id into its resource name, so the message identifies the layout
        // entry by name.
        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    /**
     * Passes a null parent and no attachment, so the returned root has no parent layout params
     * until a caller adds it somewhere.
     */
    public static DocumentDetailsSheetBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentDetailsSheetBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated unattached and added afterwards, so bind receives the LinearLayout root instead
        // of parent. attachToParent true requires a non-null parent.
        final View root = inflater.inflate(R.layout.document_details_bottom_sheet, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

}
