package app.screenrecord;

import android.view.Display;

import com.galroro.sdk.entity.logger.Logger;

import io.reactivex.o_2;

import java.io.File;

public interface ScreenRecorder {
	void configure(ProjectionPermission projection);

	/**
	 * Records the given display into outputFile, logging to consoleLog.
	 */
	void start(Display view, File outputFile, Logger consoleLog);

	void stop();

	o_2<RecordingController.State> observeState();

	void close();
}
