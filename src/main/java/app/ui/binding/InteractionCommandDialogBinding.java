/*
 * Binds a dialog layout rooted in a LinearLayout with a title TextView, a message TextView and a
 * LinearLayout named buttonsLayout. inflate builds the layout and passes it to bind. bind resolves
 * the three children in order and throws, naming the first missing one. Callers use the three
 * public fields and reach the root through getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class InteractionCommandDialogBinding {

    private final LinearLayout rootView;

    public final LinearLayout buttonsLayout;

    public final TextView messageView;

    public final TextView titleView;

    private InteractionCommandDialogBinding(
            final LinearLayout rootView,
            final LinearLayout buttonsLayout,
            final TextView messageView,
            final TextView titleView
    ) {
        this.rootView = rootView;

        this.buttonsLayout = buttonsLayout;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    public static InteractionCommandDialogBinding bind(final View rootView) {
        // Set before each lookup. Example: if buttonsLayout and message exist but title does not,
        // the break happens with missingId equal to R.id.title.
        int missingId;

        missing: {
        missingId = R.id.buttonsLayout;
        final LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, R.id.buttonsLayout);

        if (buttonsLayout == null) break missing;

        missingId = R.id.message;
        final TextView messageView = ViewBindings.findChildViewById(rootView, R.id.message);

        if (messageView == null) break missing;

        missingId = R.id.title;
        final TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title);

        if (titleView == null) break missing;

        // Reached only when all three children were found. The root must be a LinearLayout, or the
        // cast throws ClassCastException.
        return new InteractionCommandDialogBinding(
                (LinearLayout) rootView,
                buttonsLayout,
                messageView,
                titleView
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    public static InteractionCommandDialogBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent supplies layout params while the view stays detached. Attaching afterwards lets
        // bind see the inflated root, and a true attachToParent requires a non-null parent.
        final View root = inflater.inflate(R.layout.dialog_fragment_interaction_command, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

}
