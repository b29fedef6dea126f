/*
 * Turns a capture screen's result Intent into a saved document id, then records that document's
 * group. handleCaptureResult picks a path from the "document.is.custom" extra. The custom path
 * saves a bitmap or, for credit cards, a bank card. The other path saves a pending document and
 * starts processing. Every path ends in attachGroup, which looks up the saved document, stores it
 * with the current documentGroup and then emits the same id. The bitmap and document paths save on
 * the background scheduler and deliver on the main thread.
 */
package app.di2

import android.content.Intent
import app.analytics.AppAnalytics
import app.di.presenters.BankCardRepository
import app.di.presenters.DocumentGroupRepository
import app.norvoto.DocumentGroupEntity
import app.documents.DocumentProcessingStarter2
import app.documents2.DocumentCaptureHelper
import app.documents4.DocumentRepository
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.domain.entities.DocumentGroup
import io.reactivex.Single

class DocumentCaptureHandler(
    private val documentManager: DocumentRepository,
    private val documentProcessingStarter: DocumentProcessingStarter2,
    private val bankCardInteractor: BankCardRepository,
    private val analytics: AppAnalytics,
    private val documentGroupInteractor: DocumentGroupRepository
) {

    /**
     * Read inside attachGroup when the save emits, not when the result is handled, so set it
     * before subscribing; defaults to OTHER.
     */
    var documentGroup = DocumentGroup.OTHER

    fun handleCaptureResult(data: Intent): Single<Long> {
        // A missing flag counts as custom, so an Intent without it takes the custom path.
        return if (data.getBooleanExtra("document.is.custom", true)) handleCustomCapture(data)
        else handleDocumentResult(data)
    }

    fun shouldGoToDocuments(data: Intent): Boolean = data.getBooleanExtra("should.go.to.documents", false)

    private fun handleCustomCapture(data: Intent): Single<Long> {
        val documentType = data.getSerializableExtra("document.type") as DocumentType
        // Credit cards need the bank card parcelable and may have a back image. Any other type
        // needs only the front bitmap id and its rotation, which defaults to 0.
        val single = if (documentType != DocumentType.CREDIT_CARD) {
            val rotation = data.getIntExtra("document.bitmap.rotation", 0)
            val bitmapId = data.getStringExtra("temporary_bitmap_id")!!
            processBitmap(bitmapId, documentType, rotation)
        } else {
            val bitmapId = data.getStringExtra("temporary_bitmap_id")!!
            val bitmapIdBack = data.getStringExtra("temporary_bitmap_id_back")
            val bankCardData: BankCard? = data.getParcelableExtra("bank_card_data")
            // Missing card data gives a failing Single with IllegalArgumentException instead of
            // throwing here.
            if (bankCardData != null) processBankCard(bitmapId, bitmapIdBack, bankCardData)
            else Single.error(IllegalArgumentException("No bank card data"))
        }
        return attachGroup(single)
    }

    private fun handleDocumentResult(data: Intent): Single<Long> {
        // The progress id defaults to -1 when the extra is missing. The other extras are
        // force-unwrapped or cast and throw if they are absent.
        val progressId = data.getLongExtra("document.progress.id", -1)
        val documentType = data.getSerializableExtra("document.type") as DocumentType
        val country = data.getParcelableExtra<Country>("document.country")!!
        val documentSide = data.getSerializableExtra("document.side") as DocumentSide
        val bitmapId = data.getStringExtra("temporary_bitmap_id")!!
        return attachGroup(processDocument(progressId, bitmapId, documentType, country, documentSide))
    }

    private fun processDocument(id: Long, bitmapId: String, documentType: DocumentType, country: Country, documentSide: DocumentSide): Single<Long> {
        // Only a Back side sets the back flag, and processing starts only after the save succeeds.
        return Single.fromCallable { documentManager.savePendingDocument(id, bitmapId, documentType, country.code, documentSide == DocumentSide.Back) }
            .doOnSuccess { documentProcessingStarter.start() }
            .subscribeOn(AppSchedulers.background())
            .observeOn(SchedulerProvider.mainThread())
    }


    private fun processBitmap(bitmapId: String, documentType: DocumentType, rotation: Int): Single<Long> {
        return Single.fromCallable {
            documentManager.saveDocumentFromBitmap(bitmapId, rotation, documentType)
        }.doOnSuccess {
            val nameRes = DocumentCaptureHelper.getDocumentNameRes(documentType)
            analytics.setStepLabel(nameRes, "")
        }.subscribeOn(AppSchedulers.background())
            .observeOn(SchedulerProvider.mainThread())
    }

    private fun processBankCard(
        frontBitmapId: String,
        backBitmapId: String?,
        bankCard: BankCard
    ): Single<Long> {
        // No schedulers are applied here, so threading is whatever saveBankCard returns.
        return documentManager.saveBankCard(bankCard, frontBitmapId, backBitmapId, bankCardInteractor)
            .doOnSuccess { _ ->
                val nameRes = DocumentCaptureHelper.getDocumentNameRes(DocumentType.CREDIT_CARD)
                analytics.setStepLabel(nameRes, "")
            }
    }

    private fun attachGroup(single: Single<Long>): Single<Long> {
        // getDocumentById runs inside flatMap on the upstream delivery thread, which is the main
        // thread for the bitmap and document paths. The id passes through unchanged once the group
        // save completes.
        return single.flatMap { id ->
            val document = documentManager.getDocumentById(id)
            documentGroupInteractor.saveDocumentGroup(DocumentGroupEntity(document.uid, documentGroup))
                .andThen(Single.just(id))
        }
    }
}
