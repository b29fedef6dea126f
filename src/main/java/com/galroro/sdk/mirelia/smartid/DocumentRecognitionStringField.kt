/*
 * Carries one recognized text value with its confident flag and confidence score across a Parcel.
 * writeToParcel writes value, then the flag as 1 or 0, then confidence, and StringFieldCreator
 * reads them in that order. DocumentRecognitionResult nests this layout inside its own parcel.
 */
package com.galroro.sdk.mirelia.smartid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class DocumentRecognitionStringField(val value: String, val confident: Boolean, val confidence: Double) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(value)
		out.writeInt(if (confident) 1 else 0)
		out.writeDouble(confidence)
	}

	private class StringFieldCreator : Parcelable.Creator<DocumentRecognitionStringField> {
		override fun createFromParcel(`in`: Parcel): DocumentRecognitionStringField {
			// Any non-zero int reads back as confident.
			return DocumentRecognitionStringField(`in`.readString()!!, `in`.readInt() != 0, `in`.readDouble())
		}

		override fun newArray(size: Int): Array<DocumentRecognitionStringField?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DocumentRecognitionStringField> = StringFieldCreator()
	}
}
