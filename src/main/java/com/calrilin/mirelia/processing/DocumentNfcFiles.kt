/*
 * Holds four File references, named dg1, dg2, sod and com, and makes them Parcelable so they can
 * travel inside an Android Parcel. writeToParcel and NfcFilesCreator must use the same field
 * order.
 */
package com.calrilin.mirelia.processing

import android.os.Parcel
import android.os.Parcelable
import java.io.File

internal class DocumentNfcFiles(val dg1: File,
                                val dg2: File,
                                val sod: File,
                                val com: File) : Parcelable {

    /**
     * True if at least one of the four files exists on disk; the checks stop at the first file
     * found.
     */
    fun hasAnyFile(): Boolean = dg1.exists() || dg2.exists() || sod.exists() || com.exists()

    override fun describeContents(): Int = 0

    /**
     * Each File is written as a Serializable in this exact order, which createFromParcel reads
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(dg1)
        parcel.writeSerializable(dg2)
        parcel.writeSerializable(sod)
        parcel.writeSerializable(com)
    }

    companion object {
        @JvmField
        val CREATOR = NfcFilesCreator()
    }

    class NfcFilesCreator : Parcelable.Creator<DocumentNfcFiles> {
        override fun createFromParcel(source: Parcel): DocumentNfcFiles {
            return DocumentNfcFiles(
                source.readSerializable() as File,
                source.readSerializable() as File,
                source.readSerializable() as File,
                source.readSerializable() as File)
        }

        override fun newArray(size: Int): Array<DocumentNfcFiles?> = arrayOfNulls(size)
    }
}
