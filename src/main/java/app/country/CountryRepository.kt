/*
 * Holds the app's country list, which is read lazily from the encrypted database into memory and
 * refreshed from the network. fetchCountries clears the stored etag when nothing is cached, then
 * requests countries and drops incomplete responses. It saves the rest to the database, rereads
 * the database into the cache, and fails if the cache is still empty. Lookups by code, dial code
 * or SIM country scan the cached list.
 */
package app.country

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.mirelia.db.EncryptedDocumentCaptureDbHelper
import com.galroro.sdk.mirelia.api.response.CountryResponse
import com.galroro.sdk.mirelia.db.DatabaseException
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import converters.CountryDboConverter
import docapture.DocumentRepository
import javax.inject.Provider
import io.reactivex.Completable
import java.sql.SQLException

class CountryRepository internal constructor(
    private val context: Context,
    private val dbHelper: Provider<EncryptedDocumentCaptureDbHelper>,
    private val preferences: Preferences,
    private val countryDboConverter: CountryDboConverter,
    private val apiManager: DocumentRepository,
    private val logger: Logger
) {

    /**
     * Filled only by loadCountries; it stays null until a load succeeds, and getCountries then
     * reports an empty list.
     */
    private var countries: List<Country>? = null
    /**
     * Set only after loadCountries returns, so a load that throws is retried on the next
     * getCountries call; setting it to false from outside forces a reread.
     */
    var countriesLoaded = false
    private val defaultCountryCode = "US"

    internal fun getDbHelper(): Provider<EncryptedDocumentCaptureDbHelper> {
        return dbHelper
    }

    /**
     * Calling getCountries here can trigger the first database read; the etag preference is
     * removed only when that list is empty.
     */
    private fun clearCountryEtag() {
        if (getCountries().isEmpty()) {
            preferences.clear("request.etag.countries")
        }
    }

    /**
     * Runs after the save and reload in fetchCountries; throwing from doOnComplete turns the
     * finished Completable into an error.
     */
    private fun verifyCountriesLoaded() {
        if (getCountries().isEmpty()) {
            throw RuntimeException("Countries not loaded")
        }
    }

    /**
     * Replaces the whole cache with the table contents; SQLException is rethrown wrapped in
     * DatabaseException.
     */
    private fun loadCountries() {
        try {
            val dbos = dbHelper.get().countryDao.queryForAll()
            countries = countryDboConverter.convertFromDboList(dbos)
        } catch (e: SQLException) {
            throw DatabaseException(e)
        }
    }

    fun getSavedCountryCode(): String? {
        return preferences.getString("country_code", null)
    }

    fun saveCountryCode(code: String) {
        preferences.putString("country_code", code)
    }

    fun detectSimCountry(): Country? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var code = telephonyManager.simCountryIso
        // An empty SIM ISO falls back to "US"; a lowercase value such as "gb" still matches "GB"
        // because the lookup ignores case.
        if (TextUtils.isEmpty(code)) {
            code = defaultCountryCode
        }
        return findCountryByCode(code)
    }

    /**
     * Returns the first case-insensitive match, or null when nothing matches or nothing is cached.
     */
    fun findCountryByCode(countryCode: String): Country? {
        for (country in getCountries()) {
            if (countryCode.equals(country.code, ignoreCase = true)) {
                return country
            }
        }
        return null
    }

    fun findCountryByDialCode(dialCode: String): Country? {
        for (country in getCountries()) {
            if (dialCode.equals(country.dialCode, ignoreCase = true)) {
                return country
            }
        }
        return null
    }

    fun getCountries(): List<Country> {
        if (!countriesLoaded) {
            loadCountries()
            countriesLoaded = true
        }
        return if (countries != null) {
            countries!!
        } else {
            emptyList()
        }
    }

    /**
     * Errors are logged, not rethrown, so fetchCountries still completes its chain and the reload
     * reads whatever the table already held.
     */
    fun saveCountries(countries: List<Country>) {
        try {
            val dbos = countryDboConverter.convertToDboList(countries)
            dbHelper.get().countryDao.replaceAll(dbos!!)
        } catch (e: SQLException) {
            logger.logNonFatalException(e)
        }
    }

    fun fetchCountries(): Completable {
        return Completable.fromCallable {
            // clear country eTag
            clearCountryEtag()
        }
            .andThen(apiManager.getCountries())
            .map { countries: List<CountryResponse> ->
                this.toCountries(
                    countries
                )
            }
            .doOnSuccess { countries: List<Country> ->
                this.onCountriesFetched(
                    countries
                )
            }
            .doOnSuccess { countries: List<Country> ->
                this.reloadCountries(
                    countries
                )
            }
            .ignoreElement()
            .doOnComplete {
                verifyCountriesLoaded()
            }
    }

    private fun onCountriesFetched(countries: List<Country>) {
        saveCountries(countries)
    }

    /**
     * The argument is unused; the cache is reread from the database so it holds what was actually
     * stored.
     */
    private fun reloadCountries(countries: List<Country>) {
        loadCountries()
    }

    /**
     * Drops entries missing code, dial code or name, and turns a null documentsMetadata into an
     * empty list; three responses, one with a null dialCode, yield two countries.
     */
    fun toCountries(countries: List<CountryResponse>): List<Country> {
        return countries
            .filter { it.code != null && it.dialCode != null && it.name != null }
            .map { Country(it.code!!, it.name!!, it.dialCode!!, it.documentsMetadata ?: emptyList()) }
    }

}
