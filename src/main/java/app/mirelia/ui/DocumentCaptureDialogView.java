/*
 * Dialog view contract: InformationView plus a cancel confirmation and an NFC-reading navigation,
 * each tagged with the Moxy strategy its view state uses for it.
 */
package app.mirelia.ui;

import app.fragment.InformationView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface DocumentCaptureDialogView extends InformationView {

    @StateStrategyType(SkipStrategy.class)
	void showCancelConfirmation();

	@StateStrategyType(OneExecutionStateStrategy.class)
	void navigateToNfcReading();
}
