/*
 * Shows a full-width bottom panel that reads a document chip over NFC, while its presenter decides
 * each state change and calls back through the view interface. The presenter is built from the
 * document key carried in the launching intent. Resume and pause go through the presenter to turn
 * foreground dispatch on and off. A dispatched tag re-launches this activity as single-top, so it
 * arrives in onNewIntent and is handed to the presenter.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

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
import app.binding.NfcScanBinding
import com.galroro.sdk.baseui.BaseMvpActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.mirelia.ui2.NfcHelper
import app.mirelia.ui2.NfcScanView
import app.mirelia.ui2.PulseDrawable
import app.documents3.DocumentManager

class NfcScannerActivity : BaseMvpActivity(), NfcScanView {

	companion object {
		private const val EXTRA_NFC_DOCUMENT_KEY = "EXTRA_NFC_DOCUMENT_KEY"

		/**
		 * The same intent is also the foreground-dispatch target, so a tag intent still carries
		 * the key. Single-top delivers it to the running instance instead of stacking a new one.
		 */
		fun createIntent(context: Context, nfcDocumentKey: NfcDocumentKey): Intent {
			val intent = Intent(context, NfcScannerActivity::class.java)
			intent.putExtra(EXTRA_NFC_DOCUMENT_KEY, nfcDocumentKey)
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
			return intent
		}
	}

	lateinit var binder: NfcScanBinding

	@InjectPresenter
	lateinit var presenter: NfcScannerActivityPresenter

	private var nfcAdapter: NfcAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		// Orientation is set before super.onCreate, and only API level 26 leaves it unspecified.
		requestedOrientation =
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
			else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		super.onCreate(savedInstanceState)
		binder = NfcScanBinding.inflate(layoutInflater)
		setContentView(binder.root)
		// This is null on devices without NFC, and every later use is a safe call, so dispatch
		// registration then does nothing.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this)
		binder.cancelButton.setOnClickListener { onCancelClick(it) }
	}

	private fun onCancelClick(view: View) = presenter.onCloseClick()

	override fun initLayout() = DocumentManager.component.inject(this)

	@ProvidePresenter
	fun providePresenter(): NfcScannerActivityPresenter {
		// This throws if the key extra is missing, so the activity must be started through
		// createIntent.
		val docKey = intent.getParcelableExtra<NfcDocumentKey>(EXTRA_NFC_DOCUMENT_KEY)!!
		return NfcScannerActivityPresenter(
			DocumentManager.component.application(),
			DocumentManager.component.logger(),
			DocumentManager.component.nfcReadingManager(),
			docKey
		)
	}

	// Delivers IsoDep tags to this activity while it is in the foreground
	override fun registerToNfcTags() {
		// API 31 and later require an explicit mutability flag, and a mutable intent lets the
		// system add the tag extras.
		val pendingIntent =
			PendingIntent.getActivity(
				this,
				0,
				createIntent(this, presenter.nfcDocumentKey),
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
			)
		val techList = arrayOf(arrayOf(IsoDep::class.java.name))
		nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, techList)
	}

	override fun unregisterFromNfcTags() {
		nfcAdapter?.disableForegroundDispatch(this)
	}

	override fun setStateText(resId: Int) {
		binder.statusText.setText(resId)
	}

	override fun setReadingProgress(progress: Float) {
		binder.nfcStatusView.setReadingProgress(progress)
	}

	override fun setDotsProgressVisible(visible: Boolean) {
		binder.nfcStatusView.setDotsProgressVisible(visible)
		// Showing the dots stops the searching animation, but hiding them does not restart it.
		if (visible) binder.nfcStatusView.stopSearching()
	}

	override fun closeActivity() = finish()

	override fun setSuccess() {
		binder.cancelButton.visibility = View.INVISIBLE
		binder.nfcStatusView.showErrorIcon()
	}

	override fun setReadingError() = binder.nfcStatusView.showWaitingIcon()

	override fun setPulseAnimationVisible(visible: Boolean) {
		binder.nfcStatusView.background = if (visible) PulseDrawable() else null
		// The searching animation starts only if it is not already enabled, so repeated calls
		// don't restart it.
		if (visible && !binder.nfcStatusView.searchingAnimationEnabled)
			binder.nfcStatusView.startSearchingAnimation()
	}

	override fun openNfcNotEnabledDialog() =
		NfcHelper.showNfcDialog(this,
			{ presenter.onNfcSettingsRequested() },
			{ presenter.onNfcSettingsCancelled() }
		)

	override fun navigateToNfcSettings() = NfcHelper.openNfcSettings(this)

	// Shows the window as a full-width panel at the bottom of the screen
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		val parentView = window.decorView
		// The decor view has window layout params only once it is attached, which is why this runs
		// here.
		val layoutParams = parentView.layoutParams as WindowManager.LayoutParams
		layoutParams.gravity = Gravity.BOTTOM
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		windowManager.updateViewLayout(parentView, layoutParams)
	}

	override fun onPause() {
		// Dispatch must be disabled before onPause completes, so the presenter is told before
		// super.onPause.
		presenter.onPauseScanning()
		super.onPause()
	}

	override fun onResume() {
		// Foreground dispatch needs a resumed activity, so super.onResume runs first.
		super.onResume()
		presenter.onResumeScanning()
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Intents without a tag extra, such as a plain re-launch, are ignored.
		val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: return
		presenter.onTagDiscovered(tag)
	}
}
