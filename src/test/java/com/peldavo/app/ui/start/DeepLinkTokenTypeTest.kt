package com.peldavo.app.ui.start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Deep link types: by the path of a link to the server, and by the yourid_type of a Branch link.
 */
class DeepLinkTokenTypeTest {

    @Test
    fun linkPathsNameTheirTypes() {
        assertEquals(DeepLinkTokenType.INVITE_C2P, DeepLinkTokenType.fromTypeStr("r"))
        assertEquals(DeepLinkTokenType.DOCUMENT_ISSUE, DeepLinkTokenType.fromTypeStr("d"))
        assertEquals(DeepLinkTokenType.VERIFY_EMAIL, DeepLinkTokenType.fromTypeStr("verify/email"))
        assertNull(DeepLinkTokenType.fromTypeStr("request"))
    }

    @Test
    fun branchTypesNameTheirTypes() {
        assertEquals(DeepLinkTokenType.INVITE_C2P, DeepLinkTokenType.fromBranchTypeStr("request"))
        assertEquals(DeepLinkTokenType.LOGIN_WITH_FOLIO, DeepLinkTokenType.fromBranchTypeStr("qrcode"))
        assertNull(DeepLinkTokenType.fromBranchTypeStr("r"))
    }
}
