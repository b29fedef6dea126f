/*
 * Supplies an AppStatusManager2 from AppModule3.provideSessionManager, wiring in an activity
 * manager, an analytics reporter, notification utilities, a preferences store and a Context. get()
 * resolves three dependencies eagerly but wraps the AnalyticsReporter and PreferencesStore
 * providers with DoubleCheck.lazyOf. Those two therefore reach the module as Lazy handles that
 * resolve only when the module calls get on them. The static provideTracker takes the same objects
 * already resolved, so other code can call it without a factory instance.
 */
package app.di2;

import android.content.Context;

import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.core.common.AppActivityManager;

import app.core.support.PreferencesStore;
import app.status.AppStatusManager2;
import app.status.NotificationUtils;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements ScopedProvider<AppStatusManager2> {
  private final AppModule3 module;

  private final Provider<AppActivityManager> activityManager;

  private final Provider<AnalyticsReporter> analyticsInteractor;

  private final Provider<NotificationUtils> analyticsStore;

  private final Provider<PreferencesStore> appSettings;

  private final Provider<Context> context;

  public AnalyticsTrackerFactory(AppModule3 module,
      Provider<AppActivityManager> activityManager,
      Provider<AnalyticsReporter> analyticsInteractor,
      Provider<NotificationUtils> analyticsStore,
      Provider<PreferencesStore> appSettings, Provider<Context> context) {
    this.module = module;
    this.activityManager = activityManager;
    this.analyticsInteractor = analyticsInteractor;
    this.analyticsStore = analyticsStore;
    this.appSettings = appSettings;
    this.context = context;
  }

  public static AnalyticsTrackerFactory create(AppModule3 module,
      Provider<AppActivityManager> activityManager,
      Provider<AnalyticsReporter> analyticsInteractor,
      Provider<NotificationUtils> analyticsStore,
      Provider<PreferencesStore> appSettings, Provider<Context> context) {
    return new AnalyticsTrackerFactory(module, activityManager, analyticsInteractor, analyticsStore, appSettings, context);
  }

  public static AppStatusManager2 provideTracker(AppModule3 instance,
      AppActivityManager activityManager, Lazy<AnalyticsReporter> analyticsInteractor,
      NotificationUtils analyticsStore, Lazy<PreferencesStore> appSettings, Context context) {
    return Preconditions.checkProvided(instance.provideSessionManager(activityManager, analyticsInteractor, analyticsStore, appSettings, context));
  }

  @Override
  public AppStatusManager2 get() {
    // Argument order must match provideTracker: module, activity manager, lazy reporter,
    // notification utils, lazy preferences, context.
    return provideTracker(module, activityManager.get(), DoubleCheck.lazyOf(analyticsInteractor), analyticsStore.get(), DoubleCheck.lazyOf(appSettings), context.get());
  }
}
