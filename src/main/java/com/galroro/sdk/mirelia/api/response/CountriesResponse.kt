/*
 * Wraps the country list Gson reads from the "countries" key, and is null when that key is absent.
 */
package com.galroro.sdk.mirelia.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CountriesResponse(
        @field:SerializedName("countries")
        val countries: List<CountryResponse>? = null
)
