/*
 * Shows a bottom-anchored NFC scanning sheet and acts as the passive view that
 * NfcScannerActivityPresenter drives through the NfcScannerView methods: animations, status text,
 * the NFC-off dialog and closing. Events flow back the other way. onResume and onPause ask the
 * presenter to start or stop foreground dispatch, and the presenter answers with enableNfcDispatch
 * or disableNfcDispatch. A tag that arrives through onNewIntent is handed to onTagDiscovered. The
 * document key travels in the launching intent's extras and is read once, when Moxy calls
 * providePresenter to build the presenter.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.galroro.baseui.BaseMvpActivity
import mirelia.app.common.AppComponentHolder
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.ViewIds
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class NfcScannerActivity : BaseMvpActivity(), NfcScannerView {

    @InjectPresenter
    lateinit var presenter: NfcScannerActivityPresenter

    private var nfcAdapter: NfcAdapter? = null

    override fun initView() {
        AppComponentHolder.getComponent().inject(this)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockOrientation() {
        // Only on API level 26 exactly is the orientation left unspecified; every other level is
        // locked to portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun setScanningAnimation(enabled: Boolean) {
        findViewById<NFcReadingStatesView>(ViewIds.animationView).apply {
            background = if (enabled) ScanAnimationDrawable() else null
            // Guarding on searchingAnimationEnabled stops repeated enable calls from restarting
            // the animation. Disabling only removes the background drawable.
            if (enabled && !searchingAnimationEnabled) {
                startSearchingAnimation()
            }
        }
    }

    override fun setReadingDotsVisible(visible: Boolean) {
        findViewById<NFcReadingStatesView>(ViewIds.animationView).apply {
            setDotsProgressVisible(visible)
            // Showing the dots also switches the view to its NFC-found state. Hiding them does not
            // undo that.
            if (visible) {
                setNfcFound()
            }
        }
    }

    override fun setStatusText(textId: Int) {
        findViewById<TextView>(ViewIds.statusText).setText(textId)
    }

    override fun closeScreen() {
        finish()
    }

    override fun enableNfcDispatch() {
        // SINGLE_TOP makes the dispatched tag reach this running instance through onNewIntent
        // instead of starting a new activity.
        val intent = Intent(this, NfcScannerActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // From API 31 a PendingIntent must declare its mutability; FLAG_MUTABLE lets the system
        // add the tag extras to the intent.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)

        // The call does nothing when the adapter is null. The tech list limits dispatch to tags
        // that expose IsoDep.
        nfcAdapter?.enableForegroundDispatch(
            this, pendingIntent, null, arrayOf(arrayOf(IsoDep::class.java.name))
        )
    }

    override fun disableNfcDispatch() {
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun showReadingProgress(progress: Float) {
        findViewById<NFcReadingStatesView>(ViewIds.animationView).setReadingProgress(progress)
    }

    override fun showNfcDisabledDialog() {
        NfcHelper.showNfcNotEnabledDialog(
            this,
            onPositiveSelected = { presenter.onNfcSettingsRequested() },
            onDismissListener = { presenter.onNfcDialogDismissed() }
        )
    }

    override fun openNfcSettings() {
        NfcHelper.openNfcSettings(this)
    }

    override fun onScanSucceeded() {
        // The cancel button is hidden after success, since the presenter closes the screen on its
        // own shortly afterwards.
        findViewById<Button>(ViewIds.cancelButton).visibility = View.INVISIBLE
        findViewById<NFcReadingStatesView>(ViewIds.animationView).showPhoneReadyIcon()
    }

    override fun onScanFailed() {
        findViewById<NFcReadingStatesView>(ViewIds.animationView).showPhoneIdleIcon()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Pin the window to the bottom of the screen, full width and wrapping its content
        with(window) {
            decorView.let {
                (it.layoutParams as WindowManager.LayoutParams).apply {
                    gravity = Gravity.BOTTOM
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Changing the params object alone does not relayout the window;
                    // updateViewLayout applies the new gravity and size.
                    this@NfcScannerActivity.windowManager.updateViewLayout(it, this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate, so it is in place before the base
        // class sets up the screen.
        lockOrientation()
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activityNfcScanner)

        // This is null on devices without NFC hardware, which is why every use goes through ?.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        findViewById<Button>(ViewIds.cancelButton).setOnClickListener { presenter.onCloseClicked() }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch may only be active while the activity is resumed, so it is turned
        // off on every pause and turned on again in onResume.
        presenter.stopForegroundDispatch()
    }

    override fun onResume() {
        super.onResume()
        presenter.startForegroundDispatch()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without a Tag extra are ignored.
        intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)?.let {
            presenter.onTagDiscovered(it)
        }
    }


    @ProvidePresenter
    fun providePresenter(): NfcScannerActivityPresenter {
        // The key is null if the activity was started without createIntent; the presenter receives
        // it as nullable.
        val nfcDocumentKey = intent.getParcelableExtra<NfcDocumentKey>(EXTRA_NFC_DOCUMENT_KEY)
        return AppComponentHolder.getComponent().run {
            NfcScannerActivityPresenter(context(), logger(), nfcReadingManager(), nfcDocumentKey)
        }
    }

    companion object {

        private const val EXTRA_NFC_DOCUMENT_KEY = "EXTRA_NFC_DOCUMENT_KEY"

        fun createIntent(context: Context, nfcDocumentKey: NfcDocumentKey): Intent =
            Intent(context, NfcScannerActivity::class.java).also {
                it.putExtra(EXTRA_NFC_DOCUMENT_KEY, nfcDocumentKey)
            }
    }
}
