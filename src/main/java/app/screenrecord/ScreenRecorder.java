/*
 * Screen recorder contract: configure with a projection permission, start recording a display to a
 * file, stop, close, and stream RecordingController states.
 */
package app.screenrecord;

import android.view.Display;

import com.galroro.sdk.entity.logger.Logger;

import io.reactivex.Observable;

import java.io.File;

public interface ScreenRecorder {
	void configure(ProjectionPermission projection);

	void start(Display view, File outputFile, Logger consoleLog);

	void stop();

	Observable<RecordingController.State> observeState();

	void close();
}
