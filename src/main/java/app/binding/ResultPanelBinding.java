/*
 * Binds the result panel layout's two buttons, icon and message text to fields. Both inflate
 * overloads finish in bind, which requires four ids in order and throws NullPointerException
 * naming the first absent one; every found view is kept, and the root must be a LinearLayout.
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
import androidx.viewbinding.ViewBindings;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

public final class ResultPanelBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Filled from IdRes.action_button; secondButton comes from IdRes.second_button.
     */
    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView messageText;

    /**
     * firstButton and secondButton share a type, so swapping them in a direct call compiles but
     * binds each field to the other button.
     */
    public ResultPanelBinding(@NonNull LinearLayout rootLayout, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull ImageView iconImage,
            @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.iconImage = iconImage;
        this.messageText = messageText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ResultPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false: the root comes back detached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResultPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the explicit addView is the only attach.
        View root = inflater.inflate(LayoutResources.result_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.action_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = IdRes.second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = IdRes.result_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = IdRes.result_message;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            // Reached only when all four lookups succeed; the cast throws ClassCastException for a
            // root that is not a LinearLayout.
            return new ResultPanelBinding((LinearLayout) rootView, firstButton, secondButton, iconImage, messageText);
        }
        // The id left by the failing lookup, such as IdRes.result_icon when only the icon is
        // missing, becomes its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
