/*
 * Declares one view command that shows or hides progress, applied once without replay.
 */
package app.di2;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface ProgressView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setProgressVisible(boolean visible);
}
