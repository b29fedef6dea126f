/*
 * Field-injection helpers for BaseRequestFragmentPresenter. Each static method writes one
 * dependency into one field of an existing presenter and does nothing else: there is no null check
 * and no return value. The writer sits in another package, so every target field must be public on
 * the presenter. The calls do not depend on each other and can run in any order. A field not yet
 * written keeps its default, and a second call replaces the first value. The class's own T and
 * FEED_ENTITY are unused, and each method repeats the same bounds: T extends DocumentFlowView and
 * FEED_ENTITY extends DirectionalFeedWrapper.
 */
package app.capture.ui2;

import app.documents.DocumentManager;
import app.documents.DocumentProcessingStarter;

import android.content.res.Resources;

import com.peldavo.app.data.AuthManager;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics;
import com.peldavo.app.domain.interactors.analytics.RequestLivenessAnalyticsInteractor;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.app.ui.main.requests.BaseRequestFragmentPresenter;
import com.peldavo.core.common.AppActivityManager;

import app.facecapture.FaceCaptureModule;


import app.managers.email.EmailVerifier;

import app.status.AppStatusManager2;
import app.status.NotificationUtils;

import app.documents4.DocumentBitmapSaver;
import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;

import feed.FeedNotifier;

import app.appregistration.AppRegistrationManager;

import app.country.CountryRepository;

import app.feed.FeedListPresenter;

import app.feed2.DirectionalFeedWrapper;

import app.di.presenters.DocumentGroupRepository;

import doc.storage.DocumentFieldCache;

import managers.NotificationResultManager;

@SuppressWarnings("all")
public final class BaseRequestFragmentPresenterInjector<T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper>{
  /**
   * Liveness-request analytics go to analyticsLivenessRequestInteractor, a field separate from the
   * one that injectAnalyticsRequestsInteractor fills.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectAnalyticsLivenessRequestInteractor(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      RequestLivenessAnalyticsInteractor analyticsLivenessRequestInteractor) {
    instance.analyticsLivenessRequestInteractor = analyticsLivenessRequestInteractor;
  }

  /**
   * Fills analyticsRequestsInteractor with a DirectionalFeedAnalytics, kept apart from the
   * liveness analytics field above.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectAnalyticsRequestsInteractor(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      DirectionalFeedAnalytics analyticsRequestsInteractor) {
    instance.analyticsRequestsInteractor = analyticsRequestsInteractor;
  }

  /**
   * The parameter is activityManager, but the field written is appActivityManager.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectActivityManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      AppActivityManager activityManager) {
    instance.appActivityManager = activityManager;
  }

  /**
   * Fills appDocumentManager with the app.documents4 DocumentRepository. The presenter's
   * documentManager field holds a different type and is set by injectDocumentManager.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectNetworkClient(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      DocumentRepository appDocumentManager) {
    instance.appDocumentManager = appDocumentManager;
  }

  /**
   * Stores the AppStatusManager2 under appStatusManager; no field named requestHandler is written.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectRequestHandler(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      AppStatusManager2 requestHandler) {
    instance.appStatusManager = requestHandler;
  }

  /**
   * The same AuthManager type is also written onto RestartAppActivity by
   * RestartAppActivityInjector.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectAuthManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectAvatarManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      AvatarManager avatarManager) {
    instance.avatarManager = avatarManager;
  }

  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectCountryManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      CountryRepository countryManager) {
    instance.countryManager = countryManager;
  }

  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectDataRepository(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  /**
   * Writes documentAlertResultHandler, which is typed DocumentBitmapSaver.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectUserRepository(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      DocumentBitmapSaver documentAlertResultHandler) {
    instance.documentAlertResultHandler = documentAlertResultHandler;
  }

  /**
   * Sets documentDecryptedDataProvider from a DocumentFieldCache. Only the reference is assigned,
   * so the presenter shares the caller's cache object.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectDocumentDecryptedDataProvider(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      DocumentFieldCache documentDecryptedDataProvider) {
    instance.documentDecryptedDataProvider = documentDecryptedDataProvider;
  }

  /**
   * Writes documentDeleteManager with a DocumentDeletionInteractor.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectSessionStore(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      DocumentDeletionInteractor documentDeleteManager) {
    instance.documentDeleteManager = documentDeleteManager;
  }

  /**
   * Stores the DocumentGroupRepository in documentGroupInteractor, the same field name that
   * BaseRequestActivityPresenterInjector.injectEventBus fills on the activity presenter.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectEventBus(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      DocumentGroupRepository documentGroupInteractor) {
    instance.documentGroupInteractor = documentGroupInteractor;
  }

  /**
   * Fills documentManager with the app.documents DocumentManager, the counterpart to
   * appDocumentManager, which injectNetworkClient sets.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectDocumentManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance, DocumentManager documentManager) {
    instance.documentManager = documentManager;
  }

  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectDocumentProcessingStarter(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      DocumentProcessingStarter documentProcessingStarter) {
    instance.documentProcessingStarter = documentProcessingStarter;
  }

  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectEmailsHandlerManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      EmailVerifier emailsHandlerManager) {
    // The target field is spelled emailsHadlerManager, so a search for the parameter name will not
    // find it on the presenter.
    instance.emailsHadlerManager = emailsHandlerManager;
  }

  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectFaceCapture(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance, FaceCaptureModule faceCapture) {
    instance.faceCapture = faceCapture;
  }

  /**
   * The same FeedEntityHandler type is also injected into MainTabsActivity and
   * MainTabsActivityPresenter by their own injectors.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectFeedEntityHandler(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      FeedEntityHandler feedEntityHandler) {
    instance.feedEntityHandler = feedEntityHandler;
  }

  /**
   * Writes feedHandler with a FeedListPresenter.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectAnalytics(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      FeedListPresenter feedHandler) {
    instance.feedHandler = feedHandler;
  }

  /**
   * Stores the NotificationResultManager in notificationResultManager.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectPreferences(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      NotificationResultManager notificationResultManager) {
    instance.notificationResultManager = notificationResultManager;
  }

  /**
   * Sets notificationUtils, a type from app.status like the AppStatusManager2 stored by
   * injectRequestHandler.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectNotificationUtils(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }

  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectRatingTrigger(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      RatingTrigger ratingTrigger) {
    instance.ratingTrigger = ratingTrigger;
  }

  /**
   * Writes registrationManager with an AppRegistrationManager.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectRegistrationManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      AppRegistrationManager registrationManager) {
    instance.registrationManager = registrationManager;
  }

  /**
   * The FeedNotifier is kept in requestFeedbackManager.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectRequestFeedbackManager(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance,
      FeedNotifier requestFeedbackManager) {
    instance.requestFeedbackManager = requestFeedbackManager;
  }

  /**
   * Keeps the android.content.res.Resources reference that is passed in, for the presenter to read
   * app resources from.
   */
  public static <T extends DocumentFlowView, FEED_ENTITY extends DirectionalFeedWrapper> void injectResources(
      BaseRequestFragmentPresenter<T, FEED_ENTITY> instance, Resources resources) {
    instance.resources = resources;
  }
}
