/*
 * Carries face-detection limits, rotation, threshold and engine choice as a Parcelable so they can
 * cross Android component or process boundaries. writeToParcel writes four floats and then the
 * engine name, and ParcelCreator reads them back in the same order, so the two must change
 * together.
 */
package com.galroro.sdk.facecapture.detector

import android.os.Parcel
import android.os.Parcelable

class FaceParams @JvmOverloads
constructor(
    val minFaceSize: Float = 0f,
    val maxFaceSize: Float = 0f,
    var rotation: Float = 0f,
    var threshold: Float = 0f,
    var faceEngine: FaceEngine = FaceEngine.UNKNOWN
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    @Suppress("OverridingDeprecatedMember")
    class ParcelCreator : Parcelable.Creator<FaceParams> {

        override fun createFromParcel(parcel: Parcel): FaceParams {
            // Reads in write order: min size, max size, rotation, threshold, then the engine name,
            // which valueOf maps back to its constant and throws on a name matching none.
            return FaceParams(
                parcel.readFloat(), parcel.readFloat(),
                parcel.readFloat(), parcel.readFloat(), FaceEngine.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<FaceParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(minFaceSize)
        out.writeFloat(maxFaceSize)
        out.writeFloat(rotation)
        out.writeFloat(threshold)
        out.writeString(faceEngine.name)
    }
}
