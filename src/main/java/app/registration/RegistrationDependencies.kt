package app.registration

import app.capture.ui.CaptureRepository
import app.core.support.PreferencesStore
import app.documents3.DocumentManager
import app.documents4.DocumentRepository
import app.encryptedstorage.EncryptedStorage
import app.logging.RegistrationRepository
import com.google.gson.Gson
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.registration.states.RegistrationState
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.main.rating.RatingTrigger
import face.capture.FaceUploadCoordinator
import java.io.File

/**
 * Everything a registration state may use while it runs. States receive it on start and stop, and
 * they move the machine on through setState.
 */
interface RegistrationDependencies {
    fun getDataRepository(): DataRepository
    fun getPreferences(): PreferencesStore
    fun getCoreApiManager(): RegistrationRepository
    fun getDocumentCapture(): DocumentManager
    fun getAuthManager(): AuthManager
    fun getAppDocumentManager(): DocumentRepository

    fun getFile(): File
    fun getGson(): Gson
    fun getFeedEntityHandler(): FeedEntityHandler

    fun getRatingTrigger(): RatingTrigger

    fun getRestoreBackupManager(): CaptureRepository
    fun getFaceUploadManager(): FaceUploadCoordinator
    fun getAppLockManager(): AppLockStore

    /**
     * Swaps in a new running state. In the state machine's implementation, onStateError and
     * onStateFinished only log and leave the current state alone.
     */
    fun setState(newState: RegistrationState)
    fun onStateError(state: RegistrationState, error: Throwable)
    fun onStateFinished(state: RegistrationState)

    fun getEncryptedStorage(): EncryptedStorage
}
