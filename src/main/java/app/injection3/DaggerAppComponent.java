/*
 * Builds the AppGraph by wrapping one factory for each dependency in DoubleCheck. Each getter
 * therefore creates its object on the first call and returns that same object afterwards. The
 * Builder takes the two modules, and build() checks that both are set before the constructor runs
 * initialize. Nothing is created at build time; each object is made on demand when its getter or a
 * dependent provider first asks for it.
 */
package app.injection3;

import android.app.Application;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.preferences.Preferences;
import com.galroro.sdk.entity.version.VersionInfo;

import analytics.AnalyticsError;
import analytics.AnalyticsScreenInteractor2;
import app.lock.AppLockDependencies;
import app.screenrecord.NoBackupFiles;
import face.capture.FaceCapturePresenter;
import javax.inject.Provider;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import applock.AppLockStateManager;
import support.SupportTicketManager;
import ui.feedback.FeedbackHandler;

public final class DaggerAppComponent implements AppGraph {

	/**
	 * These fields are null until initialize assigns them; after that each holds a DoubleCheck.
	 */
	public Provider<Application> applicationProvider;
	public Provider<FaceCapturePresenter> serviceProvider;
	public Provider<Preferences> preferencesProvider;
	public Provider<FeedbackHandler> feedbackHandlerProvider;
	public Provider<SupportTicketManager> trackerProvider;
	public Provider<NoBackupFiles> clientProvider;
	public Provider<VersionInfo> versionInfoProvider;
	public Provider<BuildInfo> buildInfoProvider;
	public Provider<AnalyticsError> configProvider;
	public Provider<Logger> loggerProvider;
	public Provider<AppLockStateManager> extraProvider;
	public Provider<AnalyticsScreenInteractor2> sessionProvider;

	/**
	 * Expects non-null modules, which the Builder checks; constructing this class directly with a
	 * null module fails only later, inside a factory's get().
	 */
	public DaggerAppComponent(AppDependencies appDependencies, AppLockDependencies appLockDependencies) {
		initialize(appDependencies, appLockDependencies);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Every getter simply forwards to its scoped provider, so the first call runs the factory and
	 * later calls reuse its result.
	 */
	@Override
	public Logger getLogger() {
		return loggerProvider.get();
	}

	@Override
	public AnalyticsError getConfig() {
		return this.configProvider.get();
	}

	@Override
	public AnalyticsScreenInteractor2 getSession() {
		return this.sessionProvider.get();
	}

	@Override
	public Preferences getPreferences() {
		return this.preferencesProvider.get();
	}

	@Override
	public Application getApplication() {
		return this.applicationProvider.get();
	}

	@Override
	public AppLockStateManager getExtra() {
		return this.extraProvider.get();
	}

	@Override
	public VersionInfo getVersionInfo() {
		return this.versionInfoProvider.get();
	}

	@Override
	public FeedbackHandler getFeedbackHandler() {
		return this.feedbackHandlerProvider.get();
	}

	@Override
	public BuildInfo getBuildInfo() {
		return this.buildInfoProvider.get();
	}

	@Override
	public NoBackupFiles getClient() {
		return this.clientProvider.get();
	}

	@Override
	public FaceCapturePresenter getReporter() {
		return this.serviceProvider.get();
	}

	@Override
	public SupportTicketManager getTracker() {
		return this.trackerProvider.get();
	}

	/**
	 * Wraps each factory in DoubleCheck.scopedOf, so each dependency is built at most once for
	 * this component.
	 */
	public final void initialize(final AppDependencies appDependencies, final AppLockDependencies appLockDependencies) {
		this.applicationProvider = DoubleCheck.scopedOf(ApplicationFactory
				.create(appDependencies));

		this.serviceProvider = DoubleCheck.scopedOf(ReporterFactory
				.create(appDependencies));

		this.preferencesProvider = DoubleCheck.scopedOf(PreferencesFactory
				.create(appDependencies));

		this.feedbackHandlerProvider = DoubleCheck.scopedOf(FeedbackHandlerFactory
				.create(appDependencies));

		this.trackerProvider = DoubleCheck.scopedOf(TrackerFactory
				.create(appDependencies));

		// Must come after applicationProvider is assigned: ClientFactory captures the field's
		// value at this moment, and an earlier call would capture null.
		this.clientProvider = DoubleCheck.scopedOf(ClientFactory
				.create(appDependencies, applicationProvider));

		this.versionInfoProvider = DoubleCheck.scopedOf(VersionInfoFactory
				.create(appDependencies));

		this.buildInfoProvider = DoubleCheck.scopedOf(BuildInfoFactory
				.create(appDependencies));

		this.configProvider = DoubleCheck.scopedOf(ConfigFactory
				.create(appDependencies));

		this.loggerProvider = DoubleCheck.scopedOf(LoggerFactory
				.create(appDependencies));

		// The last two providers read from appLockDependencies and not from appDependencies.
		this.extraProvider = DoubleCheck.scopedOf(ExtraFactory
				.create(appLockDependencies));

		this.sessionProvider = DoubleCheck.scopedOf(SessionFactory
				.create(appLockDependencies));
	}

	/**
	 * Collects both modules; build() throws IllegalStateException if either one was never set.
	 */
	public static final class Builder {

		public AppDependencies module;
		public AppLockDependencies networkModule;

		/**
		 * Rejects null at once, so a bad argument fails here and not later at build time.
		 */
		public Builder appLockDependencies(AppLockDependencies appLockDependencies) {
			this.networkModule = Preconditions.checkNotNull(appLockDependencies);
			return this;
		}

		public AppGraph build() {
			// Produces a message such as the module class's canonical name followed by "must be
			// set".
			Preconditions.checkSet(module, AppDependencies.class);
			Preconditions.checkSet(networkModule, AppLockDependencies.class);
			return new DaggerAppComponent(module, networkModule);
		}

		public Builder appDependencies(AppDependencies appDependencies) {
			this.module = Preconditions.checkNotNull(appDependencies);
			return this;
		}
	}
}
