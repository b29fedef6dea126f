/*
 * Sets a DeleteAccountFragmentPresenter's authManager field to the given AuthManager by direct
 * field assignment.
 */
package com.peldavo.app.ui.applock;

import com.peldavo.app.data.AuthManager;


public final class DeleteAccountPresenterInjector {
  public static void injectDeleteAccountDependency(DeleteAccountFragmentPresenter presenter, AuthManager authManager) {
    presenter.authManager = authManager;
  }
}
