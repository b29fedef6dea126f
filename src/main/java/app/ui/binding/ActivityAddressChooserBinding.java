/*
 * Wraps the address chooser layout so a screen can reach its address list without its own lookups.
 * inflate builds the view tree and passes its root to bind, which finds the list by id and keeps
 * it with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

/**
 * Binding for activity_address_chooser: a LinearLayout root holding the address list.
 */
public final class ActivityAddressChooserBinding {

    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private ActivityAddressChooserBinding(final LinearLayout rootView, final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static ActivityAddressChooserBinding bind(final View rootView) {
        final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        // A layout without the list fails here at once, naming the missing id, instead of later at
        // the first use of recyclerView.
        if (recyclerView == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new ActivityAddressChooserBinding((LinearLayout) rootView, recyclerView);
    }

    public static ActivityAddressChooserBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAddressChooserBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflating with attachToParent false makes the inflater return the layout's own root
        // rather than the parent, so bind gets the right view; it is added by hand next, which
        // needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_address_chooser, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
