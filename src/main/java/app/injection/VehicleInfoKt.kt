/*
 * Shared lookups for the vehicle rows. `typeIcons` maps a class code such as "C1E" to its
 * drawable, and codes not listed have no icon. `dateFormatter` prints dates as day.month.year.
 */
package app.injection

import com.calrilin.R
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Keys must match `VehicleInfo.type` exactly, including case.
 */
val typeIcons = mapOf(
    "AM" to R.drawable.ic_vehicle_am,
    "A1" to R.drawable.ic_vehicle_a1,
    "A2" to R.drawable.ic_vehicle_a2,
    "A" to R.drawable.ic_vehicle_a,
    "B1" to R.drawable.ic_vehicle_b1,
    "B" to R.drawable.ic_vehicle_b,
    "C1" to R.drawable.ic_vehicle_c1,
    "C" to R.drawable.ic_vehicle_c,
    "D1" to R.drawable.ic_vehicle_d1,
    "D" to R.drawable.ic_vehicle_d,
    "BE" to R.drawable.ic_vehicle_be,
    "C1E" to R.drawable.ic_vehicle_c1e,
    "CE" to R.drawable.ic_vehicle_ce,
    "D1E" to R.drawable.ic_vehicle_d1e,
    "DE" to R.drawable.ic_vehicle_de,
)

/**
 * Example: a date of 2030-01-05 prints as "05.01.2030".
 */
val dateFormatter: DateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy")
