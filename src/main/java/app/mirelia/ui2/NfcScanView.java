/*
 * Declares the calls a presenter makes on the NFC document-scanning screen: tag registration,
 * state text, reading progress, success and error states, and the NFC settings flow.
 */
package app.mirelia.ui2;

import app.fragment.InformationView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Every method here is annotated OneExecutionStateStrategy, so Moxy delivers each call to a view
 * once and does not replay it after the view is recreated.
 */
public interface NfcScanView extends InformationView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void registerToNfcTags();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setStateText(int stateTextId);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setReadingProgress(float progress);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setDotsProgressVisible(boolean visible);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void closeActivity();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setSuccess();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setReadingError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setPulseAnimationVisible(boolean visible);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openNfcNotEnabledDialog();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void unregisterFromNfcTags();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void navigateToNfcSettings();
}
