package app.strategy;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * State strategy of the progress-like commands (show/hide progress and others sharing a tag): a
 * command replaces the earlier commands of its tag in the view state, so a re-attached view gets
 * only the latest one.
 */
public class ProgressStrategy extends AddToEndSingleTagStrategy {
}
