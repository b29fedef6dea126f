package app.facecapture;

import com.calrilin.R;

/** Colour resources of the face capture screens. */
public final class ColorRes {
    public static final int faceDot = R.color.faceDot;

    private ColorRes() {
    }
}
