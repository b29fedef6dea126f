/*
 * Checks phone numbers with libphonenumber, either as international numbers or against a given
 * region. When validation throws anything other than a parse error, it logs the exception and
 * falls back to a simple digits pattern.
 */
package app.core.support

import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.regex.Pattern

object PhoneNumberValidator {

    /**
     * Optional leading plus, then at least eight digits and nothing else: 12345678 passes, while
     * 1234567 and spaced numbers fail.
     */
    private val PHONE_PATTERN = Pattern.compile("^\\+?[0-9]{8,}$")

    private fun isValidDeviceNumber(phoneNumber: String): Boolean {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false
        }

        val phoneUtil = PhoneNumberUtil.getInstance()
        val isValid = try {
            // With no default region, only numbers written with a leading plus can be parsed;
            // others throw and count as invalid.
            phoneUtil.isValidNumber(phoneUtil.parse(phoneNumber, null))
        } catch (e: NumberParseException) {
            return false
        }

        if (!isValid) {
            return false
        }

        // A number that libphonenumber accepts must also pass Android's SMS address check.
        return PhoneNumberUtils.isWellFormedSmsAddress(phoneNumber)
    }

    private fun isValidInRegion(phoneNumber: String, regionCode: String): Boolean {
        val phoneUtil = PhoneNumberUtil.getInstance()

        return try {
            phoneUtil.isValidNumber(phoneUtil.parse(phoneNumber, regionCode))
        } catch (e: NumberParseException) {
            false
        }
    }

    @JvmStatic
    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        return try {
            isValidDeviceNumber(phoneNumber)
        } catch (e: Exception) {
            AppLogger.logException(e)
            PHONE_PATTERN.matcher(phoneNumber).matches()
        }
    }

    @JvmStatic
    fun isValidPhoneNumberInRegion(phoneNumber: String, countryCode: String): Boolean {
        return try {
            isValidInRegion(phoneNumber, countryCode)
        } catch (e: Exception) {
            AppLogger.logException(e)
            PHONE_PATTERN.matcher(phoneNumber).matches()
        }
    }

    fun joinPhoneCode(phoneCode: String, phoneNumber: String): String {
        // Plain concatenation with no separator or normalisation.
        return "$phoneCode$phoneNumber"
    }
}
