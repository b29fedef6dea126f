/*
 * Drives a payment screen: it keeps the saved bank cards that are valid payment methods, the saved
 * addresses, and a selected card and billing address, then starts a payment through the payment
 * manager. The setters of selectedCard, selectedAddress and paymentStatus push the new value to
 * the view and recompute the pay button, so any change to them refreshes the screen.
 * onFirstViewAttach registers the card, document, address-selection and payment listeners, and
 * onAttach reloads the addresses on each attach. A payment starts when a security code is entered.
 * For Stripe, only the id of a created payment method is forwarded; other processors get the card
 * with the billing address as JSON. Payment manager callbacks then drive progress, errors, status
 * and navigation.
 */
package com.peldavo.app.ui.main.requests.payment

import app.core.support.AppLogger
import app.di.presenters.AddressChangeTracker
import app.di.presenters.AddressPreferences
import app.di.presenters.AddressRepository
import app.di.presenters.BankCardRepository
import app.di.presenters.BankCardRepository.BankCardItem
import app.di.providers.DateListener
import app.di.providers.DatePresenter
import app.di.providers.ProgressListener2
import app.di.providers.SessionPresenter
import app.document2.DocumentRecord
import app.documents4.AddDocumentChange
import app.documents4.DocumentStore
import app.injection5.StripePayments
import app.payment.PaymentListener
import app.payment.PaymentParams
import app.payment.PaymentPresenter
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.docentity.DocumentType
import com.calrilin.R
import com.google.gson.Gson
import com.peldavo.app.data.model.AddressResponse
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentStatus
import com.peldavo.core.mvp.managers.payment.PaymentProcessingError
import com.peldavo.core.mvp.managers.payment.PaymentReservationError
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject
import moxy.InjectViewState
import payment.BankCardView
import payment.PaymentResultView

/**
 * Presenter of the payment screen: keeps the selected bank card and billing address
 * and starts the payment through the configured payment processor.
 */
@InjectViewState
class PaymentFragmentPresenter(
    private val paymentRequestId: String,
    private val entityId: String?,
    private val paymentProcessor: InquiryRequirement.PaymentProcessor,
    private val stripePaymentHelper: StripePayments
) : BaseAppRoutablePresenter<BankCardView, PaymentResultView>() {

    /**
     * Router type the base presenter uses for the router calls below.
     */
    override fun getRouterClass(): Class<PaymentResultView> = PaymentResultView::class.java

    private fun selectCardByDocumentId(documentId: Long) {
        // Picks the card whose item id equals documentId and falls back to the first card; it
        // stays null while no cards are loaded. Example: cards with ids 3 and 7 and documentId 9
        // select card 3. The selectedCard setter then updates the view and the button.
        selectedCard = bankCards?.run { firstOrNull { it.id == documentId } ?: firstOrNull() }?.bankCard
    }

    // statuses in which the payment can still be started
    private val validStatuses: List<PaymentStatus?> by lazy {
        // null is included so the button can be enabled before any payment status update has
        // arrived.
        listOf(
            null,
            PaymentStatus.CREATED,
            PaymentStatus.INITIATED
        )
    }

    /**
     * Fetches the addresses on the io scheduler, then switches to the main thread before storing
     * them, because the selectedAddress setter touches viewState. With isAfterChange true the
     * billing address is picked again even if one is already selected.
     */
    private fun loadAddresses(isAfterChange: Boolean): Completable =
        Single
            // fetch addresses
            .fromCallable { addressService.getAddresses() }
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .flatMapCompletable { allAddresses ->
                // store addresses in the class
                addressItems = allAddresses.toList()
                // set a default billing address
                when {
                    // A new pick happens only after a billing change or while nothing is selected;
                    // otherwise the current choice is kept and the step completes at once.
                    isAfterChange || selectedAddress == null -> {
                        // This Maybe.flatMap overload takes separate mappers for success, error
                        // and empty. An empty billing id falls through to the saved home address
                        // id.
                        addressPersistence.observeBillingAddressId()
                            .flatMap(
                                { addressId -> Maybe.just(addressId) },
                                { error -> Maybe.error<Long>(error) },
                                // no billing address saved, fall back to the home address
                                { addressPersistence.observeHomeAddressId() }
                            )
                            .map {
                                // Resolves the saved id into the address item from the repository.
                                addressService.getAddress(it)
                            }
                            .flatMap(
                                {
                                    // Assigning through the setter shows the address and
                                    // re-evaluates the pay button.
                                    selectedAddress = it
                                    Maybe.just(true)
                                },
                                { error -> Maybe.error<Boolean>(error) },
                                {
                                    // no saved address, take the first one
                                    selectedAddress = allAddresses.firstOrNull()
                                    // With no saved ids and an empty list, selectedAddress becomes
                                    // null and the button stays disabled.
                                    Maybe.just(true)
                                }
                            )
                            .ignoreElement()
                    }
                    else -> {
                        // Keeps the user's current address and emits nothing.
                        Completable.complete()
                    }
                }
            }

    private fun processCardPayment(bankCard: BankCard) {
        // For Stripe the card goes to the helper, and only the id of the resulting payment method
        // is forwarded; a null id forwards nothing, and a helper error shows the payment error
        // dialog.
        if (paymentProcessor == InquiryRequirement.PaymentProcessor.STRIPE) {
            stripePaymentHelper.createPaymentMethod(
                bankCard,
                { result ->
                    result.id?.let {
                        paymentManager.onPaymentParamsSet(
                            PaymentParams(
                                paymentRequestId,
                                it,
                                entityId
                            )
                        )
                    }
                },
                { error ->
                    showPaymentError(error)
                })
        } else {
            // requireNotNull throws IllegalArgumentException when no address is selected; the pay
            // button is enabled only while an address is set.
            val billingAddress = AddressResponse.toJson(gson, requireNotNull(selectedAddress))
            paymentManager.onPaymentParamsSet(
                PaymentParams(
                    paymentRequestId,
                    entityId,
                    bankCard,
                    billingAddress
                )
            )
        }
    }

    /**
     * Watches the document store for additions of DocumentRecord items of type CREDIT_CARD and
     * selects the new card on the main thread. Other changes and other document kinds are dropped.
     * An error is logged, and under RxJava rules it ends the subscription.
     */
    private fun subscribeDocumentEvents() {
        addDisposable(
            documentCache
                .changes()
                .filter {
                    when (it) {
                        is AddDocumentChange -> {
                            it.document.let { document ->
                                when (document) {
                                    is DocumentRecord -> {
                                        document.documentType == DocumentType.CREDIT_CARD
                                    }
                                    else -> false
                                }
                            }
                        }
                        else -> false
                    }
                }
                .map {
                    it.documentId
                }
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                    { documentId ->
                        selectCardByDocumentId(documentId)
                    },
                    {
                        AppLogger.logException(it)
                    }
                )
        )
    }

    private fun showRedirectUrl(url: String) {
        // Receives the client secret from the ACTION_REQUIRED branch and hands it to the view as a
        // message.
        viewState.showMessage(url)
    }

    /**
     * Picks the message by error type: a reservation error, a processing error, or the generic
     * text for anything else, including null. action becomes the dialog's positive action, such as
     * the manager's retry.
     */
    private fun showPaymentError(
        throwable: Throwable? = null,
        action: (() -> Unit)? = null
    ) {
        // Hides the progress indicator that onPaymentParamsSet or onPaymentSelected showed.
        viewState.hideProgressIndicator()
        viewState.showInformation(
            messageRes = when (throwable) {
                is PaymentReservationError -> R.string.payment_reservation_error
                is PaymentProcessingError -> R.string.payment_processing_error
                else -> R.string.payment_generic_error
            },
            titleRes = R.string.payment_error_title,
            positiveAction = action
        )
    }

    fun onAddressButtonClicked() {
        // check addressItems availability
        when {
            // isNullOrEmpty covers both addresses not yet loaded (null) and an empty list.
            addressItems.isNullOrEmpty() -> {
                // no addresses yet
                router?.closeScreen()
            }
            else -> {
                // show an address list
                router?.showOrderId(selectedAddress?.id)
            }
        }
    }

    fun onSecurityCodeRequested() {
        // Does nothing while no card is selected.
        selectedCard
            ?.let {
                viewState.showNoCards()
            }
    }

    fun onPaymentError(error: Exception?) {
        showPaymentError(error)
    }

    fun onPaymentActionCompleted() {
        // paymentId is set only in the ACTION_REQUIRED branch when a client secret exists, so
        // otherwise this call does nothing.
        paymentId?.let {
            paymentManager.onPaymentSelected(paymentRequestId, it)
        }
    }

    fun onCardsActionClicked() {
        // check bankCards availability
        when {
            // bankCards is null until the first card emission, which counts the same as an empty
            // list.
            bankCards.isNullOrEmpty() -> {
                // forward to add a new card
                router?.showCancelled()
            }
            else -> {
                // show a card list
                router?.showLoading()
            }
        }
    }

    fun onSecurityCodeEntered(securityCode: String) {
        // Builds a new BankCard from the stored fields plus the entered code; the stored selection
        // keeps no code. Nothing happens without a selected card.
        selectedCard
            ?.let {
                processCardPayment(
                    BankCard(
                        it.cardNumber,
                        it.cardHolderName,
                        it.expiryDate,
                        securityCode
                    )
                )
            }
    }

    /**
     * Example: an invalid card A and a valid card B store [B], and B is selected if nothing was
     * selected. An existing selection is kept as it is, even when the new list no longer contains
     * it.
     */
    private fun onCardsLoaded(cards: List<BankCardItem>) {
        // filter invalid/expired cards
        val validCards = cards.filter {
            // return false if the card is invalid
            it.bankCard.isValidPaymentMethod
        }
        // store the cards list
        bankCards = validCards

        // check if no card is selected
        if (selectedCard == null) {
            // select the first card in the list
            selectedCard = validCards.firstOrNull()?.bankCard
        }
    }

    private fun updatePayButtonState() {
        // Enabled only when a card and an address are selected and the status is null, CREATED or
        // INITIATED; for example, ACTION_REQUIRED disables it.
        viewState.setButtonEnabled(
            selectedCard != null && selectedAddress != null && validStatuses.contains(
                paymentStatus
            )
        )
    }

    override fun inject() =
        component()
            // inject into this presenter
            .injectPaymentFragmentPresenter(
                this
            )

    /**
     * Registers the long-lived subscriptions once per presenter, so repeated view attaches do not
     * duplicate them.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // listen for chosen documents
        addDisposable(documentChooserManager.subscribeOnMain(object : ProgressListener2 {
            override fun onProgress(
                currentDuration: Long,
                percent: Int
            ) {
                // ignore
            }

            override fun onElapsed(
                duration: Long
            ) {
                // The Long reported through onElapsed is used as the document id of the card to
                // select.
                selectCardByDocumentId(
                    documentId = duration
                )
            }

            override fun onFinished() {
                // ignore
            }
        }))

        // listen for billing address selection
        addDisposable(addressSelectorManager.subscribeOnMain(object : DateListener {
            // The value received here is the chosen address id. It is saved as the default billing
            // address, and then the addresses are reloaded with isAfterChange true, so the
            // selection follows the new default.
            override fun onDate(
                date: Long?
            ) {
                // store the selected address as the default billing address
                defaultAddressInteractor.updateDefaultAddress(
                    addressPurpose = AddressPurpose.BILLING,
                    addressId = date
                )
                    .andThen(loadAddresses(true))
                    // save in the background
                    .subscribeOn(AppSchedulers.io())
                    .subscribe({ }, { AppLogger.logException(it) })
            }
        }))

        // Starts the document store subscription.
        subscribeDocumentEvents()

        // register payment listener
        addDisposable(
            paymentManager.subscribeOnMain(object : PaymentListener {
                override fun onPaymentParamsSet(paymentParams: PaymentParams) {
                    // Shows progress when payment parameters are submitted; showPaymentError and
                    // onPaymentSuccess hide it again.
                    viewState.showProgressIndicator()
                }

                override fun onPaymentError(
                    entityId: String,
                    cause: Throwable,
                    retryAction: (() -> Unit)?
                ) {
                    // A retry action from the manager becomes the dialog's positive action.
                    showPaymentError(cause, retryAction)
                }

                override fun onPaymentSuccess(
                    entityId: String,
                    paymentInfo: PaymentInfo
                ) {
                    // hide the progress bar
                    viewState.hideProgressIndicator()
                    // Leaves the screen through the router after a successful payment.
                    router?.showRetry()
                }

                override fun onPaymentUpdated(
                    entityId: String,
                    paymentInfo: PaymentInfo
                ) {
                    // save the new status
                    paymentStatus = paymentInfo.status
                    // handle the payment status
                    when (paymentStatus) {
                        PaymentStatus.CANCELED -> {
                            // A canceled payment closes the screen or goes back.
                            router?.navigateBackOrFinish()
                        }
                        PaymentStatus.FAILED -> {
                            // show an error message
                            showPaymentError()
                        }
                        PaymentStatus.ACTION_REQUIRED -> {
                            // an additional action is required
                            paymentInfo.clientSecret?.let {
                                // save the payment id
                                paymentId = paymentInfo.id
                                showRedirectUrl(it)
                            }
                        }
                        else -> {
                            // ignore
                        }
                    }
                }

                override fun onPaymentSelected(entityId: String, paymentId: String) {
                    // Shows progress again while the manager continues the payment that
                    // onPaymentActionCompleted resumed.
                    viewState.showProgressIndicator()
                }
            })
        )

        // observe the saved bank cards
        addDisposable(bankCardInteractor.observeBankCardDocuments().observeOn(SchedulerProvider.mainThread()).subscribe { cards ->
            onCardsLoaded(cards)
        })
    }

    override fun onAttach() {
        // Reloads the addresses on each attach with isAfterChange false, so an existing selection
        // survives; the button is recomputed once loading completes.
        super.onAttach()
        // load the addresses
        addDisposable(loadAddresses(false)
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            // update the button state
            .subscribe { this.updatePayButtonState() })
    }

    @Inject
    lateinit var paymentManager: PaymentPresenter

    @Inject
    lateinit var addressService: AddressRepository

    @Inject
    lateinit var addressPersistence: AddressPreferences

    @Inject
    lateinit var bankCardInteractor: BankCardRepository

    @Inject
    lateinit var documentChooserManager: SessionPresenter

    @Inject
    lateinit var addressSelectorManager: DatePresenter

    @Inject
    lateinit var documentCache: DocumentStore

    @Inject
    lateinit var defaultAddressInteractor: AddressChangeTracker

    @Inject
    lateinit var gson: Gson

    /**
     * Holds only the cards that passed the isValidPaymentMethod filter; it is null until the first
     * emission.
     */
    private var bankCards: List<BankCardItem>? = null

    private var selectedAddress: AddressItem? = null
        set(value) {
            // Stores the address before refreshing, so updatePayButtonState reads the new value.
            field = value

            // Update view
            viewState.showAddress(value)

            updatePayButtonState()
        }

    private var selectedCard: BankCard? = null
        set(value) {
            // Stores the card before refreshing the view and the button state.
            field = value

            // Update view
            viewState.showBankCard(value)

            updatePayButtonState()
        }

    /**
     * Null until the first successful address load; onAddressButtonClicked reads it.
     */
    private var addressItems: List<AddressItem>? = null

    /**
     * Id of a payment waiting for an extra action, used by onPaymentActionCompleted.
     */
    private var paymentId: String? = null

    private var paymentStatus: PaymentStatus? = null
        set(value) {
            // Set from onPaymentUpdated; every change re-evaluates validStatuses for the button.
            field = value
            updatePayButtonState()
        }
}
