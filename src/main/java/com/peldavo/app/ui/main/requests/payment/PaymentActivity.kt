/*
 * Hosts the payment flow. Callers build its launch intent with createIntent or newInstance, and
 * lazy fields read the extras back for the presenter and for later navigation. Moxy gets
 * PaymentActivityPresenter through providePresenter, and the presenter and its router reach this
 * screen through the overrides below. Each override starts another activity, swaps in
 * PaymentFragment, or finishes with a result. Credit card capture is the one round trip:
 * showCancelled starts it under DOCUMENT_REQUEST, and onActivityResult hands a successful result
 * back to the presenter.
 */
package com.peldavo.app.ui.main.requests.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrilin.R
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.address.AddressChooserActivity
import com.peldavo.app.ui.main.address.AddressEditorActivity
import com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodChooserActivity
import com.peldavo.app.ui.webview.BaseWebViewActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import app.documents2.DocumentCaptureHelper
import java.net.URL
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import payment.PaymentFlowView
import payment.PaymentNavigator
import app.injection2.BaseScreenActivity

class PaymentActivity : BaseScreenActivity<PaymentFlowView, PaymentNavigator>(), PaymentFlowView {

    companion object FACTORY {
        private const val EXTRA_PAYMENT_ENTITY_ID = "EXTRA.PAYMENT_ENTITY_ID"
        private const val EXTRA_PAYMENT_REQUEST = "EXTRA.PAYMENT_REQUEST"
        private const val EXTRA_PURCHASE_ID = "EXTRA.PURCHASE_ID"
        private const val EXTRA_PAYMENT_PROCESSOR = "EXTRA.PAYMENT_PROCESSOR"
        private const val EXTRA_COMPANY_ID = "EXTRA.COMPANY_ID"
        /**
         * Request code that ties the capture started in showCancelled to the check in
         * onActivityResult, so both must use this same value.
         */
        private const val DOCUMENT_REQUEST = 400

        /**
         * The processor is stored as its enum name string and is turned back into a
         * PaymentProcessor by fromValue when the paymentProcessor field is first read. Null
         * optional values are stored as null extras.
         */
        fun createIntent(
            context: Context, paymentEntityId: String, paymentRequest: PaymentRequest?,
            requirementUid: String?, paymentProcessor: InquiryRequirement.PaymentProcessor,
            companyId: String?
        ): Intent {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra(EXTRA_PAYMENT_ENTITY_ID, paymentEntityId)
            intent.putExtra(EXTRA_PAYMENT_REQUEST, paymentRequest)
            intent.putExtra(EXTRA_PURCHASE_ID, requirementUid)
            intent.putExtra(EXTRA_PAYMENT_PROCESSOR, paymentProcessor.name)
            intent.putExtra(EXTRA_COMPANY_ID, companyId)
            return intent
        }

        // The web view's name for createIntent.
        fun newInstance(
            context: Context, paymentEntityId: String, paymentRequest: PaymentRequest?,
            purchaseId: String?, paymentProcessor: InquiryRequirement.PaymentProcessor,
            companyId: String?
        ) = createIntent(context, paymentEntityId, paymentRequest, purchaseId, paymentProcessor, companyId)
    }

    @InjectPresenter
    lateinit var presenter: PaymentActivityPresenter

    /**
     * These fields are lazy because resources and the launch intent are not usable when the
     * activity is constructed. Each one is read only once, on first access.
     */
    private val billingAddressTitle: String by lazy { getString(R.string.billing_address_title) }
    /**
     * The non-null assertion means a launch without this extra throws as soon as providePresenter
     * first reads it.
     */
    private val paymentEntityId: String by lazy { intent.getStringExtra(EXTRA_PAYMENT_ENTITY_ID)!! }
    private val paymentRequest: PaymentRequest? by lazy {
        intent.getParcelableExtra<PaymentRequest>(EXTRA_PAYMENT_REQUEST)
    }
    private val purchaseId: String? by lazy { intent.getStringExtra(EXTRA_PURCHASE_ID) }
    /**
     * This throws if the processor extra is missing. It is read only when navigateToPaymentView
     * gets a null processorPaymentType.
     */
    private val paymentProcessor: InquiryRequirement.PaymentProcessor by lazy {
        InquiryRequirement.PaymentProcessor.fromValue(intent.getStringExtra(EXTRA_PAYMENT_PROCESSOR)!!)
    }
    private val companyId: String? by lazy { intent.getStringExtra(EXTRA_COMPANY_ID) }

    /**
     * Returns the same instance moxy injected into presenter, so the base class's routing and the
     * view commands share one presenter.
     */
    override fun getRouterPresenter(): BaseMvpRouterPresenter<PaymentFlowView, PaymentNavigator> = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectPaymentActivity(this)
    }

    /**
     * Finishes with RESULT_CANCELED, the opposite outcome to showRetry, which reports RESULT_OK.
     */
    override fun navigateBackOrFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Opens the payment method chooser on top of this screen without finishing it.
     */
    override fun showLoading() {
        val intent = PaymentMethodChooserActivity.createIntent(this)
        startActivity(intent)
    }

    /**
     * Opens the address chooser with the billing address title and passes orderId along, which may
     * be null.
     */
    override fun showOrderId(orderId: Long?) {
        val intent = AddressChooserActivity.createIntent(this, billingAddressTitle, orderId)
        startActivity(intent)
    }

    /**
     * Calling finish() after the start removes this screen, so backing out of the web view does
     * not return here. No explicit result is set.
     */
    override fun navigateToWebView(entityId: String, indirectUrl: URL, isTitleVisible: Boolean) {
        val intent = BaseWebViewActivity.createPaymentIntent(
            this, entityId, indirectUrl, isTitleVisible, companyId
        )
        startActivity(intent)
        finish()
    }

    /**
     * Builds the presenter from the lazy intent values. The processor and company id are not
     * passed in; they stay in the activity for navigateToPaymentView and navigateToWebView.
     */
    @ProvidePresenter
    fun providePresenter() = PaymentActivityPresenter(paymentEntityId, paymentRequest, purchaseId)

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setButtonEnabled(true)
    }

    // Starts credit card capture; the result comes back in onActivityResult
    override fun showCancelled() {
        // The !! turns a null from createMetadata into an immediate exception before the capture
        // screen is started.
        val metadata: DocumentCaptureMetadata = DocumentCaptureHelper.createMetadata(DocumentType.CREDIT_CARD)!!
        val docIntent: Intent = CustomDocumentCaptureActivity.createIntent(
            this, metadata, DocumentSide.Front, null
        )
        startActivityForResult(docIntent, DOCUMENT_REQUEST)
    }

    /**
     * Reports success to the caller and closes. The presenter calls this when its payment listener
     * receives onPaymentSuccess.
     */
    override fun showRetry() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Opens the address editor through createNewIntent with the billing address title and leaves
     * this screen open.
     */
    override fun closeScreen() {
        val intent = AddressEditorActivity.createNewIntent(this, billingAddressTitle)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful capture for this screen's own request code, with data present, reaches
        // the presenter. Cancelled captures and other request codes end after super has handled
        // them.
        if (requestCode == DOCUMENT_REQUEST
                && resultCode == Activity.RESULT_OK && data != null) {
            presenter.processCaptureResult(data)
        }
    }

    override fun navigateToPaymentView(entityId: String, purchaseId: String?, addToBackStack: Boolean,
                                       processorPaymentType: InquiryRequirement.PaymentProcessor?) {
        // A processor passed by the caller takes priority. Passing null uses the processor the
        // activity was launched with.
        val paymentProcessor = processorPaymentType ?: this.paymentProcessor
        val paymentFragment = PaymentFragment.newInstance(entityId, purchaseId, paymentProcessor)
        replaceFragmentSmart(paymentFragment, "PaymentFragment", addToBackStack)
    }
}
