/*
 * Holds one drawable resource id, assigned once in a static initializer.
 */
package app.res2;

public final class DrawableResIds {

    public static final int logoDrawableRes;

    static {
        logoDrawableRes = 2130837504;
    }
}
