/*
 * Drives the inquiry landing screen: on first attach it shows the inquiry's name and avatar and
 * starts listening to the app registration status. The Feed passed in is converted once into an
 * entity, and its concrete type, B2cFeed or DocumentFeedEntity, decides where the name, logo and
 * initial come from; any other type throws. When registration reports Registered, it sets two
 * preference flags, records the registration start in analytics and navigates. If the deep link
 * asks for it, a QR-code login runs before that navigation.
 */
package com.peldavo.app.ui.main.requests.registration

import com.calrilin.R
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.start.DeepLinkTokenType
import app.feed2.B2cFeed
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import app.di.presenters.QrLoginInteractor
import javax.inject.Inject
import moxy.InjectViewState
import app.appregistration.AppRegistrationManager
import app.appregistration.AppRegistrationStatus
import app.core.support.AppLogger
import app.alerts.view.PhotoView
import app.alerts.view.StartView

@InjectViewState
class RequestLandingFragmentPresenter(
    private val inquiry: Feed,
    private val deepLinkInfo: DeepLinkTokenInfo?,
) : BaseAppRoutablePresenter<PhotoView, StartView>() {
    @Inject
    lateinit var registrationManager: AppRegistrationManager

    @Inject
    lateinit var loginWithFolioInteractor: QrLoginInteractor

    @Inject
    lateinit var analyticsRegistrationInteractor: AnalyticsRegistrationInteractor

    /**
     * Built once at construction with a null second argument; every lookup below branches on its
     * type.
     */
    private val inquiryEntity = FeedEntity.RegistrationEntityFactory.create(inquiry, null)

    override fun injectDependencies() {
        component.injectRequestLandingFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showTitle(getInquiryName())
        showInquiryAvatar()
        subscribeToRegistration()
    }

    /**
     * Hides the progress indicator and pauses capture in the registration manager; navigation
     * happens only from the status subscription, not here.
     */
    fun onContinueClicked() {
        viewState.hideProgressIndicator()
        registrationManager.pauseCapture()
    }

    fun openPrivacyPolicy() {
        router?.showStartScreen()
    }

    /**
     * Falls back to an empty string when the name or label is missing.
     */
    private fun getInquiryName() =
        when (val entity = inquiryEntity) {
            is B2cFeed -> entity.name.orEmpty()
            is DocumentFeedEntity -> entity.documentRequestInfo?.label.orEmpty()
            else -> throw RuntimeException("Unsupported inquiry entity type")
        }

    private fun showInquiryAvatar() {
        val logoUrl = when (val entity = inquiryEntity) {
            is B2cFeed -> entity.requestInfo?.logoUrl
            is DocumentFeedEntity -> entity.documentRequestInfo?.logoUrl
            else -> throw RuntimeException("Unsupported inquiry entity type")
        }

        // Takes the first letter of the label, or a space when the label is missing or empty; for
        // example, a label of "Tax form" gives 'T'.
        val initial = when (val entity = inquiryEntity) {
            is B2cFeed -> entity.requestInfo?.label?.firstOrNull() ?: ' '
            is DocumentFeedEntity -> entity.documentRequestInfo?.label?.firstOrNull() ?: ' '
            else -> null
        }

        if (logoUrl == null && initial == null) {
            viewState.showAvatarPlaceholder()
        } else {
            viewState.loadPhoto(
                photoUrl = logoUrl,
                initial = initial,
                placeholder = R.drawable.placeholder_avatar,
            )
        }
    }

    private fun subscribeToRegistration() {
        // Only the Registered and Error statuses cause any action; other statuses are ignored. A
        // stream error is only logged, and it ends the subscription.
        addDisposable(
            registrationManager.observeStatus().subscribe(
                { event ->
                    if (event == AppRegistrationStatus.Registered) {
                        onRegistrationCompleted()
                    } else if (event is AppRegistrationStatus.Error) {
                        AppLogger.logException(event.throwable)
                        viewState.hideProgressIndicator()
                    }
                },
                { error -> AppLogger.logException(error) }
            )
        )
    }

    /**
     * The two preference flags are written before analytics and navigation, so they are stored
     * even if a later step fails.
     */
    private fun onRegistrationCompleted() {
        prefs.putBoolean("start_tour_shown", true)
        prefs.putBoolean("feeds.inquiry.pending", true)

        analyticsRegistrationInteractor.startRegistration()
        handleDeepLink()
    }

    private fun handleDeepLink() {
        // Matching a non-null type also proves deepLinkInfo is non-null, so deepLinkInfo.value
        // needs no safe call. doFinally hides the progress indicator after either success or
        // error.
        if (deepLinkInfo?.type == DeepLinkTokenType.LOGIN_WITH_FOLIO) {
            addDisposable(
                loginWithFolioInteractor.loginWithQrCode(deepLinkInfo.value)
                    .doFinally { viewState.hideProgressIndicator() }
                    .subscribe(
                        { feed ->
                            prefs.putString("feeds.inquiry.feed_id", feed.id!!)
                            // The stored id comes from the login result and must be non-null, yet
                            // navigation opens the original inquiry feed.
                            router?.openFeedFromDeepLink(
                                feed = inquiry,
                                deepLinkInfo = deepLinkInfo,
                                removeFeedAsIntent = true,
                            )
                        },
                        { error ->
                            AppLogger.logException(error)
                            // When login fails, the user stays on this screen with the error
                            // shown, and no navigation happens.
                            viewState.showException(error)
                        }
                    )
            )
        } else {
            // Without a login deep link, navigation happens at once; a null router skips it
            // silently.
            router?.openFeedFromDeepLink(
                feed = inquiry,
                deepLinkInfo = deepLinkInfo,
                removeFeedAsIntent = true
            )
        }
    }

    override fun getRouterClass(): Class<StartView> = StartView::class.java
}
