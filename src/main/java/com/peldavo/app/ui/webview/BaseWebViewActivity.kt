/*
 * Single activity that shows one of three web screens, picked by the WebViewScreen extra that each
 * companion factory sets: an external URL, a payment purchase page or an indirect inquiry
 * requirement. buildPresenter turns the launching intent's screen, title flag and company id into
 * the presenter. The FeedView callbacks each place one fragment in the content area and keep it in
 * fragment, which the toolbar refresh button forwards to. onActivityReady must inflate the layout
 * and run initViews before any title callback, because those callbacks write tvTitle.
 */
package com.peldavo.app.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.galroro.sdk.facecapture.ui.FaceCaptureFragment
import com.calrilin.R
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.ui.main.requests.payment.PaymentActivity
import com.peldavo.app.ui.webview.external.ExternalUrlFragment
import com.peldavo.app.ui.webview.indirect.CustomRequirementIndirectFragment
import com.peldavo.app.ui.webview.payment.PurchaseFragment
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import app.feed.launch.RequestNavigator
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.identity.request.FeedView
import app.identity.request.PaymentView
import app.identity.request.RefreshListener
import java.net.URL

class BaseWebViewActivity : BaseScreenActivity<FeedView, PaymentView>(), FeedView {

    /**
     * Each factory puts only the extras its screen reads. Extras left out, such as the title flag
     * in createInquiryIntent, read back as their defaults, which is false for that flag.
     */
    companion object LAUNCHER {
        private const val EXTRA_URL = "extra.URL"
        private const val EXTRA_WEB_VIEW_SCREEN = "extra.web_view_screen"
        private const val EXTRA_WAS_READ = "extra.EXTRA_WAS_READ"
        private const val EXTRA_IS_URL_TITLE_VISIBLE = "extra.EXTRA_IS_URL_TITLE_VISIBLE"
        private const val EXTRA_COMPANY_ID = "extra.EXTRA_COMPANY_ID"
        private const val EXTRA_DOCUMENT_ID = "extra.DOCUMENT_ID"
        private const val EXTRA_PAYMENT_REQUEST_ID = "extra.PAYMENT_REQUEST_ID"
        private const val EXTRA_INDIRECT_URL = "extra.INDIRECT_URL"
        private const val EXTRA_INQUIRY_REQUIREMENT = "extra.INQUIRY_REQUIREMENT"

        fun createExternalUrlIntent(context: Context,
                                    url: String,
                                    wasRead: Boolean,
                                    isUrlTitleVisible: Boolean,
                                    companyId: String?,
                                    documentId: Long? = null): Intent {
            return Intent(context, BaseWebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_WEB_VIEW_SCREEN, WebViewScreen.EXTERNAL_URL)
                putExtra(EXTRA_WAS_READ, wasRead)
                putExtra(EXTRA_IS_URL_TITLE_VISIBLE, isUrlTitleVisible)
                putExtra(EXTRA_COMPANY_ID, companyId)
                putExtra(EXTRA_DOCUMENT_ID, documentId)
            }
        }

        /**
         * indirectUrl is stored as a Serializable extra and read back through getSerializableExtra
         * into the indirectUrl property.
         */
        fun createPaymentIntent(context: Context, paymentEntityId: String, indirectUrl: URL, isUrlTitleVisible: Boolean, companyId: String?): Intent {
            return Intent(context, BaseWebViewActivity::class.java).apply {
                putExtra(EXTRA_WEB_VIEW_SCREEN, WebViewScreen.PAYMENT)
                putExtra(EXTRA_PAYMENT_REQUEST_ID, paymentEntityId)
                putExtra(EXTRA_INDIRECT_URL, indirectUrl)
                putExtra(EXTRA_IS_URL_TITLE_VISIBLE, isUrlTitleVisible)
                putExtra(EXTRA_COMPANY_ID, companyId)
            }
        }

        fun createInquiryIntent(context: Context, requirement: InquiryRequirement, companyId: String?): Intent {
            return Intent(context, BaseWebViewActivity::class.java).apply {
                putExtra(EXTRA_WEB_VIEW_SCREEN, WebViewScreen.INDIRECT_REQUEST)
                putExtra(EXTRA_INQUIRY_REQUIREMENT, requirement)
                putExtra(EXTRA_COMPANY_ID, companyId)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: BaseWebViewActivityPresenter

    /**
     * These are resolved on first use, so an extra is only looked up when the callback for its
     * screen runs. documentId falls back to -1 when absent.
     */
    private val documentId by lazy { intent.getLongExtra(EXTRA_DOCUMENT_ID, -1L) }
    private val url by lazy { intent.getStringExtra(EXTRA_URL) as String }
    private val wasRead by lazy { intent.getBooleanExtra(EXTRA_WAS_READ, false) }
    private val paymentRequestId by lazy { intent.getStringExtra(EXTRA_PAYMENT_REQUEST_ID) as String }
    private val indirectUrl by lazy { intent.getSerializableExtra(EXTRA_INDIRECT_URL) as URL }
    private val requirement by lazy { intent.getParcelableExtra<InquiryRequirement>(EXTRA_INQUIRY_REQUIREMENT)!! }
    /**
     * Holds the fragment most recently placed by a FeedView callback, and the refresh button reads
     * it.
     */
    lateinit var fragment: Fragment
    lateinit var tvTitle: TextView
    lateinit var faceCaptureFragment: Fragment

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectBaseWebViewActivity(this)
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<FeedView, PaymentView> {
        return presenter
    }

    /**
     * Reads the screen type, title visibility flag and company id from the launching intent. Every
     * launch needs the screen extra, which all three factories set.
     */
    @ProvidePresenter
    fun buildPresenter(): BaseWebViewActivityPresenter {
        val screen = intent.getSerializableExtra(EXTRA_WEB_VIEW_SCREEN) as WebViewScreen
        val isUrlTitleVisible = intent.getBooleanExtra(EXTRA_IS_URL_TITLE_VISIBLE, false)
        val companyId = intent.getStringExtra(EXTRA_COMPANY_ID)
        return BaseWebViewActivityPresenter(screen, isUrlTitleVisible, companyId)
    }

    /**
     * The layout is inflated first, then initViews runs, so tvTitle and the toolbar buttons exist
     * before any fragment or title is shown.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_webview)
        initViews()
    }

    /**
     * External URL screen: when the flag is set it shows the URL's host as the title, then loads
     * ExternalUrlFragment with the read flag and the document id.
     */
    override fun setSubmitEnabled(isUrlTitleVisible: Boolean) {
        if (isUrlTitleVisible) {
            showHost(url)
        }
        fragment = ExternalUrlFragment.newInstance(url, wasRead, documentId)
        replaceFragmentSmartWithDefaults(fragment,
                "ExternalUrlFragment")
    }

    /**
     * paymentProcessor must be non-null here, because the !! throws otherwise. The second
     * PaymentActivity argument is always null from this screen.
     */
    override fun showPaymentDetails(paymentEntityId: String,
                                    userUuid: String?,
                                    isReport: Boolean,
                                    paymentProcessor: InquiryRequirement.PaymentProcessor?,
                                    companyId: String?) {
        // finish() keeps this screen out of the back stack.
        startActivity(PaymentActivity.newInstance(this, paymentEntityId, null, userUuid, paymentProcessor!!, companyId))
        finish()
    }

    override fun showFeed(feed: IdentityFeed, isReport: Boolean) {
        RequestNavigator.openIdentity(this, feed,
                null, isReport)
    }

    /**
     * Payment screen: when the flag is set it titles the toolbar with indirectUrl's host, then
     * loads PurchaseFragment with the request id, the URL and the presenter's feedId.
     */
    override fun setRefreshing(isUrlTitleVisible: Boolean) {
        if (isUrlTitleVisible) {
            showUrlHost(indirectUrl)
        }
        fragment = PurchaseFragment.newInstance(paymentRequestId, indirectUrl, presenter.feedId)
        replaceFragmentSmartWithDefaults(fragment,
                "ExternalUrlFragment")
    }

    private fun showUrlHost(url: URL) {
        tvTitle.text = url.host
    }

    /**
     * Whatever the base class does, the finish() call afterwards always closes this activity.
     */
    override fun navigateBackOrFinish() {
        super.navigateBackOrFinish()
        finish()
    }

    /**
     * Only acts when faceCaptureFragment holds a FaceCaptureFragment, and then tells it to unbind
     * its screen capture manager.
     */
    override fun showEmptyFeed() {
        if (faceCaptureFragment is FaceCaptureFragment)
            (faceCaptureFragment as FaceCaptureFragment)?.unbindScreenCaptureManager()
    }

    /**
     * Inquiry screen: shows the requirement from the intent in CustomRequirementIndirectFragment
     * and leaves the title unchanged.
     */
    override fun showSuccess() {
        fragment = CustomRequirementIndirectFragment.newInstance(requirement)
        replaceFragmentSmartWithDefaults(fragment,
                "CustomRequirementIndirectFragment")
    }

    /**
     * Shows only the host part of the string, without scheme, path or query. A string that
     * java.net.URL cannot parse throws MalformedURLException here.
     */
    private fun showHost(url: String) {
        tvTitle.text = URL(url).host
    }

    /**
     * Up navigation is hidden. Done finishes the activity, and Refresh only acts if the current
     * fragment implements RefreshListener.
     */
    fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        findViewById<Button>(R.id.btnDone).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btnRefresh).setOnClickListener {
            if (fragment is RefreshListener)
                (fragment as RefreshListener).onRefresh()
        }
        tvTitle = findViewById(R.id.tvTitle)
    }

}
