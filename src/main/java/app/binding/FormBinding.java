/*
 * Collects the title, three text inputs with their layouts, the submit button and three image
 * views of the form layout into one object. inflate creates the tree from LayoutResources.form and
 * hands its root to bind. bind resolves eleven children by ID in a fixed chain and returns a
 * binding only when all are present. The first absent child ends the chain with a
 * NullPointerException naming its resource, so callers never receive a partly filled binding.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroro.sdk.baseui.view.ZeplinTextInputEditText;
import com.galroro.sdk.baseui.view.ZeplinTextInputLayout2;
import com.makeramen.roundedimageview.RoundedImageView;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

/**
 * View binding for the {@code form} layout.
 */
public final class FormBinding {

    public final LinearLayout rootLayout;

    /**
     * Resolved from IdRes.secondaryAction, the first ID that bind tries.
     */
    public final TextView titleView;
    /**
     * Each text input has a matching ZeplinTextInputLayout2 that bind also requires, looked up
     * right after the input itself.
     */
    public final ZeplinTextInputEditText nameInput;
    public final ZeplinTextInputEditText emailInput;
    public final ZeplinTextInputEditText phoneInput;
    /**
     * Resolved from IdRes.action.
     */
    public final Button submitButton;
    /**
     * Resolved from IdRes.headerIcon; photoView and bannerView come from IdRes.photo and
     * IdRes.banner.
     */
    public final ImageView iconView;
    public final RoundedImageView photoView;
    public final RoundedImageView bannerView;

    public FormBinding(
        LinearLayout rootLayout,
        TextView titleView,
        ZeplinTextInputEditText nameInput,
        ZeplinTextInputLayout2 nameLayout,
        ZeplinTextInputEditText emailInput,
        ZeplinTextInputLayout2 emailLayout,
        ZeplinTextInputEditText phoneInput,
        ZeplinTextInputLayout2 phoneLayout,
        Button submitButton,
        ImageView iconView,
        RoundedImageView photoView,
        RoundedImageView bannerView
    ) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.submitButton = submitButton;
        this.iconView = iconView;
        this.photoView = photoView;
        this.bannerView = bannerView;
    }

    /**
     * The order is title, then each input followed by its layout for name, email and phone, then
     * the button, the header icon, the photo and the banner. id is reassigned before each lookup,
     * and a null result skips every remaining step. For example, if the name input and its layout
     * resolve but IdRes.emailInput does not, id is left at emailInput and the thrown message names
     * that resource.
     */
    public static FormBinding bind(View rootView) {
        int id = IdRes.secondaryAction;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);

        if (titleView != null) {
            id = IdRes.nameInput;
            ZeplinTextInputEditText nameInput =
                (ZeplinTextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (nameInput != null) {
                id = IdRes.nameInputLayout;
                ZeplinTextInputLayout2 nameLayout =
                    (ZeplinTextInputLayout2) ViewBindings.findChildViewById(rootView, id);
                if (nameLayout != null) {
                    id = IdRes.emailInput;
                    ZeplinTextInputEditText emailInput =
                        (ZeplinTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                    if (emailInput != null) {
                        id = IdRes.emailInputLayout;
                        ZeplinTextInputLayout2 emailLayout =
                            (ZeplinTextInputLayout2) ViewBindings.findChildViewById(rootView, id);
                        if (emailLayout != null) {
                            id = IdRes.phoneInput;
                            ZeplinTextInputEditText phoneInput =
                                (ZeplinTextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (phoneInput != null) {
                                id = IdRes.phoneInputLayout;
                                ZeplinTextInputLayout2 phoneLayout =
                                    (ZeplinTextInputLayout2) ViewBindings.findChildViewById(rootView, id);
                                if (phoneLayout != null) {
                                    id = IdRes.action;
                                    Button submitButton =
                                        (Button) ViewBindings.findChildViewById(rootView, id);
                                    if (submitButton != null) {
                                        id = IdRes.headerIcon;
                                        ImageView iconView =
                                            (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (iconView != null) {
                                            id = IdRes.photo;
                                            RoundedImageView photoView =
                                                (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (photoView != null) {
                                                id = IdRes.banner;
                                                RoundedImageView bannerView =
                                                    (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (bannerView != null) {
                                                    // Reached only when all eleven lookups have
                                                    // succeeded. The root is cast to LinearLayout, so
                                                    // any other root type makes bind throw
                                                    // ClassCastException.
                                                    return new FormBinding(
                                                        (LinearLayout) rootView,
                                                        titleView,
                                                        nameInput,
                                                        nameLayout,
                                                        emailInput,
                                                        emailLayout,
                                                        phoneInput,
                                                        phoneLayout,
                                                        submitButton,
                                                        iconView,
                                                        photoView,
                                                        bannerView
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
            }
        }

        // Here id is the ID whose lookup returned null, and getResourceName turns it into
        // package:type/entry text for the message. If id is not a known resource, getResourceName
        // throws Resources.NotFoundException instead.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            .concat(missingResourceName));
    }

    /**
     * attachToRoot false during inflation keeps the returned view as the form's own root while
     * still taking layout parameters from the parent. The separate addView happens only when
     * requested and then needs a non-null parent.
     */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View rootView = inflater.inflate(LayoutResources.form, parent, false);
        if (attachToRoot) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Returns the root LinearLayout that bind cast from the view it was given.
     */
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
