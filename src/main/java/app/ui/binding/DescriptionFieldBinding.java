/*
 * Wraps a layout whose root view is itself the description TextView, so bind performs no child
 * lookup, and the root and descriptionView are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.R;

import java.util.Objects;

public final class DescriptionFieldBinding {

    private final TextView rootView;

    public final TextView descriptionView;

    private DescriptionFieldBinding(
            final TextView rootView,
            final TextView descriptionView
    ) {
        this.rootView = rootView;

        this.descriptionView = descriptionView;
    }

    public static DescriptionFieldBinding bind(final View rootView) {
        // A null root fails here with the message "rootView". A non-null root that is not a
        // TextView fails at the cast below with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");

        final TextView textView = (TextView) rootView;
        return new DescriptionFieldBinding(
                textView,
                textView
        );
    }

    public static DescriptionFieldBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated unattached and added afterwards, so bind gets the TextView itself rather than
        // the parent.
        final View root = inflater.inflate(R.layout.layout_custom_field_description, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public TextView getRoot() {
        return rootView;
    }

}
