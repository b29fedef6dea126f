/*
 * Gson-mapped response holding a document feed activity, an id and a status. It is compared,
 * hashed and printed by all three fields.
 */
package com.peldavo.app.data.model.feed

import com.google.gson.annotations.SerializedName

class DIResponse(
    @SerializedName("activity") var activity: DocumentFeed? = null,
    @SerializedName("id") private var id: String? = null,
    @SerializedName("status") private var status: String? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DIResponse) return false

        if (activity != other.activity) return false
        if (id != other.id) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Folds the three hashes with multiplier 31, counting null as 0. With only id set the result
     * is 31 * id.hashCode(). It uses the same fields as equals, so equal objects hash equally.
     */
    override fun hashCode(): Int {
        var result = activity?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DIResponse(activity=$activity, id=$id, status=$status)"
    }
}
