/*
 * Runs the payment screen for one request. newInstance stores the arguments, the lazy properties
 * read them back, and createPresenter hands them to the presenter. The fragment then serves as the
 * BankCardView the presenter drives. Taps on the address, payment method and continue views become
 * presenter calls, and the presenter answers through showAddress, showBankCard, showNoCards and
 * setButtonEnabled, which switch the choose and add views and fill the summaries. Payment steps go
 * out through showMessage to the shared StripePayments handler and come back through
 * onActivityResult as a completion or an error.
 */
package com.peldavo.app.ui.main.requests.payment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.calrilin.R
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.app.ui.views.zeplin.ZeplinField4View
import com.peldavo.core.common.model.payment.BankCardUtils
import app.di.BaseMvpFragment
import app.bankcard.CardNumberFormatter
import app.status.SimpleTextWatcher
import app.injection5.StripePayments
import app.ui.binding.PaymentBinding
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.util.bankCardIconRes
import payment.BankCardView
import payment.PaymentResultView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class PaymentFragment : BaseMvpFragment<BankCardView, PaymentResultView>(), BankCardView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and does
     * nothing while no view exists.
     */
    private var binding: PaymentBinding? = null

    @InjectPresenter
    lateinit var presenter: PaymentFragmentPresenter

    private val cardNumberFormatter by lazy { CardNumberFormatter(" ") }

    /**
     * Throws if the argument is missing, but newInstance always stores it as a non-null string.
     */
    private val requestId by lazy { requireArguments().getString(ARG_REQUEST_ID)!! }

    /**
     * May be null, since newInstance accepts a null purchaseId.
     */
    private val purchaseId by lazy { requireArguments().getString(ARG_PURCHASE_ID) }

    // Falls back to UNKNOWN when the processor is missing or not recognised
    private val paymentProcessor by lazy {
        arguments?.getString(EXTRA_PAYMENT_PROCESSOR)?.let { InquiryRequirement.PaymentProcessor.fromValue(it) }
                ?: InquiryRequirement.PaymentProcessor.UNKNOWN
    }

    /**
     * The presenter, showMessage and onPaymentResult all use this one instance, so results read in
     * onActivityResult reach the same handler that handleNextAction was called on.
     */
    private val paymentHandler by lazy { StripePayments(YourIdApplication.instance) }

    /**
     * Builds the presenter from the lazy arguments, so the arguments must already be set when Moxy
     * calls this.
     */
    @ProvidePresenter
    fun createPresenter(): PaymentFragmentPresenter {
        return PaymentFragmentPresenter(requestId, purchaseId, paymentProcessor, paymentHandler)
    }

    override fun createAppPresenter(): PaymentFragmentPresenter {
        return presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed on with its requestCode, whatever its resultCode.
        onPaymentResult(requestCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setTitle(R.string.payment)

        return PaymentBinding.inflate(inflater, container, false)
                .also { binding = it }
                .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            billingAddress.setOnClickListener(::onPrimaryClick)
            paymentMethod.setOnClickListener(::onAddBillingClick)
            continueButton.setOnClickListener(::onSecondaryClick)
        }
    }

    override fun showAddress(address: AddressItem?) {
        address?.apply {
            // The address lines are joined with newline separators. When address is null, the
            // summary text is left unchanged.
            binding?.addressSummary?.addressSummary?.text = formatFullString("\n")
        }

        binding?.let {
            // An address shows billingAddressChoose and hides billingAddressAdd, and a null
            // address does the reverse.
            val isVisible = address != null
            it.billingAddressChoose.isVisible = isVisible
            it.billingAddressAdd.isGone = isVisible
        }
    }

    override fun showBankCard(bankCard: BankCard?) {
        bankCard?.apply {
            val cardNumber = cardNumber

            // A card with no number gets null summary text, and the icon lookup below receives a
            // null association.
            binding?.paymentMethodSummary?.textView?.text = cardNumber?.let { cardNumberFormatter.extractBinPrefix(it) }

            val iconRes = bankCardIconRes(cardNumber?.let { BankCardUtils.detectAssociation(it) })
            binding?.paymentMethodSummary?.iconView?.setImageDrawable(AppCompatResources.getDrawable(requireContext(), iconRes))
        }

        // Works like the toggle in showAddress: a card shows paymentMethodChoose, and no card
        // shows paymentMethodAdd instead.
        val isEnabled = bankCard != null
        binding?.paymentMethodChoose?.isVisible = isEnabled
        binding?.paymentMethodAdd?.isGone = isEnabled
    }

    @SuppressLint("InflateParams")
    override fun showNoCards() {
        context?.let {
            // Inflated with a null root because the dialog supplies the parent, which is why the
            // lint warning is suppressed.
            val securityNumberInputCardView = LayoutInflater.from(it)
                    .inflate(R.layout.dialog_payment_security_code, null)

            val securityNumberInput = securityNumberInputCardView.findViewById<View>(R.id.cardSecurityNumberInput) as ZeplinField4View

            // The title puts the current card summary text into the formatted string resource.
            val alertDialog = AlertDialog.Builder(it)
                    .setTitle(String.format(getString(R.string.bank_card_security_code_request_title),
                            binding?.paymentMethodSummary?.textView?.text))
                    .setView(securityNumberInputCardView)
                    .setCancelable(true)
                    .setNegativeButton(R.string.folio_bui_cancel, ::onCancelSecurityCode)
                    .setPositiveButton(R.string.button_continue) { dialog, which ->
                        onConfirmSecurityCode(securityNumberInput, dialog, which)
                    }
                    .create()

            alertDialog.show()

            // A dialog's buttons can only be fetched after show(), so this lookup must come after
            // it.
            val okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // Starts disabled so that an empty code cannot be confirmed until the watcher below
            // enables it.
            okButton.isEnabled = false

            securityNumberInput.addTextWatcher(object : SimpleTextWatcher() {
                override fun afterTextChanged(sequence: Editable) {
                    val minLength = resources.getInteger(R.integer.security_number_min_length)
                    val maxLength = resources.getInteger(R.integer.security_number_max_length)

                    val currentLength = sequence.length

                    // The range is inclusive at both ends, and a length outside it disables the
                    // button again.
                    okButton.isEnabled = currentLength in minLength..maxLength
                }
            })
        }
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        binding?.apply {
            continueButton.isEnabled = isEnabled
        }
    }

    /** The presenter gives a title and a message here (CaptureView), not the base activity's message and icon. */
    override fun showInformation(titleRes: Int, messageRes: Int, positiveAction: (() -> Unit)?) =
        showCodeError(messageRes, titleRes, true, null, null, null, positiveAction, null, null)

    /**
     * Passes the client secret to the payment handler with this fragment as host. The outcome
     * comes back later through onActivityResult.
     */
    override fun showMessage(clientSecret: String) {
        paymentHandler.handleNextAction(this, clientSecret)
    }

    private fun onPaymentResult(requestCode: Int, data: Intent?) {
        // The first callback reports completion to the presenter, and the second passes the error
        // along.
        paymentHandler.handlePaymentResult(requestCode, data, {
            presenter.onPaymentActionCompleted()
        }, {
            presenter.onPaymentError(it)
        })
    }

    private fun onPrimaryClick(view: View) {
        presenter.onAddressButtonClicked()
    }

    private fun onAddBillingClick(view: View) {
        presenter.onCardsActionClicked()
    }

    private fun onSecondaryClick(view: View) {
        presenter.onSecurityCodeRequested()
    }

    private fun onCancelSecurityCode(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    private fun onConfirmSecurityCode(securityNumberInput: ZeplinField4View, dialog: DialogInterface, which: Int) {
        // A null text view or text skips the presenter call. The positive button closes the dialog
        // either way.
        securityNumberInput.textView?.text?.toString()?.let {
            presenter.onSecurityCodeEntered(it)
        }
    }

    companion object {
        private const val ARG_REQUEST_ID = "ARG.REQUEST_ID"
        private const val ARG_PURCHASE_ID = "ARG.PURCHASE_ID"
        private const val EXTRA_PAYMENT_PROCESSOR = "EXTRA.PAYMENT_PROCESSOR"

        /**
         * Creating the fragment through this factory ensures requestId is present, which the lazy
         * property depends on.
         */
        fun newInstance(paymentRequestId: String, purchaseId: String?,
                        paymentProcessor: InquiryRequirement.PaymentProcessor): PaymentFragment {
            return PaymentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_REQUEST_ID, paymentRequestId)
                    putString(ARG_PURCHASE_ID, purchaseId)
                    // Stored by name so that paymentProcessor can map it back with fromValue. An
                    // unrecognised name becomes UNKNOWN.
                    putString(EXTRA_PAYMENT_PROCESSOR, paymentProcessor.name)
                }
            }
        }
    }
}
