package app.fragment;

import androidx.annotation.ColorRes;

public final class ToolbarIdHolder {

    /**
     * This is a color resource id, despite the field name. Resolve it as a color.
     */
    @ColorRes
    public static final int toolbarId = 2131099795;
}
