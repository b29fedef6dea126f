package app.serialization

import com.google.gson.GsonBuilder

/**
 * Adds the app's own type adapters to the Gson that the API clients use.
 */
interface GsonAdditionalParameters {
    fun configure(builder: GsonBuilder)
}
