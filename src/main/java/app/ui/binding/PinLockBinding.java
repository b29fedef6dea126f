/*
 * Binds the activity_pin_lock layout to a holder for its password field and error text. Both
 * inflate overloads feed the root to bind, and the one-argument form passes no parent. bind
 * verifies six descendants under a FrameLayout root, including a content container, an unlock
 * variants layout, a PinView and a label. It throws a NullPointerException naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.applock.UnlockVariantsLayout;
import com.peldavo.app.ui.views.KeyboardHoldEditText;
import com.peldavo.app.ui.views.PinView;

public final class PinLockBinding {
    private final FrameLayout rootView;

    /**
     * Typed as KeyboardHoldEditText, so the view with id editPassword must be that class or a
     * subclass, or the cast in bind throws ClassCastException.
     */
    public final KeyboardHoldEditText editPassword;

    /**
     * Filled from the view with id textError.
     */
    public final TextView errorText;

    private PinLockBinding(FrameLayout rootView, LinearLayout content,
            KeyboardHoldEditText editPassword, UnlockVariantsLayout layoutUnlockVariants,
            PinView pinView, TextView textError, TextView textLabelPassword) {
        this.rootView = rootView;
        this.editPassword = editPassword;
        this.errorText = textError;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so no parent is needed and addView is never reached.
     */
    public static PinLockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PinLockBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pin_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PinLockBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run in this fixed order and each assigns id first, so a break leaves id on
            // the first view not found.
            id = R.id.content;
            LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.editPassword;
            KeyboardHoldEditText editPassword = (KeyboardHoldEditText) ViewBindings.findChildViewById(rootView, id);
            if (editPassword == null) {
                break missingId;
            }

            // content, layout_unlock_variants, pin_view and text_label_password are all required
            // here, although only editPassword and textError reach fields.
            id = R.id.layout_unlock_variants;
            UnlockVariantsLayout layoutUnlockVariants = (UnlockVariantsLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutUnlockVariants == null) {
                break missingId;
            }

            id = R.id.pin_view;
            PinView pinView = (PinView) ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            id = R.id.textError;
            TextView textError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textError == null) {
                break missingId;
            }

            id = R.id.text_label_password;
            TextView textLabelPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textLabelPassword == null) {
                break missingId;
            }

            return new PinLockBinding((FrameLayout) rootView, content, editPassword,
                    layoutUnlockVariants, pinView, textError, textLabelPassword);
        }
        // For example, a layout missing pin_view yields a message ending in id/pin_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
