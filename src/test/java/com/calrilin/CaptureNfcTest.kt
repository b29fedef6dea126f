package com.calrilin

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.mirelia.ui.nfcscan.NfcScannerActivity
import app.capture.NfcCallback
import app.documents3.DocumentManager
import app.nfc.PassportData
import devices.AndroidKeyStoreProvider
import devices.PassportChip
import net.sf.scuba.data.Gender
import org.jmrtd.lds.LDSFile
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.icao.MRZInfo
import org.jmrtd.lds.iso19794.FaceImageInfo
import org.jmrtd.lds.iso19794.FaceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * The passport chip read for a registered user: the NFC screen (by the intent MainTabsActivity.openNfcScanner builds), a tag of the chip stand-in is found, the chip is read with the key and handed to the capture's NFC manager.
 */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class CaptureNfcTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** The NFC screen puts SpongyCastle first in the JVM-wide providers until its presenter is destroyed; later runs' TLS needs it gone. */
    @org.junit.After
    fun dropSpongyCastle() = java.security.Security.removeProvider("SC")

    /** The drawable the NFC screen's status icon shows. */
    private fun icon(screen: android.app.Activity): Int {
        val image = (screen as NfcScannerActivity).binder.nfcStatusView.findViewById<android.widget.ImageView>(R.id.scanIcon)
        return image.drawable?.let { shadowOf(it).createdFromResId } ?: 0
    }

    @Test
    fun wrongKeyRefusedThenTheMrzKeyReads() {
        PassportChip.install(chip(MRZ))
        var read: PassportData? = null
        val wrong = NfcDocumentKey("L898902C3", "740812", "120416")
        val key = NfcDocumentKey("L898902C3", "740812", "120415")
        lateinit var refused: android.app.Activity
        lateinit var screen: android.app.Activity
        StartRun.withServer {
            shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
            // NFC is left switched off: the screen's endless searching animation would keep Robolectric's looper busy
            // forever; the app asks to turn it on (its dialog) and reads the tag that comes in meanwhile.
            // The NFC screen starts by the intent MainTabsActivity.openNfcScanner builds, once the app has built its
            // document manager.
            StartRun.registerUser()
            com.peldavo.app.YourIdApplication.component.documentCapture()
            DocumentManager.component.nfcReadingManager().setCallback(object : NfcCallback { override fun onPassportData(data: PassportData) { read = data } })
            val refusedRun = StartRun.launchRun(NfcScannerActivity.createIntent(RuntimeEnvironment.getApplication(), wrong))
            refused = refusedRun.get()
            present(refused)
            // The chip refuses BAC with the wrong key and then every plain read: the screen shows the reading error.
            waitFor { icon(refused) == R.drawable.doc_document3_nfc_ic_waiting }
            // The next screen covers it and it stops, as on a phone: its search restart 2 s after the error no longer
            // reaches its view (the pulse animation would keep Robolectric's looper busy forever on a slow machine).
            refusedRun.pause().stop()
            screen = StartRun.launch(NfcScannerActivity.createIntent(RuntimeEnvironment.getApplication(), key))
        }
        assertEquals(R.drawable.doc_document3_nfc_ic_waiting, icon(refused))
        assertEquals(null, read)
        assertTrue(!refused.isFinishing)
        present(screen)
        waitFor { read != null && screen.isFinishing }
        assertEquals("L898902C3", DG1File(ByteArrayInputStream(read!!.dg1)).mrzInfo.documentNumber)
        assertTrue(screen.isFinishing)
    }

    companion object {
        const val MRZ = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10"

        /** A chip image: EF.COM, DG1 (the MRZ), DG2 (a face), EF.SOD signed with a self-signed document signer. */
        fun chip(mrz: String): File {
            val dir = Files.createTempDirectory("chip").toFile()
            val dg1 = DG1File(MRZInfo(mrz)).encoded
            val face = FaceImageInfo(Gender.FEMALE, FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0, 0, IntArray(3), IntArray(3), 0, 0, 0, 0, 0,
                arrayOf(), 2, 2, ByteArrayInputStream(ByteArray(16)), 16, FaceImageInfo.IMAGE_DATA_TYPE_JPEG)
            val dg2 = DG2File(listOf(FaceInfo(listOf(face)))).encoded
            val store = File(dir, "signer.p12")
            ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "ds", "-dname", "CN=DS",
                "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor()
            val ks = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
            val sha = { b: ByteArray -> MessageDigest.getInstance("SHA-256").digest(b) }
            val sod = SODFile("SHA-256", "SHA256withRSA", mapOf(1 to sha(dg1), 2 to sha(dg2)),
                ks.getKey("ds", "secret".toCharArray()) as PrivateKey, ks.getCertificate("ds") as X509Certificate).encoded
            val com = COMFile("1.7", "4.0.0", intArrayOf(LDSFile.EF_DG1_TAG, LDSFile.EF_DG2_TAG)).encoded
            mapOf("0101" to dg1, "0102" to dg2, "011D" to sod, "011E" to com).forEach { (id, b) -> File(dir, id).writeBytes(b) }
            return dir
        }

        /** A tag with IsoDep (tech 3), as the NFC service delivers it to the screen's onNewIntent; newer platforms add a cookie argument. */
        fun present(screen: android.app.Activity) {
            val mock = Tag::class.java.declaredMethods.first { it.name == "createMockTag" }
            val args = arrayOf<Any>(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L)
            val tag = mock.invoke(null, *args.copyOf(mock.parameterCount)) as Tag
            val found = Intent(screen.intent).putExtra(NfcAdapter.EXTRA_TAG, tag)
            ReflectionHelpers.callInstanceMethod<Any>(screen, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, found))
        }

        fun waitFor(done: () -> Boolean) = repeat(100) { if (!done()) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
    }
}
