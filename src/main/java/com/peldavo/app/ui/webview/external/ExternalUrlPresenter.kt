/*
 * Serves requests from the external page for stored certificate files and saves files the page
 * sends. buildCertificateResponse reads the requested formats for documentId, Base64-encodes them
 * into a JSON map and hands it to the view for injection. generateDocument decodes a file, writes
 * it through DocumentStorage and keeps it in pendingFile. On API 26 and up the view then opens a
 * create-document picker, whose result writeFileToUri fills from pendingFile. On older versions
 * the file is copied to downloads, after a permission request if needed, with onPermissionResult
 * completing that path.
 */
package com.peldavo.app.ui.webview.external

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.peldavo.app.data.model.CertificateDataModel
import com.peldavo.app.ui.BaseAppRoutablePresenter
import ch.ExternalUrlView
import java.io.File
import javax.inject.Inject
import moxy.InjectViewState
import app.mvp.router.RouterView
import app.share.DocumentCache
import app.documents.storage.DocumentStorage

@InjectViewState
class ExternalUrlPresenter(
    private val documentId: Long?
) : BaseAppRoutablePresenter<ExternalUrlView, RouterView>() {

    @Inject
    lateinit var documentStorage: DocumentStorage

    @Inject
    lateinit var shareStorage: DocumentCache

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var gson: Gson
    /**
     * Holds the last written file between generateDocument and the asynchronous picker or
     * permission result; each new document replaces it.
     */
    private var pendingFile: File? = null

    override fun injectDependencies() {
        appComponent.injectExternalUrlPresenter(this)
    }

    override fun routerClass(): Class<RouterView> = RouterView::class.java

    fun writeFileToUri(result: ActivityResult) {
        // A cancelled picker has no result data, and nothing is written.
        val uri = result.data?.data ?: return
        val buffer = pendingFile?.readBytes() ?: return
        context.contentResolver
            .openOutputStream(uri)
            ?.use { it.write(buffer) }
    }

    fun buildCertificateResponse(data: String) {
        if (documentId == null) return
        // Expects a JSON array of format names. For example, ["CERTIFICATE_PDF","DOC_FACE"] yields
        // a map with those two keys, provided both files can be read; unknown names are skipped,
        // and repeated names overwrite the same key.
        val formats = gson.fromJson<Array<Any>>(data, Array<Any>::class.java)
        var result = mutableMapOf<String, String>().apply {
            formats.forEach {
                when (it as String) {
                    NEW_CERTIFICATE_PDF -> addPdf(this, documentId)
                    NEW_CERTIFICATE_SHC -> addShcData(this, documentId)
                    NEW_CERTIFICATE_PRINTABLE_PDF -> addPrintablePdf(this, documentId)
                    NEW_DOCUMENT_FACE -> addFaceImage(this, documentId)
                }
            }
            // Because apply is inline, this returns from buildCertificateResponse itself, so no
            // reply is sent when none of the requested files could be read.
            if (isEmpty()) return
        }
        viewState.sendDocumentData(Gson().toJson(result))
    }

    fun generateDocument(json: String) {
        // A JSON null model, or a missing name or data, ends the download silently.
        val model = gson.fromJson(json, CertificateDataModel::class.java) ?: return
        val fileName = model.name ?: return
        val encodedBytes = model.data ?: return
        onDocumentFileReady(
            documentStorage.writeDocumentFile(
                documentId!!,
                fileName,
                Base64.decode(encodedBytes, Base64.DEFAULT)
            )
        )
    }

    private fun onDocumentFileReady(file: File) {
        pendingFile = file
        // API 26 and up go through the create-document picker and need no storage permission;
        // older versions copy to downloads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val fileName: String = file.name
            val fileMime: String = mimeType(fileName)
            viewState.createDocument(fileName, fileMime)
        } else {
            val permissions = PERMISSIONS
            if (hasStoragePermissions(permissions))
                shareFile(file)
            else viewState.requestReadWritePermission(permissions)
        }
    }

    // Only the write permission is checked, once per requested entry
    private fun hasStoragePermissions(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * If readFileBytes returns null, the key is left out of the map. Base64.DEFAULT inserts line
     * breaks into long output, and the same holds for the other add methods.
     */
    private fun addFaceImage(data: MutableMap<String, String>, id: Long) {
        val face = documentStorage.getFacePhotoFile(id)
        val bytes = documentStorage.readFileBytes(face) ?: return
        data[NEW_DOCUMENT_FACE] = Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    private fun addPdf(data: MutableMap<String, String>, id: Long) {
        val pdf = documentStorage.getCertificatePdfEncryptedFile(id)
        val bytes = documentStorage.readFileBytes(pdf) ?: return
        data[NEW_CERTIFICATE_PDF] = Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    private fun addPrintablePdf(data: MutableMap<String, String>, id: Long) {
        val printablePdf = documentStorage.getCertificatePrintablePdfEncryptedFile(id)
        val bytes = documentStorage.readFileBytes(printablePdf) ?: return
        data[NEW_CERTIFICATE_PRINTABLE_PDF] = Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    private fun addShcData(data: MutableMap<String, String>, id: Long) {
        val shc = documentStorage.getCertificateShcEncryptedFile(id)
        val bytes = documentStorage.readFileBytes(shc) ?: return
        data[NEW_CERTIFICATE_SHC] = Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    fun onPermissionResult(resultMap: Map<String, @JvmSuppressWildcards Boolean>) {
        // A single denied permission is enough to show the dialog; if all are granted, the file
        // saved by the last generateDocument is shared, if there is one.
        if (resultMap.values.contains(false)) viewState.showNoWritePermissionDialog()
        else pendingFile?.let { shareFile(it) }
    }

    private fun shareFile(file: File) {
        shareStorage.copyToDownloads(file)
        viewState.showDownloadComplete()
    }

    /**
     * The check is case-sensitive and falls back to the SHC type: "cert.pdf" gives
     * application/pdf, while "cert.PDF" and "card.txt" both give application/smart-health-card.
     */
    private fun mimeType(documentName: String): String {
        return if (documentName.endsWith(PDF_EXT)) {
            MIME_TYPE_PDF
        } else if (documentName.endsWith(SHC_EXT)) {
            MIME_TYPE_SHC
        } else MIME_TYPE_SHC
    }

    companion object {
        private const val NEW_CERTIFICATE_PDF = "CERTIFICATE_PDF"
        private const val NEW_CERTIFICATE_SHC = "CERTIFICATE_SHC"
        private const val NEW_CERTIFICATE_PRINTABLE_PDF = "CERTIFICATE_PRINTABLE_PDF"
        private const val NEW_DOCUMENT_FACE = "DOC_FACE"
        private const val PDF_EXT = ".pdf"
        private const val SHC_EXT = ".smart-health-card"
        private const val MIME_TYPE_PDF = "application/pdf"
        private const val MIME_TYPE_SHC = "application/smart-health-card"

        /**
         * Used only on the pre-API-26 path, both for the check and for the permission request.
         */
        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
