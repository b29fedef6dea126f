/*
 * Builds an SDK BankCard from document claim fields and identifies a card's association from its
 * number by checking regexes in list order. Both are stateless helpers on one object.
 */
package com.peldavo.core.common.model.payment

import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.bankcard.BankCardAssociation
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import java.text.ParseException
import app.core.support.DateFormats
import storage.DocumentFieldClaims

internal object BankCardUtils {
    /**
     * The patterns are anchored and accept digits only, so numbers containing spaces or dashes
     * never match. For example, Visa is a 4 followed by 12 digits, plus an optional 3 more, giving
     * 13 or 16 digits in total.
     */
    private val numberValidatedRegexes =
        listOf(
            BankCardAssociation.Visa to """^4[0-9]{12}(?:[0-9]{3})?$""",
            BankCardAssociation.Mastercard to
                """^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$""",
            BankCardAssociation.AmericanExpress to """^3[47][0-9]{13}$""",
            BankCardAssociation.DinersClub to """^3(?:0[0-5]|[68][0-9])[0-9]{11}$""",
            BankCardAssociation.JCB to """^(?:2131|1800|35\d{3})\d{11}$""",
        ).map { (association, pattern) ->
            association to Regex(pattern)
        }

    @JvmStatic
    @Throws(ParseException::class)
    fun fromDocumentFields(fields: List<DocumentField>?): BankCard? {
        // A null list gives null. Any other list builds a BankCard whose fields are each null when
        // their claim lookup returns null. A ParseException from parsing the expiration text
        // escapes to the caller.
        return if (fields != null) {
            BankCard(
                cardNumber = DocumentFieldClaims.findClaimField(fields, Claim.CARD_NUMBER)?.value,
                cardHolderName = DocumentFieldClaims.findClaimField(fields, Claim.CARD_NAME)?.value,
                expiryDate =
                    DocumentFieldClaims.findClaimField(fields, Claim.CARD_EXPIRATION)?.value?.let {
                        DateFormats.monthYearFormat.parse(it)
                    },
                securityNumber = DocumentFieldClaims.findClaimField(fields, Claim.CARD_CVV)?.value,
            )
        } else {
            null
        }
    }

    /**
     * Returns the association of the first pattern in list order that the whole number matches, or
     * null when none matches.
     */
    fun detectAssociation(cardNumber: String): BankCardAssociation? {
        return numberValidatedRegexes
            .find { (_, regex) ->
                cardNumber.matches(regex)
            }?.first
    }
}
