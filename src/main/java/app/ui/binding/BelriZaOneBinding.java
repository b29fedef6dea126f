/*
 * Binds the fragment_selfie_tour_a_1 layout to a holder that exposes its continue and cancel
 * buttons. inflate creates the tree and passes the root to bind, which checks four descendants in
 * a fixed order. The holder is built only when all four are found; otherwise the first missing id
 * is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class BelriZaOneBinding {
    private final LinearLayout rootView;

    public final Button buttonContinue;

    public final Button buttonCancel;

    private BelriZaOneBinding(LinearLayout rootView, Button buttonContinue, Button buttonCancel,
            TextView tour_one_title1, TextView tour_one_title2) {
        this.rootView = rootView;
        this.buttonContinue = buttonContinue;
        this.buttonCancel = buttonCancel;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BelriZaOneBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_selfie_tour_a_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BelriZaOneBinding bind(View rootView) {
        int id;
        missingId: {
            // Each step stores id before its lookup, so after a break id still names the view that
            // was not found. For example, if cancelButton is absent the message ends in
            // id/cancelButton even when the titles are also absent.
            id = R.id.buttonContinue;
            Button buttonContinue = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonContinue == null) {
                break missingId;
            }

            // The layout id is cancelButton while the field is buttonCancel, so renaming either
            // side means updating this line.
            id = R.id.cancelButton;
            Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            // tour_one_title1 and tour_one_title2 must exist for bind to return, although no field
            // exposes them.
            id = R.id.tour_one_title1;
            TextView tour_one_title1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tour_one_title1 == null) {
                break missingId;
            }

            id = R.id.tour_one_title2;
            TextView tour_one_title2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tour_one_title2 == null) {
                break missingId;
            }

            return new BelriZaOneBinding((LinearLayout) rootView, buttonContinue, buttonCancel,
                    tour_one_title1, tour_one_title2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
