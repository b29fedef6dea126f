/*
 * Picks a card association for a card number by testing association patterns one after another.
 */
package app.bankcard

import com.galroro.sdk.mirelia.ui.bankcard.BankCardAssociation

/**
 * Matches a card number against each association's pattern, in order.
 */
object CardAssociationMatcher {

    /**
     * List order sets priority, so when several patterns match, the earliest entry wins. Discover
     * and Unknown have no entry and are never returned.
     */
    private val patterns: List<Pair<BankCardAssociation, Regex>> = listOf(
        BankCardAssociation.Visa to "",
        BankCardAssociation.Mastercard to "",
        BankCardAssociation.AmericanExpress to "",
        BankCardAssociation.DinersClub to "",
        BankCardAssociation.JCB to "")
                .map { it.first to (it.second.toRegex()) }

    /**
     * containsMatchIn accepts a match anywhere in the input. Null comes back when nothing matches.
     */
    fun findAssociation(cardNumber: String): BankCardAssociation? =
            patterns.firstOrNull { it.second.containsMatchIn(cardNumber) }?.first

}
