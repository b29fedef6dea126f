/*
 * Field-injection helpers for MainTabsActivity. Each static method assigns one dependency to one
 * public field of the given activity and returns nothing. There is no ordering between the calls
 * and no validation, so an argument is stored exactly as passed and a repeated call overwrites the
 * earlier value. Several method names differ from the field they fill, so match each method by its
 * parameter type and target field when wiring.
 */
package app.injection4;

import com.squareup.picasso.Picasso;
import com.peldavo.app.data.model.UserChannelHelper;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.ui.main.MainTabsActivity;


import ui.feedback.FeedbackHandler;

import gh.RxBus;

import app.backup.ui.BackupRepository;

import app.cache.encrypted.NetworkChecker;

import app.bridge.AppLockStatus;

import app.injection.cloudmessage.CloudMessageRegistrar;

import app.di.providers.DocumentPresenter;

import app.feed.FeedListPresenter;

import app.notifications.OneSignalActionHandler;

import app.di4.ZendeskWrapper;

@SuppressWarnings("all")
public final class MainTabsActivityInjector{
  /**
   * Stores the AppLockStatus into appLockStateManager.
   */
  public static void injectMediaLoader(MainTabsActivity instance,
      AppLockStatus appLockStateManager) {
    instance.appLockStateManager = appLockStateManager;
  }

  /**
   * The wrapper itself is stored, so backupManager holds a javax.inject.Provider and not a BackupRepository.
   */
  public static void injectLazyDependency(MainTabsActivity instance,
      javax.inject.Provider<BackupRepository> backupManager) {
    instance.backupManager = backupManager;
  }

  public static void injectBusManager(MainTabsActivity instance, RxBus busManager) {
    instance.busManager = busManager;
  }

  public static void injectCloudMessageRegistrar(MainTabsActivity instance,
      CloudMessageRegistrar cloudMessageRegistrar) {
    // The CloudMessageRegistrar lands in cloudMessageRegistrationManager.
    instance.cloudMessageRegistrationManager = cloudMessageRegistrar;
  }

  public static void injectContactSupportManager(MainTabsActivity instance,
      FeedbackHandler contactSupportManager) {
    instance.contactSupportManager = contactSupportManager;
  }

  public static void injectDocumentsFragmentCm(MainTabsActivity instance,
      DocumentPresenter documentsFragmentCm) {
    // The target field ends in a capital "CM" (documentsFragmentCM), unlike the parameter name.
    instance.documentsFragmentCM = documentsFragmentCm;
  }

  public static void injectFeedEntityHandler(MainTabsActivity instance,
      FeedEntityHandler feedEntityHandler) {
    instance.feedEntityHandler = feedEntityHandler;
  }

  public static void injectFeedHandler(MainTabsActivity instance, FeedListPresenter feedHandler) {
    instance.feedHandler = feedHandler;
  }

  /**
   * Writes networkChecker with a NetworkChecker from app.cache.encrypted.
   */
  public static void injectImageCache(MainTabsActivity instance,
      NetworkChecker networkChecker) {
    instance.networkChecker = networkChecker;
  }

  public static void injectOneSignalClickHandler(MainTabsActivity instance,
      OneSignalActionHandler oneSignalClickHandler) {
    instance.oneSignalClickHandler = oneSignalClickHandler;
  }

  /**
   * Keeps the Picasso instance passed in, so the activity shares whatever Picasso configuration
   * the caller built.
   */
  public static void injectPicasso(MainTabsActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserChannelHelper(MainTabsActivity instance,
      UserChannelHelper userChannelHelper) {
    instance.userChannelHelper = userChannelHelper;
  }

  /**
   * Stores the ZendeskWrapper in the zendesk field.
   */
  public static void injectZendesk(MainTabsActivity instance, ZendeskWrapper zendesk) {
    instance.zendesk = zendesk;
  }
}
