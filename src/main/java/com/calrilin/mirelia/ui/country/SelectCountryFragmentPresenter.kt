/*
 * Holds the selector's country list, filters it from the search text and reports clicks. The list
 * is fixed at construction. It is either the list passed in or every country from CountryLookup,
 * each wrapped in a CountryState with true. The full list is shown on first attach. A country
 * click updates CountryLookup and CountrySelectorManager before the view is told, while Done is
 * reported to both as a cancel.
 */
package com.calrilin.mirelia.ui.country

import android.text.TextUtils
import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.calrilin.mirelia.manager.CountrySelectorManager
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.ui.adapter.CountryListAdapter
import com.calrilin.mirelia.ui.type.CountryState
import java.util.Locale
import com.galroro.sdk.entity.preferences.Preferences
import lib.capture.core.country.CountryLookup
import moxy.InjectViewState

@InjectViewState
class SelectCountryFragmentPresenter(
    countriesArg: List<CountryState>?,
    private val countryManager: CountryLookup,
    private val countrySelectorManager: CountrySelectorManager,
    private val preferences: Preferences,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<SelectCountryFragmentView>(appLockStateManager, analyticsScreenOpenClose, analyticsContext), CountryListAdapter.CountryItemListener {

    /**
     * This list is never changed, so filtering always starts from the same full set.
     */
    private val countries: List<CountryState> = countriesArg ?: countryManager.allCountries().map { CountryState(it, true) }

    override fun onFirstAttach() {
        super.onFirstAttach()
        viewState.showCountries(countries)
    }

    fun onDoneClicked() {
        // Done does not confirm a choice. It is reported as a cancellation.
        countrySelectorManager.onCancelled()
        viewState.onCancelled()
    }

    /**
     * An empty query shows every country; otherwise the match is a case-insensitive substring
     * search on the name, in the default locale. Example: "Ger" becomes "ger", which matches both
     * "Germany" and "Algeria".
     */
    fun filterCountries(query: String) {
        val result = arrayListOf<CountryState>()
        if (!TextUtils.isEmpty(query)) {
            val lowerCaseQuery = query.lowercase(Locale.getDefault())
            for (country in countries) {
                if (country.country.name.lowercase(Locale.getDefault()).contains(lowerCaseQuery)) {
                    result.add(country)
                }
            }
        } else {
            result.addAll(countries)
        }
        viewState.showCountries(result)
    }

    override fun createAnalyticsScreen(): DocumentCaptureAnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.COUNTRY_SELECTOR
    }

    override fun onCountryClicked(item: Country) {
        // The code is stored in CountryLookup before the selector manager and the view are
        // notified.
        countryManager.setSelectedCountry(item.code)
        countrySelectorManager.onSelected(item)
        viewState.onCountrySelected(item)
    }
}
