/*
 * Shows the user's email addresses in a chooser, marking each row as selected or not and as
 * verified (Success) or unverified (Alert). The emails list holds the rows in view order, so every
 * position the view passes back, and every index in a deletion set, is an index into this list. On
 * first attach the presenter fills the view and subscribes to verifyEmailManager, whose callbacks
 * add newly reported addresses and mark existing ones verified. Deleting takes two calls:
 * selectItems asks the view to confirm, then deselectItems removes each chosen address, reloads
 * the profile and only then prunes the list and the view.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import app.chooser.ChooserItem
import com.calrilin.R
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.AuthManager
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.chooser.BaseChooserFragmentPresenter
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.core.db.AppDbHelper
import app.email.chooser.CounterView
import app.email.chooser.EmailListView
import app.managers.email.EmailVerifier
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import app.di.providers.PhonePresenter
import app.di.providers.ReadyPresenter
import moxy.InjectViewState
import app.status.AppStatusManager2
import app.status.SessionManager
import app.requirements.presenter.EmailView
import app.requirements.presenter.EmailPresenter

@InjectViewState
class EmailChooserFragmentPresenter(
    private val emails: MutableList<EmailItem>,
    private var selectedEmail: String?
) : BaseChooserFragmentPresenter<CounterView, EmailListView>() {

    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var preferencesStore: AuthManager

    @Inject
    lateinit var emailChooserManager: PhonePresenter

    @Inject
    lateinit var dbHelper: AppDbHelper

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var verifyEmailManager: EmailPresenter

    @Inject
    lateinit var emailsHandlerManager: EmailVerifier

    @Inject
    lateinit var profileFragmentCM: ReadyPresenter

    override fun routerClass(): Class<EmailListView> = EmailListView::class.java

    override fun injectDependencies() {
        component.injectEmailChooserFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.apply {
            setCounter(R.string.add_email)
            // Only the address equal to selectedEmail starts selected, so a null selectedEmail
            // leaves every row unselected.
            setItems(emails.map {
                createItemState(it, it.email == selectedEmail)
            })
        }
        addDisposable(verifyEmailManager.subscribeOnMain(object : EmailView {
            override fun showEmailError(email: String) {
                // A repeated report of a known address is ignored, which keeps list rows and view
                // rows one-to-one.
                if (emails.none { it.email == email }) {
                    val item = EmailItem(email, false)
                    emails.add(item)
                    viewState.addItem(createItemState(item, false))
                }
            }

            override fun setEmail(email: String) {
                // The address must already be in emails, because an unknown one gives index -1 and
                // the lookup then throws.
                val index = emails.indexOfFirst { it.email == email }
                val item = emails[index]
                // The old selection is found before the replacement so it can be redrawn as
                // unselected.
                val selectedIndex = emails.indexOfFirst { it.email == selectedEmail }
                emails[index] = EmailItem(item.email, true)
                // a newly verified email takes over an unverified selection
                if (selectedIndex >= 0 && !emails[selectedIndex].verified) {
                    selectedEmail = email
                    // For example, verifying row 2 while unverified row 0 is selected redraws row
                    // 2 as selected and row 0 as cleared.
                    viewState.addItemAt(index, createItemState(emails[index], true))
                    viewState.addItemAt(selectedIndex, createItemState(emails[selectedIndex], false))
                    emailChooserManager.onPhone(email)
                } else {
                    viewState.addItemAt(index, createItemState(emails[index], email == selectedEmail))
                }
            }

            override fun showEmailSuccess(email: String) {

            }
        }))
    }

    override fun onItemSelected(position: Int) {
        emails[position].let {
            // A verified address is chosen and closes the chooser, while an unverified one opens
            // options for its position.
            if (it.verified) {
                emailChooserManager.onPhone(it.email)
                router?.navigateBack()
            } else viewState.showUnverifiedEmailOptions(position)
        }
    }

    override fun onContinue() {
        router?.showEmpty()
    }

    override fun selectItems(itemsToDelete: Set<Int>) {
        // When blockIfOffline returns true, no confirmation is shown.
        if (appStatusManager.blockIfOffline(viewState))
            return
        viewState.showSelection(
            itemsToDelete,
            R.string.email_action_delete_title,
            R.string.phone_email_delete_alert_dialog
        )
    }

    override fun deselectItems(itemsToDelete: Set<Int>) {
        viewState.showProgressIndicator()
        // The indexes stay valid during the removals because the list is pruned only in the
        // success callback, and doOnEvent hides the progress on both success and failure.
        addDisposable(
            Observable.fromIterable(itemsToDelete)
                .flatMapCompletable { i -> removeEmailAt(i) }
                .andThen(dataRepository.getProfile())
                .doOnEvent { _, _ ->
                    viewState.hideProgressIndicator()
                }
                .subscribe({
                    viewState.showMessage(R.string.email_snack_deleted)
                    removeItems(itemsToDelete)
                }, {
                    viewState.showException(it)
                })
        )
    }

    override fun onBackPressed(): Boolean {
        emailChooserManager.onClear()
        return super.onBackPressed()
    }

    /**
     * Every row gets -1 as its last argument.
     */
    private fun createItemState(item: EmailItem, selected: Boolean) =
        ChooserItem(item.email, selected, if (item.verified) StepStatus.Success else StepStatus.Alert, -1)

    private fun removeItems(ids: Set<Int>) {
        val deleted = arrayListOf<EmailItem>()
        // Items are collected first and removed afterwards so that earlier deletions do not shift
        // later indexes. For example, ids {0,2} of [a,b,c] leave [b].
        emails.forEachIndexed { index, item ->
            if (ids.contains(index))
                deleted.add(item)
        }
        emails.removeAll(deleted)
        deleted.forEach {
            verifyEmailManager.showEmailSuccess(it.email)
        }
        // Tracking runs only when a session profile exists and uses the remaining email count.
        SessionManager.getInstance().profile?.let {
            analyticsCommonInteractor.trackFaceResult(emails.size, it.phoneNumbers.size, it.isFaceVerified)
        }
        viewState.setSelectedIds(ids)
        profileFragmentCM.onReady()
    }

    /**
     * Unverified addresses are deleted through waitForVerifyEmailsDao, and verified ones are
     * deleted through removeFromBackup.
     */
    private fun removeEmailAt(i: Int) = if (!emails[i].verified) {
        // fromCallable defers the DAO call until subscription, so its errors reach the
        // subscriber's error callback.
        Completable.fromCallable {
            dbHelper.waitForVerifyEmailsDao.removeEmail(emails[i].email)
        }
    } else {
        dataRepository.removeFromBackup(emails[i].email)
    }

    fun openEmail(position: Int) {
        router?.showError(emails[position].email)
    }

    fun verifyEmail(position: Int) {
        viewState.showProgressIndicator()
        // The address is read before the async call, so the success callback shows it even if the
        // list changes meanwhile.
        val email = emails[position].email
        addDisposable(
            emailsHandlerManager.addEmail(email)
                .subscribe({
                    viewState.hideProgressIndicator()
                    router?.showTitle(email)
                }, {
                    viewState.hideProgressIndicator()
                    viewState.showException(it)
                })
        )
    }

}
