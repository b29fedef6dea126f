/*
 * Maps the camera preview layout's views to typed, final fields so callers reach them without
 * repeated lookups. inflate builds the layout and hands its root to bind, or a caller passes an
 * already inflated root to bind directly. bind looks up twenty-one child ids in a fixed order and
 * stops at the first missing one, turning that id into its resource name for a thrown
 * NullPointerException. On success the constructor keeps the root and thirteen of the found views,
 * and each bind call returns a new binding over the same views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

/**
 * Fields are final and set once, so a binding keeps pointing at the views found during bind even
 * if the hierarchy is changed later.
 */
public final class CameraPreviewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the view found under IdRes.face_mask.
     */
    @NonNull
    public final View overlayView;

    @NonNull
    public final PreviewView cameraView;

    /**
     * Filled from IdRes.action_button; any TextView subclass at that id, a Button included, passes
     * bind.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Comes from IdRes.preview_subtitle, not IdRes.bottom_subtitle, though bind requires both.
     */
    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final ImageView iconSix;

    /**
     * Arguments follow bind's lookup order; several ImageView and TextView parameters sit side by
     * side, so a misordered direct call still compiles and binds the wrong views.
     */
    public CameraPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View faceMask,
            @NonNull PreviewView cameraView, @NonNull TextView titleText,
            @NonNull ImageButton backButton, @NonNull TextView bottomSubtitleText,
            @NonNull ImageView frontBottom, @NonNull ImageView bottomLeft,
            @NonNull ImageView bottomCenter, @NonNull ImageView bottomRight,
            @NonNull TextView subtitleText, @NonNull TextView hintText,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout contentLayout,
            @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
            @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull ImageView iconSix,
            @NonNull View frontIndicator, @NonNull View secondBottomLine) {
        this.rootView = rootView;
        this.overlayView = faceMask;
        this.cameraView = cameraView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent may be true only with a non-null parent, since addView is called on it
     * directly.
     */
    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching the view while a non-null parent still supplies
        // its layout params, so the addView below is the only attach.
        View root = inflater.inflate(LayoutResources.camera_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so when an id is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    @NonNull
    public static CameraPreviewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed.
        int id;
        // Any failed lookup breaks out of this block, skipping the return and reaching the throw
        // below.
        missingId: {
            id = IdRes.face_mask;
            View faceMask = ViewBindings.findChildViewById(rootView, id);
            if (faceMask == null) {
                break missingId;
            }
            id = IdRes.camera_preview;
            // findChildViewById is generic, so the cast to PreviewView happens at this assignment;
            // a view of another class here throws ClassCastException instead of the missing-view
            // message.
            PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }
            id = IdRes.action_button;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = IdRes.back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = IdRes.bottom_subtitle;
            TextView bottomSubtitleText = ViewBindings.findChildViewById(rootView, id);
            if (bottomSubtitleText == null) {
                break missingId;
            }
            id = IdRes.front_bottom;
            ImageView frontBottom = ViewBindings.findChildViewById(rootView, id);
            if (frontBottom == null) {
                break missingId;
            }
            id = IdRes.bottom_left;
            ImageView bottomLeft = ViewBindings.findChildViewById(rootView, id);
            if (bottomLeft == null) {
                break missingId;
            }
            id = IdRes.bottom_center;
            ImageView bottomCenter = ViewBindings.findChildViewById(rootView, id);
            if (bottomCenter == null) {
                break missingId;
            }
            id = IdRes.bottom_right;
            ImageView bottomRight = ViewBindings.findChildViewById(rootView, id);
            if (bottomRight == null) {
                break missingId;
            }
            id = IdRes.preview_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = IdRes.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }
            id = IdRes.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = IdRes.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = IdRes.icon_one;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }
            id = IdRes.icon_two;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }
            id = IdRes.icon_three;
            ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }
            id = IdRes.icon_four;
            ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
            if (iconFour == null) {
                break missingId;
            }
            id = IdRes.icon_five;
            ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
            if (iconFive == null) {
                break missingId;
            }
            id = IdRes.icon_six;
            ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
            if (iconSix == null) {
                break missingId;
            }
            id = IdRes.front_indicator;
            View frontIndicator = ViewBindings.findChildViewById(rootView, id);
            if (frontIndicator == null) {
                break missingId;
            }
            id = IdRes.second_bottom_line;
            View secondBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (secondBottomLine == null) {
                break missingId;
            }
            // Reached only after all twenty-one lookups succeed; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new CameraPreviewBinding((ConstraintLayout) rootView, faceMask, cameraView, titleText, backButton, bottomSubtitleText, frontBottom, bottomLeft, bottomCenter, bottomRight, subtitleText, hintText, progressBar, contentLayout, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, frontIndicator, secondBottomLine);
        }
        // Example: if only IdRes.hint_text is absent, id still equals that value here, and
        // getResourceName gives its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
