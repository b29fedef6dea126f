/*
 * Binds a fingerprint dialog container rooted in a LinearLayout that embeds a content section
 * bound by FingerprintContentBinding. bind checks the button panel, cancel button, content view,
 * unlock-variants layout and spacer in order. It hands the content view to the nested bind and
 * throws, naming the first missing id. Callers reach the nested content binding through
 * fingerprintDialogContent and the root through getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.applock.UnlockVariantsLayout;

public final class FingerprintDialogBinding {

    private final LinearLayout rootView;

    public final FingerprintContentBinding fingerprintDialogContent;

    private FingerprintDialogBinding(
            final LinearLayout rootView,
            final LinearLayout buttonContainer,
            final Button cancelButton,
            final FingerprintContentBinding fingerprintDialogContent,
            final UnlockVariantsLayout layoutUnlockVariants,
            final Space spacer
    ) {
        this.rootView = rootView;

        this.fingerprintDialogContent = fingerprintDialogContent;
    }

    public static FingerprintDialogBinding bind(final View rootView) {
        // Holds the id of the current lookup, so the exception after the block names the first
        // missing view of this layout.
        int missingId;

        missing: {
        missingId = R.id.buttonPanel;
        final LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, R.id.buttonPanel);

        if (buttonPanel == null) break missing;

        missingId = R.id.cancel_button;
        final Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);

        if (cancelButton == null) break missing;

        missingId = R.id.fingerprintDialogContent;
        final View layoutContent = ViewBindings.findChildViewById(rootView, R.id.fingerprintDialogContent);

        if (layoutContent == null) break missing;

        // The nested bind runs before the unlock-variants and spacer checks. A view missing inside
        // the content section is therefore reported by FingerprintContentBinding's own exception,
        // even if later views here are also absent. The content view must also be a
        // RelativeLayout.
        final FingerprintContentBinding fingerprintDialogContent = FingerprintContentBinding.bind(layoutContent);

        missingId = R.id.layout_unlock_variants;
        final UnlockVariantsLayout layoutUnlockVariants = ViewBindings.findChildViewById(rootView, R.id.layout_unlock_variants);

        if (layoutUnlockVariants == null) break missing;

        missingId = R.id.spacer;
        final Space spacer = ViewBindings.findChildViewById(rootView, R.id.spacer);

        if (spacer == null) break missing;

        return new FingerprintDialogBinding(
                (LinearLayout) rootView,
                buttonPanel,
                cancelButton,
                fingerprintDialogContent,
                layoutUnlockVariants,
                spacer
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    public static FingerprintDialogBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated unattached and added afterwards, so bind receives the container root rather
        // than parent. A true attachToParent requires a non-null parent.
        final View root = inflater.inflate(R.layout.fingerprint_dialog_container, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

}
