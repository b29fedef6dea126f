/*
 * Holds ten public static int arrays that callers read by field name. No method here builds or
 * checks them. Each array lists its values in ascending order, and some values appear in more than
 * one array, such as 2130969080 in bottomSheetAttrs, chipAttrs and cardAttrs.
 */
package app.di;

public final class StyleableAttrs {
    public static final int[] toolbarAttrs = {2130968709, 2130969073, 2130969085, 2130969675};
    public static final int[] searchViewAttrs = {2130968710, 2130968900};
    public static final int[] bottomSheetAttrs = {2130968703, 2130968705, 2130968898, 2130969080, 2130969665};
    public static final int[] chipAttrs = {2130969080};
    public static final int[] drawerAttrs = {2130968644, 2130969305, 2130969473};
    public static final int[] tabLayoutAttrs = {2130968946};
    public static final int[] cardAttrs = {2130968898, 2130969080};
    public static final int[] themeAttrs = {16843296, 2130968903, 2130969002, 2130969003, 2130969070, 2130969297, 2130969599};
    public static final int[] sliderAttrs = {2130969599};
    public static final int[] switchAttrs = {2130968644};
}
