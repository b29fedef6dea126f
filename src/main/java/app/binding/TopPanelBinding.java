/*
 * Binds the top panel layout, whose root is a RelativeLayout, to fields for a constraint Group, a
 * frame container, two buttons and an icon. inflate builds the layout and calls bind. bind checks
 * eleven ids in order, those five plus a header layout and five text views, and throws
 * NullPointerException with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

public final class TopPanelBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * A ConstraintLayout Group, so visibility set on it applies to the views it references rather
     * than to a container.
     */
    @NonNull
    public final Group groupPanel;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Filled from IdRes.switch_button, which the camera scan binding reads as an ImageButton; here
     * any Button at that id satisfies bind.
     */
    @NonNull
    public final Button firstButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final Button secondButton;

    /**
     * Arguments follow bind's lookup order; the five TextView parameters, like the two Button
     * ones, can be swapped without a compile error.
     */
    public TopPanelBinding(@NonNull RelativeLayout rootView, @NonNull Group groupPanel,
            @NonNull ConstraintLayout headerLayout, @NonNull FrameLayout frameContainer,
            @NonNull Button firstButton, @NonNull ImageView iconImage, @NonNull Button secondButton,
            @NonNull TextView legalText1, @NonNull TextView legalTitle,
            @NonNull TextView legalText2, @NonNull TextView agreementTitle,
            @NonNull TextView agreementText) {
        this.rootView = rootView;
        this.groupPanel = groupPanel;
        this.frameContainer = frameContainer;
        this.firstButton = firstButton;
        this.iconImage = iconImage;
        this.secondButton = secondButton;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below; the parent, if present, only supplies layout
        // params to the inflated root.
        View root = inflater.inflate(LayoutResources.top_panel, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.panel_group;
            // Group is a View placed inside a ConstraintLayout, so findChildViewById finds it like
            // any other descendant.
            Group groupPanel = ViewBindings.findChildViewById(rootView, id);
            if (groupPanel == null) {
                break missingId;
            }
            id = IdRes.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = IdRes.frame_container;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }
            id = IdRes.switch_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = IdRes.panel_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = IdRes.panel_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = IdRes.legal_text_one;
            TextView legalText1 = ViewBindings.findChildViewById(rootView, id);
            if (legalText1 == null) {
                break missingId;
            }
            id = IdRes.legal_title;
            TextView legalTitle = ViewBindings.findChildViewById(rootView, id);
            if (legalTitle == null) {
                break missingId;
            }
            id = IdRes.legal_text_two;
            TextView legalText2 = ViewBindings.findChildViewById(rootView, id);
            if (legalText2 == null) {
                break missingId;
            }
            id = IdRes.agreement_title;
            TextView agreementTitle = ViewBindings.findChildViewById(rootView, id);
            if (agreementTitle == null) {
                break missingId;
            }
            id = IdRes.agreement_text;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }
            // Reached only when all eleven lookups pass; the cast throws ClassCastException if the
            // root isn't a RelativeLayout.
            return new TopPanelBinding((RelativeLayout) rootView, groupPanel, headerLayout, frameContainer, firstButton, iconImage, secondButton, legalText1, legalTitle, legalText2, agreementTitle, agreementText);
        }
        // Example: with agreement_text missing, id still holds IdRes.agreement_text after the
        // break, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
