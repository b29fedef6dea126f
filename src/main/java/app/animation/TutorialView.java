/*
 * Declares the tutorial view contract: finishTutorial is delivered once, while the latest initUi
 * width and height are kept and replayed to views that reattach.
 */
package app.animation;

import app.fragment.InformationView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface TutorialView extends InformationView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void finishTutorial();

    void initUi(int width, int height);
}
