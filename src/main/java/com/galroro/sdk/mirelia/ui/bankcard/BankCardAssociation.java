/*
 * Seven card network constants, the last named Unknown, kept from removal by code shrinking.
 */
package com.galroro.sdk.mirelia.ui.bankcard;

import androidx.annotation.Keep;

@Keep
public enum BankCardAssociation {
    Visa,
    Mastercard,
    AmericanExpress,
    DinersClub,
    Discover,
    JCB,
    Unknown
}
