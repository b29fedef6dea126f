/*
 * Bundles three filter sets into a Parcelable value with value equality: document types, document
 * categories and country codes. writeToParcel writes each set as a count followed by its entries,
 * with types and categories written as enum names. The private creator reads them back in the same
 * order into new sets. equals and hashCode compare only the three sets, so two filters built from
 * equal sets match whatever order the elements were added in.
 */
package com.galroro.sdk.mirelia.util

import android.os.Parcel
import android.os.Parcelable

import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.docentity.DocumentType

class DocumentFilter(
    val documentTypeFilter: Set<DocumentType> = setOf(),
    val documentCategoryFilter: Set<DocumentCategory> = setOf(),
    val countryCodeFilter: Set<String> = setOf()
) : Parcelable {

    /**
     * True only when all three sets are empty; any non-empty set makes it false.
     */
    fun isEmpty(): Boolean {
        return documentTypeFilter.isEmpty() && documentCategoryFilter.isEmpty() && countryCodeFilter.isEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentFilter) return false

        if (documentTypeFilter != other.documentTypeFilter) return false
        if (documentCategoryFilter != other.documentCategoryFilter) return false
        if (countryCodeFilter != other.countryCodeFilter) return false

        return true
    }

    /**
     * Folds the three set hashes together with the multiplier 31, using the same sets that equals
     * compares, so equal filters hash equally.
     */
    override fun hashCode(): Int {
        var result = documentTypeFilter.hashCode()
        result = 31 * result + documentCategoryFilter.hashCode()
        result = 31 * result + countryCodeFilter.hashCode()
        return result
    }

    override fun toString(): String {
        return "DocumentFilter(documentTypeFilter=$documentTypeFilter, documentCategoryFilter=$documentCategoryFilter, countryCodeFilter=$countryCodeFilter)"
    }

    /**
     * Writes three blocks, each an Int count followed by that many strings, and FilterCreator
     * reads them back in exactly this order, so a change here needs the same change there.
     * Example: one type, no categories and the countries DE and FR are written as 1, that type's
     * name, 0, 2, DE, FR.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(documentTypeFilter.size)
            for (d in documentTypeFilter) {
                writeString(d.name)
            }
            writeInt(documentCategoryFilter.size)
            for (d in documentCategoryFilter) {
                writeString(d.name)
            }
            writeInt(countryCodeFilter.size)
            for (d in countryCodeFilter) {
                writeString(d)
            }
        }
    }

    private class FilterCreator : Parcelable.Creator<DocumentFilter> {
        override fun createFromParcel(parcel: Parcel): DocumentFilter {
            val documents = mutableSetOf<DocumentType>()
            // Reads the type block first, matching the write order; valueOf throws
            // IllegalArgumentException if a name has no matching constant.
            val documentLength = parcel.readInt()
            (0 until documentLength).forEach { _ ->
                documents.add(DocumentType.valueOf(parcel.readString()))
            }

            val categories = mutableSetOf<DocumentCategory>()
            val categoriesLength = parcel.readInt()
            (0 until categoriesLength).forEach { _ ->
                categories.add(DocumentCategory.valueOf(parcel.readString()))
            }

            val countries = mutableSetOf<String>()
            val countriesLength = parcel.readInt()
            (0 until countriesLength).forEach { _ ->
                val item = parcel.readString()
                countries.add(item)
            }
            return DocumentFilter(
                documentTypeFilter = documents,
                documentCategoryFilter = categories,
                countryCodeFilter = countries
            )
        }

        override fun newArray(size: Int): Array<DocumentFilter?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFilter> = FilterCreator()
    }
}
