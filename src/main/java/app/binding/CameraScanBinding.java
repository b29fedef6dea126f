/*
 * Binds the camera scan layout's capture button, switch button and an included overlay to fields,
 * following the same inflate-then-bind path as the other bindings in this package. bind requires
 * five ids in order, wraps the view under IdRes.overlay in a RelativeRowBinding, and throws
 * NullPointerException with the resource name of the first id it cannot find. The root must be a
 * RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.galroro.sdk.camera.CameraSourcePreview;

import app.documents3.IdRes;
import app.documents3.LayoutResources;

public final class CameraScanBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button captureButton;

    /**
     * A nested binding rather than a raw view, built by RelativeRowBinding.bind from the view
     * found under IdRes.overlay.
     */
    @NonNull
    public final RelativeRowBinding overlayBinding;

    @NonNull
    public final ImageButton switchButton;

    public CameraScanBinding(@NonNull RelativeLayout rootView,
            @NonNull CameraSourcePreview cameraView, @NonNull Button captureButton,
            @NonNull RelativeRowBinding overlayBinding, @NonNull FrameLayout previewLayout,
            @NonNull ImageButton switchButton) {
        this.rootView = rootView;
        this.captureButton = captureButton;
        this.overlayBinding = overlayBinding;
        this.switchButton = switchButton;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.camera_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraScanBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.camera_preview;
            // The IdRes.camera_preview id that the camera preview binding reads as a PreviewView
            // is read here as a CameraSourcePreview, so the class each layout places at that id
            // must match the binding that inflates it.
            CameraSourcePreview cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }
            id = IdRes.action_button;
            Button captureButton = ViewBindings.findChildViewById(rootView, id);
            if (captureButton == null) {
                break missingId;
            }
            id = IdRes.overlay;
            View overlayBinding = ViewBindings.findChildViewById(rootView, id);
            if (overlayBinding == null) {
                break missingId;
            }
            // Runs between the overlay and preview-container lookups, so the nested binding is
            // built before the rest of this layout is checked.
            RelativeRowBinding binding_overlayBinding = RelativeRowBinding.bind(overlayBinding);
            id = IdRes.preview_container;
            FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewLayout == null) {
                break missingId;
            }
            id = IdRes.switch_button;
            // IdRes.switch_button must be an ImageButton here, though the top panel binding reads
            // the same id as a Button.
            ImageButton switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }
            // Reached only when all five lookups succeed; a root that is not a RelativeLayout
            // throws ClassCastException at this cast.
            return new CameraScanBinding((RelativeLayout) rootView, cameraView, captureButton, binding_overlayBinding, previewLayout, switchButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
