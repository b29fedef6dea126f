/*
 * Hosts the registration request flow by showing the screens the presenter asks for, tracking the
 * flow with a background service and handing off to other activities when the flow ends.
 * providePresenter creates the presenter from the deep link token in the launching intent, and
 * createIntent writes that token and an optional notification id under the same extra keys this
 * class reads. onStart starts RegistrationRequestService, and hideProgress stops it before opening
 * the main tabs. showEmpty launches app lock setup, and onActivityResult sends its result back to
 * the presenter.
 */
package com.peldavo.app.ui.main.requests.registration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrilin.R
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.requests.BaseRequestActivity
import com.peldavo.app.ui.main.requests.BaseRequestActivityPresenter
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialActivity
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.start.terms.TermsConditionsActivity
import app.di.AppComponent
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.status.NotificationUtils
import app.alerts.view.FeedStartView
import app.alerts.view.FeedView

class RegistrationRequestActivity : BaseRequestActivity<FeedStartView, FeedView>(), FeedStartView {
    @Inject
    lateinit var notificationUtils: NotificationUtils
    @InjectPresenter
    lateinit var registrationRequestPresenter: RegistrationRequestActivityPresenter
    override fun getBasePresenter(): BaseRequestActivityPresenter<FeedStartView, FeedView> = getRouterPresenter()
    override fun getRouterPresenter(): RegistrationRequestActivityPresenter = registrationRequestPresenter

    override fun onActivityReady(bundle: Bundle?) {
        super.onActivityReady(bundle)
        setContentView(R.layout.activity_registration_request)
        // Cancels only when the intent carries an id, so a launch without one does not cancel
        // notification 0, the default used when reading.
        if (intent.hasExtra("extra.notification_id")) {
            val notificationId = intent.getIntExtra("extra.notification_id", 0)
            notificationUtils.cancel(notificationId)
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectRegistrationRequestActivity(this)
    }

    @ProvidePresenter
    fun providePresenter(): RegistrationRequestActivityPresenter {
        return RegistrationRequestActivityPresenter(
            intent?.getSerializableExtra("extra.deep_link_token_info") as? DeepLinkTokenInfo
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; starting a service that is already running does not create a second
        // instance and only delivers another start command.
        startService(Intent(this, RegistrationRequestService::class.java))
    }

    override fun shouldRedirectToSplash(): Boolean {
        return false
    }

    override fun showStartScreen() {
        startActivity(TermsConditionsActivity.newIntent(this))
    }

    override fun showEmpty() {
        startActivityForResult(Intent(this, SetupRegistrationAppLockActivity::class.java), 1)
    }

    override fun showFeed(feed: Feed, isNew: Boolean) {
        replaceFragment(RequestWelcomeFragment.newInstance(feed, isNew))
    }

    override fun showFeedWithDeepLink(inquiry: Feed, deepLinkTokenInfo: DeepLinkTokenInfo?) {
        replaceFragment(RequestLandingFragment.newInstance(inquiry, deepLinkTokenInfo))
    }

    override fun openFeedFromDeepLink(inquiryOrFeed: Feed, deepLinkTokenInfo: DeepLinkTokenInfo?, isInquiry: Boolean) {
        // Only identity and document feeds are handled here, and any other Feed subtype throws.
        when (inquiryOrFeed) {
            is IdentityFeed -> {
                showIdentityFeed(inquiryOrFeed, deepLinkTokenInfo, true, openAsModal)
            }
            is DocumentFeed -> {
                showDocumentFeed(inquiryOrFeed, deepLinkTokenInfo, true, false)
            }
            else -> {
                throw RuntimeException("Unexpected feed type = ${inquiryOrFeed.javaClass.simpleName}")
            }
        }
    }

    override fun hideProgress() {
        // Stops the service before leaving so it does not keep running after the flow, then
        // replaces this screen with the main tabs.
        stopService(Intent(this, RegistrationRequestService::class.java))
        startActivity(MainTabsActivity.createIntent(this, true))
        finish()
    }

    override fun showProgress() {
        startActivity(Intent(this, RegistrationTutorialActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code used for the app lock setup screen
        if (requestCode == 1) {
            // A cancelled or failed app lock setup closes this screen instead of completing
            // registration.
            if (resultCode == Activity.RESULT_OK) {
                registrationRequestPresenter.onRegistrationCompleted()
            } else {
                finish()
            }
        }
    }

    companion object {
        /**
         * The extra keys written here must match the ones read in onActivityReady and
         * providePresenter, and each extra is added only when its argument is non-null.
         */
        fun createIntent(context: Context, deepLinkTokenInfo: DeepLinkTokenInfo?, notificationId: Int? = null): Intent {
            return Intent(context, RegistrationRequestActivity::class.java).apply {
                if (deepLinkTokenInfo != null) {
                    putExtra("extra.deep_link_token_info", deepLinkTokenInfo)
                }
                if (notificationId != null) {
                    putExtra("extra.notification_id", notificationId)
                }
            }
        }
    }
}
