/*
 * Holds face detection size limits, tolerances and the chosen engine, and passes them through a
 * Parcel. The sizes are fixed at construction, while the engine can be replaced through
 * setFaceEngine.
 */
package com.galroro.facecapture.detector

import android.os.Parcel
import android.os.Parcelable

class FaceParams(

    private val minSize: Float = 0f,

    private val maxSize: Float = 0f,

    private var rollTolerance: Float = 0f,

    private var yawTolerance: Float = 0f,

    private var faceEngine: FaceEngine = FaceEngine.UNKNOWN
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    fun getFaceEngine() = faceEngine

    fun getMinSize() = minSize

    fun getYawTolerance() = yawTolerance

    fun getRollTolerance() = rollTolerance

    fun setFaceEngine(faceEngine: FaceEngine) {
        this.faceEngine = faceEngine
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeFloat(minSize)
        writeFloat(maxSize)
        writeFloat(rollTolerance)
        writeFloat(yawTolerance)
        // The engine travels by name and the floats by position, so ParcelCreator must read them
        // in this exact order.
        writeString(faceEngine.name)
    }

    class ParcelCreator : Parcelable.Creator<FaceParams> {
        /**
         * valueOf throws if the name matches no FaceEngine constant, and !! throws on a null
         * string.
         */
        override fun createFromParcel(source: Parcel) = FaceParams(
            source.readFloat(),
            source.readFloat(),
            source.readFloat(),
            source.readFloat(),
            FaceEngine.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int): Array<out FaceParams?> = arrayOfNulls(size)
    }
}
