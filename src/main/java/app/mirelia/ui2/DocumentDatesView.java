/*
 * Declares what the document-dates screen can be told to do: show the birth and expiry dates, open
 * a date picker, toggle the done button, and finish with an NfcDocumentKey.
 */
package app.mirelia.ui2;

import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey;
import kotlin.jvm.functions.Function1;
import app.fragment.InformationView;
import java.util.Date;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import kotlin.Unit;

/**
 * Every method here uses AddToEndSingleStrategy, so Moxy keeps only the latest call per method and
 * replays it to a view that attaches later.
 */
public interface DocumentDatesView extends InformationView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void finishWithResult(NfcDocumentKey documentKey);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setDoneButtonEnabled(boolean enabled);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showDateOfBirth(Date birthDate);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showDatePicker(Function1<? super Date, Unit> datePickerCallback);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showDateOfExpiry(Date expiryDate);
}
