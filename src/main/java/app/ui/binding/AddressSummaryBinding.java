/*
 * Wraps an inflated layout whose root is a LinearLayout and looks up its address summary TextView
 * once, so callers read it from a field instead of searching the tree again.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class AddressSummaryBinding {

    public final TextView addressSummary;

    private AddressSummaryBinding(
            final LinearLayout rootView,
            final TextView addressSummary
    ) {
        this.addressSummary = addressSummary;
    }

    public static AddressSummaryBinding bind(final View rootView) {
        // Searches below the root for the id; a null result means the layout lacks this view, and
        // binding stops with the resource name in the message.
        final TextView addressSummary = ViewBindings.findChildViewById(rootView, R.id.address_summary);

        if (addressSummary == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.address_summary);

            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new AddressSummaryBinding(
                (LinearLayout) rootView,
                addressSummary
        );
    }

}
