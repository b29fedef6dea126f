/*
 * Runs the email step of a request flow. It keeps one selected email, made of an address and a
 * verified flag. On bind, it decides whether to send a verification request, open a picker or show
 * a loader, and on detach or clear it writes the result back into the step info. The selection
 * changes through presenter callbacks registered at construction, through the picker listener and
 * through the step's own lifecycle methods, and each change calls notifyStepChanged. Known
 * addresses are the profile's emails plus the pending-verification table, compared
 * case-insensitively.
 */
package com.peldavo.app.ui.main.requests.handlers

import app.injection5.HandlerCallbacks
import com.galroro.sdk.renvenix.model.Claim
import com.peldavo.app.data.DataRepository
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.adapter.getAllEmails
import com.peldavo.app.ui.main.profile.adapter.observeDefaultEmail
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.core.common.model.Profile
import com.peldavo.core.db.AppDbHelper
import app.di.AppComponent
import app.di.providers.PhoneListener
import app.di.providers.PhonePresenter
import app.managers.email.EmailVerifier
import app.requirements.presenter.EmailPresenter
import app.requirements.presenter.EmailView
import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject
import kotlin.properties.Delegates
import app.device.singleTransformer
import app.status.SessionManager
import app.request.steps.StepInfo

class EmailStepHandler(
  appComponent: AppComponent,
  stepInfo: StepInfo,
  handlerCallbacks: HandlerCallbacks,
  cancellable: Boolean
) : BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, cancellable) {
  @Inject
  lateinit var dbHelper: AppDbHelper

  @Inject
  lateinit var dataRepository: DataRepository

  @Inject
  lateinit var verifyEmailManager: EmailPresenter

  @Inject
  lateinit var emailChooserManager: PhonePresenter

  @Inject
  lateinit var emailsHandlerManager: EmailVerifier

  @Inject
  lateinit var analyticsCommonInteractor: AnalyticsReporter

  /**
   * Read again from the session on every access, so two reads can return different profiles;
   * callers that need a stable non-null value first copy it into a local.
   */
  private val currentProfile get() = SessionManager.getInstance().getProfile()

  // Every change of the selection is reported to the feed entity.
  private var selectedEmailItem: EmailItem? by Delegates.observable(null) { _, _, item ->
    feedEntity.selectedEmail = item?.email
  }

  init {
    // Injection must come first, because the subscription below and every later method read the
    // lateinit fields, which throw if read before this call.
    appComponent.inject(this)
    addDisposable(verifyEmailManager.subscribeOnMain(object : EmailView {
      override fun setEmail(email: String) {
        // A verified selection is kept when a different address arrives. For example, with a@x
        // selected and verified, setEmail(b@x) returns early, while setEmail(a@x), or any address
        // over an unverified or empty selection, becomes a verified item.
        if (selectedEmailItem?.email != email && selectedEmailItem?.verified == true) {
          return
        }

        selectedEmailItem = EmailItem(email, true)
        notifyStepChanged()
      }

      override fun showEmailError(email: String) {
        selectedEmailItem = EmailItem(email, false)
        notifyStepChanged()
      }

      override fun showEmailSuccess(email: String) {
        // The selection is cleared only when it matches the reported address; the analytics call
        // below runs either way, but only while a profile is in session.
        if (selectedEmailItem?.email == email) {
          selectedEmailItem = null
          notifyStepChanged()
        }

        SessionManager.getInstance().getProfile()?.let {
          analyticsCommonInteractor.trackFaceResult(
            it.emails.size,
            it.phoneNumbers.size,
            it.hasSelfie()
          )
        }
      }
    }))
  }

  override val tag: String get() = "EmailStepHandler"

  /**
   * Emits true when the profile has any email or the pending table has any row, since both are
   * merged before the emptiness check; a null query result counts as no rows.
   */
  private fun hasPendingVerifyEmails(): Single<Boolean> {
    return Single.fromCallable {
      dbHelper.waitForVerifyEmailsDao.queryForAll()?.map { it.email } ?: emptyList()
    }
      .map { emailsNotVerified ->
        val allEmails = ArrayList<String?>()
        currentProfile?.emails?.let(allEmails::addAll)
        allEmails.addAll(emailsNotVerified)
        allEmails
      }
      .map { it.isNotEmpty() }
      .compose(singleTransformer())
  }

  private fun isEmailWaitingVerification(email: String): Single<Boolean> {
    return Single.fromCallable {
      dbHelper.waitForVerifyEmailsDao.queryForAll()?.map { it.email } ?: emptyList()
    }
      .map { emailsNotVerified ->
        val allEmails = ArrayList<String?>()
        currentProfile?.emails?.let(allEmails::addAll)
        allEmails.addAll(emailsNotVerified)
        allEmails
      }
      .filter { !it.any { it?.lowercase(Locale.ROOT) == email.lowercase(Locale.ROOT) } }
      .isEmpty()
      .compose(singleTransformer())
  }

  /**
   * Returns the first value of the first condition whose claim is EMAIL, or null when the
   * requirement, that condition or its values are missing.
   */
  private fun findInquiryEmail(): String? {
    return stepInfo
      .requirement
      ?.conditions
      ?.find { it.claim == Claim.EMAIL }
      ?.values
      ?.firstOrNull()
  }

  private fun isEmailInProfile(email: String): Boolean {
    val currentProfile = SessionManager.getInstance().getProfile() ?: return false
    return currentProfile.emails.any { it.lowercase(Locale.ROOT) == email.lowercase(Locale.ROOT) }
  }

  override fun showsAlertPopup(): Boolean = false

  override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
    super.onBind(router, viewState)
    val email = findInquiryEmail()
    // Cancellable steps never query stored emails. With an inquiry address, they start
    // verification once or show an unverified item again; a verified selection leaves the view as
    // it is.
    if (isCancellable) {
      when {
        email != null -> {
          if (selectedEmailItem == null) {
            selectedEmailItem = EmailItem(email, false)
            sendVerificationRequest(router, viewState)
          } else if (!selectedEmailItem!!.verified) {
            viewState.showEmailItem(selectedEmailItem!!, stepInfo)
          }
        }

        else -> router.showLoader()
      }
    } else {
      when {
        email != null -> {
          // Lookup errors are swallowed, so a failed query changes nothing. A known address opens
          // the picker when a profile exists. An unknown address opens the URL if something is
          // already selected; otherwise it is selected as unverified and a verification request is
          // sent.
          addDisposable(isEmailWaitingVerification(email)
            .subscribe({ hasEmail ->
              when {
                hasEmail -> {
                  val currentProfile = currentProfile
                  when {
                    currentProfile != null -> showEmailPicker(router, currentProfile)
                  }
                }

                selectedEmailItem != null -> router.showUrl(email)
                else -> {
                  selectedEmailItem = EmailItem(email, false)
                  sendVerificationRequest(router, viewState)
                }
              }
            }, {}))
        }

        else -> {
          addDisposable(hasPendingVerifyEmails()
            .subscribe({ hasEmails ->
              when {
                hasEmails -> {
                  val currentProfile = currentProfile
                  when {
                    currentProfile != null -> showEmailPicker(router, currentProfile)
                  }
                }

                else -> {
                  router.showLoader()
                }
              }
            }, {}))
        }
      }
    }
  }

  override fun onDetach() {
    when (val emailInquiry = findInquiryEmail()) {
      null -> {
        when {
          // With no inquiry address and nothing chosen on an optional step, the default email is
          // fetched by two blocking calls on the calling thread. The step becomes required even if
          // no profile or default email was found.
          selectedEmailItem == null && !stepInfo.isRequired -> {
            selectedEmailItem = SessionManager.getInstance().getProfile()?.let {
              it.observeDefaultEmail(preferences, it.getAllEmails(dbHelper).blockingGet()).blockingGet()
            }

            stepInfo.isRequired = true
          }
        }
      }

      else -> {
        // An address that is already known stays selected, and it counts as verified and required
        // only if it is in the profile, so an address that is only pending ends unverified and not
        // required. An unknown address clears the selection.
        addDisposable(isEmailWaitingVerification(emailInquiry)
          .subscribe({ hasEmail ->
            when {
              hasEmail -> {
                selectedEmailItem = EmailItem(emailInquiry, isEmailInProfile(emailInquiry))
                stepInfo.isRequired = isEmailInProfile(emailInquiry)
              }

              else -> {
                selectedEmailItem = null
                stepInfo.isRequired = false
              }
            }

            notifyStepChanged()
          }, {}))
      }
    }
  }

  override fun onCleared() {
    when (val selectedEmailItem = selectedEmailItem) {
      null -> {
        // This fallback takes the first value of the first condition whatever its claim, while
        // findInquiryEmail searches for the EMAIL claim.
        when (val emailValue = stepInfo.requirement?.conditions?.firstOrNull()?.values?.firstOrNull()) {
          null -> {}
          else -> {
            stepInfo.value = emailValue
            stepInfo.message = emailValue
          }
        }
      }

      else -> {
        stepInfo.value = selectedEmailItem.email
        stepInfo.message = selectedEmailItem.email
      }
    }

    // Expanded unless the step is cancellable and the selection is verified; for example, a
    // cancellable step with an unverified item gives true.
    stepInfo.expanded = !isCancellable || selectedEmailItem?.verified != true
  }

  override fun resolveStatus(cancellableStep: Boolean): StepStatus {
    return when (val emailItem = selectedEmailItem) {
      null -> {
        resolveDefaultStatus(cancellableStep)
      }

      else -> {
        // A present selection alone decides the status, with verified giving Success and
        // unverified giving Alert; only an empty selection defers to the base rule.
        when {
          emailItem.verified -> StepStatus.Success
          else -> StepStatus.Alert
        }
      }
    }
  }

  /**
   * Callers must set selectedEmailItem first. The address is captured before the request, so the
   * success path opens that same address even if the selection changes meanwhile.
   */
  fun sendVerificationRequest(router: InquiryView, viewState: DocumentFlowView) {
    viewState.showProgressIndicator()
    val email = selectedEmailItem!!.email
    addDisposable(emailsHandlerManager.addEmail(email)
      .subscribe({
        viewState.hideProgressIndicator()
        router.showUrl(email)
      }, {
        viewState.hideProgressIndicator()
        viewState.showException(it)
      }))
  }

  fun removeSelectedEmail(viewState: DocumentFlowView) {
    // Does nothing without a selection. Verified addresses are removed from the backup, and
    // unverified ones only from the local pending table. The profile is then reloaded, and the
    // progress indicator is hidden on success or error before the presenter receives the removed
    // address.
    selectedEmailItem?.let { emailItem ->
      viewState.showProgressIndicator()
      addDisposable(
        when {
          emailItem.verified -> dataRepository.removeFromBackup(emailItem.email)
          else -> Completable.fromCallable { dbHelper.waitForVerifyEmailsDao.removeEmail(emailItem.email) }
        }
          .andThen(dataRepository.getProfile())
          .doOnEvent { _, _ ->
            viewState.hideProgressIndicator()
          }
          .subscribe({
            verifyEmailManager.showEmailSuccess(emailItem.email)
          }, {
            viewState.showException(it)
          }))
    }
  }

  private fun showEmailPicker(router: InquiryView, currentProfile: Profile) {
    addDisposable(currentProfile.getAllEmails(dbHelper)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { emails ->
        router.showEmails(emails, selectedEmailItem?.email)
        // Declared before it is assigned so that the listener can dispose of its own subscription.
        // The listener is one-shot and ends after the first pick or clear; addDisposable also ends
        // it with the handler if no choice is made. A picked address is treated as verified.
        lateinit var disposable: Disposable
        disposable = emailChooserManager.subscribeOnMain(object : PhoneListener {
          override fun onPhone(email: String) {
            disposeOf(disposable)
            selectedEmailItem = EmailItem(email, true)
            notifyStepChanged()
          }

          override fun onClear() {
            disposeOf(disposable)
          }
        })

        addDisposable(disposable)
      })
  }
}
