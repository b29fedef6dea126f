/*
 * Holds two layout resource ids as constants, both assigned in the static initializer.
 */
package app.res2;

public final class LayoutResIds {

    public static final int toolbarLayoutRes;
    public static final int contentLayoutRes;

    static {
        toolbarLayoutRes = 2131558490;
        contentLayoutRes = 2131558491;
    }
}
