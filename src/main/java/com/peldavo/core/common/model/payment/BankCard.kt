package com.peldavo.core.common.model.payment

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
class BankCard(
    val cardNumber: String? = null,
    val cardHolderName: String? = null,
    val expiryDate: Date? = null,
    val securityNumber: String? = null
) : Parcelable {
    /**
     * A blank or whitespace-only number counts as absent, the same as null.
     */
    fun hasCardNumber(): Boolean {
        return !cardNumber.isNullOrBlank()
    }
}
