/*
 * Holds mutable per-type counters, all zero by default. AnalyticsReporter hands them to
 * trackInteractor.
 */
package com.peldavo.app.domain.interactors.analytics

class DocumentCounts(
    var passportCount: Int = 0,

    var idCardCount: Int = 0,
    var drivingLicenseCount: Int = 0,
    var residencePermitCount: Int = 0,
    var visaCount: Int = 0,
    var birthCertificateCount: Int = 0,

    var utilityBillCount: Int = 0,
    var bankStatementCount: Int = 0,
    var taxDocumentCount: Int = 0,
    var employmentLetterCount: Int = 0,

    var selfieCount: Int = 0,

    var videoCount: Int = 0,
    var signatureCount: Int = 0,
    var addressProofCount: Int = 0,

    var otherCount: Int = 0,

    var totalAttempts: Int = 0
) {
    /**
     * This sum is recomputed on every read, so it follows later changes: 2 driving licenses plus 1
     * residence permit gives 3.
     */
    val licenseAndPermitCount: Int
        get() = drivingLicenseCount + residencePermitCount
}
