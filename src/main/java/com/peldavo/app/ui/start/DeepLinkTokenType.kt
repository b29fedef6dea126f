/*
 * Lists the deep link token kinds, each paired with a short type string and a second, longer type
 * string. The companion looks up a kind from either string.
 */
package com.peldavo.app.ui.start

import androidx.annotation.Keep

@Keep
enum class DeepLinkTokenType(
    private val typeStr: String,
    private val branchTypeStr: String
) {
    INVITE_C2P("r", "request"),
    DOCUMENT_ISSUE("d", "document"),
    VERIFY_EMAIL("verify/email", "verify email"),
    LOGIN_WITH_FOLIO("qr", "qrcode");

    companion object {
        /**
         * This is the LOGIN_WITH_FOLIO short type string wrapped in slashes. Neither lookup below
         * uses it.
         */
        const val QR_DELIMITER = "/qr/"

        /**
         * This is an exact, case-sensitive match on the short string, and null or unknown input
         * gives null. For example, "qr" gives LOGIN_WITH_FOLIO.
         */
        fun fromTypeStr(typeStr: String?): DeepLinkTokenType? {
            if (typeStr == null) return null
            return values().firstOrNull { it.typeStr == typeStr }
        }

        /**
         * This is the same lookup against the second string, so "qrcode" also gives
         * LOGIN_WITH_FOLIO.
         */
        fun fromBranchTypeStr(typeStr: String?): DeepLinkTokenType? {
            if (typeStr == null) return null
            return values().firstOrNull { it.branchTypeStr == typeStr }
        }
    }
}
