/*
 * Builds a flag image URL from the base URL, a fixed size of 72 and the lowercased country code.
 */
package app.ui.helpers

object FlagUrlBuilder {
    @JvmStatic
    fun buildFlagUrl(baseUrl: String, country: String): String {
        val countryLow = country.lowercase()
        val iconSize = 72
        // baseUrl is joined with no separator added.
        return String.format("%spublic/flags/%d/%s", baseUrl, iconSize, countryLow)
    }
}
