/*
 * Collects recognized string and image fields by key and checks whether the required keys are
 * present and confident. writeToParcel writes each map as a count followed by key and field pairs,
 * and each field writes its own bytes. ResultCreator reads them back in the same order using each
 * field type's CREATOR. It puts them into LinkedHashMaps, which keep the parcel's order.
 */
package com.galroro.sdk.mirelia.smartid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class DocumentRecognitionResult : Parcelable {

	val stringFields: MutableMap<String, DocumentRecognitionStringField>

	val imageFields: MutableMap<String, DocumentRecognitionImageField>

	/**
	 * Keys that hasAllRequiredFieldsConfident demands from stringFields.
	 */
	private val requredFields = listOf("DOC_ID","GIVEN_NAME")

	/**
	 * True only when both DOC_ID and GIVEN_NAME are keys in stringFields and both of those fields
	 * are confident; for example, DOC_ID confident with GIVEN_NAME missing gives false, and both
	 * present with GIVEN_NAME not confident also gives false.
	 */
	fun hasAllRequiredFieldsConfident() : Boolean {
		return with(stringFields.filter { requredFields.contains(it.key) }) {
			// The filtered map is empty only when no required key exists, so this containsAll is
			// then always false.
			if (this.isEmpty()) stringFields.keys.containsAll(requredFields)
			else this.all {  it.value.confident && stringFields.keys.containsAll(requredFields) }
		}
	}

	internal constructor(stringFields: MutableMap<String, DocumentRecognitionStringField>, imageFields: MutableMap<String, DocumentRecognitionImageField>) {
		this.stringFields = stringFields
		this.imageFields = imageFields
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(stringFields.size)
		for ((key, value) in stringFields) {
			out.writeString(key)
			value.writeToParcel(out, flags)
		}
		out.writeInt(imageFields.size)
		for ((key, value) in imageFields) {
			out.writeString(key)
			value.writeToParcel(out, flags)
		}
	}

	private class ResultCreator : Parcelable.Creator<DocumentRecognitionResult> {
		override fun createFromParcel(`in`: Parcel): DocumentRecognitionResult {
			val stringFieldsSize = `in`.readInt()
			val stringFields: MutableMap<String, DocumentRecognitionStringField> = LinkedHashMap(stringFieldsSize)
			for (i in 0 until stringFieldsSize) {
				// Each key is read before its field, matching the write order; a repeated key
				// would overwrite the earlier entry.
				stringFields[`in`.readString()!!] = DocumentRecognitionStringField.CREATOR.createFromParcel(`in`)
			}
			val imageFieldsSize = `in`.readInt()
			val imageFields: MutableMap<String, DocumentRecognitionImageField> = LinkedHashMap(imageFieldsSize)
			for (i in 0 until imageFieldsSize) {
				imageFields[`in`.readString()!!] = DocumentRecognitionImageField.CREATOR.createFromParcel(`in`)
			}
			return DocumentRecognitionResult(stringFields, imageFields)
		}

		override fun newArray(size: Int): Array<DocumentRecognitionResult?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DocumentRecognitionResult> = ResultCreator()
	}
}
