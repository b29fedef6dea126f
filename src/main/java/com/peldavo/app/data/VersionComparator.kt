/*
 * Orders dotted version strings by their first three numeric parts, returning -1, 0 or 1.
 */
package com.peldavo.app.data

object VersionComparator {
    // Compares major.minor.patch; differing strings with equal numbers count as newer
    @JvmStatic
    fun compareVersions(v1: String, v2: String): Int {
        if (v1 == v2) return 0

        // Needs at least three integer parts. Fewer parts make the destructuring throw, a
        // non-number makes toInt throw, and parts after the third are ignored.
        val version1Components = v1.split(".").map { it.toInt() }
        val (major1, minor1, patch1) = version1Components

        val version2Components = v2.split(".").map { it.toInt() }
        val (major2, minor2, patch2) = version2Components

        // For example, 1.2.3 against 1.10.0 has equal majors and 2 < 10, so it returns -1. 2.0.0
        // against 1.9.9 falls through to 1.
        if (major1 < major2) return -1
        if (major1 == major2) {
            if (minor1 < minor2) return -1
            if (minor1 == minor2) {
                if (patch1 < patch2) return -1
            }
        }
        return 1
    }
}
