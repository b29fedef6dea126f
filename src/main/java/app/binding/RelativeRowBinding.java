/*
 * Resolves a RelativeLayout row's leading icon, title text and trailing icon by ID and keeps them
 * in public fields. No inflate is provided, so callers pass an already inflated view to bind.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.documents3.IdRes;

/**
 * View binding for a row with a leading icon, a title and a trailing icon.
 */
public final class RelativeRowBinding {

    public final ImageView leadingIcon;
    public final TextView titleText;
    /**
     * Holds the view found under IdRes.trailingIcon.
     */
    public final ImageView infoButton;

    public RelativeRowBinding(
        RelativeLayout rootLayout,
        ImageView leadingIcon,
        TextView titleText,
        ImageView trailingIcon
    ) {
        this.leadingIcon = leadingIcon;
        this.titleText = titleText;
        this.infoButton = trailingIcon;
    }

    /**
     * Lookups run in the order icon, title, trailingIcon, each only after the previous one found
     * its view. id keeps the last ID tried, so if the title is missing the error names
     * IdRes.title. The root must be a RelativeLayout for the cast to succeed.
     */
    public static RelativeRowBinding bind(View rootView) {
        int id = IdRes.icon;
        ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);

        if (leadingIcon != null) {
            id = IdRes.title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = IdRes.trailingIcon;
                ImageView trailingIcon =
                    (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (trailingIcon != null) {
                    return new RelativeRowBinding(
                        (RelativeLayout) rootView,
                        leadingIcon,
                        titleText,
                        trailingIcon
                    );
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            .concat(missingResourceName));
    }
}
