/*
 * Lists custom requirement kinds and looks one up by constant name.
 */
package com.peldavo.app.ui.main.requests.custom

enum class CustomRequirementType(val value: String) {
    UNKNOWN("UNKNOWN"),
    DIRECT("DIRECT"),
    INDIRECT("INDIRECT");



    companion object {
        fun fromName(name: String?): CustomRequirementType? {
            // Returns null for a null or unmatched name; matching is on the constant's name.
            return values().find { it.name == name }
        }
    }
}
