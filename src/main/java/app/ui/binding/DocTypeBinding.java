/*
 * Binds a document type layout inside a ScrollView: back image, cancel button, message and title
 * texts, and a RecyclerView exposed as documentsRecycler. Both inflate overloads end in bind. bind
 * checks the five children in a fixed order and throws, naming the first missing id, or returns a
 * binding with each child as a public field. The ScrollView root is reached through getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class DocTypeBinding {

    private final ScrollView rootView;

    public final ImageView backButton;

    public final Button cancelButton;

    public final TextView messageText;

    public final TextView titleText;

    public final RecyclerView documentsRecycler;

    private DocTypeBinding(
            final ScrollView rootView,
            final ImageView backButton,
            final Button cancelButton,
            final TextView messageText,
            final TextView titleText,
            final RecyclerView addDocumentRecycler
    ) {
        this.rootView = rootView;

        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.titleText = titleText;
        this.documentsRecycler = addDocumentRecycler;
    }

    public static DocTypeBinding bind(final View rootView) {
        // Tracks the id under lookup, so the exception after the block names the first absent
        // view. For example, it names R.id.cancelButton when the back button exists but the cancel
        // button does not.
        int missingId;

        missing: {
        missingId = R.id.backButton;
        final ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);

        if (backButton == null) break missing;

        missingId = R.id.cancelButton;
        final Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);

        if (cancelButton == null) break missing;

        missingId = R.id.docTypeMessage;
        final TextView messageText = ViewBindings.findChildViewById(rootView, R.id.docTypeMessage);

        if (messageText == null) break missing;

        missingId = R.id.docTypeTitle;
        final TextView titleText = ViewBindings.findChildViewById(rootView, R.id.docTypeTitle);

        if (titleText == null) break missing;

        missingId = R.id.folio_doc_add_document_recycler;
        final RecyclerView addDocumentRecycler = ViewBindings.findChildViewById(rootView, R.id.folio_doc_add_document_recycler);

        if (addDocumentRecycler == null) break missing;

        // Reached only when all five lookups succeeded. The root must be a ScrollView, or the cast
        // throws ClassCastException.
        return new DocTypeBinding(
                (ScrollView) rootView,
                backButton,
                cancelButton,
                messageText,
                titleText,
                addDocumentRecycler
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and nothing is attached.
     * The caller must add getRootLayout() to a container itself.
     */
    public static DocTypeBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocTypeBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated unattached and added afterwards, so bind always receives the inflated
        // ScrollView rather than parent. A true attachToParent requires a non-null parent.
        final View root = inflater.inflate(R.layout.folio_doc_fragment_doc_type, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public ScrollView getRootLayout() {
        return rootView;
    }

}
