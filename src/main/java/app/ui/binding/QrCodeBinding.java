/*
 * Binds the activity_qr_code layout to a holder that exposes its done button, logo, QR code and
 * background images and timer text. inflate builds the LinearLayout-rooted tree, optionally adds
 * it to a parent, then calls bind. bind resolves six ids in order and throws a
 * NullPointerException naming the first one that does not resolve. The holder is created only when
 * every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.views.zeplin.ZeplinIndent3View;

public final class QrCodeBinding {
    private final LinearLayout rootView;

    public final Button doneButton;

    public final ImageView logoView;

    public final ImageView qrCodeBgView;

    public final ImageView qrCodeView;

    public final TextView timerView;

    private QrCodeBinding(LinearLayout rootView, Button doneButton, ImageView logoView,
            ImageView qrCodeBgView, ImageView qrCodeView, TextView timerView,
            ZeplinIndent3View zeplinIndentView3) {
        this.rootView = rootView;
        this.doneButton = doneButton;
        this.logoView = logoView;
        this.qrCodeBgView = qrCodeBgView;
        this.qrCodeView = qrCodeView;
        this.timerView = timerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static QrCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and the root added afterwards, so the binding's root is the
     * inflated view and never the parent.
     */
    public static QrCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QrCodeBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.doneButton;
            Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.logoView;
            ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = R.id.qrCodeBgView;
            ImageView qrCodeBgView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (qrCodeBgView == null) {
                break missingId;
            }

            id = R.id.qrCodeView;
            ImageView qrCodeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (qrCodeView == null) {
                break missingId;
            }

            // timerView must be a TextView; an id bound to another view type fails with
            // ClassCastException rather than the missing-view error.
            id = R.id.timerView;
            TextView timerView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timerView == null) {
                break missingId;
            }

            // zeplinPlaceholder has no field in the holder, yet bind throws if the layout lacks
            // it. It must also be a ZeplinIndent3View for the cast to pass.
            id = R.id.zeplinPlaceholder;
            ZeplinIndent3View zeplinPlaceholder = (ZeplinIndent3View) ViewBindings.findChildViewById(rootView, id);
            if (zeplinPlaceholder == null) {
                break missingId;
            }

            return new QrCodeBinding((LinearLayout) rootView, doneButton, logoView, qrCodeBgView, qrCodeView, timerView, zeplinPlaceholder);
        }
        // Only reached by a break, with id left on the failed lookup. For example, with qrCodeView
        // missing the message names id/qrCodeView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
