/*
 * Implements AuthManager by chaining RxJava steps over the injected repositories and APIs.
 * Registration and backup restore fetch a push token and a device id, call the account API, then
 * persist the returned device id and access token. The session status is cached in sessionStatus
 * and mirrored under the preferences key "session.status", and isSessionActive falls back to that
 * stored copy when the field is null. Session checks unlink the device and, on a 404, query the
 * status endpoint for DEDUPED before resetting registration and trying again. Several paths end by
 * launching the splash screen and exiting the process.
 */
package com.peldavo.app.data;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galroro.sdk.http.api.SessionStatusResponse;
import com.galroro.sdk.http.appstatus.SessionDeactivatedException;
import com.galroro.sdk.http.errors.KnownApiException;
import com.galroro.sdk.http.errors.NoInternetConnectionException;
import com.peldavo.app.data.cloudmessage.CloudMessageUtils;
import com.peldavo.app.data.model.BackupRestoreRequestModel;
import com.peldavo.app.data.model.BackupRestoreResponseModel;
import com.peldavo.app.data.model.DeviceRegistrationRequest;
import com.peldavo.app.data.model.DeviceRegistrationResponse;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.ui.main.RestartAppActivity;
import com.peldavo.app.ui.start.SplashScreenActivity;

import app.analytics.AppAnalytics;
import app.core.support.PreferencesStore;
import app.device.RxSchedulersKt;

import app.status.AppStatusManager2;
import app.status.SessionManager;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.CompositeException;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import app.api.AccountApi;
import app.api.ConfigApi;

import app.country.CountryRepository;

import retrofit2.Response;

import api.SessionStatusApi;

import session.FolioSessionManager;

import app.core.support.AppLogger;
import app.core.support.EmailValidator;

import app.di4.ZendeskWrapper;

import schedulers.AppSchedulers;
import schedulers.SchedulerProvider;
import app.logging.RegistrationRepository;

public class AuthManagerImpl implements AuthManager {
    /**
     * Null until set or loaded. It is written by setSessionStatus or filled lazily from
     * preferences by loadStoredStatus.
     */
    private SessionStatusResponse.SessionStatus sessionStatus;
    private final DataRepository accountStore;
    private final AccountApi backupService;
    private final ConfigApi loginService;
    private final SessionStatusApi apiService;
    private final AppAnalytics keyStore;
    private final AnalyticsReporter analytics;
    private final CountryRepository appLifecycle;
    private final PreferencesStore preferences;
    private final AppStatusManager2 sessionState;
    private final ZendeskWrapper deviceSettings;
    private final FolioSessionManager userStore;
    private final Context context;
    private final AccountResetManager sessionClient;
    private final RegistrationRepository recoveryScheduler;

    public AuthManagerImpl(DataRepository accountStore, AccountApi backupService,
                           ConfigApi loginService, SessionStatusApi apiService, AppAnalytics keyStore,
                           AnalyticsReporter analytics, CountryRepository appLifecycle,
                           PreferencesStore preferences, AppStatusManager2 sessionState,
                           ZendeskWrapper deviceSettings, FolioSessionManager userStore,
                           Context context, AccountResetManager sessionClient,
                           RegistrationRepository recoveryScheduler) {
        this.accountStore = accountStore;
        this.backupService = backupService;
        this.loginService = loginService;
        this.apiService = apiService;
        this.keyStore = keyStore;
        this.analytics = analytics;
        this.appLifecycle = appLifecycle;
        this.preferences = preferences;
        this.sessionState = sessionState;
        this.deviceSettings = deviceSettings;
        this.userStore = userStore;
        this.context = context;
        this.sessionClient = sessionClient;
        this.recoveryScheduler = recoveryScheduler;
    }

    @Override
    public Completable stopBackgroundWork() {
        // The two steps run strictly in sequence. fetchCountries is only subscribed after
        // refreshToken completes, and an error from refreshToken skips it.
        return this.accountStore.refreshToken()
                .andThen(this.appLifecycle.fetchCountries());
    }

    @Override
    public Completable scheduleRestart() {
        // Nothing runs until subscription. Then the log line fires, resetAccount runs on the io
        // scheduler, a one-second timer elapses, and restartApp runs on the main thread. If
        // resetAccount throws, the timer and restart are skipped. Once the exit in restartApp
        // succeeds, downstream onComplete is not reached.
        return Completable.fromAction(this.sessionClient::resetAccount)
                .doOnSubscribe(AuthManagerImpl::logRestart)
                .andThen(Completable.timer(1, TimeUnit.SECONDS))
                .subscribeOn(AppSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .doOnComplete(this::restartApp);
    }

    @Override
    public void markSessionActive() {
        this.setSessionStatus(SessionStatusResponse.SessionStatus.ACTIVE);
    }

    @Override
    public void resetAndStop() {
        AppLogger.info("AuthManagerImpl", "resetAllAndStop");
        // The reset runs synchronously on the caller's thread before the process exits. Unlike
        // resetAndRestart, no activity is launched.
        this.sessionClient.resetAccount();
        this.exitProcess();
    }

    @Override
    public Completable checkSession() {
        Completable task;

        // When the app is already marked deactivated, for example after fetchSessionStatus saw
        // BLOCKED, unlinkDevice is skipped and the chain goes straight to reset tracking and the
        // restart screen.
        if (this.sessionState.isDeactivated()) {
            task = Completable.complete();
        } else {
            // Errors from unlinkDevice go to handleSessionError. It may swallow them, retry
            // through a recursive checkSession, or re-emit them. A re-emitted error skips
            // trackReset and the restart screen.
            task = this.accountStore.unlinkDevice()
                    .onErrorResumeNext(this::handleSessionError);
        }
        // trackReset runs on whatever thread completed upstream. Only launchRestartScreen is moved
        // to the main thread.
        return task
                .doOnComplete(this.keyStore::trackReset)
                .observeOn(SchedulerProvider.mainThread())
                .doOnComplete(this::launchRestartScreen);
    }

    @Override
    public Single<String> downloadBackup(String seqEncrypted) {
        // beginRegistration runs when this method is called, not on subscription. The
        // SessionManager call therefore happens even if the Single is never subscribed.
        SessionManager.getInstance().beginRegistration();
        // A failing push-token lookup yields an empty string rather than an error, so the restore
        // request still goes out. Only the seqEncrypted field of the response reaches the caller.
        return this.getPushTokenSingle()
                .flatMap(token -> this.restoreBackup(seqEncrypted, token))
                .map(BackupRestoreResponseModel::getSeqEncrypted)
                .compose(RxSchedulersKt.singleTransformer());
    }

    @Override
    public Completable registerDeviceFlow() {
        // As in downloadBackup, beginRegistration runs eagerly at call time.
        SessionManager.getInstance().beginRegistration();
        // doAfterTerminate triggers restartAfterDelay after both success and error, so the delayed
        // refresh starts even when registration fails. The registration response itself is dropped
        // by ignoreElement.
        return this.getPushTokenSingle()
                .flatMap(this::registerDevice)
                .ignoreElement()
                .doAfterTerminate(this::restartAfterDelay)
                .compose(RxSchedulersKt.completableTransformer());
    }

    @Override
    public Single<SessionStatusResponse> fetchSessionStatus() {
        // onStatusResponse stores the status before checkBlocked runs. A BLOCKED status is
        // therefore persisted to preferences even though the Single then fails with
        // SessionDeactivatedException.
        return this.apiService.getSessionStatus()
                .doOnSuccess(this::onStatusResponse)
                .doOnSuccess(this::checkBlocked)
                .compose(RxSchedulersKt.singleTransformer());
    }

    @Override
    public boolean isSessionActive() {
        // While the field is null, each call reads preferences again. valueOf throws on a missing
        // key (null) or an unknown name. loadStoredStatus catches and logs that, leaving the field
        // null for the next attempt.
        if (this.sessionStatus == null) {
            this.loadStoredStatus();
        }

        return SessionManager.getInstance().isRegistrationPending() || this.sessionStatus != SessionStatusResponse.SessionStatus.ACTIVE;
    }

    @Override
    public void resetAndRestart() {
        AppLogger.info("AuthManagerImpl", "resetAllAndRestart");
        // resetAccount runs synchronously on the caller's thread, then restartApp launches the
        // splash screen and exits. Unlike scheduleRestart, there is no delay and no scheduler hop.
        this.sessionClient.resetAccount();
        this.restartApp();
    }

    /**
     * The device id is read on the io scheduler and combined with seqEncrypted and the push token
     * into the request. On success three side effects run in order: token and device id go to
     * CloudMessageUtils, credentials are saved and the status becomes REGISTRATION, then push is
     * registered. A failed request skips all three.
     */
    private SingleSource<BackupRestoreResponseModel> restoreBackup(String seqEncrypted, String token) throws Exception {
        return this.getDeviceIdSingle()
                .map(deviceId -> buildBackupRequest(seqEncrypted, token, deviceId))
                .flatMap(this.backupService::restoreBackup)
                .doOnSuccess(response -> saveBackupToken(token, response))
                .doOnSuccess(this::applyBackupCredentials)
                .doOnSuccess(this::storeDeviceToken);
    }

    private static BackupRestoreRequestModel buildBackupRequest(String seqEncrypted, String token,
                                                                String deviceId) throws Exception {
        String device = Build.MODEL;
        return new BackupRestoreRequestModel(device, seqEncrypted, deviceId, token);
    }

    private static CompletableSource handleOfflineError(Throwable t) throws Exception {
        // Only a NoInternetConnectionException is propagated as an error. Any other failure during
        // the dedup recovery maps to Completable.complete().
        return t instanceof NoInternetConnectionException ? Completable.error(t) : Completable.complete();
    }

    private static DeviceRegistrationRequest buildRegistrationRequest(String token,
                                                                      String deviceId) throws Exception {
        // The locale is fixed to "en_US" regardless of device settings, and Build.MODEL is sent as
        // the device field.
        return new DeviceRegistrationRequest(Build.MODEL, deviceId, token, "en_US");
    }

    /**
     * Runs only after a successful registration response. The duid is reported to analytics,
     * stored with the push token in CloudMessageUtils and registered for push. Finally it is saved
     * with the access token, which sets the status to REGISTRATION.
     */
    private void onRegistrationSuccess(String token, DeviceRegistrationResponse response) throws Exception {
        this.analytics.trackDeviceId(response.getDuid());
        CloudMessageUtils.getInstance().saveCredentials(response.getDuid(), token);
        this.deviceSettings.registerPush(response.getDuid());
        this.saveCredentials(response.getDuid(), response.getToken());
    }

    private SingleSource<DeviceRegistrationResponse> registerDevice(String token) throws Exception {
        return this.getDeviceIdSingle()
                .map(deviceId -> buildRegistrationRequest(token, deviceId))
                .flatMap(this.backupService::registerDevice)
                .doOnSuccess(response -> this.onRegistrationSuccess(token, response));
    }

    private void restartAfterDelay() throws Exception {
        // Fire-and-forget: the subscription starts here and its Disposable is dropped. The
        // two-second wait and stopBackgroundWork therefore run independently of the registration
        // Completable, and failures are only logged.
        Completable.timer(2, TimeUnit.SECONDS)
                .andThen(this.stopBackgroundWork())
                .subscribeOn(AppSchedulers.io())
                .subscribe(() -> { }, e -> AppLogger.error("AuthManagerImpl", "Error after registration: " + e.getMessage()));
    }

    private static void logRestart(Disposable d) throws Exception {
        AppLogger.info("AuthManagerImpl", "resetAllAndRestart");
    }

    private void onStatusResponse(SessionStatusResponse response) throws Exception {
        this.setSessionStatus(response.getStatus());
    }

    private void checkBlocked(SessionStatusResponse response) throws Exception {
        // Setting deactivated makes later checkSession calls skip unlinkDevice. The exception is
        // logged, then thrown so the status Single terminates with it.
        if (response.getStatus() == SessionStatusResponse.SessionStatus.BLOCKED) {
            this.sessionState.setDeactivated(true);
            SessionDeactivatedException error = new SessionDeactivatedException();
            AppLogger.logException(error);
            throw error;
        }
    }

    private void loadStoredStatus() {
        String stored = this.preferences.getStringOrDefault("session.status", null);

        try {
            this.sessionStatus = SessionStatusResponse.SessionStatus.valueOf(stored);
        } catch (Exception e) {
            AppLogger.error("AuthManagerImpl", "Error loading exception status: " + e.getMessage());
        }
    }

    private CompletableSource handleSessionError(Throwable error) {
        // A deactivated session counts as success, so checkSession still tracks the reset and
        // shows the restart screen.
        if (error instanceof SessionDeactivatedException) {
            return Completable.complete();
        }

        // The API error is taken either directly or as the first KnownApiException inside a
        // CompositeException. Later matches in the composite are ignored.
        KnownApiException api = null;
        if (error instanceof KnownApiException) {
            api = (KnownApiException) error;
        } else if (error instanceof CompositeException) {
            Iterator<Throwable> iterator = ((CompositeException) error).getExceptions().iterator();

            while (iterator.hasNext()) {
                Throwable t = iterator.next();
                if (t instanceof KnownApiException) {
                    api = (KnownApiException) t;
                    break;
                }
            }
        }

        // A 404 may mean the session was deduplicated; in that case register again
        if (api != null && api.getHttpCode() == 404) {
            try {
                // execute() is a blocking Retrofit call on whichever thread runs this handler. A
                // thrown failure, a non-2xx reply, a null body or any status other than DEDUPED
                // all end recovery with Completable.complete().
                Response<SessionStatusResponse> response = this.apiService.getSessionStatusCall().execute();

                if (!response.isSuccessful()) {
                    return Completable.complete();
                }

                SessionStatusResponse body = response.body();
                if (body == null || body.getStatus() != SessionStatusResponse.SessionStatus.DEDUPED) {
                    return Completable.complete();
                }

                // On DEDUPED, the registration is reset and checkSession runs again from the top,
                // including its deactivated check. For example, a 404 whose status call returns
                // DEDUPED leads to resetRegistration, and then unlinkDevice is tried again.
                return this.recoveryScheduler
                        .resetRegistration()
                        .andThen(this.checkSession())
                        .onErrorResumeNext(AuthManagerImpl::handleOfflineError);
            } catch (Throwable ex) {
                return Completable.complete();
            }
        } else {
            // Every non-404 error, and any error without a KnownApiException, is re-emitted
            // unchanged and ends checkSession with that error.
            return Completable.error(error);
        }
    }

    private void restartApp() {
        // startActivity is requested before exit(0) ends the process. Code that follows a call to
        // restartApp does not run once the exit succeeds.
        Intent intent = new Intent(this.context, SplashScreenActivity.class);
        intent.setFlags(268468224);
        this.context.startActivity(intent);
        Runtime.getRuntime().exit(0);
    }

    private String getDeviceId() {
        // A null id becomes the literal "N/A", so requests never carry a null device id.
        String id = EmailValidator.getDeviceId(this.context);
        return id == null ? "N/A" : id;
    }

    private Single<String> getDeviceIdSingle() {
        return Single.fromCallable(this::getDeviceId)
                .subscribeOn(AppSchedulers.io());
    }

    private Single<String> getPushTokenSingle() {
        // Errors from observeToken are replaced by an empty string, so a token failure never fails
        // registration or restore.
        return CloudMessageUtils.getInstance()
                .observeToken()
                .onErrorReturn(AuthManagerImpl::emptyPushToken);
    }

    private void launchRestartScreen() throws Exception {
        RestartAppActivity.startRestart(this.context);
    }

    private static String emptyPushToken(Throwable e) throws Exception {
        return "";
    }

    private void storeDeviceToken(BackupRestoreResponseModel response) throws Exception {
        this.deviceSettings.registerPush(response.getDeviceId());
    }

    private static void saveBackupToken(String token, BackupRestoreResponseModel response)
            throws Exception {
        CloudMessageUtils.getInstance().saveCredentials(response.getDeviceId(), token);
    }

    private void applyBackupCredentials(BackupRestoreResponseModel response) throws Exception {
        this.saveCredentials(response.getDeviceId(), response.getToken());
    }

    /**
     * Copies the duid to both SessionManager and userStore and stores the access token. It then
     * sets the status to REGISTRATION, which is also persisted.
     */
    private void saveCredentials(String duid, String token) {
        SessionManager.getInstance().setDeviceId(duid);
        this.userStore.setDeviceId(duid);
        this.userStore.setAccessToken(token);
        this.setSessionStatus(SessionStatusResponse.SessionStatus.REGISTRATION);
    }

    private void setSessionStatus(SessionStatusResponse.SessionStatus status) {
        this.sessionStatus = status;
        // A null status clears only the in-memory field. The preferences copy stays, so the next
        // isSessionActive call reloads it through loadStoredStatus.
        if (status != null) {
            this.preferences.putString("session.status", status.name());
        }
    }

    private void exitProcess() {
        Runtime.getRuntime().exit(0);
    }
}
