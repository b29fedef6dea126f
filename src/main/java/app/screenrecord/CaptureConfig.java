/*
 * Immutable bundle of two RunningStats with a rotation and a scale, all set once in the
 * constructor. Rotation and scale are boxed, so either may be null and callers that unbox them
 * must check first.
 */
package app.screenrecord;

import app.media.RunningStats;

public final class CaptureConfig {
	public final RunningStats primary;
	public final RunningStats secondary;
	public final Integer rotation;
	public final Float scale;

	public CaptureConfig(RunningStats primary,
											 RunningStats secondary,
											 Integer rotation,
											 Float scale
	) {
		this.primary = primary;
		this.secondary = secondary;
		this.rotation = rotation;
		this.scale = scale;
	}

	public final Integer getRotation() {
		return this.rotation;
	}

	public final Float getScale() {
		return this.scale;
	}

	public final RunningStats getSecondary() {
		return this.secondary;
	}

	public final RunningStats getPrimary() {
		return this.primary;
	}
}
