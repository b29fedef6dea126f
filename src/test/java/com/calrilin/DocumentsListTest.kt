package com.calrilin

import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.YourIdApplication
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

/** The documents tab: documents stored in the local database, shown in sections by group. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class DocumentsListTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun storedCardsAreListedUnderTheirGroupsInRankOrder() = withServer {
        registerUser()
        // Loyalty stored first; the membership group ranks before it.
        storeDocument(DocumentType.LOYALTY_CARD)
        storeDocument(DocumentType.MEMBERSHIP_CARD)
        val list = openDocumentsList()
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(listOf(0, 1, 0, 1), (0 until 4).map { list.adapter!!.getItemViewType(it) })
        assertEquals(true, list.childCount > 0)
    }

    companion object {
        /** Stores a document through the app's repository, from a captured bitmap. */
        fun storeDocument(type: DocumentType): Long {
            val bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)
            val bitmapId = app.documents3.DocumentManager.component.bitmapCache().addBitmap(bitmap)
            return YourIdApplication.component.getDocumentRepository().saveDocumentFromBitmap(bitmapId, 0, type)
        }

        /** From the splash screen to the main tabs; the documents list of the first tab. */
        fun openDocumentsList(): RecyclerView {
            launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
            val tabs = launch(nextStarted()!!) as MainTabsActivity
            nextStarted()  // the first-run tutorial the tabs open
            settle(3)
            return tabs.findViewById(com.calrilin.R.id.recycler_view)
        }
    }
}
