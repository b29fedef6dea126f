/*
 * Hosts the capture of a custom document as an activity that newIntent starts with the document
 * type, side and an optional document id. The presenter, built from those extras, chooses what to
 * show: the capture fragment, the result fragment or the no-rectifier capture fragment, each
 * swapped in with replaceFragmentSmart. It ends the activity with one of three results: cancelled,
 * RESULT_RETRY_CAPTURE, or OK with an intent describing the captured bitmap. The caller tells
 * these apart by result code.
 */
package com.calrilin.mirelia.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galroro.baseui.BaseMvpActivity
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.result.DocumentCaptureResultFragment
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.mirelia.di.AppComponentHolder
import com.calrilin.mirelia.LayoutIds
import com.calrilin.R
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CustomDocumentCaptureActivity : BaseMvpActivity(), CustomDocumentCaptureView {

    override fun finishWithCancel() {
        // RESULT_CANCELED sends no data back.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun finishWithRetry() {
        setResult(RESULT_RETRY_CAPTURE)
        finish()
    }

    override fun returnCapturedDocument(
        bitmapId: String,
        documentId: Long?,
        customDocumentType: CustomDocumentType,
        rotation: Int
    ) {
        // Inside apply, intent means the activity's launching intent, not the new one, so the side
        // is copied from the extra newIntent set. The non-null cast requires that extra to be
        // present.
        val intent = Intent().apply {
            // The id is added only when known, so the receiver can test for its presence instead
            // of reading a default.
            if (documentId != null) {
                putExtra("document.id", documentId)
            }
            putExtra("temporary_bitmap_id", bitmapId)
            // Marks the result as custom so the receiver knows document.type holds a
            // CustomDocumentType.
            putExtra("document.is.custom", true)
            putExtra("document.type", customDocumentType)
            putExtra("document.bitmap.rotation", rotation)
            putExtra("document.side", intent.getSerializableExtra(EXTRA_DOCUMENT_SIDE) as DocumentSide)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showCustomDocumentCapture(
        customDocumentType: CustomDocumentType,
        documentSide: DocumentSide,
        analyticsContext: AnalyticsContext
    ) {
        replaceFragmentSmart(
            DocumentCaptureFragment.forCustomDocument(
                customDocumentType,
                documentSide,
                analyticsContext
            )
        )
    }

    override fun showResultScreen(
        customDocumentType: CustomDocumentType,
        documentSide: DocumentSide,
        index: Int,
        rotation: Int,
        showRetake: Boolean,
        analyticsContext: AnalyticsContext
    ) {
        replaceFragmentSmart(
            DocumentCaptureResultFragment.newCustomInstance(
                customDocumentType,
                rotation,
                showRetake,
                documentSide,
                analyticsContext
            )
        )
    }

    override fun showNoRectifierCapture(analyticsContext: AnalyticsContext) {
        replaceFragmentSmart(NoRectifierDocumentCaptureFragment.newInstance(analyticsContext))
    }

    @InjectPresenter
    lateinit var presenter: CustomDocumentCaptureActivityPresenter

    @ProvidePresenter
    fun createPresenter(): CustomDocumentCaptureActivityPresenter {
        // Moxy calls this through the binder; every constructor value comes from the launching
        // intent or the app component.
        return CustomDocumentCaptureActivityPresenter(
            customDocumentType = getCustomDocumentType(),
            documentSide = getSide(),
            progressId = getDocumentId(),
            documentCaptureManager = AppComponentHolder.holder.appComponent().documentCaptureManager(),
            pendingTemporaryBitmaps = AppComponentHolder.holder.appComponent().pendingBitmaps(),
            analyticsDocument = AppComponentHolder.holder.appComponent().documentAnalytics()
        )
    }

    override fun initView() {
        // Fills the activity's injected members from the app component.
        AppComponentHolder.holder.appComponent().inject(this)
    }

    override fun statusBarColorRes(): Int = R.color.statusBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lays out content as if the status bar were hidden, so it can draw behind it, while
        // keeping insets stable.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(LayoutIds.activityCustomDocumentCapture)
    }

    companion object {
        private const val EXTRA_DOCUMENT_TYPE = "extra.document.type"
        private const val EXTRA_DOCUMENT_SIDE = "extra.document.side"
        private const val EXTRA_DOCUMENT_ID = "extra.document.id"

        /**
         * Evaluates to 2, distinct from RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER
         * (1).
         */
        const val RESULT_RETRY_CAPTURE = Activity.RESULT_FIRST_USER + 1

        fun newIntent(
            context: Context,
            customDocumentType: CustomDocumentType,
            documentSide: DocumentSide,
            documentId: Long?
        ): Intent {
            return Intent(context, CustomDocumentCaptureActivity::class.java).apply {
                putExtra(EXTRA_DOCUMENT_TYPE, customDocumentType)
                putExtra(EXTRA_DOCUMENT_SIDE, documentSide)
                // A null id adds no extra, which getDocumentId reads back as null.
                if (documentId != null) {
                    putExtra(EXTRA_DOCUMENT_ID, documentId)
                }
            }
        }
    }

    private fun getDocumentId(): Long? {
        // getLongExtra cannot signal absence, so hasExtra is checked first; the default 0 is
        // returned only if the extra is not a long.
        val id = if (intent.hasExtra(EXTRA_DOCUMENT_ID)) {
            intent.getLongExtra(EXTRA_DOCUMENT_ID, 0)
        } else {
            null
        }
        return id
    }

    private fun getCustomDocumentType(): CustomDocumentType {
        return intent.getSerializableExtra(EXTRA_DOCUMENT_TYPE) as CustomDocumentType
    }

    private fun getSide(): DocumentSide {
        // A missing side falls back to DocumentSide.Unknown instead of throwing.
        return intent.getSerializableExtra(EXTRA_DOCUMENT_SIDE) as DocumentSide? ?: DocumentSide.Unknown
    }
}
