/*
 * Read-only graph of app-wide singletons: the logger, preferences, analytics, lock state,
 * feedback, build and version data, storage, face capture and support tickets. DaggerAppComponent
 * implements it, and every getter returns a scoped instance.
 */
package app.injection3;

import android.app.Application;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.preferences.Preferences;
import com.galroro.sdk.entity.version.VersionInfo;

import analytics.AnalyticsError;
import analytics.AnalyticsScreenInteractor2;
import app.screenrecord.NoBackupFiles;
import face.capture.FaceCapturePresenter;
import applock.AppLockStateManager;
import support.SupportTicketManager;
import ui.feedback.FeedbackHandler;

public interface AppGraph {
	Logger getLogger();

	/**
	 * The getter names do not follow the returned types; for example getConfig returns
	 * AnalyticsError and getExtra the lock state manager, so wire callers by type.
	 */
	AnalyticsError getConfig();

	AnalyticsScreenInteractor2 getSession();

	Preferences getPreferences();

	Application getApplication();

	AppLockStateManager getExtra();

	VersionInfo getVersionInfo();

	FeedbackHandler getFeedbackHandler();

	BuildInfo getBuildInfo();

	NoBackupFiles getClient();

	FaceCapturePresenter getReporter();

	SupportTicketManager getTracker();
}
