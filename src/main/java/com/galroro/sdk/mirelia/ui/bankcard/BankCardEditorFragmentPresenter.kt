/*
 * Keeps the bank card being edited, with the keys of its front and back images in a BitmapCache,
 * and drives the editor view through moxy's viewState. On attach it shows whichever images the
 * cache still holds and fills the text fields. Each field change then writes straight into the
 * shared BankCardWithImages and reports save availability again. Save hands that same object to
 * the view only when isFormValid passes, while a back press removes the cached images and clears
 * their paths before leaving.
 */
package com.galroro.sdk.mirelia.ui.bankcard

import app.bankcard.BankCardEditorView
import app.documents.BitmapCache
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import moxy.InjectViewState
import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2 as AnalyticsScreenInteractor
import applock.AppLockStateManager
import java.util.Date

@InjectViewState
class BankCardEditorFragmentPresenter(
    private val bankCard: BankCardWithImages,
    appLockStateManager: AppLockStateManager,
    analyticsScreenInteractor: AnalyticsScreenInteractor,
    analyticsContext: AnalyticsContext,
    private val temporaryBitmaps: BitmapCache
) : BaseMvpFragmentPresenter<BankCardEditorView>(
    appLockStateManager,
    analyticsScreenInteractor,
    analyticsContext
) {
    override fun getAnalyticsScreen(): AnalyticsScreen = DocumentCaptureAnalyticsScreen.DOCUMENT_CAPTURE

    override fun onViewAttached() {
        super.onViewAttached()

        // The front is checked first, and with no front bitmap the view is offered the front side
        // without the back being looked at. With a front but no back bitmap the back is offered,
        // and with both the add button is hidden.
        bankCard.frontImagePath
            ?.let { temporaryBitmaps.getBitmap(it) }
            ?.let {
                viewState.showFrontSideImage(it)

                bankCard.backImagePath
                    ?.let(temporaryBitmaps::getBitmap)
                    ?.also {
                        viewState.showBackSideImage(it)
                        viewState.hideAddImageButton()
                    }
                    ?: run { viewState.showImageAddSide(DocumentSide.Back) }
            }
            ?: run { viewState.showImageAddSide(DocumentSide.Front) }

        viewState.updateEditableFields(bankCard.bankCard.cardNumber, bankCard.bankCard.cardHolderName, bankCard.bankCard.expiryDate)

    }

    /**
     * Drops the captured images and leaves the editor.
     */
    override fun consumeBackPress(): Boolean {
        // Each removal also clears the path, so a later isFormValid or onViewAttached finds no
        // image.
        bankCard.frontImagePath
            ?.also {
                temporaryBitmaps.removeBitmap(it)
                bankCard.frontImagePath = null
            }

        bankCard.backImagePath
            ?.also {
                temporaryBitmaps.removeBitmap(it)
                bankCard.backImagePath = null
            }

        viewState.forgetBankCard()
        viewState.navigateBack()
        return true
    }

    /**
     * The back image is optional, so a number, holder, date and cached front bitmap are valid even
     * without a back image, while a number of only spaces fails.
     */
    fun isFormValid(): Boolean {
        return !bankCard.bankCard.cardNumber.isNullOrBlank()
            && !bankCard.bankCard.cardHolderName.isNullOrBlank()
            && bankCard.bankCard.expiryDate != null
            && bankCard.frontImagePath?.let(temporaryBitmaps::getBitmap) != null
    }

    fun updateSaveState() {
        viewState.updateSaveActionAvailability(isFormValid())
    }

    fun onExpiryDateChanged(date: Date?) {
        bankCard.bankCard.expiryDate = date
        updateSaveState()
    }

    fun onCardNumberChanged(cardNumber: String) {
        bankCard.bankCard.cardNumber = cardNumber
        updateSaveState()
    }

    fun onCardHolderNameChanged(holderName: String) {
        bankCard.bankCard.cardHolderName = holderName
        updateSaveState()
    }

    fun requestCapture(metadada: DocumentCaptureMetadata, documentSide: DocumentSide) {
        viewState.captureBankCardImage(metadada, bankCard, documentSide)
    }

    fun onSaveClicked() {
        // Checked here so an incomplete card never reaches onConfirmClick, whatever state the
        // button or menu item shows.
        if (isFormValid().not()) {
            return
        }

        viewState.onConfirmClick(bankCard)
        viewState.hideProgress()
    }
}
