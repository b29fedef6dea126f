/*
 * Maps each wallet group type to the string resource id of its display name; callers resolve the
 * text through a Context.
 */
package app.wallet.group

import com.calrilin.R
import com.peldavo.core.common.model.WalletGroupType

/** The display name (string resource) of each wallet group. */
object WalletGroupNames {
    /**
     * The when has no else branch, so it must name every WalletGroupType; a new constant fails to
     * compile here until it gets a name.
     */
    fun getName(type: WalletGroupType): Int = when (type) {
        WalletGroupType.MY_IDS -> R.string.folio_doc_my_ids
        WalletGroupType.FAMILY_IDS -> R.string.folio_doc_family_ids
        WalletGroupType.BANK_CARD -> R.string.bank_card_title
        WalletGroupType.GIFT_CARD -> R.string.folio_doc_gift_card
        WalletGroupType.MEMBERSHIP_CARD -> R.string.custom_doc_membership_card
        WalletGroupType.LOYALTY_CARD -> R.string.loyalty_card
        WalletGroupType.MEDICAL_HEALTH_CARD -> R.string.medical_health_card
        WalletGroupType.PASS -> R.string.document_category_pass
        WalletGroupType.OTHER -> R.string.main_document_type_other
    }
}
