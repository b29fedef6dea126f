/*
 * Adds two empty-state commands to the capture and progress views, each applied once and not
 * replayed on reattach.
 */
package app.di2;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface CoreView extends CaptureView, ProgressView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showEmptyState();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void hideEmptyState();
}
