/*
 * Binds the fragment_video_liveness_accept layout to a holder for its ok and retake buttons and
 * its VideoView. bind resolves okButton, question, retakeButton and videoView in that order under
 * a ConstraintLayout root. It throws with the first id that does not resolve, so inflate returns
 * only fully bound instances.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class LanreLioAcceptBinding {
    private final ConstraintLayout rootView;

    public final Button okButton;

    public final Button retakeButton;

    public final VideoView videoView;

    private LanreLioAcceptBinding(ConstraintLayout rootView, Button okButton,
            TextView question, Button retakeButton, VideoView videoView) {
        this.rootView = rootView;
        this.okButton = okButton;
        this.retakeButton = retakeButton;
        this.videoView = videoView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LanreLioAcceptBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards means the binding's
        // root is always the inflated view, never the parent, whichever way attachToParent is set.
        View root = inflater.inflate(R.layout.fragment_video_liveness_accept, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LanreLioAcceptBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.okButton;
            Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            // question has no field here, yet a layout without it makes bind throw.
            id = R.id.question;
            TextView question = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            id = R.id.retakeButton;
            Button retakeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (retakeButton == null) {
                break missingId;
            }

            // videoView is checked last, so when several views are missing the reported id is the
            // earliest one in this order, starting with okButton.
            id = R.id.videoView;
            VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            return new LanreLioAcceptBinding((ConstraintLayout) rootView, okButton, question,
                    retakeButton, videoView);
        }
        // If id cannot be resolved in this view's resources, getResourceName throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
