/*
 * Binds the activity_rate_suggestion layout, rooted at a RelativeLayout, to a holder for its later
 * and rate buttons. bind looks up laterButton, message and rateButton in that order and throws on
 * the first one missing. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class RateSuggestionBinding {
    private final RelativeLayout rootView;

    public final Button laterButton;

    public final Button rateButton;

    private RateSuggestionBinding(RelativeLayout rootView, Button laterButton,
            TextView message, Button rateButton) {
        this.rootView = rootView;
        this.laterButton = laterButton;
        this.rateButton = rateButton;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is supplied and attachToParent is false, so the root is returned unattached for
     * the caller to place.
     */
    public static RateSuggestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RateSuggestionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_rate_suggestion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RateSuggestionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.laterButton;
            Button laterButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (laterButton == null) {
                break missingId;
            }

            // message is required for bind to return, even though no field exposes it.
            id = R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.rateButton;
            Button rateButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (rateButton == null) {
                break missingId;
            }

            // The root cast requires a RelativeLayout; a different root type throws
            // ClassCastException.
            return new RateSuggestionBinding((RelativeLayout) rootView, laterButton, message,
                    rateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
