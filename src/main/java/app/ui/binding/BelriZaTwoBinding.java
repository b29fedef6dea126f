/*
 * Binds the fragment_selfie_tour_a_2 layout, which has a ConstraintLayout root, to a holder with a
 * back image, continue and cancel buttons and four tip containers. inflate produces the tree and
 * delegates to bind. bind walks nine ids in order and stops at the first absent one, throwing a
 * NullPointerException that names it. Only when all nine resolve does it construct the holder,
 * whose root callers reach through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

/**
 * Every field is assigned once in the private constructor, and only bind calls it, so an instance
 * holds views from a single inflated tree.
 */
public final class BelriZaTwoBinding {
    private final ConstraintLayout rootView;

    public final ImageView backButton;

    public final Button buttonContinue;

    public final Button buttonCancel;

    /**
     * tipOne through tipFour hold the views with ids viewTip1 to viewTip4, in that order; the
     * field names do not follow the ids.
     */
    public final LinearLayout tipOne;

    public final LinearLayout tipTwo;

    public final LinearLayout tipThree;

    public final LinearLayout tipFour;

    private BelriZaTwoBinding(ConstraintLayout rootView, ImageView backButton,
            Button buttonContinue, Button buttonCancel, TextView tour_two_title1,
            TextView tour_two_title2, LinearLayout viewTip1, LinearLayout viewTip2,
            LinearLayout viewTip3, LinearLayout viewTip4) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.buttonContinue = buttonContinue;
        this.buttonCancel = buttonCancel;
        this.tipOne = viewTip1;
        this.tipTwo = viewTip2;
        this.tipThree = viewTip3;
        this.tipFour = viewTip4;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BelriZaTwoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false, so parent only shapes the layout params. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_selfie_tour_a_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BelriZaTwoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.buttonContinue;
            Button buttonContinue = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonContinue == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            // Both title views must be present for bind to succeed, even though no field keeps
            // them.
            id = R.id.tour_two_title1;
            TextView tour_two_title1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tour_two_title1 == null) {
                break missingId;
            }

            id = R.id.tour_two_title2;
            TextView tour_two_title2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tour_two_title2 == null) {
                break missingId;
            }

            id = R.id.viewTip1;
            LinearLayout viewTip1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewTip1 == null) {
                break missingId;
            }

            id = R.id.viewTip2;
            LinearLayout viewTip2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewTip2 == null) {
                break missingId;
            }

            id = R.id.viewTip3;
            LinearLayout viewTip3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewTip3 == null) {
                break missingId;
            }

            id = R.id.viewTip4;
            LinearLayout viewTip4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewTip4 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, after all nine lookups have passed.
            return new BelriZaTwoBinding((ConstraintLayout) rootView, backButton, buttonContinue,
                    buttonCancel, tour_two_title1, tour_two_title2, viewTip1, viewTip2, viewTip3,
                    viewTip4);
        }
        // id holds the last id tried, which is the missing one. For example, an absent viewTip3
        // gives a message ending in id/viewTip3 even when viewTip4 is absent too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
