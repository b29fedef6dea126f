package app.nfc

/**
 * The chip access key read from a machine-readable zone: document number, date of birth and date
 * of expiry (YYMMDD), as printed.
 */
class NfcScanResult(
    documentSeriesAndNumber: String,
    documentHolderBirthdate: String,
    documentExpirationDate: String,
) {
    val documentNumber: String = documentSeriesAndNumber
    val birthDate: String = documentHolderBirthdate
    val expiryDate: String = documentExpirationDate
}
