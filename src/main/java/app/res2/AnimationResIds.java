/*
 * Holds one animation resource id, assigned once in a static initializer.
 */
package app.res2;

public final class AnimationResIds {

    public static final int fadeInAnimRes;

    static {
        fadeInAnimRes = 2130771994;
    }
}
