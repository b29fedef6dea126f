package app.documents3;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class ResourceIds {
    public static final int cornerDash = R.dimen.cornerDash;
    public static final int cornerGap = R.dimen.cornerGap;
    public static final int cornerStroke = R.dimen.cornerStroke;
    public static final int overlayStrokeWidth = R.dimen.overlayStrokeWidth;
    public static final int overlayTextSize = R.dimen.overlayTextSize;

    private ResourceIds() {
    }
}
