/*
 * Field-injection helpers for MainTabsActivityPresenter. Each static method copies one reference
 * into one public presenter field and has no other effect. The calls are unordered and unchecked,
 * and a later call for the same field replaces the earlier value. Several names here match methods
 * in BaseRequestFragmentPresenterInjector but fill different fields, so check each method's target
 * before reusing a name.
 */
package app.injection4;

import com.peldavo.app.data.DocumentVerificationManager;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.ui.main.MainTabsActivityPresenter;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.core.common.AppActivityManager;


import app.status.AppStatusManager2;

import app.di2.DocumentCaptureHandler;

import app.documents4.DocumentBitmapSaver;
import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;

import notifications.DocumentNotificationManager;
import app.documents.notifications.DocumentStatusManager;

import app.device.access.HidOrigoManager;

import app.feed.FeedListPresenter;

import app.di.presenters.DocumentGroupRepository;

import managers.NotificationResultManager;

@SuppressWarnings("all")
public final class MainTabsActivityPresenterInjector{
  /**
   * Writes appActivityManager from the activityManager parameter.
   */
  public static void injectActivityManager(MainTabsActivityPresenter instance, AppActivityManager activityManager) {
    instance.appActivityManager = activityManager;
  }

  public static void injectRequestHandler(MainTabsActivityPresenter instance,
      AppStatusManager2 requestHandler) {
    instance.appStatusManager = requestHandler;
  }

  public static void injectAvatarManager(MainTabsActivityPresenter instance,
      AvatarManager avatarManager) {
    instance.avatarManager = avatarManager;
  }

  /**
   * Writes documentAlertResultHandler, typed DocumentBitmapSaver.
   */
  public static void injectUserRepository(MainTabsActivityPresenter instance,
      DocumentBitmapSaver documentAlertResultHandler) {
    instance.documentAlertResultHandler = documentAlertResultHandler;
  }

  /**
   * Here injectSessionStore sets documentCaptureResultHandler, while the method of the same name
   * in BaseRequestFragmentPresenterInjector sets documentDeleteManager.
   */
  public static void injectSessionStore(MainTabsActivityPresenter instance,
      DocumentCaptureHandler documentCaptureResultHandler) {
    instance.documentCaptureResultHandler = documentCaptureResultHandler;
  }

  /**
   * The DocumentDeletionInteractor goes into documentDeleteManager.
   */
  public static void injectSettingsStore(MainTabsActivityPresenter instance,
      DocumentDeletionInteractor documentDeleteManager) {
    instance.documentDeleteManager = documentDeleteManager;
  }

  public static void injectEventBus(MainTabsActivityPresenter instance,
      DocumentGroupRepository documentGroupInteractor) {
    instance.documentGroupInteractor = documentGroupInteractor;
  }

  /**
   * Fills documentManager with the app.documents4 DocumentRepository. On the fragment presenter,
   * that type sits in appDocumentManager instead.
   */
  public static void injectNetworkClient(MainTabsActivityPresenter instance,
      DocumentRepository documentManager) {
    instance.documentManager = documentManager;
  }

  /**
   * Writes documentNotificationManager with a DocumentNotificationManager.
   */
  public static void injectTabRouter(MainTabsActivityPresenter instance,
      DocumentNotificationManager documentNotificationManager) {
    instance.documentNotificationManager = documentNotificationManager;
  }

  /**
   * Stores the DocumentStatusManager in documentStatusManager.
   */
  public static void injectNavigator(MainTabsActivityPresenter instance,
      DocumentStatusManager documentStatusManager) {
    instance.documentStatusManager = documentStatusManager;
  }

  public static void injectFeedEntityHandler(MainTabsActivityPresenter instance,
      FeedEntityHandler feedEntityHandler) {
    instance.feedEntityHandler = feedEntityHandler;
  }

  public static void injectAnalytics(MainTabsActivityPresenter instance,
      FeedListPresenter feedHandler) {
    instance.feedHandler = feedHandler;
  }

  /**
   * Stores the HidOrigoManager in hidOrigo.
   */
  public static void injectLogger(MainTabsActivityPresenter instance, HidOrigoManager hidOrigo) {
    instance.hidOrigo = hidOrigo;
  }

  public static void injectPreferences(MainTabsActivityPresenter instance,
      NotificationResultManager notificationResultManager) {
    instance.notificationResultManager = notificationResultManager;
  }

  public static void injectRatingTrigger(MainTabsActivityPresenter instance,
      RatingTrigger ratingTrigger) {
    instance.ratingTrigger = ratingTrigger;
  }

  /**
   * The field written is verificationManager, not documentVerificationManager.
   */
  public static void injectDocumentVerificationManager(MainTabsActivityPresenter instance,
      DocumentVerificationManager verificationManager) {
    instance.verificationManager = verificationManager;
  }
}
