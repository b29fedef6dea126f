/*
 * Binds the form layout: content and footer containers, a title, a subtitle and a text input
 * field, with a one-argument inflate for callers that have no parent. Both inflate overloads end
 * in bind, which checks seven ids in order, including the input's wrapping layout and the toolbar,
 * and throws NullPointerException with the first missing id's resource name. The root is cast to
 * LinearLayout and kept as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.galroro.sdk.baseui.view.FolioToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

public final class FormLayoutBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextInputEditText inputField;

    public FormLayoutBinding(@NonNull LinearLayout rootLayout,
            @NonNull LinearLayout contentLayout, @NonNull TextView titleText,
            @NonNull LinearLayout footerLayout, @NonNull TextView subtitleText,
            @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout,
            @NonNull FolioToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.subtitleText = subtitleText;
        this.inputField = inputField;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Shorthand for inflate(inflater, null, false): the root gets no layout params from a parent
     * and is left detached, so the caller must attach it.
     */
    @NonNull
    public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false defers attaching to the addView below, while a non-null parent still lends its
        // layout params to the root.
        View root = inflater.inflate(LayoutResources.form_layout, parent, false);
        // True with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.form_content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = IdRes.form_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = IdRes.form_footer;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = IdRes.form_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = IdRes.input_field;
            // Typed as TextInputEditText; a plain EditText at this id passes the null check but
            // fails the cast made by this assignment.
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }
            id = IdRes.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }
            id = IdRes.toolbar;
            FolioToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only after all seven lookups pass; a root that isn't a LinearLayout throws
            // ClassCastException at this cast.
            return new FormLayoutBinding((LinearLayout) rootView, contentLayout, titleText, footerLayout, subtitleText, inputField, inputLayout, toolbar);
        }
        // id still holds the value from the lookup that broke out, so the name reported is the
        // first missing view's, for example the toolbar's if only IdRes.toolbar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
