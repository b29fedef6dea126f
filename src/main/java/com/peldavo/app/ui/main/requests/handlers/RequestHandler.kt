/*
 * Handles the phone step: it takes a phone from the requirement's PHONE claim, from the profile's
 * phones, or from user entry, and reports Success once any phone is selected. onDetach presets the
 * selection and the required flag. onBind then picks one of three screens, each with a one-shot
 * presenter subscription that writes the result and calls notifyStepChanged. onCleared turns the
 * selection into the step's summary texts.
 */
package com.peldavo.app.ui.main.requests.handlers

import com.galroro.sdk.renvenix.model.Claim
import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import app.di.AppComponent
import app.di.providers.ContactListener
import app.di.providers.ContactPresenter
import app.di.providers.PhoneActionListener
import app.di.providers.PhoneActionPresenter
import app.injection5.HandlerCallbacks
import app.request.steps.StepInfo
import app.status.SessionManager
import com.peldavo.app.ui.main.profile.adapter.observeDefaultPhone
import com.peldavo.app.ui.main.requests.steps.StepStatus
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Phone step. The chosen phone is kept in feedEntity.selectedPhone.
 */
class RequestHandler(appComponent: AppComponent, stepInfo: StepInfo, handlerCallbacks: HandlerCallbacks, isCancellable: Boolean) :
    BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, isCancellable) {

    @Inject
    lateinit var enterPhoneManager: ContactPresenter
    @Inject
    lateinit var phoneChooserManager: PhoneActionPresenter

    init {
        appComponent.injectRequestHandlerF(this)
    }

    override val tag: String get() = "PhoneStepHandler"
    override fun showsAlertPopup(): Boolean = false

    override fun onCleared() {
        feedEntity.selectedPhone?.let {
            stepInfo.value = it
            stepInfo.message = it
        } ?: run {
            // Without a selection, the first value of the first condition is shown, whatever its
            // claim.
            stepInfo.requirement?.conditions?.firstOrNull()?.values?.firstOrNull()?.let {
                stepInfo.value = it
                stepInfo.message = it
            }
        }
        // The step stays expanded when it cannot be cancelled or no phone is chosen.
        stepInfo.expanded = !isCancellable || feedEntity.selectedPhone == null
    }

    override fun onDetach() {
        val phone = findPhoneCondition()
        // A claimed phone found in the profile is selected; one not found clears the selection and
        // makes the step not required. With no claim, no selection and a step that is not
        // required, the profile's default phone is loaded and the step becomes required; any other
        // case changes nothing.
        when {
            phone != null && isKnownPhone(phone) -> {
                feedEntity.selectedPhone = phone
                stepInfo.required = true
            }
            phone != null && !isKnownPhone(phone) -> {
                feedEntity.selectedPhone = null
                stepInfo.required = false
            }
            feedEntity.selectedPhone == null && !stepInfo.isRequired -> {
                // blockingGet waits on the calling thread for the default phone; a missing profile
                // leaves the selection null.
                feedEntity.selectedPhone = SessionManager.instance.profile?.observeDefaultPhone(preferences)?.blockingGet()
                stepInfo.required = true
            }
        }
    }

    override fun resolveStatus(isActive: Boolean): StepStatus {
        feedEntity.selectedPhone ?: return statusFor(isActive)
        return StepStatus.Success
    }

    override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
        super.onBind(router, viewState)
        // A cancellable step that already has a phone opens no screen.
        if (feedEntity.selectedPhone != null && isCancellable) return
        // Throws when no profile is in the session, since every branch below depends on its
        // phones.
        val profile = SessionManager.instance.profile
            ?: throw IllegalStateException("Profile not initialized")
        val phone = findPhoneCondition()
        when {
            // Example: a non-cancellable step whose profile has phones A and B calls choosePhone
            // with hint C for claim C, and shows the list for claim A or for no claim.
            isCancellable || profile.phones.isEmpty() -> if (phone != null) {
                choosePhone(router, phone)
            } else {
                enterPhone(router)
            }
            phone == null || isKnownPhone(phone) -> choosePhoneFromList(router)
            else -> choosePhone(router, phone)
        }
    }

    private fun enterPhone(router: InquiryView) {
        router.hideLoader()
        // The var is assigned before any callback can fire, so the listener disposes its own
        // subscription and runs only once; disposeOnDestroy covers the case where it never fires.
        var observation: Disposable? = null
        observation = enterPhoneManager.subscribe(object : ContactListener {
            override fun onContact(phoneNumber: String) {
                disposeOf(observation)
                feedEntity.selectedPhone = phoneNumber
                notifyStepChanged()
            }
        })
        disposeOnDestroy(observation)
    }

    /**
     * Works like enterPhone, except that the claimed phone is shown as a hint and the loader is
     * not hidden.
     */
    private fun choosePhone(router: InquiryView, hint: String) {
        router.showEmailHint(hint)
        var observation: Disposable? = null
        observation = enterPhoneManager.subscribe(object : ContactListener {
            override fun onContact(phoneNumber: String) {
                disposeOf(observation)
                feedEntity.selectedPhone = phoneNumber
                notifyStepChanged()
            }
        })
        disposeOnDestroy(observation)
    }

    private fun choosePhoneFromList(router: InquiryView) {
        router.showSupportMessage(feedEntity.selectedPhone)
        var observation: Disposable? = null
        observation = phoneChooserManager.subscribe(object : PhoneActionListener {
            override fun onSkip() {
                disposeOf(observation)
            }

            override fun onCall(phone: String) {
                disposeOf(observation)
                // Choosing the phone that is already selected clears it; any other phone leaves
                // the selection as it was.
                if (feedEntity.selectedPhone == phone) {
                    feedEntity.selectedPhone = null
                    notifyStepChanged()
                }
            }

            override fun onMessage(phone: String) {
                disposeOf(observation)
                feedEntity.selectedPhone = phone
                notifyStepChanged()
            }
        })
        disposeOnDestroy(observation)
    }

    private fun findPhoneCondition(): String? =
        stepInfo.requirement
            ?.conditions
            ?.find { condition -> condition.claim == Claim.PHONE }
            ?.values
            ?.firstOrNull()

    /**
     * False when there is no profile, which onDetach treats as an unknown phone.
     */
    private fun isKnownPhone(phone: String) = SessionManager.instance.profile?.phones?.contains(phone) ?: false
}
