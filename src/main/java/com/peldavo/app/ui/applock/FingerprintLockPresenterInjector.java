/*
 * Assigns the given ActionPresenter to a FingerprintLockActivityPresenter's
 * fingerprintAuthenticationCM field by direct assignment, with no checks.
 */
package com.peldavo.app.ui.applock;


import app.di.providers.ActionPresenter;

public final class FingerprintLockPresenterInjector {
  public static void injectFingerprintDependency(FingerprintLockActivityPresenter presenter, ActionPresenter actionPresenter) {
    presenter.fingerprintAuthenticationCM = actionPresenter;
  }
}
