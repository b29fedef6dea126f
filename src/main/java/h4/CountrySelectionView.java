/*
 * Declares the commands a country picker's presenter sends to its Moxy view. The two ending
 * signals use SkipStrategy, so they reach only a view attached at the moment of the call.
 * showCountries keeps just the latest list for replay.
 */
package h4;

import com.galroro.sdk.mirelia.model.Country;
import com.galroro.sdk.mirelia.ui.CountryState;

import java.util.List;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import app.fragment.InformationView;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface CountrySelectionView extends InformationView {

    @StateStrategyType(value = SkipStrategy.class)
    void cancelCountrySelection();

    @StateStrategyType(value = SkipStrategy.class)
    void finishCountrySelection(Country country);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showCountries(List<CountryState> countries);
}
