/*
 * Gives the two ending signals OneExecutionStateStrategy, so a call made while no view is attached
 * waits and is delivered exactly once.
 */
package h4;

import com.galroro.sdk.mirelia.model.Country;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface OneTimeCountrySelectionView {

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void cancelCountrySelection();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void finishCountrySelection(Country country);
}
