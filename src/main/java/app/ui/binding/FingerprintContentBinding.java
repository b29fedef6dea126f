/*
 * Binds the content section of a fingerprint layout rooted in a RelativeLayout: a status icon and
 * description, status and title texts. There is no inflate method, so bind is applied to an
 * already inflated view, such as the fingerprintDialogContent child found by
 * FingerprintDialogBinding. The fields are final and set once, holding the views found at bind
 * time.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class FingerprintContentBinding {

    public final ImageView statusIcon;

    public final TextView descriptionText;

    public final TextView statusText;

    public final TextView titleText;

    private FingerprintContentBinding(
            final RelativeLayout rootView,
            final ImageView statusIcon,
            final TextView descriptionText,
            final TextView statusText,
            final TextView titleText
    ) {
        this.statusIcon = statusIcon;
        this.descriptionText = descriptionText;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    public static FingerprintContentBinding bind(final View rootView) {
        // The four ids are checked in order, and the first absent one is left in missingId and
        // reported. Example: with the icon and description present but the status text missing,
        // the message names textFingerprintStatus.
        int missingId;

        missing: {
        missingId = R.id.iconFingerprintStatus;
        final ImageView statusIcon = ViewBindings.findChildViewById(rootView, R.id.iconFingerprintStatus);

        if (statusIcon == null) break missing;

        missingId = R.id.textFingerprintDescription;
        final TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.textFingerprintDescription);

        if (descriptionText == null) break missing;

        missingId = R.id.textFingerprintStatus;
        final TextView statusText = ViewBindings.findChildViewById(rootView, R.id.textFingerprintStatus);

        if (statusText == null) break missing;

        missingId = R.id.textFingerprintTitle;
        final TextView titleText = ViewBindings.findChildViewById(rootView, R.id.textFingerprintTitle);

        if (titleText == null) break missing;

        // The root must be a RelativeLayout, or this cast throws ClassCastException. When the root
        // comes from FingerprintDialogBinding, that is where the error surfaces.
        return new FingerprintContentBinding(
                (RelativeLayout) rootView,
                statusIcon,
                descriptionText,
                statusText,
                titleText
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

}
