/*
 * Formats card numbers by removing the separator and regrouping the digits. The companion's split
 * cuts a string into groups of given lengths, and formatGroups joins those groups with the
 * instance separator. The public formatters choose the group lengths either from the digit count
 * or from the association that CardAssociationMatcher finds.
 */
package app.bankcard

import com.galroro.sdk.mirelia.ui.bankcard.BankCardAssociation
import kotlin.math.min

/**
 * Formats a card number by splitting its digits into groups joined by the separator.
 */
class CardNumberFormatter(private val separator: String = " ") {

    companion object {

        /**
         * Cuts value into consecutive groups and stops once the input runs out; for example,
         * "123456" with groups 4,4,4,4 gives "1234","56". Empty input yields one empty group.
         */
        fun split(value: String,
                  groups: Array<Int>,
                  keepRemainder: Boolean): List<String> {
            val result = mutableListOf<String>()
            var startIdx = 0
            val inputLength = value.length

            for (groupLength in groups) {
                val nextIdx = startIdx + groupLength
                val group = value.substring(startIdx, min(nextIdx, inputLength))
                result.add(group)
                startIdx += groupLength
                if (nextIdx >= inputLength)
                    break
            }
            // startIdx can pass inputLength after a short last group, and this check keeps
            // substring from starting beyond the end. With keepRemainder, characters beyond the
            // summed group lengths become one extra group.
            if (keepRemainder && inputLength > startIdx) {
                result.add(value.substring(startIdx, inputLength))
            }
            return result
        }
    }

    fun formatCardNumber(cardNumber: String, associationDefault : String?): String? {
        val stripped = stripSeparator(cardNumber)

        // For example, 17 digits with groups 4,6,5 fill 15 characters, so the remainder adds a
        // fourth group of 2. Unlisted lengths return associationDefault, which may be null.
        return when (stripped.length) {
            13 -> formatGroups(stripped, arrayOf(4, 4, 5))
            14 -> formatGroups(stripped, arrayOf(4, 6, 4))
            15, 17 -> formatAmex(stripped)
            16 -> formatInFours(stripped)
            19 -> formatGroups(stripped, arrayOf(4, 4, 4, 4, 3))
            else -> associationDefault
        }
    }

    fun formatInFours(s: String): String = formatGroups(s, arrayOf(4, 4, 4, 4))

    private fun formatGroups(s: String, groups: Array<Int>) = split(s, groups, true).joinToString(separator)
    private fun formatAmex(s: String): String = formatGroups(s, arrayOf(4, 6, 5))

    fun stripSeparator(formattedCardNumber: String): String =
            formattedCardNumber.replace(separator, "")

    /**
     * Only American Express gets 4-6-5 grouping. Any other association, or no match, is grouped in
     * fours, and digits past the sixteenth stay as a final group.
     */
    fun formatForAssociation(cardNumber: String):String {
        val stripped = stripSeparator(cardNumber)
        return when (CardAssociationMatcher.findAssociation(stripped)) {
            BankCardAssociation.AmericanExpress -> formatAmex(stripped)
            BankCardAssociation.Visa,
            BankCardAssociation.Mastercard,
            BankCardAssociation.DinersClub,
            BankCardAssociation.Discover,
            BankCardAssociation.JCB,
            BankCardAssociation.Unknown,
            null -> formatInFours(stripped)
        }
    }

    /**
     * Unlike formatForAssociation, this does not strip the separator first. take returns the whole
     * string when it is shorter than the count, and an unmatched number comes back unchanged.
     */
    fun extractBinPrefix(cardNumber: String): String =
            when (CardAssociationMatcher.findAssociation(cardNumber)) {
                BankCardAssociation.AmericanExpress -> cardNumber.take(5)
                BankCardAssociation.Visa,
                BankCardAssociation.Mastercard,
                BankCardAssociation.DinersClub,
                BankCardAssociation.Discover,
                BankCardAssociation.JCB,
                BankCardAssociation.Unknown -> cardNumber.take(4)
                null -> cardNumber
            }
}
