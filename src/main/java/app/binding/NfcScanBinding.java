/*
 * Binds the NFC scan layout's status view, cancel button and status text to fields. inflate, with
 * or without a parent, builds the layout and calls bind, which checks three ids in order and
 * throws NullPointerException with the resource name of the first missing one; the root must be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.galroro.sdk.mirelia.ui.nfcscan.NFcReadingStatesView;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

public final class NfcScanBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final NFcReadingStatesView nfcStatusView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView statusText;

    public NfcScanBinding(@NonNull LinearLayout rootLayout,
            @NonNull NFcReadingStatesView nfcStatusView, @NonNull Button cancelButton,
            @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.nfcStatusView = nfcStatusView;
        this.cancelButton = cancelButton;
        this.statusText = statusText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, leaving the root detached and without parent layout params.
     */
    @NonNull
    public static NfcScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NfcScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.nfc_scan, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NfcScanBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.nfc_states;
            NFcReadingStatesView nfcStatusView = ViewBindings.findChildViewById(rootView, id);
            if (nfcStatusView == null) {
                break missingId;
            }
            id = IdRes.action_button;
            // IdRes.action_button is the cancel button here; other layouts reuse the same id for
            // other roles, so this binding only checks that a Button sits at it.
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = IdRes.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            return new NfcScanBinding((LinearLayout) rootView, nfcStatusView, cancelButton, statusText);
        }
        // Example: if IdRes.status_text is missing, the break leaves id at that value and the
        // message reports its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
