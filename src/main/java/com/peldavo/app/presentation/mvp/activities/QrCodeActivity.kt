/*
 * Screen that shows a QR code with a countdown under it and closes when its done button is tapped.
 * The document uid comes from the launch intent and goes to the presenter. The presenter then
 * drives the screen only through the ImageStepView calls setTimer and showImage.
 */
package com.peldavo.app.presentation.mvp.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View

import app.injection2.BaseScreenActivity
import app.ui.binding.QrCodeBinding
import app.di.AppComponent
import app.ui.steps.ImageStepView
import app.mvp.router.RouterView

import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRouterPresenter

import moxy.presenter.InjectPresenter

class QrCodeActivity : BaseScreenActivity<ImageStepView, RouterView>(), ImageStepView {
    private lateinit var binding: QrCodeBinding

    @InjectPresenter
    lateinit var presenter: QrCodeActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<ImageStepView, RouterView> {
        return presenter
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectQrCodeActivity(this)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        binding = QrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter reads this uid when it starts polling. If the extra is missing, its
        // lateinit field is never set.
        val args = intent.getStringExtra(EXTRA_DOCUMENT_UID)
        if (args != null) {
            presenter.setDocumentUid(args)
        }

        binding.doneButton.setOnClickListener { this.onCloseClicked(it) }
    }

    /**
     * Shows the countdown's remaining whole seconds in the timer text.
     */
    override fun setTimer(seconds: Int) {
        binding.timerView.text = getString(R.string.qr_code_message_timer,seconds.toString())
    }

    override fun showImage(bitmap: Bitmap?) {
        // Antialiasing and bitmap filtering are off, so the bitmap is scaled without smoothing.
        // This matters because the bitmap has one pixel per module, and each module stays a sharp
        // block instead of blurring into its neighbours.
        val drawable = BitmapDrawable(resources,bitmap).apply {
            paint.isDither = true
            paint.isAntiAlias = false
            paint.isFilterBitmap = false
        }

        // The background and logo views are shown only once the first image arrives.
        binding.qrCodeBgView.visibility = View.VISIBLE
        binding.logoView.visibility = View.VISIBLE
        binding.qrCodeView.setImageDrawable(drawable)

    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    companion object {
        private const val EXTRA_DOCUMENT_UID = "extra.document.uid"

        /**
         * Use this to build the launch intent, because the extra is read under this private key.
         */
        fun createIntent(context: Context, documentUid: String): Intent {
            val intent = Intent(context, QrCodeActivity::class.java)
            intent.putExtra(EXTRA_DOCUMENT_UID, documentUid)
            return intent
        }
    }
}
