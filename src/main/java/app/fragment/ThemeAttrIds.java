/*
 * Holds four theme attribute ids for tint, style, shape and color, to be resolved against the
 * current theme.
 */
package app.fragment;

import androidx.annotation.AttrRes;

public final class ThemeAttrIds {

    @AttrRes
    public static final int attrTint = 2130969681;

    @AttrRes
    public static final int attrStyle = 2130969005;

    @AttrRes
    public static final int attrShape = 2130969004;

    @AttrRes
    public static final int attrColor = 2130968931;
}
