package app.managers.email

import app.core.support.AppLogger
import app.device.access.HidOrigoManager
import app.device.access.MobileIdClaim
import app.documents.storage.DocumentStorage
import com.galroro.sdk.renvenix.model.Claim
import com.google.gson.Gson
import storage.DocumentFieldClaims

/**
 * Brings the HID mobile keys in line with the stored documents once a document has left storage:
 * while a stored document still carries a mobile ID claim, the keys are refreshed against it;
 * when none does, the HID endpoint is unregistered. The work runs in the background and errors
 * are logged.
 */
object DocumentSync {

    private val gson = Gson()

    /** The mobile ID claim of the first stored, non-expired document that has one, or null. */
    private fun findMobileIdClaim(documentStorage: DocumentStorage): MobileIdClaim? =
        documentStorage.getAllDocumentBundlesList().asSequence()
            .mapNotNull { document ->
                DocumentFieldClaims.findClaimField(
                    documentStorage.getDocumentFields(document) ?: emptyList(),
                    Claim.MOBILE_ID_OBJECT
                )?.value
            }
            // The claim is stored with &quot; entities, as the document details screen reads it.
            .map { gson.fromJson(it.replace("&quot;", "\""), MobileIdClaim::class.java) }
            .firstOrNull()

    @JvmStatic
    fun syncHidOrigo(hidOrigo: HidOrigoManager, documentStorage: DocumentStorage) {
        val claim = findMobileIdClaim(documentStorage)
        if (claim == null) {
            hidOrigo.unregisterEndpoint().subscribe({}, AppLogger::logException)
        } else {
            hidOrigo.refreshMobileIdState(claim).subscribe({}, AppLogger::logException)
        }
    }

    /** Called after a document was deleted from [documentStorage]. */
    @JvmStatic
    fun removeFromSync(hidOrigo: HidOrigoManager, documentStorage: DocumentStorage) =
        syncHidOrigo(hidOrigo, documentStorage)
}
