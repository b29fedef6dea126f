/*
 * Carries a BankCard together with the keys under which its front and back images are kept in a
 * bitmap cache, and can be put in a Bundle as a Parcelable. The paths are mutable so the presenter
 * can clear them after removing the bitmaps.
 */
package com.galroro.sdk.mirelia.ui.bankcard

import android.os.Parcel
import android.os.Parcelable

class BankCardWithImages(
    val bankCard: BankCard,
    var frontImagePath: String?,
    var backImagePath: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the card, then the front path, then the back path, so this write
        // order must stay matched with it.
        bankCard.writeToParcel(dest, flags)
        dest.writeString(frontImagePath)
        dest.writeString(backImagePath)
    }

    private class ParcelCreator: Parcelable.Creator<BankCardWithImages> {
        override fun createFromParcel(source: Parcel): BankCardWithImages {
            return BankCardWithImages(
                BankCard.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<BankCardWithImages?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankCardWithImages> = ParcelCreator()
    }
}
