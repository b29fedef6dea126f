/*
 * Declares what the document capture screen must support: opening capture, preview, capture
 * without rectifier and the bank-card editor, and finishing with a result, an error or a cancel.
 * The class-level AddToEndSingleStrategy is the default for any method here with no annotation of
 * its own. Each method declared here overrides it with OneExecutionStateStrategy, so the call is
 * delivered once and not replayed.
 */
package app.mirelia.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.bankcard.BankCard;
import com.galroro.sdk.mirelia.ui.bankcard.BankCardWithImages;
import com.galroro.sdk.docentity.DocumentType;

import app.fragment.InformationView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * View of the document capture screen.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface DocumentCaptureView extends InformationView {

    /**
     * DocumentCaptureViewState passes the same strategy class in each command's constructor, so a
     * strategy change here must be matched there.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void navigateToDocumentCapture(@NonNull DocumentCaptureMetadata metadata, @NonNull DocumentSide side, @NonNull AnalyticsContext analyticsContext);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void navigateToDocumentPreview(@NonNull DocumentType documentType, @NonNull DocumentSide side, int positionIndex, int pageNumber, boolean previewEnabled, @NonNull AnalyticsContext analyticsContext);

    /**
     * Both ids and bankCard may be null. documentTypeId is a boxed Long with no nullness
     * annotation.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void finishCapture(@Nullable String captureId, @Nullable String documentPublicId, Long documentTypeId, @NonNull DocumentType documentType, int pagesCount, @Nullable BankCard bankCard);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void navigateToDocumentCaptureWithNoRectifier(@NonNull AnalyticsContext analyticsContext);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void finishWithError();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void finishOnCancel();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void navigateToBankCardEditor(@NonNull BankCardWithImages bankCardWithImages, @NonNull AnalyticsContext analyticsContext, boolean isEditable);
}
