/*
 * Holds a styleable attribute array and an index into it for use with obtainStyledAttributes.
 */
package app.fragment;

import androidx.annotation.StyleableRes;

public final class StyleableAttrs {

    @StyleableRes
    public static final int attrCount = 29;

    /**
     * Entries stay in ascending order, and a TypedArray obtained with this array returns values at
     * the same positions.
     */
    @StyleableRes
    public static final int[] styleableAttributes = {
            16842927,
            16843072,
            2130968701,
            2130968799,
            2130968800,
            2130968840,
            2130968841,
            2130968842,
            2130968843,
            2130968844,
            2130968845,
            2130969253,
            2130969254,
            2130969293,
            2130969303,
            2130969362,
            2130969363,
            2130969416,
            2130969555,
            2130969557,
            2130969558,
            2130969665,
            2130969669,
            2130969670,
            2130969671,
            2130969672,
            2130969673,
            2130969674,
            2130969676,
            2130969677
    };
}
