package app.appregistration

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import app.capture.ui.CaptureRepository
import app.core.support.PreferencesStore
import app.documents3.DocumentManager
import app.documents4.DocumentRepository
import app.encryptedstorage.EncryptedStorage
import app.facecapture.FaceCaptureModule
import app.injection.cloudmessage.CloudMessageRegistrar
import app.logging.RegistrationRepository
import app.registration.RegistrationStateMachine
import app.status.SessionManager
import com.google.gson.Gson
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.registration.states.ErrorState
import com.peldavo.app.data.registration.states.NotRegisteredState
import com.peldavo.app.data.registration.states.RegisteredState
import com.peldavo.app.data.registration.states.RegistrationState
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.main.rating.RatingTrigger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

@SuppressLint("CommitPrefEdits", "ApplySharedPref")
class AppRegistrationManagerImpl(
    private val context: Context,
    private val coreApiManager: RegistrationRepository,
    private val appDocumentManager: DocumentRepository,
    private val documentCapture: DocumentManager,
    private val preferences: PreferencesStore,
    private val authManager: AuthManager,
    private val appLockManager: AppLockStore,
    private val dataRepository: DataRepository,
    private val gson: Gson,
    private val feedEntityHandler: FeedEntityHandler,
    private val analyticsCommonInteractor: AnalyticsReporter,
    ratingTrigger: RatingTrigger,
    private val cloudMessageRegistrationManager: CloudMessageRegistrar,
    private val faceCapture: FaceCaptureModule,
    private val restoreBackupManager: CaptureRepository,
    private val encryptedStorage: EncryptedStorage
) : AppRegistrationManager {
    /**
     * Starts as NotRegistered, so status and new subscribers have a value before the state machine
     * emits.
     */
    private val appRegistrationSubject = BehaviorSubject.createDefault<AppRegistrationStatus>(AppRegistrationStatus.NotRegistered)

    private val faceCaptureResult = faceCapture.faceRepository

    private val registrationCoordinator = RegistrationStateMachine(
        context = context,
        coreApiManager = coreApiManager,
        appDocumentManager = appDocumentManager,
        documentCapture = documentCapture,
        preferences = preferences,
        authManager = authManager,
        dataRepository = dataRepository,
        gson = gson,
        feedEntityHandler = feedEntityHandler,
        analyticsCommonInteractor = analyticsCommonInteractor,
        ratingTrigger = ratingTrigger,
        faceCapture = faceCaptureResult,
        restoreBackupManager = restoreBackupManager,
        appLockManager = appLockManager,
        encryptedStorage = encryptedStorage
    ).also {
        // This subscribes during construction, so appRegistrationSubject must be declared above
        // this property in case a state arrives at once.
        it.stateObservable.subscribe { state -> onRegistrationStateChanged(state) }
    }

    private fun onRegistrationStateChanged(it: RegistrationState) {

        // Any state without a mapping here becomes Unknown.
        val status = when (it) {
            is NotRegisteredState -> AppRegistrationStatus.NotRegistered
            is ErrorState -> AppRegistrationStatus.Error(it.error)
            is RegisteredState -> AppRegistrationStatus.Registered
            else -> AppRegistrationStatus.Unknown
        }
        // The subject was created with a default value, so this block runs on every state change.
        appRegistrationSubject.value?.let { current ->

            val statusChanged = status::class != current::class
            // An Error followed by another Error is still emitted when its throwable is not equal
            // to the current one.
            val exceptionChanged =
                status is AppRegistrationStatus.Error && current is AppRegistrationStatus.Error &&
                    status.throwable != current.throwable

            if (statusChanged || exceptionChanged) {
                appRegistrationSubject.onNext(status)
            }
        }
    }

    override fun sendBitmap(bitmap: Bitmap) {
        registrationCoordinator.onPhotoCaptured(bitmap)
    }

    override val status: AppRegistrationStatus
        get() = appRegistrationSubject.value ?: AppRegistrationStatus.NotRegistered

    override fun observeStatus(): Observable<AppRegistrationStatus> {
        // hide() stops callers from casting back to the subject and pushing values.
        return appRegistrationSubject.hide()
    }

    override fun pauseCapture() {
        registrationCoordinator.onDocumentSkipped()
    }

    override fun isCaptureActive(): Boolean {
        return registrationCoordinator.isInProgress()
    }

    override fun resumeCapture() {
        registrationCoordinator.onCaptureFailed()
    }

    /**
     * Resets the state machine, then clears the session, the push registration, the encrypted
     * storage and the app lock.
     */
    override fun logout() {
        registrationCoordinator.reset()
        SessionManager.instance.clearSession()
        cloudMessageRegistrationManager.resetRegistration()
        encryptedStorage.storage.clear()
        appLockManager.unlock()
        markTourShown()
    }

    private fun markTourShown() {
        // Removing these keys clears both flags, so the next login starts without them.
        preferences.removeKeys("start_tour_shown", "key_face_successfully_captured")
    }
}
