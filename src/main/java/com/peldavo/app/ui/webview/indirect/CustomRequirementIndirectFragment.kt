/*
 * Shows a web page in a WebView for a custom inquiry requirement and passes a string posted back
 * by the page's script to the presenter. onViewCreated turns on JavaScript, registers a bridge
 * object under the name androidInject, and installs a client that records each page's start URL.
 * It then calls onRefresh, which loads the URL from the requirement's CUSTOM_INDIRECT_URL info.
 * The bridge forwards a result only while the current page shares scheme, host and port with the
 * URL that onRefresh loaded; loadedUrl and pageUrl are the state that check reads.
 */
package com.peldavo.app.ui.webview.indirect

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
import app.screen.contract.BaseDocumentView
import app.ui.binding.WebViewBinding
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirementInfoName
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CustomRequirementIndirectFragment : BaseMvpFragment<BaseDocumentView, PaymentView>(), BaseDocumentView,
    RefreshListener {

    /**
     * Set only between onCreateView and onDestroyView and null outside that span, so calls made
     * through it are skipped rather than failing.
     */
    private var binding: WebViewBinding? = null
    /**
     * Read lazily from the arguments set by newInstance; null when the fragment was built without
     * them.
     */
    private val requirement: InquiryRequirement? by lazy { arguments?.getParcelable("EXTRA.REQUIREMENT") }

    /**
     * Written on the main thread by onRefresh and read by the bridge, which WebView invokes on a
     * different thread, so it is volatile to make the latest write visible there.
     */
    @Volatile
    private var loadedUrl: String? = null

    /**
     * Last URL reported by onPageStarted; compared with loadedUrl before any result is accepted.
     */
    @Volatile
    private var pageUrl: String? = null

    @InjectPresenter
    lateinit var presenter: CustomRequirementIndirectFragmentPresenter

    @ProvidePresenter
    fun createPresenter() = CustomRequirementIndirectFragmentPresenter()

    override fun createAppPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = WebViewBinding.inflate(inflater, container, false)
        binding = result
        return result.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Returns without loading when there is no requirement, no CUSTOM_INDIRECT_URL info, or that
     * info has a null value; with several matching infos the first one wins.
     */
    override fun onRefresh() {
        val requirementInfoCustomIndirectUrl =
            requirement?.infos?.firstOrNull { info -> info.infoName == InquiryRequirementInfoName.CUSTOM_INDIRECT_URL }
        val urlString = requirementInfoCustomIndirectUrl?.value ?: return
        // Recorded before loading so the origin check already has its reference when the page
        // starts.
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
            // The page's script reaches onPurchase as androidInject.onPurchase(...).
            it.webView.addJavascriptInterface(CustomRequirementJsBridge(presenter), "androidInject")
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
        // Runs after the client is installed so the first page start sets pageUrl.
        onRefresh()
    }

    /**
     * Inner so it can read the fragment's pageUrl and loadedUrl at call time.
     */
    inner class CustomRequirementJsBridge(private val presenter: CustomRequirementIndirectFragmentPresenter) {
        @Suppress("unused")
        @JavascriptInterface
        fun onPurchase(result: String) {
            // Drops results while the page is on another origin, or before any page has started.
            if (!isSameOrigin(pageUrl, loadedUrl)) return
            presenter.submitCustomData(result)
        }
    }

    companion object {
        fun newInstance(requirement: InquiryRequirement): CustomRequirementIndirectFragment =
            CustomRequirementIndirectFragment().apply {
                arguments = Bundle().apply { putParcelable("EXTRA.REQUIREMENT", requirement) }
            }
    }
}
