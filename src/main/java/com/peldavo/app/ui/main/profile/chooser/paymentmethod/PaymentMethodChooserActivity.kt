/*
 * Hosts the payment-method chooser. It inflates its layout and shows a
 * PaymentMethodChooserFragment in R.id.container when the presenter calls showInitialScreen. When
 * asked to add a payment method, it launches a credit-card front-side capture screen. The capture
 * result comes back through onActivityResult and is forwarded to PaymentMethodActivityPresenter
 * only for request code 200 with RESULT_OK and non-null data. The screen title is read from the
 * launching Intent's extra, falling back to R.string.payment_method_title, and is passed on to the
 * fragment.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di.AppComponent
import app.documents2.DocumentCaptureHelper
import app.injection2.BaseScreenActivity
import app.items.view.PaymentMethodActivityView
import app.items.view.ProgressView
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity
import com.galroro.sdk.docentity.DocumentType
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class PaymentMethodChooserActivity : BaseScreenActivity<PaymentMethodActivityView, ProgressView>(), PaymentMethodActivityView {

    @InjectPresenter
    lateinit var presenter: PaymentMethodActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<PaymentMethodActivityView, ProgressView> = presenter

    override fun injectComponent(appComponent: AppComponent) =
        appComponent.injectPaymentMethodChooserActivity(this)


    @ProvidePresenter
    fun providePresenter() =
        PaymentMethodActivityPresenter()

    /**
     * Invoked through the view interface when the presenter first attaches; editing is always
     * allowed here, and the fragment reuses this activity's title resource.
     */
    override fun showInitialScreen() {
        addFragment(
            PaymentMethodChooserFragment.newInstance(allowEdit = true, titleId = titleId),
            R.id.container,
            "DocumentChooserFragment"
        )
    }

    override fun onActivityReady(instance: Bundle?) {
        super.onActivityReady(instance)
        setContentView(R.layout.activity_payment_method_chooser)
        setButtonEnabled(true)
        setTitle(titleId)
    }

    override fun navigateToAddPaymentMethod() {
        // The !! throws a NullPointerException if createMetadata returns null for CREDIT_CARD, so
        // the capture screen is never started without metadata.
        val metadata = DocumentCaptureHelper.createMetadata(DocumentType.CREDIT_CARD)!!
        val intent = CustomDocumentCaptureActivity.createIntent(
            this,
            metadata,
            DocumentSide.Front,
            null
        )
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_DOCUMENT)
    }

    override fun navigateBack() {
        finish()
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, cancelled captures or a null Intent are ignored here,
        // so the presenter only ever receives a non-null Intent.
        if (requestCode == REQUEST_CODE_CAPTURE_DOCUMENT &&
            resultCode == Activity.RESULT_OK &&
            data != null) {
            presenter.handleCaptureResult(data)
        }
    }

    /**
     * Evaluated on the first read of titleId, once intent is available; if the extra is missing,
     * the default title string resource is used.
     */
    private val titleIdLazy = lazy {
        intent.getIntExtra(KEY_TITLE_ID, R.string.payment_method_title)
    }

    private val titleId by titleIdLazy

    companion object IntentFactory {

        private const val KEY_TITLE_ID = "KEY_TITLE_ID"
        private const val REQUEST_CODE_CAPTURE_DOCUMENT = 200

        fun createIntent(context: Context, titleId: Int = R.string.payment_method_title): Intent =
            Intent(context, PaymentMethodChooserActivity::class.java).apply {
                putExtra(KEY_TITLE_ID, titleId)
            }
    }

}
