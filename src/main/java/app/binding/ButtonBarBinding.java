/*
 * Resolves the children of a button-bar layout into typed fields and exposes its root through
 * getRoot. inflate builds the tree from LayoutResources.buttonBar, adds it to the parent only when
 * asked, and passes the root to bind. bind looks up five required children by ID in a fixed order
 * and returns a binding only when every one is found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

/**
 * View binding for the {@code buttonBar} layout.
 */
public final class ButtonBarBinding {

    public final ConstraintLayout rootLayout;

    public final Button primaryButton;
    public final Button secondaryButton;

    public ButtonBarBinding(
        ConstraintLayout rootLayout,
        Button primaryButton,
        Button secondaryButton,
        TextView titleView,
        TextView subtitleView,
        TextView footerView
    ) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Each lookup runs only after the previous view was found, and id is reassigned before every
     * lookup, so when the chain breaks id still holds the ID that returned null. For example, if
     * both buttons resolve but IdRes.barTitle does not, the message carries barTitle's resource
     * name. The root must be a ConstraintLayout or the final cast throws ClassCastException.
     */
    public static ButtonBarBinding bind(View rootView) {
        int id = IdRes.primaryButton;
        Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);

        if (primaryButton != null) {
            id = IdRes.secondaryAction;
            Button secondaryButton =
                (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton != null) {
                id = IdRes.barTitle;
                TextView titleView =
                    (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    id = IdRes.barSubtitle;
                    TextView subtitleView =
                        (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleView != null) {
                        id = IdRes.barFooter;
                        TextView footerView =
                            (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (footerView != null) {
                            return new ButtonBarBinding(
                                (ConstraintLayout) rootView,
                                primaryButton,
                                secondaryButton,
                                titleView,
                                subtitleView,
                                footerView
                            );
                        }
                    }
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            .concat(missingResourceName));
    }

    /**
     * Inflating with attachToRoot false lets the parent supply layout parameters while returning
     * the layout's own root. addView then attaches it only on request, which needs a non-null
     * parent when attachToRoot is true.
     */
    public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View rootView = inflater.inflate(LayoutResources.buttonBar, parent, false);
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
