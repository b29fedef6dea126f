/*
 * Binds a field row under a ConstraintLayout: a barrier, a clickable view, a description text and
 * its Group, a separator, a title and a value. inflate creates the layout and passes it to bind.
 * bind requires all seven children in a fixed order and throws, naming the first one absent.
 * Callers reach the clickable, description, group, title and value views through public fields and
 * the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class SimpleFieldBinding {

    private final ConstraintLayout rootView;

    public final View clickableView;

    public final TextView descriptionView;

    public final Group descriptionGroup;

    public final TextView titleView;

    public final TextView valueView;

    private SimpleFieldBinding(
            final ConstraintLayout rootView,
            final Barrier barrier,
            final View clickableView,
            final TextView descriptionView,
            final Group descriptionGroup,
            final View separatorView,
            final TextView titleView,
            final TextView valueView
    ) {
        this.rootView = rootView;

        this.clickableView = clickableView;
        this.descriptionView = descriptionView;
        this.descriptionGroup = descriptionGroup;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    public static SimpleFieldBinding bind(final View rootView) {
        // Updated before each lookup, so after a break it identifies the first missing child.
        int missingId;

        // Order is barrier, clickable, description, descriptionGroup, separator, title, value.
        // Example: with everything present up to the separator but no title, the break leaves
        // R.id.title in missingId, and the message names it.
        missing: {
        missingId = R.id.barrier;
        final Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);

        if (barrier == null) break missing;

        missingId = R.id.clickable;
        final View clickableView = ViewBindings.findChildViewById(rootView, R.id.clickable);

        if (clickableView == null) break missing;

        missingId = R.id.description;
        final TextView descriptionView = ViewBindings.findChildViewById(rootView, R.id.description);

        if (descriptionView == null) break missing;

        missingId = R.id.descriptionGroup;
        final Group descriptionGroup = ViewBindings.findChildViewById(rootView, R.id.descriptionGroup);

        if (descriptionGroup == null) break missing;

        missingId = R.id.separator;
        final View separatorView = ViewBindings.findChildViewById(rootView, R.id.separator);

        if (separatorView == null) break missing;

        missingId = R.id.title;
        final TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title);

        if (titleView == null) break missing;

        missingId = R.id.value;
        final TextView valueView = ViewBindings.findChildViewById(rootView, R.id.value);

        if (valueView == null) break missing;

        // Reached only when all seven children exist. The root must be a ConstraintLayout, or the
        // cast throws ClassCastException.
        return new SimpleFieldBinding(
                (ConstraintLayout) rootView,
                barrier,
                clickableView,
                descriptionView,
                descriptionGroup,
                separatorView,
                titleView,
                valueView
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    public static SimpleFieldBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated unattached and added afterwards, so bind always receives the inflated row
        // rather than parent. A true attachToParent requires a non-null parent.
        final View root = inflater.inflate(R.layout.layout_custom_field_simple, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

}
