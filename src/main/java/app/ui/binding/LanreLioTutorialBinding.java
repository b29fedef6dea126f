/*
 * Binds the fragment_video_liveness_tutorial layout to a holder that keeps its record image and
 * show text. bind requires four descendants of a ConstraintLayout root: bothSides, image, record
 * and show. It throws a NullPointerException naming the first absent one. inflate creates the tree
 * and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class LanreLioTutorialBinding {
    private final ConstraintLayout rootView;

    /**
     * Populated from the view with id record; showText likewise comes from the view with id show.
     */
    public final ImageView recordImage;

    public final TextView showText;

    private LanreLioTutorialBinding(ConstraintLayout rootView, TextView bothSides,
            ImageView image, ImageView recordImage, TextView showText) {
        this.rootView = rootView;
        this.recordImage = recordImage;
        this.showText = showText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LanreLioTutorialBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_liveness_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LanreLioTutorialBinding bind(View rootView) {
        int id;
        missingId: {
            // bothSides and image must exist for bind to return, although the holder keeps
            // neither.
            id = R.id.bothSides;
            TextView bothSides = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bothSides == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.record;
            ImageView record = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (record == null) {
                break missingId;
            }

            id = R.id.show;
            TextView show = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (show == null) {
                break missingId;
            }

            return new LanreLioTutorialBinding((ConstraintLayout) rootView, bothSides, image, record,
                    show);
        }
        // id still holds the failed lookup, so the message names, for example, id/record when
        // record is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
