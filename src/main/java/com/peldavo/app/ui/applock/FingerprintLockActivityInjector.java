/*
 * Assigns the activity's dependencies straight into fields of FingerprintLockActivity, one field
 * per static method, so calling a method again replaces the value set before; nothing here checks
 * for null.
 */
package com.peldavo.app.ui.applock;

import app.analytics.AppAnalytics;
import app.core.support.PreferencesStore;
import fingerprint.DialogRouter;


public final class FingerprintLockActivityInjector {
  public static void injectStore(FingerprintLockActivity instance,
      AppAnalytics unlockHelper) {
    instance.unlockHelper = unlockHelper;
  }

  public static void injectPresenterConfig(FingerprintLockActivity instance,
      PreferencesStore lockDetails) {
    instance.lockDetails = lockDetails;
  }

  public static void injectSettings(FingerprintLockActivity instance,
      DialogRouter fingerprintSupport) {
    instance.fingerprintSupport = fingerprintSupport;
  }
}
