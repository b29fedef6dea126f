package com.peldavo.app.ui.settings;

/**
 * Called by the security settings before the account is deleted. Nothing in the tree says what it
 * has to set up first (the deletion itself, AuthManager.checkSession, needs nothing), so it does
 * nothing.
 */
final class SettingsHelper {
    private SettingsHelper() {
    }

    static void prepare() {
    }
}
