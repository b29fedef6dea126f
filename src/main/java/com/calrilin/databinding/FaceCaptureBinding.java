/*
 * Finds the eight child views of the selfie layout by id and keeps each one in a final field, so
 * the fragment reads them without looking them up again. inflate always inflates without attaching
 * the view. It adds the root to the parent itself only when asked, then hands the root to bind.
 * bind looks up each id in a fixed order and casts each view according to its position in that
 * order. Any missing id stops binding with a NullPointerException that names the resource.
 */
package com.calrilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

/**
 * View binding of the face_capture layout (the selfie screen of FaceCaptureFragment), in the form
 * the ViewBinding plugin writes it.
 */
public final class FaceCaptureBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final PreviewView cameraPreview;
    @NonNull
    public final TextView captureMessage;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final View faceGuide;
    @NonNull
    public final ImageView imageFaceArea;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button skipButton;
    @NonNull
    public final Chronometer timer;

    /**
     * This constructor is private, so instances come only from bind, after every view has been
     * found.
     */
    private FaceCaptureBinding(@NonNull View rootView, @NonNull PreviewView cameraPreview,
            @NonNull TextView captureMessage, @NonNull Button closeButton, @NonNull View faceGuide,
            @NonNull ImageView imageFaceArea, @NonNull ProgressBar progressBar,
            @NonNull Button skipButton, @NonNull Chronometer timer) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.captureMessage = captureMessage;
        this.closeButton = closeButton;
        this.faceGuide = faceGuide;
        this.imageFaceArea = imageFaceArea;
        this.progressBar = progressBar;
        this.skipButton = skipButton;
        this.timer = timer;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FaceCaptureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while the parent still
        // supplies the root's layout params.
        View root = inflater.inflate(R.layout.face_capture, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaceCaptureBinding bind(@NonNull View rootView) {
        // The order of ids must match the casts below: views[0] is cast to PreviewView and
        // views[7] to Chronometer. A new view needs the same index in both places.
        int[] ids = {R.id.cameraPreview, R.id.captureMessage, R.id.closeButton, R.id.faceGuide,
                R.id.imageFaceArea, R.id.progressBar, R.id.skipButton, R.id.timer};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the numeric id into its full resource name for the
                // message.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new FaceCaptureBinding(rootView, (PreviewView) views[0], (TextView) views[1],
                (Button) views[2], views[3], (ImageView) views[4], (ProgressBar) views[5],
                (Button) views[6], (Chronometer) views[7]);
    }
}
