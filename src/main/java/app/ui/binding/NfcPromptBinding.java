/*
 * Binds a prompt layout rooted in a ConstraintLayout: back image, document name text, image,
 * message, title, and no and yes buttons. inflate builds the layout and hands it to bind. bind
 * requires all seven children, checked in a fixed order, and throws naming the first missing one.
 * Callers reach the back, no and yes controls through public fields and the root through
 * getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class NfcPromptBinding {

    private final ConstraintLayout rootView;

    public final ImageView backButton;

    public final Button noButton;

    public final Button yesButton;

    private NfcPromptBinding(
            final ConstraintLayout rootView,
            final ImageView backButton,
            final TextView documentNameView,
            final ImageView imageView,
            final TextView messageView,
            final Button noButton,
            final TextView titleView,
            final Button yesButton
    ) {
        this.rootView = rootView;

        this.backButton = backButton;
        this.noButton = noButton;
        this.yesButton = yesButton;
    }

    public static NfcPromptBinding bind(final View rootView) {
        // Holds the id of the lookup in progress, so the exception after the block names the view
        // that failed first.
        int missingId;

        // Lookup order is backButton, documentName, image, message, noButton, title, yesButton. If
        // image and yesButton are both missing, the break at image fires first, and that name
        // alone is reported.
        missing: {
        missingId = R.id.backButton;
        final ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);

        if (backButton == null) break missing;

        missingId = R.id.documentName;
        final TextView documentNameView = ViewBindings.findChildViewById(rootView, R.id.documentName);

        if (documentNameView == null) break missing;

        missingId = R.id.image;
        final ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image);

        if (imageView == null) break missing;

        missingId = R.id.message;
        final TextView messageView = ViewBindings.findChildViewById(rootView, R.id.message);

        if (messageView == null) break missing;

        missingId = R.id.noButton;
        final Button noButton = ViewBindings.findChildViewById(rootView, R.id.noButton);

        if (noButton == null) break missing;

        missingId = R.id.title;
        final TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title);

        if (titleView == null) break missing;

        missingId = R.id.yesButton;
        final Button yesButton = ViewBindings.findChildViewById(rootView, R.id.yesButton);

        if (yesButton == null) break missing;

        // Runs only after every lookup succeeded. The root must be a ConstraintLayout, or the cast
        // throws ClassCastException.
        return new NfcPromptBinding(
                (ConstraintLayout) rootView,
                backButton,
                documentNameView,
                imageView,
                messageView,
                noButton,
                titleView,
                yesButton
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    public static NfcPromptBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated unattached and added afterwards, so bind receives the ConstraintLayout root
        // instead of parent. A true attachToParent requires a non-null parent.
        final View root = inflater.inflate(R.layout.folio_doc_fragment_asking_for_nfc, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

}
