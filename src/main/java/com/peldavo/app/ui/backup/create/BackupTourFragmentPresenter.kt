/*
 * Runs the steps before a backup password is created: find the user's e-mail addresses, have one
 * chosen, confirm the user's face when the profile is not verified, and accept the backup
 * conditions. loadEmails checks whether the profile or the pending-verification table holds any
 * address. With none, the view offers verification through EmailPresenter; otherwise the router
 * shows the e-mail list, and the choice comes back through PhonePresenter. Both paths end in
 * onEmailChosen, which stores the address and goes to checkConditions, either directly or after
 * face processing reports onWarning.
 */
package com.peldavo.app.ui.backup.create

import android.graphics.Bitmap
import app.backup.ui.BackupRepository
import app.backup.ui.BackupSettingsView
import app.backup.ui.EmailListView
import app.face.CameraFrameListener
import com.galroro.sdk.facecapture.detector.FaceParams
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.profile.adapter.getAllEmails
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.core.common.model.Profile
import com.peldavo.core.db.AppDbHelper
import app.di.providers.PhoneListener
import app.di.providers.PhonePresenter
import face.capture.FaceCapturePresenter
import face.capture.FaceProcessingPresenter
import app.face.FaceListenerAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import moxy.InjectViewState
import app.device.singleTransformer
import app.status.SessionManager
import app.requirements.presenter.EmailPresenter
import app.requirements.presenter.EmailView

@InjectViewState
class BackupTourFragmentPresenter : BaseAppRoutablePresenter<BackupSettingsView, EmailListView>() {

    @Inject
    lateinit var backupManager: BackupRepository

    @Inject
    lateinit var emailChooserManager: PhonePresenter

    @Inject
    lateinit var dbHelper: AppDbHelper

    @Inject
    lateinit var verifyEmailManager: EmailPresenter

    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter

    @Inject
    lateinit var faceProcessingManager: FaceProcessingPresenter

    @Inject
    lateinit var ratingTrigger: RatingTrigger

    override fun injectDependencies() {
        appComponent.injectBackupTourFragmentPresenter(this)
    }

    override fun getViewClass(): Class<EmailListView> {
        return EmailListView::class.java
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The spinner appears when the size stream is subscribed, and each emitted size replaces
        // it with the size text.
        addDisposable(
            backupManager.observeProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe({
                    viewState.showProgressValue(it)
                }, { showError(it) })
        )
        addDisposable(emailChooserManager.subscribe(object : PhoneListener {
            override fun onPhone(email: String) {
                onEmailChosen(email)
            }

            override fun onClear() {
            }

        }))
        // A ready face frame only shows the progress indicator, and the face processing callbacks
        // in startFaceCapture hide it again.
        addDisposable(faceCaptureManager.subscribe((object : CameraFrameListener {
            override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
                viewState.showProgressIndicator()
            }
        })))
    }

    /**
     * The merged list is used only to test for emptiness, and the list that is shown comes from a
     * separate getAllEmails query in checkEmails.
     */
    fun loadEmails() {
        addDisposable(
            Single.fromCallable { loadNotVerifiedEmails() }
                .map { notVerifiedEmails -> mergeEmails(notVerifiedEmails) }
                .compose(singleTransformer())
                .subscribe({ list ->
                    checkEmails(list)
                }, { showError(it) })
        )
    }

    private fun checkEmails(list: ArrayList<String>) {
        if (list.isEmpty()) {
            viewState.showSavedMessage()
        } else {
            val profile: Profile = SessionManager.getInstance().profile!!
            addDisposable(
                profile.getAllEmails(dbHelper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ this@BackupTourFragmentPresenter.showEmails(it) }, { showError(it) })
            )
        }
    }

    private fun loadNotVerifiedEmails(): List<String> {
        // A null result from queryForAll counts as an empty table.
        return dbHelper.waitForVerifyEmailsDao.queryForAll()?.map { it.email!! } ?: listOf()
    }

    private fun mergeEmails(notVerifiedEmails: List<String>): ArrayList<String> {
        val profile = SessionManager.getInstance().profile!!
        // Copies the profile's e-mails so that adding the pending ones leaves the profile
        // unchanged. Duplicates are kept, so profile [a] with pending [a, b] gives [a, a, b].
        val emails = ArrayList(profile.emails)
        emails.addAll(notVerifiedEmails)
        return emails
    }

    private fun showEmails(list: List<EmailItem>) {
        router()?.showEmails(list)
    }

    private fun checkConditions() {
        // acceptConditions stores this flag, so once the user agrees the dialog is skipped on
        // every later run.
        if (preferences().getBoolean("backup.conditions_accepted", false)) {
            router()?.navigateToCreatePassword()
        } else {
            viewState.showDone()
        }
    }

    private var faceListenerDisposable: Disposable? = null

    private fun startFaceCapture() {
        // A new attempt replaces the listener of an earlier one, so listeners never stack.
        faceListenerDisposable?.dispose()
        // Holds the subscription so it can stop itself after a successful capture
        val cancelRef = Ref.ObjectRef<Disposable>()
        // cancelRef is filled only after subscribe returns, so a callback delivered during
        // subscribe finds it null and the safe call skips the dispose.
        cancelRef.element =
            faceProcessingManager.subscribe(object : FaceListenerAdapter() {
                // Cancel and error both report a face error to RatingTrigger and hide the
                // indicator, but they keep the listener, so a later result still reaches it.
                override fun onCaptureCancelled() {
                    ratingTrigger.notifyFaceError()
                    viewState.hideProgressIndicator()
                }

                // This is the only callback that moves the flow on: it runs checkConditions and
                // then stops this listener.
                override fun onWarning(trackingId: String) {
                    viewState.hideProgressIndicator()
                    onConditionsChecked()
                    cancelRef.element?.dispose()
                }

                override fun onError(trackingId: String, faceErrorException: FaceErrorException) {
                    ratingTrigger.notifyFaceError()
                    viewState.hideProgressIndicator()
                }
            })
        // Kept in a field so the next startFaceCapture can dispose it, and also registered through
        // addDisposable.
        faceListenerDisposable = cancelRef.element
        addDisposable(cancelRef.element)
        router()?.showEmptyState()
    }

    private fun onEmailChosen(email: String) {
        preferences().putString("backup.selected.email", email)
        // Profile may be null here, and both a missing and an unverified profile go to face
        // capture.
        val profile = SessionManager.getInstance().profile
        if (profile != null && profile.isVerified) {
            checkConditions()
        } else {
            startFaceCapture()
        }
    }

    private fun showError(error: Throwable) {
        viewState.showException(error)
    }

    private var verifyListenerDisposable: Disposable? = null

    fun verifyEmail() {
        // A new attempt replaces the listener of an earlier one, so listeners never stack.
        verifyListenerDisposable?.dispose()
        // Holds the subscription so it can stop itself once an email is verified
        val cancelRef = Ref.ObjectRef<Disposable>()
        addDisposable(verifyEmailManager.subscribe(object : EmailView {
            // setEmail is the verified e-mail (EmailVerifier.discardEmail); showEmailSuccess is a removed one.
            override fun setEmail(email: String) {
                onEmailChosen(email)
                cancelRef.element?.dispose()
            }

            override fun showEmailError(email: String) {

            }

            override fun showEmailSuccess(email: String) {

            }
        }).apply {
            // Set inside apply after subscribe returns, so a setEmail delivered during subscribe
            // would find cancelRef empty.
            cancelRef.element = this
            verifyListenerDisposable = this
        })
        // Subscribing before routing puts the listener in place before the next screen opens.
        router()?.showMenu()
    }

    private fun showLoading() {
        // Shows the spinner and hides the size text through the view's showErrorDialog.
        viewState.showErrorDialog()
    }

    fun acceptConditions() {
        // Storing the flag before navigating makes checkConditions go straight to password
        // creation next time.
        preferences().putBoolean("backup.conditions_accepted", true)
        router()?.navigateToCreatePassword()
    }

    private fun onConditionsChecked() {
        checkConditions()
    }

}
