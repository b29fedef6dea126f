/*
 * Holds two int constants that are inlined into the classes reading them at compile time.
 */
package resources;

public final class ResourceIdsSet {
    public static final int primaryId = 2131427330;

    public static final int secondaryId = 2131427360;
}
