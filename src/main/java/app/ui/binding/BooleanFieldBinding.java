/*
 * Binds the views of a boolean field layout under a ConstraintLayout root: a description text, the
 * Group holding it, a separator and a switch. inflate creates the layout and hands it to bind.
 * bind looks up each child in a fixed order and either builds the binding or throws, naming the
 * first missing view. Callers then reach the switch and description through public fields and the
 * root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class BooleanFieldBinding {

    private final ConstraintLayout rootView;

    public final TextView descriptionView;

    public final Group descriptionGroup;

    public final SwitchCompat switcher;

    private BooleanFieldBinding(
            final ConstraintLayout rootView,
            final TextView descriptionView,
            final Group descriptionGroup,
            final View separatorView,
            final SwitchCompat switcher
    ) {
        this.rootView = rootView;

        this.descriptionView = descriptionView;
        this.descriptionGroup = descriptionGroup;
        this.switcher = switcher;
    }

    public static BooleanFieldBinding bind(final View rootView) {
        // Holds the id of the view being looked up, so after a break it still names the first view
        // that was absent.
        int missingId;

        // Each failed lookup breaks out of this block, and the return inside it runs only when all
        // four children exist. Example: with the description present but descriptionGroup absent,
        // missingId is still R.id.descriptionGroup at the break, and the exception names that
        // resource.
        missing: {
        missingId = R.id.description;
        final TextView descriptionView = ViewBindings.findChildViewById(rootView, R.id.description);

        if (descriptionView == null) break missing;

        missingId = R.id.descriptionGroup;
        final Group descriptionGroup = ViewBindings.findChildViewById(rootView, R.id.descriptionGroup);

        if (descriptionGroup == null) break missing;

        missingId = R.id.separator;
        final View separatorView = ViewBindings.findChildViewById(rootView, R.id.separator);

        if (separatorView == null) break missing;

        missingId = R.id.switcher;
        final SwitchCompat switcher = ViewBindings.findChildViewById(rootView, R.id.switcher);

        if (switcher == null) break missing;

        return new BooleanFieldBinding(
                (ConstraintLayout) rootView,
                descriptionView,
                descriptionGroup,
                separatorView,
                switcher
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    public static BooleanFieldBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflating with attachToRoot false still uses parent for layout params but returns the
        // new view itself, which is what bind needs. With true the inflater would return the
        // parent instead. Passing attachToParent as true therefore requires a non-null parent.
        final View root = inflater.inflate(R.layout.layout_custom_field_boolean, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

}
