/*
 * Hosts a custom document capture flow. The presenter is built from the launching intent and calls
 * back the router methods here, each of which shows a fragment for the tour, capture, preview or
 * bank card editor screens. createIntent supplies the extras that providePresenter reads. The flow
 * ends by setting a result and finishing: RESULT_OK with an intent describing the captured
 * bitmaps, 2 on error, or RESULT_CANCELED on cancel. Bank card images are held on the presenter
 * between screens and cleared by resetImages.
 */
package com.galroro.sdk.mirelia.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.mirelia.ui.AnalyticsTracker
import app.mirelia.ui.DocumentCaptureView
import app.documents3.DocumentManager
import app.documents3.LayoutResources
import app.documents3.SingleResourceIds
import com.galroro.sdk.baseui.BaseMvpActivity
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.bankcard.BankCardEditorFragment
import com.galroro.sdk.mirelia.ui.bankcard.BankCardWithImages
import com.galroro.sdk.mirelia.ui.result.DocumentCaptureResultFragment
import com.galroro.sdk.mirelia.ui.tour.DocumentCaptureTourOneFragment
import com.galroro.sdk.mirelia.ui.tour.DocumentCaptureTourTwoFragment
import com.galroro.sdk.docentity.DocumentType
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CustomDocumentCaptureActivity : BaseMvpActivity(), DocumentCaptureView, AnalyticsTracker {

	/**
	 * Set by the generated presenters binder, which creates it through providePresenter; reading
	 * it before binding throws.
	 */
	@InjectPresenter
	lateinit var presenter: CustomDocumentCaptureActivityPresenter

	override fun initLayout() {
		DocumentManager.component.inject(this)
	}

	override val statusBarColorRes: Int
		get() = SingleResourceIds.resourceId

	override fun trackDocumentEvent(documentType: DocumentType, analyticsContext: AnalyticsContext) {
		showFragment(DocumentCaptureTourOneFragment.newInstance(documentType, analyticsContext))
	}

	override fun navigateToDocumentCapture(metadata: DocumentCaptureMetadata, documentSide: DocumentSide, analyticsContext: AnalyticsContext) {
		showFragment(DocumentCaptureFragment.newCustomInstance(metadata, documentSide,analyticsContext))
	}

	/**
	 * index is not passed on; the preview receives only count, retakeAllowed, side and context.
	 */
	override fun navigateToDocumentPreview(documentType: DocumentType, documentSide: DocumentSide, index: Int, count: Int, retakeAllowed: Boolean, analyticsContext: AnalyticsContext) {
		showFragment(DocumentCaptureResultFragment.newCustomInstance(documentType, count, retakeAllowed, documentSide, analyticsContext))
	}

	/**
	 * Finishes with the front image as the primary bitmap id, the back image optional, no document
	 * id and rotation 0; without a front image path the activity finishes with error code 2
	 * instead.
	 */
	fun returnBankCard(bankCard: BankCardWithImages) {
		bankCard.frontImagePath?.let {
			finishCapture(it, bankCard.backImagePath, null, DocumentType.CREDIT_CARD, 0, bankCard.bankCard)
		}?: run {
			finishWithError()
		}
	}

	/**
	 * Builds the result intent: document.id and temporary_bitmap_id_back are added only when
	 * non-null, while temporary_bitmap_id is written even when null.
	 */
	override fun finishCapture(bitmapId: String?, backBitmapId: String?, documentId: Long?, documentType: DocumentType, rotation: Int, bankCard: BankCard?) {
		with(Intent().apply {
			documentId?.let { putExtra("document.id", documentId) }
			putExtra("temporary_bitmap_id", bitmapId)
			backBitmapId?.let { putExtra("temporary_bitmap_id_back", it) }
			putExtra("document.is.custom", true)
			putExtra("document.type", documentType)
			putExtra("document.bitmap.rotation", rotation)
			// The side is copied from the launching intent and cast to a non-null type, so a
			// launch without extra.document.side throws here.
			putExtra("document.side", intent.getSerializableExtra("extra.document.side") as DocumentSide)
			bankCard?.let { putExtra("bank_card_data", bankCard) }
		}) {
			setResult(Activity.RESULT_OK, this)
		}
		finish()
	}

	/**
	 * Stores the images on the presenter before pushing the capture fragment onto the back stack,
	 * so back navigation returns to the current screen.
	 */
	fun showCaptureWithImages(metadata: DocumentCaptureMetadata, images: BankCardWithImages?, documentSide: DocumentSide, analyticsContext: AnalyticsContext) {
		presenter.bankCardWithImages = images
		showFragment(DocumentCaptureFragment.newCustomInstance(metadata, documentSide, analyticsContext), tag = null, addToBackStack = true)
	}

	/**
	 * Reads the extras written by createIntent: a missing document.metadata throws
	 * IllegalArgumentException, a missing side falls back to DocumentSide.Unknown, and documentId
	 * stays null unless extra.document.id was put, so the default 0 never stands for absence.
	 */
	@ProvidePresenter
	fun providePresenter(): CustomDocumentCaptureActivityPresenter =
		CustomDocumentCaptureActivityPresenter(
			documentCaptureMetadata = intent.getParcelableExtra("document.metadata") ?: throw IllegalArgumentException(),
			documentSide = (intent.getSerializableExtra("extra.document.side") ?: DocumentSide.Unknown) as DocumentSide,
			documentId = if (intent.hasExtra("extra.document.id")) intent.getLongExtra("extra.document.id", 0) else null,
			documentCaptureManager = DocumentManager.component.documentCaptureManager(),
			pendingTemporaryBitmaps = DocumentManager.component.bitmapCache(),
			analyticsDocument = DocumentManager.component.analyticsDocument(),
			preferences = DocumentManager.component.preferences(),
			router = this
		)

	override fun trackDocumentStart(analyticsContext: AnalyticsContext, documentType: DocumentType) {
		showFragment(DocumentCaptureTourTwoFragment.newInstance(analyticsContext, documentType))
	}

	override fun navigateToDocumentCaptureWithNoRectifier(analyticsContext: AnalyticsContext) {
		showFragment(NoRectifierDocumentCaptureFragment.newInstance(analyticsContext))
	}

	/**
	 * Result code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell an
	 * error apart from the other outcomes.
	 */
	override fun finishWithError() {
		setResult(2)
		finish()
	}

	override fun flush() = presenter.reopenCapture()

	/**
	 * Drops the images stored by showCaptureWithImages.
	 */
	fun resetImages() {
		presenter.bankCardWithImages = null
	}

	override fun finishOnCancel() {
		setResult(Activity.RESULT_CANCELED)
		finish()
	}

	override fun navigateToBankCardEditor(bankCard: BankCardWithImages, analyticsContext: AnalyticsContext, showEditor: Boolean) {
		// When showEditor is false, the editor is skipped and the activity navigates back instead.
		if (showEditor) showFragment(BankCardEditorFragment.newInstance(bankCard, analyticsContext))
		else navigateBack()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(LayoutResources.customDocumentCapture)
	}

	companion object {
		/**
		 * extra.document.id is put only for a non-null documentId, which providePresenter detects
		 * with hasExtra.
		 */
		fun createIntent(context: Context, metadata: DocumentCaptureMetadata, documentSide: DocumentSide, documentId: Long?): Intent =
			Intent(context, CustomDocumentCaptureActivity::class.java).apply {
				putExtra("document.metadata", metadata)
				putExtra("extra.document.side", documentSide)
				documentId?.let { putExtra("extra.document.id", it) }
			}
	}
}
