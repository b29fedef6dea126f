/*
 * Writes a given NetworkChecker straight into the networkChecker field of an AppLockBaseActivity
 * through one static method, which declares its own type parameters with the same bounds as the
 * class.
 */
package com.peldavo.app.ui.applock;

import app.cache.encrypted.NetworkChecker;

import app.di2.CaptureView;

import app.mvp.router.RouterView;


public final class AppLockPresenterInjector<V extends RouterView & CaptureView, Router extends RouterView> {
    public static <V extends RouterView & CaptureView, Router extends RouterView> void injectDependency(AppLockBaseActivity<V, Router> injectedAppLockBaseActivity, NetworkChecker networkChecker) {
        injectedAppLockBaseActivity.networkChecker = networkChecker;
    }


}
