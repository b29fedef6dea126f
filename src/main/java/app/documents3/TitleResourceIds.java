/*
 * Holds one resource identifier; as a compile-time constant, it is inlined wherever it is read.
 */
package app.documents3;

public final class TitleResourceIds {
    public static final int resourceId = 2131952591;
}
