/*
 * When the projection stops, onStop first unregisters this callback from that projection so it is
 * not called again, then moves the owner's state to Stopped before calling the superclass.
 */
package app.screenrecord;

import android.media.projection.MediaProjection;

public final class ProjectionStopCallback extends MediaProjection.Callback {
	public final MediaProjection projection;
	public final RecordingController owner;

	public ProjectionStopCallback(MediaProjection projection, RecordingController owner) {
		this.projection = projection;
		this.owner = owner;
	}

	@Override public void onStop() {
		projection.unregisterCallback(this);
		owner.setState(RecordingController.State.InactiveState.Stopped.INSTANCE);
		super.onStop();
	}
}
