/*
 * Gives the tour screen typed access to its continue button. inflate builds the layout and hands
 * its root to bind, which looks the button up once and fails at once when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

/**
 * Holds the views of the QR scanner's tour screen (layout activity_barcode_capture_tour): its
 * continue button.
 */
public final class ActivityBarcodeCaptureTourBinding {
    private final View rootView;

    public final Button continueButton;

    private ActivityBarcodeCaptureTourBinding(View rootView, Button continueButton) {
        this.rootView = rootView;
        this.continueButton = continueButton;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityBarcodeCaptureTourBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated unattached so that bind receives the layout's root, not the parent; a
     * true attachToParent needs a non-null parent for the addView call.
     */
    public static ActivityBarcodeCaptureTourBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_barcode_capture_tour, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBarcodeCaptureTourBinding bind(View rootView) {
        // The cast requires the view with this id to be a Button; a different widget type throws
        // ClassCastException here.
        Button continueButton = (Button) ViewBindings.findChildViewById(rootView, R.id.continueButton);
        if (continueButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.continueButton));
        }
        return new ActivityBarcodeCaptureTourBinding(rootView, continueButton);
    }
}
