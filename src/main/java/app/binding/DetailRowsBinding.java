/*
 * Holds typed references to the views of the detailRows layout so callers avoid repeated ID
 * lookups. inflate creates the layout from LayoutResources.detailRows and passes the root to bind.
 * bind resolves nine children by ID one after another and wraps them, together with the root
 * LinearLayout, in a new binding. Any missing child stops the chain and becomes a
 * NullPointerException that names that child's resource.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

/**
 * View binding for the {@code detailRows} layout.
 */
public final class DetailRowsBinding {

    public final LinearLayout rootLayout;

    public final ImageView iconView;
    public final LinearLayout firstRow;
    public final TextView firstLabel;
    public final LinearLayout secondRow;
    public final TextView secondLabel;
    /**
     * Set from the view under IdRes.valueInput; the TextInputLayout under IdRes.valueInputLayout
     * must also exist for bind to succeed.
     */
    public final TextInputEditText valueInput;
    /**
     * Filled from the view under IdRes.action, the last of the nine lookups in bind.
     */
    public final ImageView statusIcon;

    public DetailRowsBinding(
        LinearLayout rootLayout,
        ImageView iconView,
        TextView titleView,
        LinearLayout firstRow,
        TextView firstLabel,
        LinearLayout secondRow,
        TextView secondLabel,
        TextInputEditText valueInput,
        TextInputLayout valueLayout,
        ImageView statusIcon
    ) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.firstRow = firstRow;
        this.firstLabel = firstLabel;
        this.secondRow = secondRow;
        this.secondLabel = secondLabel;
        this.valueInput = valueInput;
        this.statusIcon = statusIcon;
    }

    /**
     * The lookups nest, so each runs only after the previous view was found, and id is reassigned
     * before every lookup. When the chain breaks, id still holds the ID that returned null. For
     * example, if icon, title and firstRow resolve but IdRes.firstLabel does not, control falls
     * through every enclosing if, and the error reports firstLabel. A root that is not a
     * LinearLayout makes the final cast throw ClassCastException.
     */
    public static DetailRowsBinding bind(View rootView) {
        int id = IdRes.icon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);

        if (iconView != null) {
            id = IdRes.title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = IdRes.firstRow;
                LinearLayout firstRow =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (firstRow != null) {
                    id = IdRes.firstLabel;
                    TextView firstLabel =
                        (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (firstLabel != null) {
                        id = IdRes.secondRow;
                        LinearLayout secondRow =
                            (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (secondRow != null) {
                            id = IdRes.secondLabel;
                            TextView secondLabel =
                                (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (secondLabel != null) {
                                id = IdRes.valueInput;
                                TextInputEditText valueInput =
                                    (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                if (valueInput != null) {
                                    id = IdRes.valueInputLayout;
                                    TextInputLayout valueLayout =
                                        (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (valueLayout != null) {
                                        id = IdRes.action;
                                        ImageView statusIcon =
                                            (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (statusIcon != null) {
                                            return new DetailRowsBinding(
                                                (LinearLayout) rootView,
                                                iconView,
                                                titleView,
                                                firstRow,
                                                firstLabel,
                                                secondRow,
                                                secondLabel,
                                                valueInput,
                                                valueLayout,
                                                statusIcon
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName yields text in the package:type/entry form, so the message identifies
        // the missing view by its resource name rather than by its raw integer.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            .concat(missingResourceName));
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent only supplies layout
     * parameters. When attachToRoot is true, the view is added afterwards by addView, which needs
     * a non-null parent. Either way, bind receives the layout's own root.
     */
    public static DetailRowsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View rootView = inflater.inflate(LayoutResources.detailRows, parent, false);
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Returns the root LinearLayout given to the constructor, which bind takes by casting the
     * inflated or supplied root view.
     */
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
