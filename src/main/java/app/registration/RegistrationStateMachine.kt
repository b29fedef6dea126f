package app.registration

import android.content.Context
import android.graphics.Bitmap
import app.capture.ui.CaptureRepository
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import app.documents3.DocumentManager
import app.documents4.DocumentRepository
import app.encryptedstorage.EncryptedStorage
import app.logging.RegistrationRepository
import com.google.gson.Gson
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.registration.states.ErrorState
import com.peldavo.app.data.registration.states.NotRegisteredState
import com.peldavo.app.data.registration.states.RegisteredState
import com.peldavo.app.data.registration.states.RegistrationState
import com.peldavo.app.data.registration.states.ResumeRegistrationState
import com.peldavo.app.data.registration.states.StartRegistrationWithFaceState
import com.peldavo.app.data.registration.states.StartRegistrationWithoutFaceState
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.main.rating.RatingTrigger
import face.capture.FaceUploadCoordinator
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/**
 * Runs registration as a chain of RegistrationState objects, with one current state at a time.
 * Each transition disposes the old state before the new one starts.
 */
class RegistrationStateMachine(
    private val context: Context,
    private val coreApiManager: RegistrationRepository,
    private val appDocumentManager: DocumentRepository,
    private val documentCapture: DocumentManager,
    private val preferences: PreferencesStore,
    private val authManager: AuthManager,
    private val dataRepository: DataRepository,
    private val gson: Gson,
    private val feedEntityHandler: FeedEntityHandler,
    private val analyticsCommonInteractor: AnalyticsReporter,
    private val ratingTrigger: RatingTrigger,
    private val faceUploadManager: FaceUploadCoordinator,
    private val restoreBackupManager: CaptureRepository,
    private val appLockManager: AppLockStore,
    private val encryptedStorage: EncryptedStorage

    ) {
    private var currentState: RegistrationState


    private val dependencies: RegistrationDependencies
    private val stateSubject: BehaviorSubject<RegistrationState>

    init {
        // Built once, so every state gets the same dependencies object.
        dependencies = RegistrationDependenciesImpl()

        // The subject's first value comes from the session, but currentState begins as
        // NotRegisteredState, so isInProgress returns false until the first transition.
        val initState = if (authManager.isSessionActive()) {
            RegisteredState(true)
        } else {
            NotRegisteredState()
        }
        stateSubject = BehaviorSubject.createDefault(initState)
        currentState = NotRegisteredState()
    }


    /**
     * The old state is disposed before the new one starts. Observers are told last and get
     * currentState, not newState, so a state that calls setState inside start is never emitted;
     * its successor may be emitted twice.
     */
    private fun transitionTo(newState: RegistrationState) {
        log("Setting registration state from %s to %s", currentState.stateName, newState.stateName)
        currentState.disposeSubscription()
        currentState = newState
        currentState.start(dependencies)
        stateSubject.onNext(currentState)
    }

    /**
     * Stops only the current state; no transition or emission follows.
     */
    fun stop() {
        currentState.stop(dependencies)
    }

    /**
     * Only these three resting states count as idle. Any other state class, including a new one,
     * counts as in progress.
     */
    fun isInProgress(): Boolean {
        return when (currentState) {
            is NotRegisteredState, is ErrorState, is RegisteredState -> false
            else -> true
        }
    }

    /**
     * Adds "id:name" of the calling thread, e.g. "2:main", to each line. The args must match the
     * format, or String.format throws.
     */
    fun log(format: String, vararg args: Any?) {
        val thread = Thread.currentThread()
        val threadName = String.format("%d:%s", thread.id, thread.name)
        val msg = String.format(format, *args)
        AppLogger.logWithPriority(3, "RegStateMachine", "$threadName \t $msg")
    }

    /**
     * hide() stops callers from pushing states. A new subscriber gets the latest state straight
     * away.
     */
    fun getStateObservable(): Observable<RegistrationState> {
        return stateSubject.hide()
    }

    /**
     * Replaces whatever state is running, even mid-registration.
     */
    fun onPhotoCaptured(bitmap: Bitmap) {
        val newState = StartRegistrationWithFaceState(bitmap)
        transitionTo(newState)
    }

    fun onDocumentSkipped() {
        val newState = StartRegistrationWithoutFaceState()
        transitionTo(newState)
    }

    fun onCaptureFailed() {
        val newState = ResumeRegistrationState()
        transitionTo(newState)
    }


    inner class RegistrationDependenciesImpl : RegistrationDependencies {
        val context: Context
            get() = this@RegistrationStateMachine.context

        override val documentCapture get() = this@RegistrationStateMachine.documentCapture

        override val preferences get() = this@RegistrationStateMachine.preferences

        override val gson: Gson get() = this@RegistrationStateMachine.gson

        override val coreApiManager: RegistrationRepository get() = this@RegistrationStateMachine.coreApiManager

        override val authManager: AuthManager get() = this@RegistrationStateMachine.authManager

        override val ratingTrigger: RatingTrigger get() = this@RegistrationStateMachine.ratingTrigger

        override val dataRepository: DataRepository get() = this@RegistrationStateMachine.dataRepository

        override val appDocumentManager: DocumentRepository get() = this@RegistrationStateMachine.appDocumentManager
        override val restoreBackupManager: CaptureRepository get() = this@RegistrationStateMachine.restoreBackupManager
        override val faceUploadManager: FaceUploadCoordinator get() = this@RegistrationStateMachine.faceUploadManager
        override val appLockManager: AppLockStore get() = this@RegistrationStateMachine.appLockManager
        override val encryptedStorage: EncryptedStorage get() = this@RegistrationStateMachine.encryptedStorage

        override val feedEntityHandler: FeedEntityHandler get() {
            return this@RegistrationStateMachine.feedEntityHandler
        }

        override fun setState(newState: RegistrationState) {
            transitionTo(newState)
        }

        override fun onStateFinished(state: RegistrationState) {
            log("Registration state %s finished successfully", state.stateName)
        }

        override fun onStateError(state: RegistrationState, error: Throwable) {
            log("Registration state %s finished with error: %s", state.stateName, error.message)
        }

        /**
         * Fixed name in the app's private files directory. getFileStreamPath returns the path
         * whether or not the file exists.
         */
        override val file: File get() {
            return context.getFileStreamPath("face.webp.encrypted")
        }
    }
}
