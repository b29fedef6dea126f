/*
 * Hosts bank card capture: once the presenter is ready it starts a card scanner, turns the scan
 * into a bitmap and card fields for the presenter, and then shows the editor, starts document
 * capture or finishes as the presenter asks. Scanner and document-capture results both come back
 * through onActivityResult, told apart by request code, and the final result carries either a
 * saved CREDIT_CARD document id or a cancel.
 */
package com.peldavo.core.di.doc.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import cards.pay.paycardsrecognizer.sdk.Card
import cards.pay.paycardsrecognizer.sdk.i_2
import com.calrilin.R
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.CustomDocumentCaptureActivity
import com.calrilin.docentity.CustomDocumentType
import com.peldavo.app.AppComponent
import com.peldavo.app.ui.BaseAppActivity
import com.peldavo.core.common.model.payment.BankCard
import com.peldavo.core.di.doc.editor.BankCardEditorFragment
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter

class BankCardCaptureActivity : BaseAppActivity<BankCardCaptureView, BankCardActivityView>(), BankCardCaptureView {

    companion object {

        /**
         * Scanner results come back under the first code and document-capture results under the
         * second.
         */
        private const val RC_CAPTURE_CARD = 101
        private const val RC_CAPTURE_DOC = 102

        /**
         * The tag lets launchCardScanner find and remove the editor fragment.
         */
        private const val FRAGMENT_EDITOR_TAG = "TAG.FRAGMENT_EDITOR"

        fun createIntent(context: Context): Intent {
            return Intent(context, BankCardCaptureActivity::class.java)
        }
    }

    @InjectPresenter
    lateinit var presenter: BankCardCaptureActivityPresenter

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        super.onCreateActivity(savedInstanceState)
        setContentView(R.layout.activity_document_capture_editor)
        setHomeButtonEnabled(true)
    }

    override fun launchCardScanner() {
        // Drops any editor fragment left from an earlier pass so it is not kept behind a new scan;
        // the scan result returns under RC_CAPTURE_CARD.
        supportFragmentManager.findFragmentByTag(FRAGMENT_EDITOR_TAG)?.let {
            supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
        }

        i_2(this).run {
            b(true)
            c(true)
            d(true)
            e(false)

            startActivityForResult(a(), RC_CAPTURE_CARD)
        }
    }

    override fun startDocumentCapture(documentSide: DocumentSide) {
        // The result returns under RC_CAPTURE_DOC, with the captured side and a temporary bitmap
        // id as extras.
        val intent = CustomDocumentCaptureActivity.newIntent(this, CustomDocumentType.CREDIT_CARD, documentSide, null)
        startActivityForResult(intent, RC_CAPTURE_DOC)
    }

    override fun cancelCapture() {
        // Hands back the activity's own launch intent as result data.
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    override fun finishWithDocumentId(documentId: Long) {
        val intent = Intent()
        // Marks the result as a custom CREDIT_CARD document with the given id.
        intent.putExtra("document.is.custom", true)
        intent.putExtra("document.type", CustomDocumentType.CREDIT_CARD)
        intent.putExtra("document.id", documentId)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showCardEditor(bankCard: BankCard) {
        ba(BankCardEditorFragment.Factory.newInstance(bankCard), FRAGMENT_EDITOR_TAG)
    }

    override fun providePresenter(): BaseMvpRouterPresenter<BankCardCaptureView, BankCardActivityView> {
        return presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_CAPTURE_CARD) {
            when (resultCode) {
                RESULT_OK -> {
                    // Nothing reaches the presenter if data is missing, the card extra is absent
                    // or the bytes do not decode into a bitmap, and the screen then stays as it
                    // is.
                    if (data != null) {
                        val card = data.getParcelableExtra<Card?>("RESULT_PAYCARDS_CARD")
                        val bitmapData = data.getByteArrayExtra("RESULT_CARD_IMAGE")!!
                        val bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.size)
                        if (card != null && bitmap != null) {
                            presenter.cardFrontCaptured(
                                    bitmap,
                                    card.cardNumber,
                                    card.a(),
                                    card.d()
                            )
                        }
                    }
                }
                RESULT_CANCELED -> {
                    // Reason 2 opens an empty editor for manual entry, while reason 1 or no data
                    // at all cancels. Any other value, including the -1 default when the extra is
                    // missing, leaves the activity open.
                    val cancelReason = data?.getIntExtra("RESULT_CANCEL_REASON", -1)
                    if (cancelReason == 2) {
                        presenter.showManualCardEditor()
                    } else if (cancelReason == 1 || cancelReason == null) {
                        presenter.cancelCardCapture()
                    }
                }
                // A result code of 1 also cancels, and all other codes are ignored.
                1 -> presenter.cancelCardCapture()
            }
        } else if (requestCode == RC_CAPTURE_DOC && resultCode == RESULT_OK && data != null) {
            // Only a successful capture with data is handled, and a missing bitmap id skips the
            // edit.
            val documentSide = data.getSerializableExtra("document.side") as DocumentSide
            val bitmapId = data.getStringExtra("temporary_bitmap_id")
            if (bitmapId != null) {
                presenter.editDocumentBitmap(bitmapId, documentSide)
            }
        }
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }
}
