package folio.capture.country.listener

import com.calrilin.mirelia.model.Country

/** Hears the outcome of the country picker, relayed by com.calrilin.mirelia.manager.CountrySelectorManager. */
interface CountrySelectorListener {
    fun onCancelled()

    fun onSelected(country: Country)
}
