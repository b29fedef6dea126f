/*
 * Builds failed QR login status responses from JSON with Gson and checks which string resources
 * QrCodeErrorMapper picks for each errorCode.
 */
package app.di.presenters

import com.calrilin.R
import com.google.gson.Gson
import com.peldavo.app.data.model.QrCodeLoginStatusResponse
import org.junit.Assert.assertEquals
import org.junit.Test

/** A failed QR login status (as c2p/sharing/{tid} answers it) maps to the title and message shown. */
class QrCodeErrorMapperTest {

    /**
     * Only errorCode varies between calls; trackingId, status FAILED and errorMessage stay fixed.
     */
    private fun failed(code: String) = Gson().fromJson(
        """{"trackingId":"t1","status":"FAILED","errorCode":"$code","errorMessage":"x"}""",
        QrCodeLoginStatusResponse::class.java)

    @Test
    fun errorCodesMapToTheirTitleAndMessage() {
        assertEquals(R.string.qr_code_invalid, QrCodeErrorMapper.getErrorTitle(failed("CODE_INVALID")))
        assertEquals(R.string.qr_code_invalid_message, QrCodeErrorMapper.getErrorMessage(failed("CODE_INVALID")))
        assertEquals(R.string.qr_code_expired, QrCodeErrorMapper.getErrorTitle(failed("CODE_EXPIRED")))
        // CODE_EXPIRED and CODE_USED get separate titles but share one message resource.
        assertEquals(R.string.qr_code_used_or_expired_message, QrCodeErrorMapper.getErrorMessage(failed("CODE_EXPIRED")))
        assertEquals(R.string.qr_code_used, QrCodeErrorMapper.getErrorTitle(failed("CODE_USED")))
        assertEquals(R.string.qr_code_used_or_expired_message, QrCodeErrorMapper.getErrorMessage(failed("CODE_USED")))
        // An unknown code falls back to the unknown_error title; its message is not checked.
        assertEquals(R.string.unknown_error, QrCodeErrorMapper.getErrorTitle(failed("SOMETHING_ELSE")))
    }
}
