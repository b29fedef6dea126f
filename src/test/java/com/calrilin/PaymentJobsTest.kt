/*
 * Exercises a C2P request's payment step against the replacement server. Each test registers a
 * user, saves a billing address and card through the app's own repositories, creates an inquiry
 * with a payment requirement, opens the step and pays. pay and payWithSavedCard tap continue, type
 * a security code into the confirmation dialog and confirm. The server's payments object is then
 * read as a list of JSON records holding status, amount and purchaseId. Payment work finishes
 * asynchronously, so most checks go through until, polling for the screen to finish or a status to
 * appear.
 */
package com.calrilin

import android.graphics.Bitmap
import android.view.ViewGroup
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.RequestC2PTest.Companion.openFirstRequest
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.app.ui.main.requests.payment.PaymentActivity
import com.peldavo.app.ui.main.requests.payment.PaymentFragment
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import com.calrilin.ProfileJobsTest.Companion.dialogTexts
import server.ReplacementServer
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.main.requests.payment.PaymentFragmentPresenter
import app.injection5.StripePayments
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** A request's payment step: the card payment screen, the payment's status polled on the server. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /**
     * Direct payment requirement: 12.50 EUR through the TEST processor. The server records the
     * amount as the text 12.50, and the first test compares it that way.
     */
    private val direct = """[{"type":"PAYMENT","conditions":[{"field":"PAYMENT_REQUIREMENT_TYPE","values":["DIRECT"]},
        {"field":"PAYMENT_AMOUNT","values":["12.50"]},{"field":"PAYMENT_CURRENCY","values":["EUR"]}],
        "infos":[{"name":"PAYMENT_PROCESSOR","value":"TEST"}]}]"""

    /** Opens the request's payment step and pays with the saved card and its security code typed in. */
    private fun pay(): Pair<android.app.Activity, PaymentActivity> {
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        // Also returns the request screen, because sharing the request or reopening the step is
        // done from there.
        return request to payWithSavedCard(launch(nextStarted()!!) as PaymentActivity)
    }

    private fun payWithSavedCard(payment: PaymentActivity): PaymentActivity {
        val pay = payment.findViewById<android.view.View>(R.id.continueButton)
        // Stops at once if continue is not enabled, before a dialog is expected.
        assertTrue(pay.isEnabled)
        pay.performClick()
        // The security code prompt is the latest framework AlertDialog. The code goes into the
        // text view inside the custom field view, and the positive button confirms it.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.findViewById<com.peldavo.app.ui.views.zeplin.ZeplinField4View>(R.id.cardSecurityNumberInput).textView.setText("123")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        return payment
    }

    /**
     * The payments object's keys are dropped and its entries kept in order. Tests with two
     * payments therefore sort the statuses before comparing.
     */
    private fun payments(server: ReplacementServer) = server.state().getAsJsonObject("payments").entrySet().map { it.value.asJsonObject }

    @Test
    fun cardPaymentIsReservedAndCapturedWhenTheRequestIsShared() = withServer { server ->
        registerUser()
        saveAddressAndCard()
        val token = server.createInquiry("C2P", direct)
        val (request, payment) = pay()
        // The payment screen finishing marks the end of polling; only then is the record checked
        // as RESERVED for 12.50.
        until { payment.isFinishing } // the reservation's status was polled until its process completed
        assertEquals(listOf("RESERVED" to "12.50"), payments(server).map { it["status"].asString to it["amount"].asString })
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        // Sharing the request with the positive button is what moves the reserved payment to
        // COMPLETED on the server.
        until { payments(server)[0]["status"].asString == "COMPLETED" }
        assertEquals("[\"PAYMENT\"]", server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"].toString())
    }

    @Test
    fun payingAgainCancelsTheReservedPayment() = withServer { server ->
        registerUser()
        saveAddressAndCard()
        server.createInquiry("C2P", direct)
        val (request, first) = pay()
        until { first.isFinishing }
        // The step opens the payment screen again; the new card payment replaces the reserved one.
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        val second = payWithSavedCard(launch(nextStarted()!!) as PaymentActivity)
        until { second.isFinishing }
        // After the second payment, one record is CANCELED and one RESERVED. Sorting removes any
        // dependence on the order of the server's entries.
        until { payments(server).map { it["status"].asString }.sorted() == listOf("CANCELED", "RESERVED") }
    }

    @Test
    fun aBillingAddressChosenInTheChooserIsShown() = withServer { server ->
        registerUser()
        saveAddressAndCard()
        server.createInquiry("C2P", direct)
        openFirstRequest().findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        val payment = launch(nextStarted()!!) as PaymentActivity
        val fragment = payment.supportFragmentManager.findFragmentByTag("PaymentFragment") as PaymentFragment
        // A second address, 2 Oak Ave, is added through the fragment presenter's address service,
        // so the chooser lists two rows. The row at index 1 is expected to be this one.
        fragment.presenter.addressService.createOrUpdateAddress(AddressItem(null, null, "2 Oak Ave", null, "Shelbyville", null, "54321"))
        payment.findViewById<android.view.View>(R.id.billingAddress).performClick()
        val chooser = launch(nextStarted()!!) as com.peldavo.app.ui.main.address.AddressChooserActivity
        // Laid out by hand at 480x2000 so that the chooser's rows exist as children and can be
        // clicked.
        val list = chooser.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        list.getChildAt(1).findViewById<android.view.View>(R.id.address_choose).performClick()
        chooser.onBackPressed()
        // The choice is stored as the billing address and the payment screen reloads it.
        until { mutableListOf<String>().also { StartRun.visibleTexts(fragment.requireView(), it) }.any { "2 Oak Ave" in it } }
    }

    @Test
    fun aDeclinedCardShowsThePaymentError() = withServer { server ->
        registerUser()
        saveAddressAndCard()
        server.createInquiry("C2P", direct)
        // The next payment the server receives fails, so the first attempt is recorded as FAILED.
        server.failNextPayment()
        val (request, payment) = pay()
        // Waits until a dialog is showing and its texts include the generic payment error string.
        until { ShadowDialog.getLatestDialog()?.isShowing == true && payment.getString(R.string.payment_generic_error) in dialogTexts() }
        assertEquals("FAILED", payments(server)[0]["status"].asString)
        assertFalse(payment.isFinishing)
        // Once the error is closed no progress stays over the payment screen; from the step again, another card pays.
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Once the error dialog is closed, StartRun.progressShowingOn must find no progress
        // indicator over the payment screen.
        assertFalse(StartRun.progressShowingOn(payment))
        // A second card ending 4444 is saved before the step is reopened, so that the method
        // chooser can offer it.
        saveCard("5555555555554444")
        payment.onBackPressed()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick() // payment required
        settle(2)
        val again = launch(nextStarted()!!) as PaymentActivity
        again.findViewById<android.view.View>(R.id.paymentMethod).performClick()
        // The payment method chooser's list is laid out by hand. The row whose title contains 5555
        // is clicked, and the wait that follows confirms the screen switched to that card.
        val list = launch(nextStarted()!!).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.chooser_list).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { "5555" in it.findViewById<android.widget.TextView>(R.id.title).text }.performClick()
        until { "5555" in again.findViewById<android.widget.TextView>(R.id.payment_method_text).text }
        payWithSavedCard(again)
        until { again.isFinishing }
        // The failed record stays on the server next to the new one, so the sorted statuses are
        // FAILED then RESERVED.
        assertEquals(listOf("FAILED", "RESERVED"), payments(server).map { it["status"].asString }.sorted())
    }

    @Test
    fun anIndirectPaymentPageHandsItsPurchaseToTheCardPayment() = withServer { server ->
        registerUser()
        saveAddressAndCard()
        // The shop page is served by the replacement server on loopback, so the WebView's last
        // loaded URL can be compared exactly.
        val page = "http://127.0.0.1:${server.port()}/shop/pay"
        server.createInquiry("C2P", """[{"type":"PAYMENT","conditions":[{"field":"PAYMENT_REQUIREMENT_TYPE","values":["INDIRECT"]},
            {"field":"PAYMENT_INDIRECT_URL","values":["$page"]}],"infos":[{"name":"PAYMENT_PROCESSOR","value":"TEST"}]}]""")
        openFirstRequest().findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        launch(nextStarted()!!) // the payment screen opens the shop's page
        val web = launch(nextStarted()!!)
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals(page, org.robolectric.Shadows.shadowOf(webView).lastLoadedUrl)
        // Calling the client's onPageStarted by hand stands in for the page starting to load,
        // before the bridge is used.
        webView.webViewClient.onPageStarted(webView, page, null) // no browser engine here
        val bridge = org.robolectric.Shadows.shadowOf(webView).getJavascriptInterface("androidInject")
        // The page's purchase callback is invoked through reflection on the androidInject bridge
        // with purchaseId P-7, status PENDING and engine TEST. The web screen should then finish,
        // and a card payment screen should start for that purchase.
        bridge.javaClass.getMethod("onPurchase", String::class.java).invoke(bridge, """{"purchaseId":"P-7","status":"PENDING","paymentEngine":"TEST"}""")
        settle(2)
        assertTrue(web.isFinishing)
        val payment = payWithSavedCard(launch(nextStarted()!!) as PaymentActivity) // the card screen for the page's purchase
        until { payment.isFinishing }
        // The reserved record carries P-7, which ties the card payment to the page's purchase.
        assertEquals(listOf("RESERVED" to "P-7"), payments(server).map { it["status"].asString to it["purchaseId"].asString })
    }

    /**
     * Helpers that give a registered user a billing address and saved cards before any payment
     * screen opens.
     */
    companion object {
        /** The user's billing address and a saved card, kept by the app's own repositories. */
        fun saveAddressAndCard() {
            repos().addressService.createOrUpdateAddress(AddressItem(null, null, "1 Main St", null, "Springfield", null, "12345"))
            saveCard("4242424242424242")
        }

        private fun saveCard(number: String) {
            // The card expires 400 days from now (400 × 86,400,000 ms). Its image is a blank 8x5
            // bitmap, and the last argument is null.
            val card = repos().bankCardInteractor.addBankCard(number, "ANN SMITH", Date(System.currentTimeMillis() + 400L * 86400_000),
                Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888), null).toFuture()
            // addBankCard's asynchronous result is turned into a future. Waiting until it is done
            // ensures the card is stored before the caller goes on.
            until { card.isDone }
        }

        /**
         * Builds a presenter with empty, null and UNKNOWN arguments and injects it from the app
         * component. Only its address service and bank card interactor are then used.
         */
        private fun repos() = PaymentFragmentPresenter("", null, InquiryRequirement.PaymentProcessor.UNKNOWN, StripePayments(RuntimeEnvironment.getApplication()))
            .also { YourIdApplication.component.injectPaymentFragmentPresenter(it) }
    }
}
