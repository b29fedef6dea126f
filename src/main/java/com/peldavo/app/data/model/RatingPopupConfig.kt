/*
 * Gson-filled configuration with two nullable day counts and two nullable lists of integers,
 * read-only outside deserialization. It compares by value over all four fields, so two configs
 * parsed from the same JSON are equal.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class RatingPopupConfig {

    @SerializedName("skipDaysAfterError")
    var skipDaysAfterError: Int? = null
        private set

    @SerializedName("skipDaysAfterDismiss")
    var skipDaysAfterDismiss: Int? = null
        private set

    @SerializedName("showOnAppLaunchCounts")
    var showOnAppLaunchCounts: List<Int>? = null
        private set

    @SerializedName("showOnDocumentsCount")
    var showOnDocumentsCount: List<Int>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingPopupConfig) return false

        if (skipDaysAfterError != other.skipDaysAfterError) return false
        if (skipDaysAfterDismiss != other.skipDaysAfterDismiss) return false
        if (showOnAppLaunchCounts != other.showOnAppLaunchCounts) return false
        if (showOnDocumentsCount != other.showOnDocumentsCount) return false

        return true
    }

    /**
     * Folds the fields in with multiplier 31, counting null as 0. For example, skipDaysAfterError
     * 2 with the rest null gives 2, then 62, then 1922, then 59582.
     */
    override fun hashCode(): Int {
        var result = skipDaysAfterError?.hashCode() ?: 0
        result = 31 * result + (skipDaysAfterDismiss?.hashCode() ?: 0)
        result = 31 * result + (showOnAppLaunchCounts?.hashCode() ?: 0)
        result = 31 * result + (showOnDocumentsCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RatingPopupConfig(skipDaysAfterError=$skipDaysAfterError, skipDaysAfterDismiss=$skipDaysAfterDismiss, showOnAppLaunchCounts=$showOnAppLaunchCounts, showOnDocumentsCount=$showOnDocumentsCount)"
    }


}
