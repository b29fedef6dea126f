/*
 * Drives a face-photo avatar change and keeps an observable avatar state. uploadBitmap uploads a
 * bitmap through the face uploader. Meanwhile a FaceProcessingPresenter listener writes the
 * captured image bytes to an encrypted cache file. The returned id goes to downloadAvatar, which
 * registers it, deletes the encrypted copy and refreshes the profile, ending with CHANGED then
 * IDLE. An upload failure posts a notification offering a new photo, and a registration failure
 * posts one offering retry. AvatarService turns those notification actions into uploadStoredAvatar
 * or dismissNotification, which reuse or delete the encrypted file. Each new request disposes and
 * replaces one shared CompositeDisposable.
 */
package com.peldavo.app.ui.main.profile.avatar;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import face.capture.FaceProcessingPresenter;
import face.capture.FaceUploadCoordinator;

import com.calrilin.R;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor;
import com.peldavo.app.ui.main.MainTabsActivity;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.core.common.model.Profile;
import com.peldavo.core.network.requests.FaceUploadOperation;

import app.encryptedstorage.EncryptedStorage;

import app.face.FaceListenerAdapter;

import app.facecapture.FaceCaptureModule;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.core.support.AppLogger;

import app.logging.RegistrationRepository;

import app.status.NotificationUtils;
import app.status.SessionManager;

/**
 * Responsible for avatar change/storage/deletion.
 */
public class AvatarManager {

    private static final String LOG_TAG = "AvatarManager";
    /**
     * Name of the plain cache file that restoreCachedAvatar moves into encrypted storage; the
     * encrypted file uses the same name plus an .encrypted suffix.
     */
    private static final String CACHED_AVATAR_FILENAME = "avatar.webp";
    /**
     * Both failure notifications and cancelNotification use this one id, so posting either
     * notification replaces whichever was shown before.
     */
    private static final int NOTIFICATION_AVATAR_ID = 20;

    private EncryptedStorage cipherStorage;

    private final FaceProcessingPresenter imageProcessor;
    private final FaceUploadCoordinator faceUploader;
    private final DataRepository profileRepository;
    private AvatarFaceAnalyticsInteractor analyticsInteractor;
    private final NotificationUtils notificationManager;
    private final Context context;
    /**
     * Created with initialState() as its default; as a BehaviorSubject it hands the latest state
     * to each new observer, and getState reads that same value.
     */
    private final io.reactivex.subjects.BehaviorSubject<AvatarState> stateSubject;
    private final RegistrationRepository avatarRepository;
    /**
     * Holds the subscriptions of the request in flight; it is null after disposeRequests and
     * replaced by uploadBitmap, uploadStoredAvatar and downloadAvatar.
     */
    private CompositeDisposable disposables;
    private final RatingTrigger ratingTrigger;

    public enum AvatarState {
        IDLE,
        IN_PROGRESS,
        CHANGED
    }

    public AvatarManager(Context context,
                         RegistrationRepository avatarRepository,
                         FaceProcessingPresenter imageProcessor,
                         NotificationUtils notificationManager,
                         AvatarFaceAnalyticsInteractor analyticsInteractor,
                         FaceCaptureModule faceCaptureModule,
                         DataRepository profileRepository,
                         RatingTrigger ratingTrigger,
                         EncryptedStorage cipherStorage) {
        this.context = context;
        this.avatarRepository = avatarRepository;
        this.imageProcessor = imageProcessor;
        this.notificationManager = notificationManager;
        this.analyticsInteractor = analyticsInteractor;
        this.profileRepository = profileRepository;
        this.faceUploader = faceCaptureModule.getFaceRepository();
        this.ratingTrigger = ratingTrigger;
        this.cipherStorage = cipherStorage;
        this.stateSubject = io.reactivex.subjects.BehaviorSubject.createDefault(initialState());
        // Called last because it writes through cipherStorage and uses context, both of which must
        // already be assigned.
        restoreCachedAvatar();
    }

    public Observable<AvatarState> observeState() {
        // hide() hands out a plain Observable, so callers can watch states but cannot push their
        // own.
        return stateSubject.hide();
    }

    /**
     * Uploads the avatar saved in encrypted storage. This is called by {@link AvatarService} on
     * tapping the notification action.
     */
    void uploadStoredAvatar() {
        // Drops any running request and clears the failure notification that offered this retry
        // before starting again.
        disposeRequests();
        cancelNotification();
        String faceChange = FaceUploadOperation.FACE_CHANGE.name();
        // FACE_CHANGE when the session profile already has a face, otherwise REGISTRATION; hasFace
        // is called on the profile directly, so a session profile must exist here.
        String operation = SessionManager.getInstance().getProfile().hasFace() ?
                faceChange :
                FaceUploadOperation.REGISTRATION.name();
        disposables = new CompositeDisposable();
        // readEncryptedAvatar runs while building the chain, before subscription, so a storage
        // IOException is thrown from this method as a RuntimeException instead of reaching
        // onUploadError.
        disposables.add(faceUploader.uploadBytesWithStart(readEncryptedAvatar(), operation)
                .doOnSubscribe(this::onChangeStarted)
                .subscribe(this::downloadAvatar,
                        this::onUploadError));
    }

    /**
     * Makes actions when a user dismisses the notification.
     */
    void dismissNotification() {
        cancelNotification();
        // The encrypted copy exists only for uploadStoredAvatar to resend, so it is removed once
        // the user dismisses the notification.
        deleteEncryptedAvatar();
    }

    /**
     * Cancels the avatar change notification.
     */
    void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_AVATAR_ID);
    }

    void uploadBitmap(Bitmap bitmap) {
        disposeRequests();
        disposables = new CompositeDisposable();
        // The listener stores each captured image in the encrypted file so a later retry can
        // resend it, and records an upload when a result arrives; it stays subscribed until the
        // next disposeRequests.
        disposables.add(imageProcessor.subscribe(new FaceListenerAdapter() {
            @Override
            public void onImageCaptured(byte[] image) {
                writeEncryptedAvatar(image);
            }

            @Override
            public void onResult(String resultData) {
                analyticsInteractor.recordUpload();
            }
        }));
        cancelNotification();
        String faceChange = FaceUploadOperation.FACE_CHANGE.name();
        String operation = SessionManager.getInstance().getProfile().hasFace() ?
                faceChange :
                FaceUploadOperation.REGISTRATION.name();
        // Same FACE_CHANGE or REGISTRATION choice as uploadStoredAvatar; a successful upload
        // passes the returned id to downloadAvatar.
        disposables.add(faceUploader.uploadBitmap(bitmap, operation)
                .doOnSubscribe(this::onUploadStarted)
                .subscribe(this::downloadAvatar, this::onBitmapUploadError));
    }

    public void clearCachedAvatar() {
        deleteEncryptedAvatar();
    }

    public AvatarState getState() {
        return stateSubject.getValue();
    }

    /**
     * Runs at subscription time, so observers see IN_PROGRESS before the upload emits anything.
     */
    private void onChangeStarted(Disposable disposable) throws Exception {
        stateSubject.onNext(AvatarState.IN_PROGRESS);
    }


    /**
     * Emits CHANGED and then IDLE right away, so observers get a one-shot change signal while
     * getState settles back on IDLE.
     */
    private void onChangeFinished() throws Exception {
        analyticsInteractor.clear();
        stateSubject.onNext(AvatarState.CHANGED);
        stateSubject.onNext(AvatarState.IDLE);
    }

    /**
     * A session profile that has a face gives CHANGED; a null profile or one without a face gives
     * IDLE.
     */
    private AvatarState initialState() {
        Profile currentUser = SessionManager.getInstance().getProfile();
        return currentUser != null && currentUser.hasFace() ? AvatarState.CHANGED : AvatarState.IDLE;
    }

    /**
     * Not added to disposables, so disposeRequests cannot cancel it; doFinally runs
     * onChangeFinished on success and on error, so a failed refresh still ends in CHANGED then
     * IDLE.
     */
    private void refreshProfile() {
        //noinspection CheckResult
        profileRepository.getProfile()
                .doFinally(this::onChangeFinished)
                .subscribe(ignored -> { },
                        error -> AppLogger.debug(LOG_TAG, "Profile refresh failed"));
    }

    private void onUploadStarted(Disposable disposable) throws Exception {
        stateSubject.onNext(AvatarState.IN_PROGRESS);
    }

    /**
     * Resets the state to IDLE first; the delete intent routes a swipe-away to AvatarService's
     * dismiss action, which deletes the encrypted copy.
     */
    private void showChangeFailedNotification() {
        stateSubject.onNext(AvatarState.IDLE);
        NotificationCompat.Builder builder = notificationManager.getNotificationBuilder(context)
                .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.folio_bui_logo))
                .setColor(ContextCompat.getColor(context, android.R.color.white))
                .setContentTitle(context.getString(R.string.avatar_notification_title_change_failed))
                .setContentText(context.getString(R.string.please_try_again))
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setDeleteIntent(PendingIntent.getService(context, 0, AvatarService.dismissIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        Intent managerActivityIntent = MainTabsActivity.Companion.intentBuilder(context)
                .setTab(MainTabsActivity.Tab.TAB_PROFILE).setCancelNotificationId(NOTIFICATION_AVATAR_ID).build();
        builder.setContentIntent(PendingIntent.getActivity(context, 0, managerActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        Intent facecaptureActivityIntent = ChangeAvatarActivity.createLaunchIntent(context, true);
        managerActivityIntent = MainTabsActivity.Companion.intentBuilder(context)
                .setTab(MainTabsActivity.Tab.TAB_PROFILE)
                .setCancelNotificationId(NOTIFICATION_AVATAR_ID)
                .setNextIntent(facecaptureActivityIntent)
                .build();
        // Request code 1 keeps this action's PendingIntent apart from the content intent's code 0,
        // so FLAG_UPDATE_CURRENT on one cannot rewrite the other's extras when the two intents
        // compare equal.
        builder.addAction(new NotificationCompat.Action(R.drawable.folio_bui_icon_change,
                context.getString(R.string.avatar_notification_button_take_photo),
                PendingIntent.getActivity(context, 1, managerActivityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT)));
        notificationManager.notify(NOTIFICATION_AVATAR_ID, builder);
    }

    private void showConnectionLostNotification(Throwable e) {
        stateSubject.onNext(AvatarState.IDLE);
        NotificationCompat.Builder builder = notificationManager.getNotificationBuilder(context)
                .setSmallIcon(R.drawable.folio_bui_icon_logo_24)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.folio_bui_logo))
                .setColor(ContextCompat.getColor(context, android.R.color.white))
                .setContentTitle(context.getString(R.string.avatar_notification_title_change_failed))
                .setContentText(context
                        .getString(R.string.avatar_notification_message_change_failed_connection_lost))
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setDeleteIntent(PendingIntent.getService(context, 0, AvatarService.dismissIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        Intent managerActivityIntent = MainTabsActivity.Companion.intentBuilder(context)
                .setTab(MainTabsActivity.Tab.TAB_PROFILE)
                .setCancelNotificationId(NOTIFICATION_AVATAR_ID)
                .build();
        managerActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, managerActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        // The retry and delete PendingIntents both use getService with request code 0, but their
        // intents carry different actions, so they stay separate.
        builder.addAction(new NotificationCompat.Action(R.drawable.folio_bui_icon_retry,
                context.getString(R.string.try_again),
                PendingIntent.getService(context, 0, AvatarService.retryIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT)));
        notificationManager.notify(NOTIFICATION_AVATAR_ID, builder);
    }

    /**
     * The throwable is not inspected; any upload error posts the change-failed notification and
     * reports a face error to the rating trigger.
     */
    private void onUploadError(Throwable e) throws Exception {
        showChangeFailedNotification();
        ratingTrigger.notifyFaceError();
    }

    private void onBitmapUploadError(Throwable e) throws Exception {
        showChangeFailedNotification();
        ratingTrigger.notifyFaceError();
    }

    /**
     * Disposing here also ends the upload subscription that delivered this id and the image
     * listener from uploadBitmap. On completion the encrypted copy is deleted before switching to
     * the main thread. On failure, the connection-lost notification offers a retry that resends
     * that copy.
     */
    private void downloadAvatar(final String id) {
        disposeRequests();
        disposables = new CompositeDisposable();
        disposables.add(avatarRepository.addFaceCapture(id)
                .doOnComplete(this::deleteEncryptedAvatar)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshProfile,
                        this::showConnectionLostNotification));
    }

    /**
     * Nulls the field after disposing so a second call does nothing.
     */
    private void disposeRequests() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Loads the whole decrypted file into memory at once; an IOException is rethrown unchecked.
     */
    private byte[] readEncryptedAvatar() {
        InputStream inputStream = cipherStorage.storage()
                .createStreams()
                .openInputStream(encryptedAvatarFile());
        try (BufferedSource source = Okio.buffer(Okio.source(inputStream))) {
            return source.readByteArray();
        } catch (IOException error) {
            throw new RuntimeException(error);
        }
    }

    private void deleteEncryptedAvatar() {
        // A missing file makes delete() return false, which is ignored without logging.
        boolean deleted = encryptedAvatarFile().delete();
        if (deleted) {
            AppLogger.debug(LOG_TAG, "Avatar file deleted");
        }
    }

    /**
     * Overwrites any previous encrypted avatar; closing the Okio sink also closes the encrypted
     * stream it wraps.
     */
    private void writeEncryptedAvatar(byte[] image) {
        OutputStream encryptedOutputStream = cipherStorage.storage().createStreams().openOutputStream(
                encryptedAvatarFile());
        try (BufferedSink sink = Okio.buffer(Okio.sink(encryptedOutputStream))) {
            sink.write(image);
        } catch (IOException error) {
            throw new RuntimeException(error);
        }
    }

    /**
     * Moves a plain avatar.webp found in the cache directory into the encrypted file and deletes
     * the plain copy, also when reading it fails. A RuntimeException from writeEncryptedAvatar is
     * not caught here, so it leaves the plain file in place and propagates out of the constructor.
     */
    private void restoreCachedAvatar() {
        File cachedAvatar = new File(context.getCacheDir(), CACHED_AVATAR_FILENAME);
        if (cachedAvatar.exists()) {
            try (BufferedSource source = Okio.buffer(Okio.source(cachedAvatar))) {
                byte[] imageBytes = source.readByteArray();
                writeEncryptedAvatar(imageBytes);
                cachedAvatar.delete();
            } catch (IOException error) {
                cachedAvatar.delete();
            }
        }
    }

    /**
     * Sits in the same cache directory as the plain file, named avatar.webp.encrypted.
     */
    private File encryptedAvatarFile() {
        return new File(context.getCacheDir(), CACHED_AVATAR_FILENAME + ".encrypted");
    }
}
