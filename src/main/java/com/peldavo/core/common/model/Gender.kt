package com.peldavo.core.common.model

import com.calrilin.R

/**
 * Gender as a document's gender claim holds it: a one-letter code (M, F, X) or the full name.
 */
enum class Gender(val code: String, val strId: Int) {
    MALE("M", R.string.gender_male),
    FEMALE("F", R.string.gender_female),
    UNSPECIFIED("X", R.string.gender_unspecified);

    companion object {
        /** The gender of a claim value, by code or name (any case), or null when it is neither. */
        @JvmStatic
        fun fromString(value: String): Gender? {
            val text = value.trim()
            return values().firstOrNull { it.code.equals(text, true) || it.name.equals(text, true) }
        }
    }
}
