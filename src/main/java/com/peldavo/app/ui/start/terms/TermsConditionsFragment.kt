/*
 * Displays the terms page in a WebView. onCreate enables the options menu. onViewCreated sets the
 * title, turns on JavaScript and loads termsUrl from the current ServerEnvironment. The
 * WebViewClient keeps links inside the same WebView. On an SSL error it cancels the load and shows
 * a non-cancelable dialog whose OK button navigates back. getLogTag supplies the tag the activity
 * uses when it replaces its content.
 */
package com.peldavo.app.ui.start.terms

import android.app.AlertDialog
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.alert.AlertView
import terms.Router
import app.di.BaseMvpFragment
import status.ServerEnvironment
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter

class TermsConditionsFragment : BaseMvpFragment<AlertView, Router>(), AlertView {

    @InjectPresenter
    lateinit var presenter: TermsConditionsFragmentPresenter

        override fun getScreen() = Screen.PrivacyPolicy

        override fun createAppPresenter(): TermsConditionsFragmentPresenter = presenter

        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_terms_conditions, container, false)
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.privacy_terms_title)

        val webView: WebView = view.findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(ServerEnvironment.get().termsUrl)
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                webView: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Cancelling the handler rejects the certificate, so the page does not load over
                // that connection.
                handler.cancel()
                // The activity can be null if the fragment has detached before the error arrives,
                // and in that case no dialog is shown.
                activity?.let {
                    AlertDialog.Builder(it)
                        .setTitle(R.string.folio_bui_something_went_wrong)
                        .setMessage(R.string.please_try_again)
                        .setIcon(2131231021)
                        .setCancelable(false)
                        .setPositiveButton(R.string.folio_camera_ok) { _, _ ->
                            activity?.onBackPressed()
                        }.show()
                }
            }

            // The fragment loads the URL itself and returns true, so any link stays in this
            // WebView instead of going to another app.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                webView.loadUrl(url)
                return true
            }
        }
    }

    companion object {
        /**
         * This is the tag the activity passes to replaceFragment when it shows this fragment.
         */
        private val TAG = "TermsConditionsFragment"

        fun getLogTag(): String = TAG
    }
}
