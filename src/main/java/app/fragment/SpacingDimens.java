/*
 * Holds four dimension resource ids for spacing steps, from small to extra large, to be resolved
 * through Resources.
 */
package app.fragment;

import androidx.annotation.DimenRes;

public final class SpacingDimens {

    @DimenRes
    public static final int spacingSmall = 2131165367;

    @DimenRes
    public static final int spacingMedium = 2131165371;

    @DimenRes
    public static final int spacingLarge = 2131165375;

    @DimenRes
    public static final int spacingXLarge = 2131165376;
}
