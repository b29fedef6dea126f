/*
 * Holds one int constant, which the compiler copies into every class that reads it.
 */
package resources;

public final class AppIds {
    public static final int launcherId = 2131755027;
}
