package app.di2;

import android.app.Application;

import app.analytics.AnalyticsAppLaunch;
import app.analytics.AnalyticsError;
import app.analytics.AnalyticsScreenInteractor2;
import app.background.BackgroundListenerManager;
import app.bridge.AppLockStatus;
import app.documents.DocumentNotificationManager;
import app.documents.DocumentProcessingListener;
import app.documents3.DocumentManager;
import app.analytics2.AnalyticsDocument;
import app.encryptedstorage.EncryptedStorage;
import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.preferences.Preferences;
import com.squareup.picasso.Picasso;
import inject.runtime.c_2;
import inject.runtime.e_2;
import rj.a_2;
import ui.feedback.FeedbackHandler;

/**
 * Assembles DocumentManager through AppModule2.provideDocumentCapture from seventeen inputs. Field
 * names do not follow their types: gsonProvider holds AppLockStatus and authProvider holds
 * AnalyticsAppLaunch. Match arguments by type and position, never by name.
 */
public final class ProvideAppServicesFactory implements c_2<DocumentManager> {
  private final AppModule2 module;

  private final a_2<Application> applicationProvider;

  private final a_2<app.network.NetworkModule> sourceProvider;

  private final a_2<AppLockStatus> gsonProvider;

  private final a_2<AnalyticsAppLaunch> authProvider;

  private final a_2<AnalyticsScreenInteractor2> analyticsProvider;

  private final a_2<AnalyticsError> eventProvider;

  private final a_2<AnalyticsDocument> adProvider;

  private final a_2<FeedbackHandler> sessionProvider;

  private final a_2<BuildInfo> buildInfoProvider;

  private final a_2<Preferences> preferencesProvider;

  private final a_2<Logger> loggerProvider;

  private final a_2<DocumentNotificationManager> tracerProvider;

  /**
   * picassoProvider and imageProvider share the type Picasso. Swapping them still compiles, so
   * keep their order identical in the constructor, create and get().
   */
  private final a_2<Picasso> picassoProvider;

  private final a_2<Picasso> imageProvider;

  private final a_2<BackgroundListenerManager> cacheProvider;

  private final a_2<DocumentProcessingListener> schedulerProvider;

  private final a_2<EncryptedStorage> settingsProvider;

  public ProvideAppServicesFactory(AppModule2 module,
      a_2<Application> applicationProvider,
      a_2<app.network.NetworkModule> sourceProvider,
      a_2<AppLockStatus> gsonProvider, a_2<AnalyticsAppLaunch> authProvider,
      a_2<AnalyticsScreenInteractor2> analyticsProvider, a_2<AnalyticsError> eventProvider,
      a_2<AnalyticsDocument> adProvider, a_2<FeedbackHandler> sessionProvider,
      a_2<BuildInfo> buildInfoProvider, a_2<Preferences> preferencesProvider,
      a_2<Logger> loggerProvider, a_2<DocumentNotificationManager> tracerProvider,
      a_2<Picasso> picassoProvider, a_2<Picasso> imageProvider,
      a_2<BackgroundListenerManager> cacheProvider,
      a_2<DocumentProcessingListener> schedulerProvider,
      a_2<EncryptedStorage> settingsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.sourceProvider = sourceProvider;
    this.gsonProvider = gsonProvider;
    this.authProvider = authProvider;
    this.analyticsProvider = analyticsProvider;
    this.eventProvider = eventProvider;
    this.adProvider = adProvider;
    this.sessionProvider = sessionProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
    this.tracerProvider = tracerProvider;
    this.picassoProvider = picassoProvider;
    this.imageProvider = imageProvider;
    this.cacheProvider = cacheProvider;
    this.schedulerProvider = schedulerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideAppServicesFactory create(AppModule2 module,
      a_2<Application> applicationProvider,
      a_2<app.network.NetworkModule> sourceProvider,
      a_2<AppLockStatus> gsonProvider, a_2<AnalyticsAppLaunch> authProvider,
      a_2<AnalyticsScreenInteractor2> analyticsProvider, a_2<AnalyticsError> eventProvider,
      a_2<AnalyticsDocument> adProvider, a_2<FeedbackHandler> sessionProvider,
      a_2<BuildInfo> buildInfoProvider, a_2<Preferences> preferencesProvider,
      a_2<Logger> loggerProvider, a_2<DocumentNotificationManager> tracerProvider,
      a_2<Picasso> picassoProvider, a_2<Picasso> imageProvider,
      a_2<BackgroundListenerManager> cacheProvider,
      a_2<DocumentProcessingListener> schedulerProvider,
      a_2<EncryptedStorage> settingsProvider) {
    // Argument order must mirror the constructor exactly, since several inputs share a type.
    return new ProvideAppServicesFactory(module, applicationProvider, sourceProvider, gsonProvider, authProvider, analyticsProvider, eventProvider, adProvider, sessionProvider, buildInfoProvider, preferencesProvider, loggerProvider, tracerProvider, picassoProvider, imageProvider, cacheProvider, schedulerProvider, settingsProvider);
  }

  /**
   * Only application, buildInfo and cache arrive as resolved values. The other fourteen arrive as
   * ei.a_2 handles, which leaves the module to decide when, or whether, to resolve them.
   */
  public static DocumentManager provideAppServices(AppModule2 instance,
      Application application, ei.a_2<app.network.NetworkModule> sourceProvider,
      ei.a_2<AppLockStatus> gsonProvider, ei.a_2<AnalyticsAppLaunch> authProvider,
      ei.a_2<AnalyticsScreenInteractor2> analyticsProvider, ei.a_2<AnalyticsError> eventProvider,
      ei.a_2<AnalyticsDocument> adProvider, ei.a_2<FeedbackHandler> sessionProvider,
      BuildInfo buildInfo, ei.a_2<Preferences> preferencesProvider,
      ei.a_2<Logger> loggerProvider, ei.a_2<DocumentNotificationManager> tracerProvider,
      ei.a_2<Picasso> picassoProvider, ei.a_2<Picasso> imageProvider,
      BackgroundListenerManager cache, ei.a_2<DocumentProcessingListener> schedulerProvider,
      ei.a_2<EncryptedStorage> settingsProvider) {
    return e_2.d(instance.provideDocumentCapture(application, sourceProvider, gsonProvider, authProvider, analyticsProvider, eventProvider, adProvider, sessionProvider, buildInfo, preferencesProvider, loggerProvider, tracerProvider, picassoProvider, imageProvider, cache, schedulerProvider, settingsProvider));
  }

  @Override
  public DocumentManager get() {
    // Only applicationProvider, buildInfoProvider and cacheProvider are resolved during this call.
    // Resolving any other here would change provideAppServices' parameter type and force that
    // dependency to be created on every get().
    return provideAppServices(module, applicationProvider.get(), fi.b_2.a(sourceProvider), fi.b_2.a(gsonProvider), fi.b_2.a(authProvider), fi.b_2.a(analyticsProvider), fi.b_2.a(eventProvider), fi.b_2.a(adProvider), fi.b_2.a(sessionProvider), buildInfoProvider.get(), fi.b_2.a(preferencesProvider), fi.b_2.a(loggerProvider), fi.b_2.a(tracerProvider), fi.b_2.a(picassoProvider), fi.b_2.a(imageProvider), cacheProvider.get(), fi.b_2.a(schedulerProvider), fi.b_2.a(settingsProvider));
  }
}
