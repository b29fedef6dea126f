/*
 * Shows an external page in a WebView with JavaScript enabled and exposes a bridge named
 * androidInject. Through it, page script can request certificate data or hand over a file to
 * download. Each bridge call is checked against the origin of the current page before it reaches
 * the presenter. The presenter answers through sendDocumentData, which injects a JavaScript call
 * back into the page, or through createDocument and requestReadWritePermission. Those two use
 * activity-result launchers registered in onViewCreated, whose results go to the presenter's
 * writeFileToUri and onPermissionResult.
 */
package com.peldavo.app.ui.webview.external

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import app.di.BaseMvpFragment
import app.ui.binding.WebViewBinding
import app.identity.request.RefreshListener
import com.calrilin.R
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import app.document.DismissConfirmDialog
import ch.ExternalUrlView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.mvp.router.RouterView

class ExternalUrlFragment : BaseMvpFragment<ExternalUrlView, RouterView>(), ExternalUrlView, RefreshListener {

    @InjectPresenter
    lateinit var presenter: ExternalUrlPresenter

    /**
     * The URL given to newInstance is the reference origin for every bridge check; the cast throws
     * if the argument is missing.
     */
    private val url by lazy { arguments?.getString(EXTERNAL_URL) as String }

    @ProvidePresenter
    fun providePresenter(): ExternalUrlPresenter {
        // The key is checked first because Bundle.getLong returns 0 for an absent key, and 0 would
        // otherwise be passed as a real document id; without the key the presenter gets null.
        return ExternalUrlPresenter(arguments?.takeIf { it.containsKey(OPENED_DOCUMENT_ID) }?.getLong(OPENED_DOCUMENT_ID))
    }

    override fun createAppPresenter(): ExternalUrlPresenter {
        // This returns the framework-injected presenter, so it is valid only after injection has
        // run.
        return presenter
    }

    /**
     * It is nulled in onDestroyView, so later callbacks that go through binding?. do nothing once
     * the view is gone.
     */
    private var binding: WebViewBinding? = null

    @Volatile
    private var currentPageUrl: String? = null

    private fun isExpectedOrigin(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        val expected = Uri.parse(url)
        val actual = Uri.parse(pageUrl)
        return expected.scheme != null && expected.host != null &&
            expected.scheme.equals(actual.scheme, ignoreCase = true) &&
            expected.host.equals(actual.host, ignoreCase = true) &&
            expected.port == actual.port
    }

    private lateinit var readWritePermissionRequest: ActivityResultLauncher<Array<String>>
    private lateinit var createFileRequest: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRefresh() {
        // Always reloads the initial URL from the arguments, not the page currently shown.
        val url = url
        binding?.webView?.apply {
            if (url != null) loadUrl(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The launchers are created here, so requestReadWritePermission and createDocument must
        // not be called before onViewCreated has run.
        readWritePermissionRequest =
            registerForActivityResult(RequestMultiplePermissions(), presenter::onPermissionResult)

        createFileRequest =
            registerForActivityResult(StartActivityForResult(), presenter::writeFileToUri)

        binding?.apply {
            webView.settings.javaScriptEnabled = true
            webView.addJavascriptInterface(JsBridge(presenter), "androidInject")
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // This updates the origin to the final URL after any redirects, since the URL
                    // seen in onPageStarted may differ.
                    currentPageUrl = url
                    hideProgressIndicator()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    currentPageUrl = url
                    showProgressIndicator()
                }
            }
        }
        // Called last, so the first load already fires the client callbacks installed above.
        onRefresh()
    }

    override fun sendDocumentData(data: String) {
        // The reply can come in on the bridge thread (JsBridge.getFolioDocumentData calls
        // presenter.buildCertificateResponse, which calls this), and WebView calls must run on the
        // main thread, so it is posted there.
        Handler(Looper.getMainLooper()).post { loadDocumentData(data) }
    }

    private fun loadDocumentData(data: String) {
        binding?.webView?.apply {
            // This checks the WebView's own current URL at injection time, so data is not pushed
            // if the page has navigated elsewhere since the request.
            if (!isExpectedOrigin(this.url)) return@apply
            // data is the presenter's JSON object text, placed directly as the function argument.
            loadUrl("javascript:setFolioDocumentData($data)")
        }
    }

    override fun requestReadWritePermission(permissions: Array<String>) {
        readWritePermissionRequest.launch(permissions)
    }

    override fun createDocument(fileName: String, fileMime: String) {
        // The chosen location comes back to presenter.writeFileToUri through createFileRequest,
        // which then writes pendingFile into it.
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = fileMime
            putExtra(Intent.EXTRA_TITLE, fileName)
            createFileRequest.launch(this)
        }
    }

    override fun showNoWritePermissionDialog() {
        // The tag lookup keeps repeated denials from stacking several copies of the dialog.
        if (childFragmentManager.findFragmentByTag(TAG_NO_WRITE_PERMISSION_DIALOG) == null)
            DismissConfirmDialog().show(childFragmentManager, TAG_NO_WRITE_PERMISSION_DIALOG)
    }

    override fun showDownloadComplete() {
        Toast.makeText(
            requireContext(),
            requireContext().getString(R.string.download_complete),
            Toast.LENGTH_SHORT
        ).show()
    }

    inner class JsBridge(private val presenter: ExternalUrlPresenter) {
        @JavascriptInterface
        fun getFolioDocumentData(result: String) {
            if (!isExpectedOrigin(currentPageUrl)) return
            presenter.buildCertificateResponse(result)
        }

        @JavascriptInterface
        fun downloadFile(result: String) {
            if (!isExpectedOrigin(currentPageUrl)) return
            presenter.generateDocument(result)
        }
    }

    companion object {
        private const val EXTERNAL_URL = "EXTERNAL_URL"
        private const val WAS_READ = "WAS_READ"
        private const val OPENED_DOCUMENT_ID = "OPENED_DOCUMENT_ID"
        private const val TAG_NO_WRITE_PERMISSION_DIALOG = "TAG_NO_WRITE_PERMISSION_DIALOG"

        fun newInstance(url: String, wasRead: Boolean, openedDocumentId: Long?) =
            ExternalUrlFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTERNAL_URL, url)
                    putBoolean(WAS_READ, wasRead)
                    // A null id leaves the key out, which providePresenter turns back into null.
                    openedDocumentId?.let { putLong(OPENED_DOCUMENT_ID, it) }
                }
            }
    }
}
