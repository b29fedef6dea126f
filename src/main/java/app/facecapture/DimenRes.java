package app.facecapture;

import com.calrilin.R;

/** Dimension resources of the face capture screens. */
public final class DimenRes {
    public static final int faceDotRadius = R.dimen.faceDotRadius;

    private DimenRes() {
    }
}
