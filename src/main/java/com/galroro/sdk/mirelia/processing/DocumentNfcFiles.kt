/*
 * Carries four file handles across a Parcel, each written as a serialized File. writeToParcel and
 * ParcelCreator must keep the same order: dg1, dg2, sod, com.
 */
package com.galroro.sdk.mirelia.processing

import android.os.Parcel
import android.os.Parcelable

import java.io.File

class DocumentNfcFiles(val dg1: File,
					   val dg2: File,
					   val sod: File,
					   val com: File) : Parcelable {

	/**
	 * Checks the filesystem on each call; true if at least one of the four files exists.
	 */
	fun hasAnyFile() = dg1.exists() || dg2.exists() || sod.exists() || com.exists()

	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeSerializable(dg1)
		out.writeSerializable(dg2)
		out.writeSerializable(sod)
		out.writeSerializable(com)
	}

	companion object {
		private class ParcelCreator: Parcelable.Creator<DocumentNfcFiles> {
			override fun createFromParcel(parcel: Parcel): DocumentNfcFiles {
				return DocumentNfcFiles(
						parcel.readSerializable() as File,
						parcel.readSerializable() as File,
						parcel.readSerializable() as File,
						parcel.readSerializable() as File
				)
			}

			override fun newArray(size: Int): Array<DocumentNfcFiles?> {
				return arrayOfNulls(size)
			}
		}
		@JvmField val CREATOR: Parcelable.Creator<DocumentNfcFiles> = ParcelCreator()
	}
}
