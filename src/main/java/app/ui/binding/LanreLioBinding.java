/*
 * Binds the activity_video_liveness layout, whose root is a FitsSystemWindowsFrameLayout, to a
 * holder for its toolbar, back and info buttons and content container. The one-argument inflate
 * passes no parent and no attachment, while the three-argument form inflates and optionally adds
 * the root; both end in bind. bind checks six ids in order and throws on the first one it cannot
 * find, so every held field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.galroro.sdk.baseui.view.FitsSystemWindowsFrameLayout;
import com.calrilin.R;

public final class LanreLioBinding {
    private final FitsSystemWindowsFrameLayout rootView;

    public final ImageButton backButton;

    /**
     * Holds the view whose id is folio_bui_fl_content; the field name does not follow the id.
     */
    public final FrameLayout contentFrame;

    public final ImageButton infoButton;

    public final ConstraintLayout toolbar;

    private LanreLioBinding(FitsSystemWindowsFrameLayout rootView, ImageButton backButton,
            FrameLayout folio_bui_fl_content, ImageButton infoButton, TextView subtitle,
            TextView title, ConstraintLayout toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.contentFrame = folio_bui_fl_content;
        this.infoButton = infoButton;
        this.toolbar = toolbar;
    }

    public FitsSystemWindowsFrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater has no parent to generate layout params from, so this
     * inflation ignores the root's own layout_ attributes.
     */
    public static LanreLioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LanreLioBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_liveness, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LanreLioBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.folio_bui_fl_content;
            FrameLayout folio_bui_fl_content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (folio_bui_fl_content == null) {
                break missingId;
            }

            id = R.id.infoButton;
            ImageButton infoButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            // subtitle and title are required for bind to succeed, although the holder exposes
            // neither.
            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the root is that frame layout type; a different root type fails
            // here with ClassCastException.
            return new LanreLioBinding((FitsSystemWindowsFrameLayout) rootView, backButton, folio_bui_fl_content,
                    infoButton, subtitle, title, toolbar);
        }
        // After a break, id names the first missing view in lookup order. For example, a layout
        // missing both infoButton and title reports infoButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
