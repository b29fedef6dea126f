/*
 * Shows an indirect payment page in a WebView and passes the purchase result posted by its script
 * to PurchaseFragmentPresenter. newInstance stores the payment request id, page URL and company id
 * as arguments; lazy properties read them back, and createPresenter passes the id and company id
 * on. onViewCreated enables JavaScript, registers the bridge as androidInject and installs a
 * client that tracks page starts; onRefresh then loads the stored URL. The bridge accepts a result
 * only while the current page has the same scheme, host and port as that URL.
 */
package com.peldavo.app.ui.webview.payment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.di.BaseMvpFragment
import app.identity.request.PaymentView
import app.identity.request.RefreshListener
import app.ui.binding.WebViewBinding
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import java.net.URL

class PurchaseFragment : BaseMvpFragment<PurchaseView, PaymentView>(), PurchaseView,
    RefreshListener {

    /**
     * Throws if the arguments are missing or lack the id; newInstance always puts one.
     */
    private val paymentRequestId: String by lazy { requireArguments().getString("KEY.PAYMENT_REQUEST_ID")!! }
    /**
     * The cast fails if the stored value is not a java.net.URL.
     */
    private val indirectUrl: URL by lazy { requireArguments().getSerializable("KEY.INDIRECT_URL") as URL }
    /**
     * Null when newInstance received a null company id.
     */
    private val companyId: String? by lazy { requireArguments().getString("KEY.COMPANY_ID") }

    private var binding: WebViewBinding? = null

    /**
     * Written on the main thread and read by the bridge, which WebView invokes off the main
     * thread; volatile makes the latest write visible there.
     */
    @Volatile
    private var loadedUrl: String? = null

    /**
     * Updated by onPageStarted on every page start, including redirects and links followed inside
     * the page.
     */
    @Volatile
    private var pageUrl: String? = null

    @InjectPresenter
    lateinit var presenter: PurchaseFragmentPresenter

    @ProvidePresenter
    fun createPresenter() = PurchaseFragmentPresenter(paymentRequestId, companyId)

    override fun getScreen() = Screen.IndirectPayment

    override fun createAppPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.payment)
        val result = WebViewBinding.inflate(inflater, container, false)
        binding = result
        return result.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reloads the same URL on each refresh and stores it in loadedUrl first, so the origin check's
     * reference is current.
     */
    override fun onRefresh() {
        val urlString = indirectUrl.toString()
        loadedUrl = urlString
        binding?.webView?.loadUrl(urlString)
    }

    private fun isSameOrigin(first: String?, second: String?): Boolean {
        if (first == null || second == null) return false
        val a = Uri.parse(first)
        val b = Uri.parse(second)
        return a.scheme != null && a.scheme.equals(b.scheme, true) &&
            a.host.equals(b.host, true) && a.port == b.port
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.webView.settings.javaScriptEnabled = true
            // Exposed to page script as androidInject.onPurchase.
            it.webView.addJavascriptInterface(PurchaseJsBridge(presenter), "androidInject")
            it.webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    pageUrl = url
                    showProgressIndicator()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideProgressIndicator()
                }
            }
        }
        // Called after the client is installed so the first page start sets pageUrl.
        onRefresh()
    }

    inner class PurchaseJsBridge(private val presenter: PurchaseFragmentPresenter) {
        @Suppress("unused")
        @JavascriptInterface
        fun onPurchase(result: String) {
            // Ignores calls while the page is on another origin or before any page has started.
            if (!isSameOrigin(pageUrl, loadedUrl)) return
            presenter.handlePurchaseResult(result)
        }
    }

    companion object {

        fun newInstance(paymentRequestId: String, indirectUrl: URL, companyId: String?) = PurchaseFragment().apply {
            arguments = Bundle().apply {
                putString("KEY.PAYMENT_REQUEST_ID", paymentRequestId)
                putSerializable("KEY.INDIRECT_URL", indirectUrl)
                putSerializable("KEY.COMPANY_ID", companyId)
            }
        }
    }
}
