/*
 * Declares the contract for app locking: whether the lock is enabled, engaged, on screen or past
 * its timeout; which unlock methods are supported, enabled and current; PIN and secret storage;
 * failed-attempt counting against a limit; and building the Intent that opens an unlock screen for
 * a chosen method.
 */
package com.peldavo.app.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldavo.app.ui.applock.AppLockChecker;
import com.peldavo.app.ui.applock.AppLockMethod;

import java.util.Set;

public interface AppLockStore {
    boolean isEnabled();
    boolean isLocked();
    boolean isLockScreenVisible();
    boolean isTimeoutExpired();
    long getLockTimeout();
    void setLockTimeout(long timeout);

    void lockNow();
    void unlock();

    AppLockMethod getCurrentMethod();
    Set<AppLockMethod> getEnabledMethods();
    Set<AppLockMethod> getSupportedMethods();

    void resetLock();

    boolean isEnabledFlag();

    Set<AppLockMethod> getLockMethods();

    boolean canPrompt(Activity activity);

    void setListener(LockListener listener);

    void reset();
    boolean isPinSet();
    void setPin(String pin);
    void setSecret(String secret);
    /**
     * By default a face access token is stored exactly as any other secret, through setSecret,
     * unless an implementation overrides this.
     */
    default void saveFaceAccessToken(String token) { setSecret(token); }

    Intent createUnlockIntent(Context context, AppLockMethod method, boolean forLockScreen);

    AppLockChecker getLockScreenState();
    void setLockMethod(AppLockMethod method);
    void setDefaultMethod(AppLockMethod method);
    int getFailedAttempts();
    void clearAttempts();
    int getAttemptLimit();
    void enableMethod(AppLockMethod method);
    void disableMethod(AppLockMethod method);
    boolean isMethodSupported(AppLockMethod method);
    boolean isMethodEnabled(AppLockMethod method);
}
