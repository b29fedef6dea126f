/*
 * Carries optional sets of document types, categories and country codes between Android components
 * as a Parcelable. Each set is written as a presence flag, then its size, then its entries as
 * strings, using enum names for the first two sets. createFromParcel reads the values back in the
 * same order, so the two methods must change together. The companion's create returns null when
 * all three sets are null, so callers get no filter rather than an empty one.
 */
package com.calrilin.mirelia.util

import android.os.Parcel
import android.os.Parcelable
import com.calrilin.mirelia.model.DocumentCategory
import com.calrilin.docentity.DocumentType

data class DocumentFilter internal constructor(
    val documentTypeFilter: Set<DocumentType>? = null,
    val documentCategoryFilter: Set<DocumentCategory>? = null,
    val countryCodeFilter: Set<String>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null set writes only 0. For example, a set of two types writes 1, then 2, then the two
        // names.
        documentTypeFilter?.let { dest.writeInt(1); dest.writeInt(it.size); it.forEach { dest.writeString(it.name) } } ?: dest.writeInt(0)
        documentCategoryFilter?.let { dest.writeInt(1); dest.writeInt(it.size); it.forEach { dest.writeString(it.name) } } ?: dest.writeInt(0)
        countryCodeFilter?.let { dest.writeInt(1); dest.writeInt(it.size); it.forEach { dest.writeString(it) } } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentFilter> {
            override fun createFromParcel(parcel: Parcel): DocumentFilter {
                // Named arguments are evaluated in declaration order, which matches the write
                // order. valueOf throws if a stored name is no longer a constant.
                return DocumentFilter(
                    documentTypeFilter = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { DocumentType.valueOf(parcel.readString()!!) }.toSet() else null,
                    documentCategoryFilter = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { DocumentCategory.valueOf(parcel.readString()!!) }.toSet() else null,
                    countryCodeFilter = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { parcel.readString() }.toSet() as Set<String> else null
                )
            }

            override fun newArray(size: Int): Array<DocumentFilter?> {
                return arrayOfNulls(size)
            }
        }

        internal fun create(
            documentTypeFilter: Set<DocumentType>?,
            documentCategoryFilter: Set<DocumentCategory>?,
            countryCodeFilter: Set<String>?
        ): DocumentFilter? {
            return if (documentTypeFilter == null && documentCategoryFilter == null && countryCodeFilter == null) {
                null
            } else {
                DocumentFilter(
                    documentTypeFilter = documentTypeFilter,
                    documentCategoryFilter = documentCategoryFilter,
                    countryCodeFilter = countryCodeFilter
                )
            }
        }
    }
}
