package app.managers.email

import app.requirements.presenter.EmailPresenter
import app.status.SessionManager
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.model.Channel
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.core.db.AppDbHelper
import javax.inject.Provider
import io.reactivex.Completable

/**
 * Handles email verification logic: adding emails, discarding, and DB operations.
 */
class EmailVerifier(
    private val verifyEmailManager: EmailPresenter,
    private val dataRepository: DataRepository,
    private val dbHelper: Provider<AppDbHelper>,
    private val userChannelHelper: UserChannelHelper
) {

    fun addEmail(email: String): Completable {
        return dataRepository.addEmail(email)
            .doOnComplete {
                dbHelper.get().waitForVerifyEmailsDao.addEmail(email)
                verifyEmailManager.showEmailError(email)
            }
    }

    fun discardEmail(email: String) {
        // The session user is updated first (the verified email joins its profile's emails), then
        // the local DB and the awaiting-channel entry.
        SessionManager.getInstance().getProfile()?.emails?.let { if (email !in it) it.add(email) }
        removeEmailFromDb(email)
        verifyEmailManager.setEmail(email)
    }

    fun removeEmailFromDb(email: String): Boolean {
        val deleted = dbHelper.get().waitForVerifyEmailsDao.removeEmail(email)
        // The awaiting channel is removed even when the DAO deleted nothing; the return value
        // reflects only the DB delete.
        userChannelHelper.removeAwaiting(Channel.EMAIL, email)
        return deleted
    }
}
