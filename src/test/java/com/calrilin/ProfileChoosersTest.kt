package com.calrilin

import com.calrilin.ProfileEmailChooserTest.Companion.item
import com.calrilin.ProfileEmailChooserTest.Companion.list
import android.graphics.Bitmap
import com.galroro.sdk.renvenix.model.Claim
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodChooserActivity
import org.robolectric.RuntimeEnvironment
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The choosers that requests open: the payment-method chooser and the document chooser. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileChoosersTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun paymentMethodChooserPicksAStoredCard() = withServer {
        registerUser()
        // A bank card kept as the app keeps a captured one (BankCardRepository.addBankCard).
        val fields = mutableListOf<com.galroro.sdk.renvenix.model.DocumentField>()
        storage.DocumentFieldClaims.putClaim(fields, Claim.CARD_NUMBER, "4111111111111111")
        storage.DocumentFieldClaims.putClaim(fields, Claim.CARD_NAME, "ANN LEE")
        storage.DocumentFieldClaims.putClaim(fields, Claim.CARD_EXPIRATION, com.peldavo.core.utils.DateEx.cardExpirationStoreFormat.format(java.util.Date()))
        val card = YourIdApplication.component.getDocumentRepository()
            .saveDocumentFromFields(fields, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888), null)
        // The payment screen opens the chooser so (PaymentActivity.showLoading).
        val chooser = launch(PaymentMethodChooserActivity.createIntent(RuntimeEnvironment.getApplication()))
        until { list(chooser).adapter!!.itemCount > 1 }
        item(chooser, 0).performClick()
        until { chooser.isFinishing }
        // Picking is not deleting: the card stays.
        assertEquals(card, YourIdApplication.component.getDocumentRepository().getDocumentById(card).id)
    }

    @Test
    fun documentChooserListsACapturedIdCard() = withServer { server ->
        registerUser()
        // An ID card kept as the capture keeps it: pending until the server has processed it.
        val bitmapId = app.documents3.DocumentManager.component.bitmapCache().addBitmap(Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888))
        YourIdApplication.component.getDocumentRepository().savePendingDocument(1, bitmapId, com.galroro.sdk.docentity.DocumentType.IDENTIFICATION_CARD, "US", false)
        server.createInquiry("C2P", """[{"type":"DOCUMENT","requiredFields":["DOC_TYPE"]}]""")
        // The request's document step opens the chooser.
        RequestC2PTest.openFirstRequest().findViewById<android.view.ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        StartRun.settle(2)
        val chooser = launch(StartRun.nextStarted()!!)
        // The captured card, then the "verify another" row.
        until { list(chooser).adapter!!.itemCount == 2 }
        item(chooser, 0).performClick()
        until { chooser.isFinishing }
    }
}
