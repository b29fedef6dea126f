/*
 * Holds one recognized image field's confident flag, confidence score and file name, and moves
 * them across a Parcel while the bitmap stays in memory only. writeToParcel writes the flag as 1
 * or 0, then confidence, then fileName, and ImageFieldCreator reads them back in that same order,
 * so both must change together.
 */
package com.galroro.sdk.mirelia.smartid

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class DocumentRecognitionImageField : Parcelable {

	val confident: Boolean

	val confidence: Double

	// Not written to the parcel
	@Transient
	var value: Bitmap? = null

	val fileName: String

	constructor(confident: Boolean, confidence: Double, fileName: String) {
		this.confident = confident
		this.confidence = confidence
		this.fileName = fileName
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(if (confident) 1 else 0)
		out.writeDouble(confidence)
		out.writeString(fileName)
	}

	private class ImageFieldCreator : Parcelable.Creator<DocumentRecognitionImageField> {
		override fun createFromParcel(`in`: Parcel): DocumentRecognitionImageField {
			// Any non-zero int reads as confident; the rebuilt field always has value null because
			// the bitmap is never written.
			return DocumentRecognitionImageField(`in`.readInt() != 0, `in`.readDouble(), `in`.readString()!!)
		}

		override fun newArray(size: Int): Array<DocumentRecognitionImageField?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DocumentRecognitionImageField> = ImageFieldCreator()
	}
}
