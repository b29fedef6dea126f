/*
 * Binds the detail panel layout: a logo, two buttons, a title, a subtitle and four section
 * containers. inflate builds the layout under an optional parent and hands its root to bind, which
 * looks up nine ids in order and stops at the first missing one, throwing NullPointerException
 * with that id's resource name. The constructor stores the root, the logo, both buttons and the
 * four sections as final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

public final class DetailPanelBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoImage;

    /**
     * Filled from IdRes.primary_button, while secondaryButton comes from IdRes.action_button;
     * field names don't follow id names, so check bind before renaming either.
     */
    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    @NonNull
    public final LinearLayout sectionFour;

    /**
     * Parameters follow bind's lookup order; the two Button and four LinearLayout parameters are
     * interchangeable by type, so a misordered call still compiles.
     */
    public DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoImage,
            @NonNull Button primaryButton, @NonNull Button secondaryButton,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo,
            @NonNull LinearLayout sectionThree, @NonNull LinearLayout sectionFour) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent, when given, only supplies layout params here; attaching is left to the
        // explicit addView, so the root joins parent once.
        View root = inflater.inflate(LayoutResources.detail_panel, parent, false);
        // Requires a non-null parent; with a null parent and true this throws NullPointerException
        // at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.logo;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            id = IdRes.primary_button;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }
            id = IdRes.action_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }
            id = IdRes.detail_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = IdRes.detail_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = IdRes.section_one;
            LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }
            id = IdRes.section_two;
            LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }
            id = IdRes.section_three;
            LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }
            id = IdRes.section_four;
            LinearLayout sectionFour = ViewBindings.findChildViewById(rootView, id);
            if (sectionFour == null) {
                break missingId;
            }
            // Reached only when all nine lookups succeed; the root must be a ConstraintLayout or
            // the cast throws ClassCastException.
            return new DetailPanelBinding((ConstraintLayout) rootView, logoImage, primaryButton, secondaryButton, titleText, subtitleText, sectionOne, sectionTwo, sectionThree, sectionFour);
        }
        // Example: with section_three absent, id holds IdRes.section_three at the break, so the
        // message ends with that id's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
