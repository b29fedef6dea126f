package com.calrilin

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Adding a document from the documents tab: type, then country, then the capture screen. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class DocumentsAddTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun addPassportGoesFromTypeAndCountryToCapture() = withServer {
        registerUser()
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        val tabs = launch(nextStarted()!!) as MainTabsActivity
        nextStarted()  // the first-run tutorial
        settle(3)
        tabs.findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_add, 0)
        settle(2)
        val started = generateSequence { nextStarted() }.toList()
        val type = launch(started.first { it.component?.className == com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java.name })
        // The type list comes from the countries the server gave; a passport, then the country confirmed.
        (textView(type.window.decorView, "Passport")!!.parent as View).performClick()
        settle(3)
        assertEquals("United States", type.findViewById<TextView>(R.id.textCountry).text.toString())
        type.findViewById<View>(R.id.buttonConfirm).performClick()
        settle(3)
        val capture = generateSequence { nextStarted() }.first { it.component?.className == com.galroro.sdk.mirelia.ui.DocumentCaptureActivity::class.java.name }
        assertEquals(DocumentType.PASSPORT, capture.getSerializableExtra("extra.document.type"))
        assertEquals("US", capture.getParcelableExtra<com.galroro.sdk.mirelia.model.Country>("extra.document.country")!!.code)
    }

    private fun textView(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
