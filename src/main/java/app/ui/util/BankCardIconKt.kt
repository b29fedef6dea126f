/*
 * Picks the drawable resource for a card association, with a default icon for other or null
 * associations.
 */
package app.ui.util

import com.galroro.sdk.mirelia.ui.bankcard.BankCardAssociation

internal fun bankCardIconRes(association: BankCardAssociation?) = when (association) {
    BankCardAssociation.Visa -> 2131231151
    BankCardAssociation.Mastercard -> 2131231152
    else -> 2131230955
}
