/*
 * Drives the organize-groups screen from the documents list. A registered user with one stored
 * membership card opens the list, taps the organize button and lands on the organize activity. Two
 * more documents are then stored: one on a background thread that is joined before the next step,
 * and one on the main thread. The test waits until the group list shows three names in the
 * expected colour, then taps done and checks that the screen finishes. It uses StartRun's server,
 * launch and settle helpers and DocumentsListTest's store and open helpers, in that order.
 */
package com.calrilin

import android.widget.TextView
import androidx.core.view.children
import com.calrilin.DocumentsListTest.Companion.openDocumentsList
import com.calrilin.DocumentsListTest.Companion.storeDocument
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** From the documents list: the organize-groups screen. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class DocumentsOrganizeTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun organizeButtonOpensTheGroupOrder() = withServer {
        registerUser()
        storeDocument(DocumentType.MEMBERSHIP_CARD)
        val list = openDocumentsList()
        (list.parent.parent.parent as android.view.View).findViewById<android.view.View>(com.calrilin.R.id.buttonOrganize).performClick()
        val organize = launch(nextStarted()!!)
        assertEquals(com.peldavo.app.ui.main.contacts.organize.OrganizeActivity::class.java, organize.javaClass)
        val groups = organize.findViewById<androidx.recyclerview.widget.RecyclerView>(com.calrilin.R.id.organizeRecycler)
        assertEquals(true, groups.adapter!!.itemCount > 0)
        // A document saved in the background (as processing finishes), then one on the main thread: the groups follow both.
        kotlin.concurrent.thread { storeDocument(DocumentType.GIFT_CARD) }.join()
        storeDocument(DocumentType.LOYALTY_CARD)
        val shown = organize.getColor(R.color.blue_zodiac)
        // The recycler is measured and laid out by hand at 480x4000 on every poll so that its rows
        // exist as children. The poll succeeds only when exactly three group names use the
        // blue_zodiac colour, one for each of the three stored document types.
        until { groups.apply { measure(0, 0); layout(0, 0, 480, 4000) }.children.count { it.findViewById<TextView>(R.id.organizeGroupName).currentTextColor == shown } == 3 }
        organize.findViewById<android.view.View>(com.calrilin.R.id.buttonDone).performClick()
        settle(1)
        assertEquals(true, organize.isFinishing)
    }
}
