/*
 * Immutable pairing of a camera id with a capture Size; the public final fields and the getters
 * expose the same values.
 */
package app.screenrecord;

import android.util.Size;

public final class CameraConfig {
	public final String cameraId;
	public final Size resolution;

	public CameraConfig(String cameraId, Size resolution) {
		this.cameraId = cameraId;
		this.resolution = resolution;
	}

	public final String getCameraId() {
		return this.cameraId;
	}

	public final Size getResolution() {
		return this.resolution;
	}
}
