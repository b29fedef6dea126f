/*
 * Lists and adds bank cards kept as documents in the document manager. Reading maps each emission
 * of the document stream to card items. Only records of type CREDIT_CARD are kept, their fields
 * come from the decrypted field cache, and records whose fields do not form a card are dropped.
 * Adding first builds a claim field list from the card data and then saves it together with the
 * images. Both steps wait until the Single is subscribed, and no scheduler is set here.
 */
package app.di.presenters

import android.graphics.Bitmap
import com.peldavo.core.utils.DateEx
import app.document2.Document
import app.document2.DocumentRecord
import app.documents4.AppDocumentManager
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.core.common.model.payment.BankCardUtils
import doc.storage.DocumentFieldCache
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import storage.DocumentFieldClaims

class BankCardRepository(private val documentManager: AppDocumentManager,
                         private val documentDecryptedDataProvider: DocumentFieldCache) {

  fun observeBankCardDocuments(): Observable<List<BankCardItem>> {
    return documentManager.observeDocuments()
        .map { docs -> filterBankCardDocuments(docs) }
  }

  /**
   * Add bank card.
   *
   * @param cardNumber bank card number
   * @param cardHolderName bank card holder name
   * @param expiryDate bank card expire date
   * @param cardImageFront front image
   * @param backImage back image, may be null
   */
  fun addBankCard(cardNumber: String, cardHolderName: String, expiryDate: Date, cardImageFront: Bitmap,
                  backImage: Bitmap?): Single<Long> {
    return prepareBankCardData(cardNumber, cardHolderName, expiryDate)
        .flatMap { bankCard -> saveBankCardDocuments(bankCard, cardImageFront, backImage) }
  }

  private fun filterBankCardDocuments(records: List<Document>): List<BankCardItem> {
    return records.filterIsInstance<DocumentRecord>()
        .filter { it.documentType == DocumentType.CREDIT_CARD }
        .mapNotNull {
            // A null from BankCardUtils removes the record from the list rather than failing the
            // stream.
            BankCardUtils.fromDocumentFields(documentDecryptedDataProvider.getDocumentFields(it))
                ?.let { bc -> BankCardItem(it.id, bc) }
        }
  }

  private fun saveBankCardDocuments(data: List<DocumentField>, cardImageFront: Bitmap,
      cardImageBack: Bitmap?): Single<Long> {
    // The Long returned by the document manager becomes the value emitted by addBankCard.
    return Single.fromCallable { documentManager.saveDocumentFromFields(data, cardImageFront, cardImageBack) }
  }

  private fun prepareBankCardData(cardNumber: String, cardHolderName: String,
                                  expiryDate: Date): Single<List<DocumentField>> {
    return Single.fromCallable {
      val fields = mutableListOf<DocumentField>()
      DocumentFieldClaims.putClaim(fields, Claim.CARD_NUMBER, cardNumber)
      DocumentFieldClaims.putClaim(fields, Claim.CARD_NAME, cardHolderName)
      // The expiry is stored as text in the format that DateEx.cardExpirationStoreFormat produces,
      // not as a Date.
      DocumentFieldClaims.putClaim(fields, Claim.CARD_EXPIRATION, DateEx.cardExpirationStoreFormat.format(expiryDate))
      fields
    }
  }

  class BankCardItem(val id: Long, val bankCard: BankCard)

}
