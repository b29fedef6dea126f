/*
 * Assembles a DocumentManager through AppModule2.provideDocumentCapture from seventeen inputs,
 * each held as a provider. At get() time only three are resolved: the Application, the BuildInfo
 * and the BackgroundListenerManager. The remaining fourteen are wrapped with DoubleCheck.scopedOf
 * and passed on unresolved, so the module receives handles it may call later or never. The static
 * provideAppServices carries the actual module call, while the constructor and create only store
 * the inputs for get() to use.
 */
package app.di2;

import android.app.Application;

import analytics.AnalyticsAppLaunch;
import analytics.AnalyticsError;
import analytics.AnalyticsScreenInteractor2;
import background.BackgroundListenerManager;
import app.bridge.AppLockStatus;
import notifications.DocumentNotificationManager;
import app.documents.DocumentProcessingListener;
import app.documents3.DocumentManager;
import app.analytics2.AnalyticsDocument;
import app.encryptedstorage.EncryptedStorage;
import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.preferences.Preferences;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;
import ui.feedback.FeedbackHandler;

public final class ProvideAppServicesFactory implements Factory<DocumentManager> {
  /**
   * Target of every provideDocumentCapture call. Apart from the seventeen providers below, the
   * factory keeps no other state.
   */
  private final AppModule2 module;

  private final Provider<Application> applicationProvider;

  /**
   * Holds app.network.NetworkModule, a different type from the NetworkModule that the sibling
   * network factories in this package keep as their module.
   */
  private final Provider<app.network.NetworkModule> sourceProvider;

  /**
   * Despite its name, this supplies AppLockStatus. Fields are matched to the module's parameters
   * by position, not by name.
   */
  private final Provider<AppLockStatus> gsonProvider;

  /**
   * Supplies AnalyticsAppLaunch, the type produced by ProvideAnalyticsTrackerFactory.
   */
  private final Provider<AnalyticsAppLaunch> authProvider;

  /**
   * Supplies AnalyticsScreenInteractor2, the type returned by ProvideScreenAnalyticsFactory.
   */
  private final Provider<AnalyticsScreenInteractor2> analyticsProvider;

  /**
   * Supplies AnalyticsError, the type returned by ProvideEventLoggerFactory.
   */
  private final Provider<AnalyticsError> eventProvider;

  /**
   * Supplies AnalyticsDocument from app.analytics2.
   */
  private final Provider<AnalyticsDocument> adProvider;

  /**
   * Supplies FeedbackHandler, the type ProvideVersionFactory returns.
   */
  private final Provider<FeedbackHandler> sessionProvider;

  /**
   * One of the three providers that get() resolves immediately instead of wrapping.
   */
  private final Provider<BuildInfo> buildInfoProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Supplies DocumentNotificationManager and is forwarded as the twelfth module argument.
   */
  private final Provider<DocumentNotificationManager> tracerProvider;

  /**
   * First of two providers that share the Picasso type. It fills the thirteenth module argument,
   * and imageProvider fills the fourteenth.
   */
  private final Provider<Picasso> picassoProvider;

  /**
   * Has the same type as picassoProvider, so exchanging the two in any argument list would still
   * compile. Only position tells them apart.
   */
  private final Provider<Picasso> imageProvider;

  /**
   * Supplies BackgroundListenerManager and is resolved directly in get(), so that binding is built
   * on every call.
   */
  private final Provider<BackgroundListenerManager> cacheProvider;

  /**
   * Supplies DocumentProcessingListener, the type ProvideSyncManagerFactory builds.
   */
  private final Provider<DocumentProcessingListener> schedulerProvider;

  /**
   * Supplies EncryptedStorage and is forwarded last, as the seventeenth module argument.
   */
  private final Provider<EncryptedStorage> settingsProvider;

  /**
   * The order of the arguments is the only guard against mixing up the two Picasso providers,
   * because they share a type.
   */
  public ProvideAppServicesFactory(AppModule2 module,
      Provider<Application> applicationProvider,
      Provider<app.network.NetworkModule> sourceProvider,
      Provider<AppLockStatus> gsonProvider, Provider<AnalyticsAppLaunch> authProvider,
      Provider<AnalyticsScreenInteractor2> analyticsProvider, Provider<AnalyticsError> eventProvider,
      Provider<AnalyticsDocument> adProvider, Provider<FeedbackHandler> sessionProvider,
      Provider<BuildInfo> buildInfoProvider, Provider<Preferences> preferencesProvider,
      Provider<Logger> loggerProvider, Provider<DocumentNotificationManager> tracerProvider,
      Provider<Picasso> picassoProvider, Provider<Picasso> imageProvider,
      Provider<BackgroundListenerManager> cacheProvider,
      Provider<DocumentProcessingListener> schedulerProvider,
      Provider<EncryptedStorage> settingsProvider) {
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
      Provider<Application> applicationProvider,
      Provider<app.network.NetworkModule> sourceProvider,
      Provider<AppLockStatus> gsonProvider, Provider<AnalyticsAppLaunch> authProvider,
      Provider<AnalyticsScreenInteractor2> analyticsProvider, Provider<AnalyticsError> eventProvider,
      Provider<AnalyticsDocument> adProvider, Provider<FeedbackHandler> sessionProvider,
      Provider<BuildInfo> buildInfoProvider, Provider<Preferences> preferencesProvider,
      Provider<Logger> loggerProvider, Provider<DocumentNotificationManager> tracerProvider,
      Provider<Picasso> picassoProvider, Provider<Picasso> imageProvider,
      Provider<BackgroundListenerManager> cacheProvider,
      Provider<DocumentProcessingListener> schedulerProvider,
      Provider<EncryptedStorage> settingsProvider) {
    // Forwards every provider unchanged and in constructor order.
    return new ProvideAppServicesFactory(module, applicationProvider, sourceProvider, gsonProvider, authProvider, analyticsProvider, eventProvider, adProvider, sessionProvider, buildInfoProvider, preferencesProvider, loggerProvider, tracerProvider, picassoProvider, imageProvider, cacheProvider, schedulerProvider, settingsProvider);
  }

  /**
   * Only application, buildInfo and cache arrive as resolved values. The other fourteen arrive as
   * javax.inject.Provider handles, which leaves the module to decide when, or whether, to resolve them.
   */
  public static DocumentManager provideAppServices(AppModule2 instance,
      Application application, javax.inject.Provider<app.network.NetworkModule> sourceProvider,
      javax.inject.Provider<AppLockStatus> gsonProvider, javax.inject.Provider<AnalyticsAppLaunch> authProvider,
      javax.inject.Provider<AnalyticsScreenInteractor2> analyticsProvider, javax.inject.Provider<AnalyticsError> eventProvider,
      javax.inject.Provider<AnalyticsDocument> adProvider, javax.inject.Provider<FeedbackHandler> sessionProvider,
      BuildInfo buildInfo, javax.inject.Provider<Preferences> preferencesProvider,
      javax.inject.Provider<Logger> loggerProvider, javax.inject.Provider<DocumentNotificationManager> tracerProvider,
      javax.inject.Provider<Picasso> picassoProvider, javax.inject.Provider<Picasso> imageProvider,
      BackgroundListenerManager cache, javax.inject.Provider<DocumentProcessingListener> schedulerProvider,
      javax.inject.Provider<EncryptedStorage> settingsProvider) {
    // Each value goes to provideDocumentCapture in the slot it holds in this signature. For
    // example, buildInfo is ninth and cache is fifteenth, matching their positions among the
    // seventeen inputs.
    return Preconditions.checkProvided(instance.provideDocumentCapture(application, sourceProvider, gsonProvider, authProvider, analyticsProvider, eventProvider, adProvider, sessionProvider, buildInfo, preferencesProvider, loggerProvider, tracerProvider, picassoProvider, imageProvider, cache, schedulerProvider, settingsProvider));
  }

  @Override
  public DocumentManager get() {
    // Arguments are evaluated left to right. The Application is resolved first, BuildInfo in tenth
    // place and the BackgroundListenerManager sixteenth, with the module as the first argument.
    // scopedOf is invoked anew on each of the other fourteen providers on every call. If a direct
    // resolution throws, the remaining arguments are not evaluated and no DocumentManager is
    // built.
    return provideAppServices(module, applicationProvider.get(), inject.runtime.DoubleCheck.scopedOf(sourceProvider), inject.runtime.DoubleCheck.scopedOf(gsonProvider), inject.runtime.DoubleCheck.scopedOf(authProvider), inject.runtime.DoubleCheck.scopedOf(analyticsProvider), inject.runtime.DoubleCheck.scopedOf(eventProvider), inject.runtime.DoubleCheck.scopedOf(adProvider), inject.runtime.DoubleCheck.scopedOf(sessionProvider), buildInfoProvider.get(), inject.runtime.DoubleCheck.scopedOf(preferencesProvider), inject.runtime.DoubleCheck.scopedOf(loggerProvider), inject.runtime.DoubleCheck.scopedOf(tracerProvider), inject.runtime.DoubleCheck.scopedOf(picassoProvider), inject.runtime.DoubleCheck.scopedOf(imageProvider), cacheProvider.get(), inject.runtime.DoubleCheck.scopedOf(schedulerProvider), inject.runtime.DoubleCheck.scopedOf(settingsProvider));
  }
}
