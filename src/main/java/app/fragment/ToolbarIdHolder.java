package app.fragment;

import androidx.annotation.ColorRes;

public final class ToolbarIdHolder {

    /**
     * Resolve it as a color.
     */
    @ColorRes
    public static final int grayBackground = 2131099795;
}
