/*
 * Null checks used by the injection runtime, each built on Objects.requireNonNull except checkSet.
 * The check* methods that return a value give back their argument unchanged, so they can wrap an
 * expression inline.
 */
package inject.runtime;

import java.util.Objects;

public final class Preconditions {

	public static <T> T checkNotNull(T reference) {
		return Objects.requireNonNull(reference);
	}

	public static <T> T checkNotNullMessage(T reference, String errorMsg) {
		return Objects.requireNonNull(reference, errorMsg);
	}

	public static <T> T checkProvided(T reference) {
		return Objects.requireNonNull(
				reference,
				"Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Throws IllegalStateException, not NullPointerException, naming the class that was left
	 * unset.
	 */
	public static <T> void checkSet(T reference, Class<T> cls) {
		if (reference == null) {
			throw new IllegalStateException(cls.getCanonicalName() + " must be set");
		}
	}
}
