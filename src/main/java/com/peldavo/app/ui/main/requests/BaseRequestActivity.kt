/*
 * Serves as the base activity for request screens. It answers the presenter's step callbacks by
 * starting other activities, or by swapping in a request fragment for identity and document feeds.
 * The feed and the modal and feed-navigation flags come lazily from the launch intent's extras.
 * Document capture goes in a fixed order: showDocumentRequirements stores the caller's request
 * code and launches capture under code 101, and onActivityResult then passes a successful result
 * to the presenter from getBasePresenter along with the stored code. That code is kept in the
 * instance state, so it survives the activity being recreated while capture is open.
 */
package com.peldavo.app.ui.main.requests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import address.getTitleId
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.liveness.CheckLivenessListener
import com.galroro.sdk.liveness.ILivenessProcessor
import com.galroro.sdk.liveness.LivenessParams
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.address.AddressChooserActivity
import com.peldavo.app.ui.main.address.AddressEditorActivity
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.contacts.verify_face.VerifyFaceActivity
import com.peldavo.app.ui.main.email.AddEmailActivity
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.liveness.VerifyLivenessActivity
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity
import com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivity
import com.peldavo.app.ui.main.profile.chooser.email.EmailChooserActivity
import com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserActivity
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity
import com.peldavo.app.ui.main.requests.c2p.C2PRequestFragment
import com.peldavo.app.ui.main.requests.custom.CustomRequirementActivity
import com.peldavo.app.ui.main.requests.di.DocumentRequestFragment
import com.peldavo.app.ui.main.requests.payment.PaymentActivity
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.lanrelio.LanreLioActivity
import com.peldavo.app.ui.webview.BaseWebViewActivity
import app.documents4.DocumentResultHandler
import app.injection2.BaseScreenActivity
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import app.status.SessionManager
import app.capture.ui2.InquiryView
import app.capture.ui2.StepBaseView

abstract class BaseRequestActivity<VIEW, ROUTER> : BaseScreenActivity<VIEW, ROUTER>(), StepBaseView
        where VIEW : StepBaseView, VIEW : InquiryView, ROUTER : InquiryView {

    // REQUEST_CODE_DOCUMENT is the only activity result this class handles itself. The extra keys
    // are public so that subclasses' intent factories write the same keys these lazies read.
    companion object {
        private const val REQUEST_CODE_DOCUMENT: Int = 101
        private const val STATE_DOCUMENT_REQUEST_CODE = "state.document.request.code"
        const val OPEN_AS_MODAL = "extra.open.as.modal"
        const val NAVIGATE_FROM_FEED = "extra.navigate.from.feed"
        const val FEED = "extra.feed"
    }

    // Returns the presenter that onActivityResult hands capture results to, so it must be ready by
    // the time a result is delivered.
    protected abstract fun getBasePresenter(): BaseRequestActivityPresenter<VIEW, ROUTER>

    // This is a lateinit field set by injection, so calling startLivenessCheck before injection
    // throws UninitializedPropertyAccessException.
    @Inject
    lateinit var livenessProcessor: ILivenessProcessor

    // Holds the caller's request code while document capture is open, because the real launch
    // always uses 101. It stays 0 until showDocumentRequirements runs.
    private var documentRequestCode: Int = 0

    // Reads the extra once on first access and is null when the intent has no FEED extra. Callers
    // must handle null, or force it as RequestActivity's presenter factory does.
    protected val feed: Feed? by lazy {
        intent.getParcelableExtra<Feed>(FEED)
    }

    // Uses lazy without locking, so first access should come from a single thread. It is false
    // when the extra is absent.
    protected val openAsModal by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra(OPEN_AS_MODAL, false)
    }

    // Is false when the launch intent has no NAVIGATE_FROM_FEED extra.
    protected val navigateFromFeed by lazy {
        intent.getBooleanExtra(NAVIGATE_FROM_FEED, false)
    }

    override fun showWelcome() {
        startActivity(VerifyFaceActivity.newIntent(this))
    }

    override fun showDocumentChooser(
        documentsToChoose: MutableList<DocumentToChoose>,
        isRequired: Long?,
        requirement: InquiryRequirement?,
        typeFilter: Array<String>,
        chooserTitle: String,
        requestCode: Int
    ) {
        // The factory takes the title before the requirement, which is a different order from this
        // method's parameters. It also gets a fixed false as its fourth argument.
        startActivity(
            DocumentChooserActivity.createIntent(
                this,
                documentsToChoose,
                isRequired,
                false,
                chooserTitle,
                requirement,
                typeFilter,
                requestCode,
            )
        )
    }

    override fun showPermissionRequest() {
        // Starts registration in selfie-only mode without face registration, with the tour shown
        // and no option to skip the selfie.
        startActivity(
            RegistrationActivity.createIntent(
                this,
                isRegistrationWithOutFace = true,
                isSelfieOnly = true,
                skipTour = false,
                showSkipSelfie = false
            )
        )
    }

    override fun showCameraError() {
        startActivity(AddressEditorActivity.createNewIntent(this, getString(AddressPurpose.HOME.getTitleId())))
    }

    override fun showDocumentRequirements(
        documentTypeFilter: Set<DocumentType>,
        documentCategoryFilter: Set<DocumentCategory>,
        countryFilter: MutableSet<String>,
        requestCode: Int,
        showSkipButton: Boolean
    ) {
        // Groups the type, category and country sets into one filter, which the capture intent is
        // built from.
        val documentFilter = DocumentFilter(documentTypeFilter, documentCategoryFilter, countryFilter)
        // Must be stored before launching, because the result comes back only under 101 and the
        // presenter needs this original code.
        documentRequestCode = requestCode
        val intent = DocumentResultHandler.createFilteredDocumentTypeIntent(
            this,
            documentFilter,
            DocumentGroup.MY_ID
        )
        // Uses the fixed code so that onActivityResult can tell this result apart from every other
        // one, which goes to super.
        startActivityForResult(intent, REQUEST_CODE_DOCUMENT)
    }

    override fun showEmailHint(emailHint: String) {
        startActivity(ChangePhoneNumberActivity.createIntent(this, emailHint, true))
    }

    override fun showUrl(email: String?) {
        // A null email is passed on as an empty string.
        startActivity(AddEmailActivity.newIntentWithEmail(this, email.orEmpty(), false))
    }

    override fun showLoader() {
        startActivity(AddEmailActivity.newIntent(this))
    }

    override fun hideLoader() {
        startActivity(ChangePhoneNumberActivity.createIntent(this, null, false))
    }

    override fun showSuccess() {
        startActivity(Intent(this, LanreLioActivity::class.java))
    }

    override fun showMessage(email: String?) {
        startActivity(AddEmailActivity.newIntentWithEmail(this, email.orEmpty(), false))
    }

    override fun showSupportMessage(phone: String?) {
        // Takes the phones from the current session profile. If there is no profile or no phone
        // list, the chooser gets an empty list.
        val phones = SessionManager.getInstance().profile?.phoneNumbers.orEmpty()
        startActivity(
            PhoneChooserActivity.createIntent(
                context = this,
                phones = phones,
                selectedPhone = phone,
                allowEdit = false
            )
        )
    }

    override fun showRequirement(requirement: InquiryRequirement?) {
        val feed = this.feed
        // A null requirement returns from the method before the intent is built, so nothing
        // starts. The company id comes from the launch feed and is null when there is no feed.
        startActivity(CustomRequirementActivity.newIntent(this, requirement ?: return, feed?.companyId))
    }

    override fun showIdentityFeed(
        feed: IdentityFeed?,
        webDeepLinkInfo: DeepLinkTokenInfo?,
        navigateBack: Boolean,
        openAsModal: Boolean,
    ) {
        // A null feed returns early and leaves the current fragment in place.
        replaceFragment(C2PRequestFragment.newInstance(feed ?: return, webDeepLinkInfo, navigateBack, openAsModal))
    }

    override fun showDocumentFeed(
        feed: DocumentFeed?,
        webDeepLinkInfo: DeepLinkTokenInfo?,
        acceptFeed: Boolean,
        openAsModal: Boolean,
    ) {
        // A null feed returns early and no fragment is replaced.
        replaceFragment(DocumentRequestFragment.create(feed ?: return, webDeepLinkInfo, acceptFeed, openAsModal))
    }

    override fun showInquiryId(inquiryId: Long?) {
        startActivity(AddressChooserActivity.createIntent(this, getString(AddressPurpose.HOME.getTitleId()), inquiryId))
    }

    override fun showEmails(emails: List<EmailItem?>?, phone: String?) {
        // A null list becomes empty and null entries are dropped, so [a, null, b] is passed as [a,
        // b].
        startActivity(EmailChooserActivity.newIntent(this, emails.orEmpty().filterNotNull(), phone, false))
    }

    override fun showDeadline(inquiryId: Long) {
        startActivity(MainTabsActivity.IntentBuilder(this).setDocumentId(inquiryId, false).build())
    }

    override fun showRetryButton() {
        startActivity(ChangeAvatarActivity.createLaunchIntent(this, false))
    }

    override fun startLivenessCheck(requestId: String?, listener: CheckLivenessListener?) {
        // Wraps the request id and this activity in the liveness params. The listener, even if
        // null, goes to the processor unchanged.
        livenessProcessor.checkLiveness(LivenessParams.JallelorParams(requestId, this), listener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, adding the pending request code to the bundle that
        // onRestoreInstanceState reads.
        outState.putInt(STATE_DOCUMENT_REQUEST_CODE, documentRequestCode)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to the current value when the key is missing, which keeps 0 on a fresh field.
        documentRequestCode = savedInstanceState.getInt(STATE_DOCUMENT_REQUEST_CODE, documentRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for 101 are consumed here whatever their outcome. A cancelled result, or one
        // without data, is dropped without reaching the presenter or super.
        if (requestCode == REQUEST_CODE_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Passes the stored caller code, not 101, so the presenter can tell which step
                // started the capture.
                getBasePresenter().handleCaptureResult(data, documentRequestCode)
            }
        } else {
            // Results for every other request code keep the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showPayment(
        paymentEntityId: String?,
        paymentRequest: PaymentRequest?,
        s: String?,
        paymentProcessor: InquiryRequirement.PaymentProcessor?
    ) {
        val feed = this.feed
        // The `?: return` checks inside the argument list leave the method before anything starts
        // when paymentEntityId or paymentProcessor is null. A null paymentRequest or requirement
        // id is passed through.
        startActivity(
            PaymentActivity.createIntent(
                context = this,
                paymentEntityId = paymentEntityId ?: return,
                paymentRequest = paymentRequest,
                requirementUid = s,
                paymentProcessor = paymentProcessor ?: return,
                companyId = feed?.companyId
            )
        )
    }

    override fun showVerification(url: String?, navigateBack: Boolean, openAsModal: Boolean, s: String?) {
        // A null url returns before any intent is created.
        startActivity(
            BaseWebViewActivity.LAUNCHER.createExternalUrlIntent(
                this,
                url ?: return,
                navigateBack,
                openAsModal,
                s
            )
        )
    }

    override fun showSubmitting() {
        startActivity(VerifyLivenessActivity.createIntent(this))
    }
}
