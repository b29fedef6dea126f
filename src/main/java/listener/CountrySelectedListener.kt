package listener

import com.galroro.sdk.mirelia.model.Country

/** Hears the outcome of the country picker (app.resources.ProcessingConfig). */
interface CountrySelectedListener {
    fun onCancelled()

    fun onCountrySelected(country: Country)
}
