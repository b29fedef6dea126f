/*
 * Holds typed references to four child views of the face-with-document liveness layout. inflate
 * builds the layout and always passes its root to bind. bind looks up each required id under that
 * root and throws at the first one missing, building the binding only after all four are found, so
 * a returned binding never holds a null view.
 */
package com.galroro.sdk.facecapture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

/**
 * View binding of the fragment_face_with_doc_liveness layout (FaceWithDocLivenessFragment), in the
 * form the ViewBinding plugin writes it.
 */
public final class FaceWithDocLivenessBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View captureLayout;
    @NonNull
    public final ImageView imageFaceArea;
    @NonNull
    public final View recordButton;
    @NonNull
    public final View recordingLayout;

    private FaceWithDocLivenessBinding(@NonNull View rootView, @NonNull View captureLayout,
            @NonNull ImageView imageFaceArea, @NonNull View recordButton,
            @NonNull View recordingLayout) {
        this.rootView = rootView;
        this.captureLayout = captureLayout;
        this.imageFaceArea = imageFaceArea;
        this.recordButton = recordButton;
        this.recordingLayout = recordingLayout;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FaceWithDocLivenessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root itself; it is then added
        // by hand, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_face_with_doc_liveness, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaceWithDocLivenessBinding bind(@NonNull View rootView) {
        // The id order fixes each view's index (captureLayout 0, imageFaceArea 1, recordButton 2,
        // recordingLayout 3), which must match the constructor call below.
        int[] ids = {R.id.captureLayout, R.id.imageFaceArea, R.id.recordButton, R.id.recordingLayout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // views[1] is cast to ImageView, so the layout's imageFaceArea must be an ImageView or
        // this throws ClassCastException.
        return new FaceWithDocLivenessBinding(rootView, views[0], (ImageView) views[1], views[2], views[3]);
    }
}
