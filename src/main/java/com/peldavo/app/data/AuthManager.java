/*
 * Declares the session and device-registration operations, returned as RxJava Completable or
 * Single results or as plain calls: refresh, restart and reset, backup download, registration, and
 * session-status checks.
 */
package com.peldavo.app.data;

import com.galroro.sdk.http.api.SessionStatusResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface AuthManager {
    Completable stopBackgroundWork();

    Completable scheduleRestart();

    void markSessionActive();

    void resetAndStop();

    void resetAndRestart();

    Single<String> downloadBackup(String seqEncrypted);

    Completable registerDeviceFlow();

    Single<SessionStatusResponse> fetchSessionStatus();

    Completable checkSession();

    boolean isSessionActive();
}
