/*
 * Holds two integer resource identifiers as fixed compile-time constants.
 */
package app.documents3;

public final class PairResourceIds {
    public static final int firstResourceId = 2131623937;
    public static final int secondResourceId = 2131623938;
}
