/*
 * Declares the commands a presenter sends to the bank card editor screen, on top of those
 * inherited from InformationView. Each method carries a Moxy state strategy that decides what a
 * view attaching later receives. AddToEndSingleStrategy keeps only the latest call per command and
 * replays it; this covers the side images, the add-side prompt, the editable fields, save
 * availability and hiding the add button. OneExecutionStateStrategy delivers a call once and then
 * drops it; this covers capture, forget and confirm.
 */
package app.bankcard;

import android.graphics.Bitmap;

import app.fragment.InformationView;

import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.bankcard.BankCardWithImages;

import java.util.Date;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface BankCardEditorView  extends InformationView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showBackSideImage(Bitmap bitmap);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showImageAddSide(DocumentSide side);

    /**
     * One-shot, so a view that is recreated does not start another capture when the command
     * history is replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void captureBankCardImage(DocumentCaptureMetadata metadata, BankCardWithImages image, DocumentSide side);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void hideAddImageButton();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void forgetBankCard();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showFrontSideImage(Bitmap bitmap);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void updateEditableFields(String name, String number, Date expiryDate);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onConfirmClick(BankCardWithImages images);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateSaveActionAvailability(boolean areAvailable);

}
