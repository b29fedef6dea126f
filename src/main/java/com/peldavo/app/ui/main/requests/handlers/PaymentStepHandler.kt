/*
 * Drives the payment step of an inquiry: it loads any payment already linked to the feed entity,
 * then listens to the shared payment presenter for new parameters, selections, updates, errors and
 * cancellations. Service results are not applied directly; they go back to the presenter through
 * updatePaymentInfo or reportPaymentError. paymentState changes only inside the listener, via
 * applyState, which also mirrors the payment id onto feedEntity and asks for a redraw.
 * resolveStatus maps that state to a step status, onBind opens the payment screen, and onCleared
 * writes summary texts into stepInfo.
 */
package com.peldavo.app.ui.main.requests.handlers

import com.galroro.sdk.renvenix.model.Claim
import com.calrilin.R
import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import com.peldavo.app.data.model.InquiryRequirement
import app.di.AppComponent
import app.injection5.HandlerCallbacks
import app.payment.PaymentListener
import app.payment.PaymentParams
import app.payment.PaymentPresenter
import app.payment.service.PaymentInfoStore
import app.payment.service.PaymentService
import app.request.steps.PaymentStepInfo
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentStatus
import com.peldavo.core.mvp.managers.payment.PaymentInfoError
import com.peldavo.core.mvp.managers.payment.PaymentReservationError
import io.reactivex.disposables.Disposable
import java.net.MalformedURLException
import java.net.URL
import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject

class PaymentStepHandler(
    appComponent: AppComponent,
    stepInfo: PaymentStepInfo,
    handlerCallbacks: HandlerCallbacks,
    isCancellable: Boolean
) : BaseStepHandler<PaymentStepInfo>(stepInfo, handlerCallbacks, isCancellable) {

    @Inject
    lateinit var paymentManager: PaymentPresenter
    @Inject
    lateinit var paymentService: PaymentService
    @Inject
    lateinit var paymentRepository: PaymentInfoStore

    /**
     * Subscription to the repository stream of the payment currently loaded; it is disposed and
     * replaced when an update arrives for a different payment id.
     */
    private var observation: Disposable? = null
    /**
     * Null until the first listener callback sets a state; resolveStatus treats null as an
     * undecided step, and onCleared leaves stepInfo.value null for it.
     */
    private var paymentState: PaymentState? = null
    /**
     * Uses the default locale; formatAmount sets its currency just before each format call.
     */
    private val currencyFormat: NumberFormat by lazy { NumberFormat.getCurrencyInstance() }

    init {
        appComponent.injectPaymentStepHandler(this)
    }

    override val tag: String get() = "PaymentStepHandler"
    override fun showsAlertPopup(): Boolean = true

    override fun loadAndSubscribe() {
        // Loads the payment already stored on the entity before listening, so a reopened step
        // shows its earlier payment.
        loadPaymentIfReady()
        val paymentObservation = paymentManager.subscribe(object : PaymentListener {
            override fun onPaymentParamsSet(paymentParams: PaymentParams) {
                // Each callback filters on the entity id because the presenter is shared with
                // other handlers.
                if (paymentParams.entityId != currentEntityId()) {
                    return
                }
                // A payment that is still reserved or initiated is cancelled before a new flow
                // starts with the new parameters; other statuses are left as they are.
                val payment = paymentState as? PaymentState.Loaded
                payment?.info?.let { info ->
                    when (info.status) {
                        PaymentStatus.RESERVED,
                        PaymentStatus.INITIATED -> cancelPaymentById(info.id!!)
                        else -> Unit
                    }
                }
                startPaymentFlow(paymentParams)
            }

            // This callback has no entity id to filter on, so any cancellation resets this step to
            // Empty.
            override fun onPaymentCancelled() {
                applyState(PaymentState.Empty)
                notifyStepChanged()
            }

            override fun onPaymentError(entityId: String, error: Throwable, callback: (() -> Unit)?) {
                if (entityId != currentEntityId()) {
                    return
                }
                // applyState clears paymentId on the entity for a Failed state, so a later
                // loadPaymentIfReady will not reload it.
                applyState(PaymentState.Failed(error))
            }

            override fun onPaymentUpdated(entityId: String, payment: PaymentInfo) {
                if (entityId != currentEntityId()) {
                    return
                }
                (paymentState as? PaymentState.Loaded).let {
                    // The repository stream is started when no payment is loaded, and replaced when
                    // a payment with a different id arrives. The same id keeps its existing subscription.
                    if (it?.info?.id != payment.id) {
                        // a different payment: follow its updates instead of the previous one
                        observation?.dispose()
                        observation = paymentRepository.observe(payment.id!!)
                            .observeOn(SchedulerProvider.main())
                            .subscribe({ update ->
                                updatePaymentInfo(entityId, update)
                            }, { error ->
                                reportPaymentError(entityId, error)
                            })
                            .also { disposeOnDestroy(it) }
                    }
                }
                // Applied whether or not the stream was replaced, so the same id with a new status
                // still updates the state.
                applyState(PaymentState.Loaded(payment))
            }

            // Selections for other entities are ignored. ACTION_REQUIRED reserves the selected id,
            // while RESERVED or INITIATED cancels the payment currently held.
            override fun onPaymentSelected(entityId: String, paymentId: String) {
                if (entityId != currentEntityId()) {
                    return
                }
                // Nothing happens when no payment is loaded or when its status is another one,
                // such as CREATED.
                val payment = paymentState as? PaymentState.Loaded
                payment?.info?.let { info ->
                    when (info.status) {
                        PaymentStatus.ACTION_REQUIRED -> reserveEntityPayment(entityId, paymentId)
                        PaymentStatus.RESERVED,
                        PaymentStatus.INITIATED -> cancelPaymentById(info.id!!)
                        else -> Unit
                    }
                }
            }
        })
        disposeOnDestroy(paymentObservation)
    }

    override fun resolveStatus(isActive: Boolean): StepStatus {
        // Without an entity id the step cannot start, so it stays Blocked whatever the payment
        // state.
        if (currentEntityId() == null) {
            return StepStatus.Blocked
        }
        return when (paymentState) {
            is PaymentState.Failed -> StepStatus.Alert
            // An optional requirement is satisfied with no payment; a mandatory one shows an
            // alert.
            PaymentState.Empty -> if (stepInfo.requirement?.optional == true) StepStatus.Success else StepStatus.Alert
            is PaymentState.Loaded -> {
                val info = paymentState as PaymentState.Loaded
                // RESERVED is the only loaded status reported as Success; pending or unknown
                // statuses, including a null status, fall back to the base status for the active
                // flag.
                return when (info.info.status) {
                    PaymentStatus.ACTION_REQUIRED,
                    PaymentStatus.INITIATED,
                    PaymentStatus.CREATED,
                    PaymentStatus.UNKNOWN, null -> statusFor(isActive)
                    PaymentStatus.CANCELED -> StepStatus.Declined
                    PaymentStatus.FAILED,
                    PaymentStatus.COMPLETED -> StepStatus.Alert
                    PaymentStatus.RESERVED -> StepStatus.Success
                }
            }
            null -> statusFor(isActive)
        }
    }

    fun applyPaymentRequirement(paymentRequirement: InquiryRequirement) {
        // Takes the first value of the PAYMENT_INDIRECT_URL condition; a missing claim or a
        // malformed URL yields null.
        val paymentUrl = paymentRequirement.conditions
            .find { condition -> condition.claim == Claim.PAYMENT_INDIRECT_URL }
            ?.values
            ?.firstOrNull()
            ?.let { url ->
                try {
                    URL(url)
                } catch (ignored: MalformedURLException) {
                    null
                }
            }
        // String.toBoolean is true only for "true" in any letter case, so "yes" or a missing claim
        // gives false.
        val visible = paymentRequirement.conditions
            .find { condition -> condition.claim == Claim.EXTERNAL_URL_VISIBLE }
            ?.values
            ?.firstOrNull()
            ?.toBoolean() ?: false
        // Without a usable URL, the existing paymentRequest is kept unchanged.
        paymentUrl?.let {
            stepInfo.paymentRequest = PaymentRequest.Indirect(it, visible)
        }
    }

    override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
        super.onBind(router, viewState)
        // In the Alert state, the payment screen waits until the view has shown its loaded items;
        // otherwise it opens at once.
        if (stepInfo.status == StepStatus.Alert) {
            viewState.showLoadedItems {
                showPaymentIfAvailable(router)
            }
        } else {
            showPaymentIfAvailable(router)
        }
    }

    override fun onCleared() {
        // The message holds the requested amount for a direct request and becomes null for any
        // other request type.
        stepInfo.message = (stepInfo.paymentRequest as? PaymentRequest.Direct)?.let { request ->
            formatAmount(request.amount, request.currency)
        }
        // The value shows the outcome: a no-payment text, the error message, or the loaded amount;
        // a null state leaves it null.
        stepInfo.value = paymentState?.let { state ->
            when (state) {
                PaymentState.Empty -> resources.getString(R.string.no_payment)
                is PaymentState.Failed -> state.error.message
                is PaymentState.Loaded -> formatAmount(state.info.amount!!, state.info.currency!!)
            }
        }
    }

    private fun showPaymentIfAvailable(router: InquiryView) {
        val request = stepInfo.paymentRequest
        // An indirect request without a URL opens no payment screen, and neither does a missing
        // entity id.
        if (request is PaymentRequest.Indirect && request.indirectUrl == null) {
            return
        }
        currentEntityId()?.let { entityId ->
            router.showPayment(
                entityId,
                request,
                null,
                stepInfo.requirement?.getPaymentProcessor() ?: InquiryRequirement.PaymentProcessor.UNKNOWN
            )
        }
    }

    /**
     * Both ids are needed; an entity without a paymentId loads nothing and waits for listener
     * events.
     */
    private fun loadPaymentIfReady() {
        val paymentId = currentPaymentId()
        val entityId = currentEntityId()
        if (entityId != null && paymentId != null) {
            loadPayment(entityId, paymentId)
        }
    }

    private fun loadPayment(entityId: String, paymentId: String) {
        // The three service calls here share one pattern: work runs on the io scheduler, results
        // arrive on the main thread, success goes to updatePaymentInfo, and a failure is wrapped
        // in a typed error with a user message.
        paymentService.getPayment(paymentId)
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.main())
            .subscribe(
                { payment -> updatePaymentInfo(entityId, payment) },
                { error -> reportPaymentError(entityId, PaymentInfoError(resources.getString(R.string.payment_generic_error), error)) }
            )
            .also { disposeOnDestroy(it) }
    }

    private fun reserveEntityPayment(entityId: String, paymentId: String) {
        // Called when a selection arrives for a payment in ACTION_REQUIRED; failures are reported
        // as reservation errors.
        paymentService.loadPaymentByEntity(paymentId)
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.main())
            .subscribe(
                { payment -> updatePaymentInfo(entityId, payment) },
                { error -> reportPaymentError(entityId, PaymentReservationError(resources.getString(R.string.payment_reservation_error), error)) }
            )
            .also { disposeOnDestroy(it) }
    }

    private fun startPaymentFlow(paymentParams: PaymentParams) {
        paymentService.startPayment(paymentParams)
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.main())
            .subscribe(
                { payment -> updatePaymentInfo(paymentParams.entityId, payment) },
                { error -> reportPaymentError(paymentParams.entityId, PaymentReservationError(resources.getString(R.string.payment_reservation_error), error)) }
            )
            .also { disposeOnDestroy(it) }
    }

    private fun cancelPaymentById(paymentId: String) {
        // Both outcome and error are ignored; paymentState changes only through later listener
        // callbacks.
        paymentService.cancelPayment(paymentId)
            .subscribe({}, {})
            .also { disposeOnDestroy(it) }
    }

    private fun reportPaymentError(entityId: String, error: Throwable) {
        paymentManager.onPaymentError(entityId, error, null)
    }

    private fun updatePaymentInfo(entityId: String, payment: PaymentInfo) {
        paymentManager.onPaymentUpdated(entityId, payment)
        // A RESERVED payment is also reported as a success after the update, so a payment going
        // from INITIATED to RESERVED triggers both calls.
        payment.takeIf { it.status == PaymentStatus.RESERVED }?.let {
            paymentManager.onPaymentSuccess(entityId, it)
        }
    }

    private fun currentPaymentId(): String? {
        return feedEntity.paymentId
    }

    private fun currentEntityId(): String? {
        return feedEntity.id
    }

    private fun applyState(state: PaymentState) {
        // paymentState is set before notifyStepChanged so that resolveStatus reads the new state.
        paymentState = state
        when (val currentState = state) {
            is PaymentState.Loaded -> {
                // Storing the id lets loadPaymentIfReady fetch this payment again next time; Empty
                // keeps the previous id.
                feedEntity.paymentId = currentState.info.id
            }
            is PaymentState.Failed -> {
                feedEntity.paymentId = null
            }
            else -> {}
        }
        notifyStepChanged()
    }

    private fun formatAmount(amount: String, currencyCode: String): String {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency.
        val currency = Currency.getInstance(currencyCode)
        // A non-numeric amount is shown raw with the currency symbol, e.g. "n/a" with "USD" gives
        // "n/a $" in a US locale.
        return amount.toDoubleOrNull()
            ?.let { value ->
                currencyFormat.currency = currency
                currencyFormat.format(value)
            }
            ?: "$amount ${currency.symbol}"
    }

    /**
     * A null paymentState means nothing is decided yet, while Empty is set when a payment is
     * cancelled.
     */
    sealed class PaymentState {
        class Loaded(val info: PaymentInfo) : PaymentState()
        class Failed(val error: Throwable) : PaymentState()
        object Empty : PaymentState()
    }
}
