package com.calrilin

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.EditText
import app.capture.NfcCallback
import app.documents3.DocumentManager
import app.nfc.PassportData
import com.calrilin.CaptureNfcTest.Companion.MRZ
import com.calrilin.CaptureNfcTest.Companion.chip
import com.calrilin.CaptureNfcTest.Companion.present
import com.calrilin.CaptureNfcTest.Companion.waitFor
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKeyFormActivity
import com.galroro.sdk.mirelia.ui.nfcscan.NfcScannerActivity
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import devices.PassportChip
import org.jmrtd.lds.icao.DG1File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.ByteArrayInputStream

/** The chip key typed in the key form: the main tabs take the form's answer and open the NFC screen with it, which reads the chip. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class CaptureKeyFormTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /**
     * The NFC screen leaves SpongyCastle registered JVM-wide, so it is removed after each test.
     */
    @After
    fun dropSpongyCastle() = java.security.Security.removeProvider("SC")

    /** Taps the form row and sets the date in the date picker it opens. */
    private fun pick(form: Activity, row: Int, year: Int, month: Int, day: Int) {
        // The row's click is expected to open a DatePickerDialog, which the cast on the next line
        // needs.
        form.findViewById<android.view.View>(row).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from 0, so month 7 is August: pick(…, 1974, 7, 12) must
        // end up as "740812".
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the positive button's callback reach the form's fields before the next pick or the
        // submit.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    @Test
    fun typedKeyReadsTheChip() {
        // The chip is built from MRZ, so only the key L898902C3 / 740812 / 120415 opens it.
        PassportChip.install(chip(MRZ))
        var read: PassportData? = null
        lateinit var scanner: Activity
        StartRun.withServer {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
            StartRun.registerUser()
            launch(Intent(app, SplashScreenActivity::class.java))
            val tabs = launch(nextStarted()!!) as MainTabsActivity
            // Set before the scanner runs, so the chip data it passes to the manager lands in
            // read.
            DocumentManager.component.nfcReadingManager().setCallback(object : NfcCallback { override fun onPassportData(data: PassportData) { read = data } })
            val form = launch(Intent(app, NfcDocumentKeyFormActivity::class.java))
            form.findViewById<EditText>(R.id.input_field).setText("L898902C3")
            pick(form, R.id.form_content, 1974, 7, 12)
            pick(form, R.id.form_footer, 2012, 3, 15)
            shadowOf(form).clickMenuItem(R.id.action_submit)
            val answer = shadowOf(form)
            assertEquals(Activity.RESULT_OK, answer.resultCode)
            // The two picks give the key dates, so 1974-08-12 and 2012-04-15 become "740812" and
            // "120415".
            assertEquals(NfcDocumentKey("L898902C3", "740812", "120415"), answer.resultIntent.getParcelableExtra<NfcDocumentKey>("EXTRA_NFC_KEY"))
            // Empties the queue of started intents, so the nextStarted after onActivityResult is
            // the one the tabs start for this answer.
            while (nextStarted() != null) Unit
            // The main tabs' answer for the key form's request (REQUEST_CODE_NFC_SCAN_ID) opens the NFC screen with the key.
            ReflectionHelpers.callInstanceMethod<Any>(tabs, "onActivityResult", from(Int::class.java, 120),
                from(Int::class.java, Activity.RESULT_OK), from(Intent::class.java, answer.resultIntent))
            val next = nextStarted()!!
            assertEquals(NfcScannerActivity::class.java.name, next.component?.className)
            scanner = launch(next)
        }
        // Runs after withServer returns, and hands the scanner a mock IsoDep tag as onNewIntent
        // would.
        present(scanner)
        // Polls at most 100 times, 50 ms apart, while idling the main looper.
        waitFor { read != null }
        assertEquals("L898902C3", DG1File(ByteArrayInputStream(read!!.dg1)).mrzInfo.documentNumber)
    }
}
