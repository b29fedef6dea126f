/*
 * Describes a document frame by its fixed size, margin and corner radius, plus a mutable position
 * and scale, and derives scaled shapes from these for drawing. The margin rectangle grows outward
 * from the scaled document rectangle. The object is parcelled by writing its nine fields in
 * constructor order.
 */
package com.peldavo.utils

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class DocumentTemplate(
        val width: Int,
        val height: Int,
        val margin: Int,
        val cornerRadius: Int,
        val delta: Int,
        var x: Int,
        var y: Int,
        var extraMargin: Int,
        var scale: Float
) : Parcelable {

    /**
     * A template built this way starts unplaced and unscaled, with position and extra margin at 0
     * and scale at 1.
     */
    constructor(width: Int, height: Int, margin: Int, cornerRadius: Int, delta: Int) : this(
            width, height, margin, cornerRadius, delta, 0, 0, 0, 1f
    )

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat()
    ) {
    }

    /**
     * Only the size is scaled: width 100, scale 2 and x 10 give left 10 and right 210.
     */
    val scaledDocRect: RectF get() = RectF(
            x.toFloat(), y.toFloat(),
            width * scale + x, height * scale + y
    )

    /**
     * The negative inset enlarges the rectangle, so margin 10, extraMargin 5 and scale 2 push each
     * edge out by 30.
     */
    val scaledMarginRect: RectF get() = RectF(
            scaledDocRect
    ).apply { inset(-(margin + extraMargin) * scale, -(margin + extraMargin) * scale) }

    val scaledRadius: Float get() = cornerRadius * scale

    /**
     * The write order must match the reads in the Parcel constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(margin)
        parcel.writeInt(cornerRadius)
        parcel.writeInt(delta)
        parcel.writeInt(x)
        parcel.writeInt(y)
        parcel.writeInt(extraMargin)
        parcel.writeFloat(scale)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentTemplate> {
        override fun createFromParcel(parcel: Parcel): DocumentTemplate {
            return DocumentTemplate(parcel)
        }

        override fun newArray(size: Int): Array<DocumentTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
