/*
 * Holds the four text parts of one vehicle class entry, as split by `VehicleInfoAdapter`.
 */
package app.injection

data class VehicleInfo(
    val type: String,
    val validFrom: String,
    val validTo: String,
    val codes: String
)
