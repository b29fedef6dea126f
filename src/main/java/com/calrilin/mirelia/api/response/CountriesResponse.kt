/*
 * Gson response wrapper for the countries list; the list stays null when the field is absent.
 */
package com.calrilin.mirelia.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CountriesResponse(
    @SerializedName("countries")
    val countries: List<CountryResponse>? = null
)
