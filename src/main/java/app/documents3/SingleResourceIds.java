/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package app.documents3;

public final class SingleResourceIds {
    public static final int resourceId = 2131099796;
}
