/*
 * Runs a fullscreen barcode scanner whose CaptureManager subclass passes each decoded barcode to
 * the presenter instead of returning it. The manager follows the activity's pause, resume, save
 * and destroy callbacks. The presenter answers through showFeed, which restarts scanning, or
 * showIdentityFeed, which returns the result and closes. The info menu item opens the tour screen.
 */
package com.peldavo.app.ui.qrscan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.journeyapps.barcodescanner.BarcodeResult
import com.calrilin.R
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.Screen
import app.di.AppComponent
import moxy.presenter.InjectPresenter
import app.feed.views.FeedView
import app.feed.views.IdentityFeedView
import app.injection2.BaseScreenActivity

class BarcodeCaptureActivity : BaseScreenActivity<FeedView, IdentityFeedView>(), FeedView {
    @InjectPresenter
    lateinit var activityPresenter: BarcodeCaptureActivityPresenter

    override fun getRouterPresenter() = activityPresenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectBarcodeCaptureActivity(this)
    }

    /**
     * Both are set in onActivityReady; the lifecycle overrides below use capture and throw if they
     * run before it.
     */
    private lateinit var decoratedBarcodeView: DecoratedBarcodeView
    private lateinit var capture: CaptureManager

    override fun getStatusBarColorRes(): Int =
        R.color.folio_bui_semitransparent_status_bar

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.activity_barcode_capture)

        decoratedBarcodeView = findViewById(R.id.zxing_barcode_scanner)
        decoratedBarcodeView.statusView.visibility = View.GONE
        capture = ScanCaptureManager(decoratedBarcodeView)
        // Applies scanner options from the launch intent, such as the disabled beep set by
        // createIntent.
        capture.initializeFromIntent(intent, savedInstanceState)
        // Starts a single decode; after one barcode the manager pauses and calls returnResult, so
        // showFeed has to restart it for the next scan.
        capture.decode()
        screenOpened(AppAnalyticsUserStory.General, Screen.QRCodeLogin)

        setButtonEnabled(true)
    }

    override fun onActivityDestroyed() {
        super.onActivityDestroyed()
        capture.onDestroy()
        screenClosed(Screen.QRCodeLogin)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan_qr, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == R.id.action_info) {
            startActivity(Intent(this, BarcodeCaptureTourActivity::class.java))
            return true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    public override fun showFeed() {
        // Resumes the camera and starts another single decode, used when an error dialog is
        // dismissed so the user can scan again.
        capture.onResume()
        capture.decode()
    }

    override fun showIdentityFeed(identityFeed: IdentityFeed) {
        val resultIntent = Intent()
        resultIntent.putExtra(
            "identity.feed", identityFeed
        )
        // The scanned identity feed goes back to the caller as RESULT_OK under the key
        // identity.feed.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private inner class ScanCaptureManager constructor(decoratedBarcodeView: DecoratedBarcodeView) :
        CaptureManager(this@BarcodeCaptureActivity, decoratedBarcodeView) {

        /**
         * Replaces the library default, which sets the activity result and finishes, with a
         * hand-off of the barcode's string form to the presenter; the screen stays open until the
         * presenter answers.
         */
        override fun returnResult(rawResult: BarcodeResult) {
            activityPresenter.onQrCodeScanned(rawResult.toString())
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, BarcodeCaptureActivity::class.java)
            intent.putExtra("BEEP_ENABLED", false)
            return intent
        }
    }
}
