/*
 * Declares the intro screen's view contract: finishTutorial is delivered once, while only the
 * latest startAnimations call is kept for views that reattach.
 */
package app.animation;

import app.fragment.InformationView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface IntroView extends InformationView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void finishTutorial();

    void startAnimations();
}
