/*
 * Binds the views of the dialog_app_rating layout to a typed holder. inflate builds the view tree
 * and hands its root to bind, which looks up the starsLayout descendant by id. bind either wraps
 * root and child in an instance or throws when the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class AppRatingBinding {
    private final LinearLayout rootView;

    public final LinearLayout starsLayout;

    private AppRatingBinding(LinearLayout rootView, LinearLayout starsLayout) {
        this.rootView = rootView;
        this.starsLayout = starsLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppRatingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here, so the parent only supplies layout params. Attaching
        // happens through addView below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_app_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppRatingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.starsLayout;
            LinearLayout starsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (starsLayout == null) {
                break missingId;
            }

            return new AppRatingBinding((LinearLayout) rootView, starsLayout);
        }
        // Only reached through a break, so id still names the lookup that failed. getResourceName
        // turns it into a package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
