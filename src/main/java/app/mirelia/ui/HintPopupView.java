/*
 * Declares the screen's view contract on top of PreviewView2. Methods default to
 * AddToEndSingleStrategy, while dismissHintPopup, showHintPopup and contactSupport use
 * SkipStrategy, so those three are never replayed to views that attach later.
 */
package app.mirelia.ui;

import app.camera.ui.PreviewView2;
import ui.feedback.FeedbackHandler;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface HintPopupView extends PreviewView2 {
    @StateStrategyType(SkipStrategy.class)
    void dismissHintPopup();

    @StateStrategyType(SkipStrategy.class)
    void showHintPopup();

    @StateStrategyType(SkipStrategy.class)
    void contactSupport(FeedbackHandler supportRequest);

    void stopCamera();
}
