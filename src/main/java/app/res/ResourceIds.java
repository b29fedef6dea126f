/*
 * Holds the launcher icon id as a compile-time constant that is inlined into callers.
 */
package app.res;

public final class ResourceIds {

	public static final int LAUNCHER_ICON = 2131230828;
}
