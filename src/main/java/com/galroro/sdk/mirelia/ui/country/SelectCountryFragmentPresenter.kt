/*
 * Keeps the countries offered for selection and drives the selection view through viewState. It
 * shows the full list on first attach and narrows it by name on each search edit. A pick saves the
 * country code and selects the country in the processing config; a cancel notifies that config
 * instead.
 */
package com.galroro.sdk.mirelia.ui.country

import android.text.TextUtils
import app.country.CountryRepository
import app.country.adapter.CountryListAdapter
import h4.CountrySelectionView
import app.resources.ProcessingConfig
import applock.AppLockStateManager
import analytics.AnalyticsScreenInteractor2
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.entity.preferences.Preferences
import moxy.InjectViewState
import java.util.Locale

@InjectViewState
class SelectCountryFragmentPresenter(
    countriesState: List<CountryState>?,
    private val countryManager: CountryRepository,
    private val countrySelectorManager: ProcessingConfig,
    preferences: Preferences,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext,
) : BaseMvpFragmentPresenter<CountrySelectionView>(
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
), CountryListAdapter.OnCountryClickListener {

    /**
     * Fixed at construction; filtering builds new lists from it and never changes it. Each
     * repository country is wrapped with the flag set to true.
     */
    private val countries = countriesState ?: countryManager.getCountries().map { CountryState(it, true) } // если список стран не передан, то показываем все страны

    override fun onCountrySelected(item: Country) {
        countryManager.saveCountryCode(item.code)
        countrySelectorManager.selectCountry(item)
        // Persisting and selecting happen before the view is told to finish.
        viewState.finishCountrySelection(item)
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        // Shows the unfiltered list once, on the presenter's first attach.
        viewState.showCountries(countries)
    }

    fun cancelSelection() {
        countrySelectorManager.onCancelled()
        viewState.cancelCountrySelection()
    }

    fun filterCountries(value: String) {
        val result: MutableList<CountryState>
        if (!TextUtils.isEmpty(value)) {
            result = ArrayList()
            // Matching is a case-insensitive substring test in the default locale, anywhere in the
            // name: "Ger" becomes "ger" and matches both "Germany" and "Algeria".
            val searchTerm = value.lowercase(Locale.getDefault())
            for (state in countries) {
                val countryName = state.country.name.lowercase(Locale.getDefault())
                if (countryName.contains(searchTerm)) {
                    result.add(state)
                }
            }
        } else {
            // An empty query shows a copy of the full list.
            result = ArrayList(countries)
        }
        viewState.showCountries(result)
    }

    override fun getAnalyticsScreen(): DocumentCaptureAnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.COUNTRY_SELECTOR
    }
}
