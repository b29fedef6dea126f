/*
 * Implements the shared view side of a request screen. It inflates one layout, answers the
 * presenter's view-state calls (title, status badges, subject and subtitle, step rows and dialogs)
 * and passes user clicks back to the presenter returned by getRequestPresenter. Every view lookup
 * goes through findViewCached, and its id-to-view map and stepPositions both refer to the current
 * view hierarchy, so onDestroyView clears both. Step rows are appended to the steps container in
 * the order updateSteps first meets each step, and each row's child index is kept so later updates
 * reach the same row. Fragment arguments supply the feed, optional deep-link info and the
 * registration and modal flags, and the registration flag changes step rows, dialog buttons and
 * which presenter callbacks fire.
 */
package com.peldavo.app.ui.main.requests

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.galroro.baseui.text.TextNormalizer
import com.calrilin.R
import com.calrilin.mirelia.model.DocumentCategory
import com.calrilin.mirelia.processing.DocumentAlertInfo
import com.calrilin.mirelia.processing.InteractionCommand
import com.calrilin.mirelia.util.DocumentFilter
import com.calrilin.docentity.DocumentType
import com.calrilin.docentity.PendingDocument
import com.calrilin.docentity.PendingDocumentDetails
import com.peldavo.app.BaseAppRoutableFragment
import com.peldavo.app.R as AppR
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.document.InteractionCommandDialogFragment
import com.peldavo.app.ui.main.profile.document.InteractionCommandListener
import com.peldavo.app.ui.main.requests.steps.DocumentStepInfo
import com.peldavo.app.ui.main.requests.steps.StepEditor
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.utils.DocumentProcessingDialog
import com.peldavo.app.ui.utils.DocumentProcessingListener
import com.peldavo.core.common.Session
import com.peldavo.core.di.documents.DocumentFilterIntents
import com.peldavo.core.di.documents.labels.DocumentCategoryLabels
import com.peldavo.core.utils.ConnectionAlerts
import org.jsoup.Jsoup
import shared.common.base.presentation.documents.documentTypeNameResId
import java.util.Date
import java.util.HashMap

abstract class BaseRequestFragment<V : RequestViewState, Router : RequestRouter> : BaseAppRoutableFragment<V, Router>(), RequestViewState, InteractionCommandListener  {

    // --------------------------------------------
    // Members
    // --------------------------------------------

    private val directionalFeed: DirectionalFeed by lazy { requireArguments().getParcelable<DirectionalFeed>("extra.feed")!! }
    /**
     * Null when the key is absent, and also when the stored value is not a DeepLinkTokenInfo,
     * because the safe cast yields null instead of throwing a ClassCastException.
     */
    private val deepLinkTokenInfo: DeepLinkTokenInfo? by lazy {
        requireArguments().run {
            if (!containsKey("extra.deep_link_info"))
                null
            else
                getSerializable("extra.deep_link_info") as? DeepLinkTokenInfo
        }
    }
    /**
     * Both flags are read once on first access and default to false when the argument is missing.
     */
    private val registrationMode: Boolean by lazy { requireArguments().getBoolean("extra.registration_mode", false) }
    private val openedAsModal: Boolean by lazy { requireArguments().getBoolean("extra.opened_as_modal", false) }

    /**
     * A map of the step position for each step (needed for [updateSteps])
     */
    private val stepPositions = HashMap<StepEditor, Int>()

    /**
     * Assigned in onCreate, so showDocumentProcessing and dismissDocumentProcessing must not run
     * before it; the same dialog object is reused for every show and dismiss.
     */
    private lateinit var cancelDocumentProcessingDialog: DocumentProcessingDialog

    /**
     * Created on the first lookup and emptied by clearViewCache; it only ever holds views found in
     * the fragment's current view, keyed by layout id.
     */
    private var viewCache: HashMap<Int, View>? = null

    // --------------------------------------------
    // User operations
    // --------------------------------------------

    override fun setTitle(title: String) {
        // Like every setter here, this needs the fragment's view to exist, because findViewCached
        // finds nothing before onCreateView or after onDestroyView.
        findViewCached<TextView>(AppR.id.titleTextView).text = title
    }

    override fun setNegativeButtonText(@StringRes text: Int) {
        // Takes a string resource id, not text; the click handling for this button is set in
        // onViewCreated and is not changed here.
        findViewCached<Button>(AppR.id.negativeFeedbackButton).setText(text)
    }

    override fun setPositiveButtonText(@StringRes text: Int) {
        findViewCached<Button>(AppR.id.positiveFeedbackButton).setText(text)
    }

    override fun setNegativeFeedbackEnabled(enabled: Boolean) {
        // Changes only the enabled state; while disabled the click listener from onViewCreated
        // does not reach the presenter.
        findViewCached<Button>(AppR.id.negativeFeedbackButton).isEnabled = enabled
    }

    override fun setPositiveFeedbackEnabled(enabled: Boolean) {
        findViewCached<Button>(AppR.id.positiveFeedbackButton).isEnabled = enabled
    }

    override fun showPeerSharedStatus() {
        // The shared and declined icons never both show: each of the three peer-status methods
        // sets both visibilities, so no earlier state is left over.
        findViewCached<ImageView>(AppR.id.peerStatusSharedImageView).visibility = View.VISIBLE
        findViewCached<ImageView>(AppR.id.peerStatusDeclinedImageView).visibility = View.GONE
    }

    override fun showPeerDeclinedStatus() {
        findViewCached<ImageView>(AppR.id.peerStatusSharedImageView).visibility = View.GONE
        findViewCached<ImageView>(AppR.id.peerStatusDeclinedImageView).visibility = View.VISIBLE
    }

    override fun hidePeerStatus() {
        findViewCached<ImageView>(AppR.id.peerStatusSharedImageView).visibility = View.GONE
        findViewCached<ImageView>(AppR.id.peerStatusDeclinedImageView).visibility = View.GONE
    }

    override fun setRequestDate(date: Date) {
        // Both formats follow the device locale, and the time format also follows the 12/24-hour
        // setting; the result is the date part, a comma and a space, then the time part.
        val dateFormat = DateFormat.getMediumDateFormat(context)
        val timeFormat = DateFormat.getTimeFormat(context)
        val str = "${dateFormat.format(date)}, ${timeFormat.format(date)}"
        findViewCached<TextView>(AppR.id.requestDateTextView).text = str
    }

    override fun hideSubject() {
        // setSubject makes this layout visible again, so hideSubject and setSubject can alternate
        // freely.
        findViewCached<LinearLayout>(AppR.id.subjectLayout).visibility = View.GONE
    }

    override fun setSubject(subject: String) {
        findViewCached<LinearLayout>(AppR.id.subjectLayout).visibility = View.VISIBLE
        findViewCached<TextView>(AppR.id.subjectTextView).text = subject
    }

    override fun hideSubtitle() {
        // The subtitle can appear in a plain TextView or in a WebView, so hiding it has to hide
        // both.
        findViewCached<TextView>(AppR.id.subtitleTextView).visibility = View.GONE
        findViewCached<WebView>(AppR.id.subtitleWebView).visibility = View.GONE
    }


    /**
     * Wide viewport with overview mode zooms the page out to fit its content width, and setting a
     * WebViewClient keeps link navigation inside this WebView instead of passing it to another
     * app.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupSubtitleWebView() {
        findViewCached<WebView>(AppR.id.subtitleWebView).settings.useWideViewPort = true
        findViewCached<WebView>(AppR.id.subtitleWebView).settings.loadWithOverviewMode = true
        findViewCached<WebView>(AppR.id.subtitleWebView).webChromeClient = WebChromeClient()
        findViewCached<WebView>(AppR.id.subtitleWebView).webViewClient = WebViewClient()
    }

    /**
     * Text counts as HTML when Jsoup's extracted plain text differs from the input: "a <b>b</b>"
     * gives "a b" and counts as HTML, while "plain" comes back unchanged and does not. Entities
     * count too, since "&amp;" becomes "&", and leading, trailing or repeated whitespace, which
     * Jsoup trims or collapses, also makes plain text count as HTML.
     */
    private fun isHtml(str: String) = Jsoup.parse(str).text() != str

    override fun setSubtitle(subtitle: String) {
        // Exactly one of the two subtitle views is left visible in either branch.
        if (isHtml(subtitle)) {
            findViewCached<WebView>(AppR.id.subtitleWebView).visibility = View.VISIBLE
            findViewCached<TextView>(AppR.id.subtitleTextView).visibility = View.GONE
            // The WebView settings are applied again each time an HTML subtitle is set, before the
            // page loads.
            setupSubtitleWebView()
            // The string is loaded directly as UTF-8 HTML, with no base URL and no history URL.
            findViewCached<WebView>(AppR.id.subtitleWebView).loadDataWithBaseURL(
                null,
                subtitle,
                "text/html",
                "UTF-8",
                null
            )
        } else {
            findViewCached<TextView>(AppR.id.subtitleTextView).run {
                visibility = View.VISIBLE
                text = subtitle
            }
            findViewCached<WebView>(AppR.id.subtitleWebView).visibility =
                View.GONE
        }
    }


    override fun showButtons() {
        // Shows or hides the whole feedback button row; the enabled state of each button is set
        // separately.
        findViewCached<LinearLayout>(AppR.id.buttonsLayout).visibility = View.VISIBLE
    }

    override fun hideButtons() {
        findViewCached<LinearLayout>(AppR.id.buttonsLayout).visibility = View.GONE
    }

    override fun hideOwnStatus() {
        findViewCached<LinearLayout>(AppR.id.ownStatusLayout).visibility = View.GONE
    }

    override fun showRequestedStatus(@StringRes textId: Int) {
        // The three own-status methods differ only in colors and icon. Each one makes
        // ownStatusLayout visible and overwrites the background, text, text color and left
        // drawable, so the last call decides what is shown.
        findViewCached<LinearLayout>(AppR.id.ownStatusLayout).visibility = View.VISIBLE
        findViewCached<FrameLayout>(AppR.id.track_status_content_frame).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.request_status_requested_bg))
        findViewCached<TextView>(AppR.id.track_status_content).setText(textId)
        findViewCached<TextView>(AppR.id.track_status_content).setTextColor(ContextCompat.getColor(requireContext(), R.color.request_status_requested_text))
        findViewCached<TextView>(AppR.id.track_status_content).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_status_requested_18dp, 0, 0, 0)
    }

    override fun showSharedStatus(@StringRes textId: Int) {
        findViewCached<LinearLayout>(AppR.id.ownStatusLayout).visibility = View.VISIBLE
        findViewCached<FrameLayout>(AppR.id.track_status_content_frame).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.request_status_shared_bg))
        findViewCached<TextView>(AppR.id.track_status_content).setText(textId)
        findViewCached<TextView>(AppR.id.track_status_content).setTextColor(ContextCompat.getColor(requireContext(), R.color.request_status_shared_text))
        findViewCached<TextView>(AppR.id.track_status_content).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_status_shared_18dp, 0, 0, 0)
    }

    override fun showDeclinedStatus(@StringRes textId: Int) {
        findViewCached<LinearLayout>(AppR.id.ownStatusLayout).visibility = View.VISIBLE
        findViewCached<FrameLayout>(AppR.id.track_status_content_frame).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.request_status_declined_bg))
        findViewCached<TextView>(AppR.id.track_status_content).setText(textId)
        findViewCached<TextView>(AppR.id.track_status_content).setTextColor(ContextCompat.getColor(requireContext(), R.color.request_status_declined_text))
        findViewCached<TextView>(AppR.id.track_status_content).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_status_declined_18dp, 0, 0, 0)
    }

    /**
     * Finds a step's row through the child index recorded in stepPositions. It throws
     * IllegalStateException if the step was never added, or if the container has no child at that
     * index (getChildAt returns null); a child at that index that is not a StepView fails the
     * cast.
     */
    private fun getStepView(step: StepEditor): StepView {
        val stepPos =
            stepPositions[step] ?: throw IllegalStateException("StepView for step ${step.step} not added")
        val container = findViewCached<LinearLayout>(AppR.id.stepsLayout)
        return container.getChildAt(stepPos) as StepView?
            ?: throw IllegalStateException("StepView for step ${step.step} not present in layout")
    }

    /**
     * Builds a row for step, where position is zero-based and shown as position + 1. addView
     * always appends, so the recorded index matches the real child index only while position
     * equals the number of rows already present, which updateSteps ensures by passing
     * stepPositions.size. Without a context nothing is added or recorded. Flaw status is shown
     * only outside registration mode and for steps that support it, and the tool-tip flag is set
     * only when the requirement has a non-empty description.
     */
    open fun addStepView(position: Int, step: StepEditor) {
        findViewCached<LinearLayout>(AppR.id.stepsLayout).visibility = View.VISIBLE
        context?.let {context ->
            val stepView = StepView(
                context = context,
                index = position + 1,
                name = step.getName(resources),
                showFlawStatus = !isRegistrationMode() && step.step.supportsFlawStatus(),
                toolTipNeeded = step.requirement?.description.isNullOrEmpty().not()
            )
            findViewCached<LinearLayout>(AppR.id.stepsLayout).addView(stepView)
            stepPositions[step] = position
            // A click first refreshes every recorded row and then tells the presenter which step
            // was clicked.
            stepView.setOnClickListener {
                resetStepViews()
                getRequestPresenter().onStepClicked(step)
            }
        }
    }

    /**
     * Adds rows for steps not seen before, then copies each step's fields onto its row. Steps are
     * HashMap keys, so StepEditor's equals and hashCode decide whether a step is new. For example,
     * a first call with [A, B] adds rows 0 and 1, and a later call with [B, C] updates row 1 and
     * appends C at index 2.
     */
    override fun updateSteps(steps: List<StepEditor>) {
        for (step in steps) {
            if (stepPositions[step] == null) {
                addStepView(stepPositions.size, step)
            }
            getStepView(step).apply {
                status = step.status
                name = step.getName(this@BaseRequestFragment.resources)
                value = step.value
                claimsValue = step.claimsValue
                isClickable = step.isClickable
                conditions = step.conditions
                customAlertIcon = step.customAlertIcon
                // A pending tool tip is shown on this update only; clicking it reports the step to
                // the presenter.
                step.toolTip?.let { toolTipText ->
                    toolTip(toolTipText) {
                        getRequestPresenter().onStepToolTipClicked(step)
                    }
                }
            }
            // Cleared after it has been applied, so the next updateSteps call does not show the
            // same tool tip again.
            step.toolTip = null
        }
    }

    /**
     * Retry is always offered. The choose-other-document label and action are set only outside
     * registration mode; in registration mode both stay null.
     */
    override fun showNoInternetConnectionAlert(stepInfo: DocumentStepInfo, category: DocumentCategory?) {
        context?.let { context ->
            var openOtherButtonLabel: String? = null
            var openOtherAction: (() -> Unit)? = null
            if (! isRegistrationMode()) {
                openOtherButtonLabel = getString(R.string.doc_capture_alert_button_choose_other_doc, getCategoryLabel(category))
                openOtherAction = { getRequestPresenter().onUseOtherDocumentClicked(stepInfo) }
            }
            ConnectionAlerts.show(
                context,
                retryAction = {getRequestPresenter().onRetryConnectionClicked()},
                otherButtonLabel = openOtherButtonLabel,
                otherAction = openOtherAction
            )
        }
    }


    override fun showConditionsFailedDialog(stepInfo: DocumentStepInfo, category: DocumentCategory?) {
        context?.let { context ->
            val alertTitleId = when (category) {
                DocumentCategory.IDENTITY -> R.string.request_conditions_failed_dialog_title_identity_doc
                DocumentCategory.SUPPORTING -> R.string.request_conditions_failed_dialog_title_supporting_doc
                else -> R.string.request_conditions_failed_dialog_title_generic_doc
            }

            // In registration mode the label is fixed and the button replaces the registration
            // document; otherwise the label names the category and the presenter is asked to use
            // another document.
            val buttonLabel = if (isRegistrationMode())
                getString(R.string.doc_capture_alert_button_use_other_doc)
            else
                getString(R.string.doc_capture_alert_button_choose_other_doc, getCategoryLabel(category))

            val builder = AlertDialog.Builder(context)
            builder.setTitle(getString(alertTitleId))
            builder.setPositiveButton(buttonLabel) { _, _ ->
                if (isRegistrationMode())
                    getRequestPresenter().onReplaceRegistrationDocumentClicked(stepInfo)
                else
                    getRequestPresenter().onUseOtherDocumentClicked(stepInfo)
            }
            builder.setNegativeButton(R.string.cancel, null)
            builder.show()
        }
    }

    /**
     * IDENTITY and SUPPORTING use their category label; null and every other category fall back to
     * the generic document string.
     */
    private fun getCategoryLabel(category: DocumentCategory?): String {
        @StringRes val labelId = when (category) {
            DocumentCategory.IDENTITY, DocumentCategory.SUPPORTING -> DocumentCategoryLabels.getLabelResId(category)
            else -> R.string.document
        }

        return getString(labelId)
    }

    override fun showExpiredDocumentAlert(details: PendingDocumentDetails) {
        context?.let { context ->

            val docType: DocumentType = details.type
            // Lowercased so the type name fits inside the title and message sentences; toLowerCase
            // uses the default locale.
            val docTypeLabel = getString(documentTypeNameResId(docType)).toLowerCase()

            val builder = AlertDialog.Builder(context)
            builder.setTitle(getString(R.string.doc_capture_alert_title_expired, docTypeLabel))
            builder.setMessage(TextNormalizer.normalize(getString(R.string.doc_capture_alert_message_expired_on_share, docTypeLabel)))
            // The only action besides cancel hands the whole details object to the presenter to
            // move the document to custom documents.
            builder.setPositiveButton(R.string.doc_capture_alert_button_move_to_custom_documents) { _, _ ->
                getRequestPresenter().onMoveToCustomDocumentsClicked(details)
            }
            builder.setNegativeButton(R.string.cancel, null)
            builder.show()
        }
    }

    /**
     * The contact name is placed in the title; the presenter hears back only when Remove is
     * pressed, and cancel does nothing.
     */
    override fun showRemoveProfileDialog(contactName: String) {
        context?.let {context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.dialog_title_remove_profile2, contactName))
            builder.setMessage(R.string.dialog_message_remove_profile2)
            builder.setNegativeButton(R.string.cancel, null)
            builder.setPositiveButton(R.string.remove) { _, _ ->
                getRequestPresenter().onRemoveProfileConfirmed()
            }
            builder.show()
        }
    }

    /**
     * The callback runs only when OK is pressed, through FunctionClickListener; dismissing the
     * dialog with back does not call it.
     */
    override fun showPaymentRequiredDialog(callback: () -> Unit) {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.error_title_payment_required)
            builder.setMessage(R.string.error_message_payment_required)
            builder.setPositiveButton(R.string.ok, FunctionClickListener(callback))
            builder.show()
        }
    }

    /**
     * The presenter gets the step back only when OK is pressed.
     */
    override fun showLivenessCompleted(message: String, step: StepEditor) {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.request_step_liveness_completed_name)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.ok) { _, _ ->
                getRequestPresenter().onLivenessCompletedConfirmed(step)
            }
            builder.show()
        }

    }

    override fun showFaceMatchFailed() {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.request_dialog_face_match_failed_title)
            builder.setMessage(R.string.request_dialog_face_match_failed_message)
            builder.setPositiveButton(R.string.ok) { _, _ ->
                getRequestPresenter().onFaceMatchFailedConfirmed()
            }
            builder.show()
        }
    }

    /**
     * Uses the same title as the failure dialog but has no callback; OK just closes it.
     */
    override fun showFaceMatchWarning() {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.request_dialog_face_match_failed_title)
            builder.setMessage(R.string.request_dialog_face_match_warning_message)
            builder.setPositiveButton(R.string.ok, null)
            builder.show()
        }
    }

    /**
     * Three actions: entering the code passes the email item, while resend and delete pass the
     * step.
     */
    override fun showEmailNotVerifiedDialog(emailItem: EmailItem, step: StepEditor) {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(getString(R.string.email_not_verified_dialog_title))
            builder.setPositiveButton(R.string.email_action_enter_code) { _, _ ->
                getRequestPresenter().onEnterEmailCodeClicked(emailItem)
            }
            builder.setNeutralButton(R.string.email_action_resend) { _, _ ->
                getRequestPresenter().onResendEmailCodeClicked(step)
            }
            builder.setNegativeButton(R.string.email_action_delete) { _, _ ->
                getRequestPresenter().onDeleteEmailClicked(step)
            }
            builder.show()
        }
    }

    /**
     * A null description falls back to the generic not-verified message.
     */
    override fun showNotVerifiedDialog(step: DocumentStepInfo, description: String?) {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.document_not_verified_title)
            builder.setMessage(description ?: context.getString(R.string.document_not_verified_message))
            builder.setPositiveButton(R.string.alert_button_verify) { _, _ ->
                getRequestPresenter().onVerifyDocumentClicked(step)
            }
            builder.setNegativeButton(R.string.doc_capture_alert_button_use_other_doc) { _, _ ->
                getRequestPresenter().onUseOtherDocumentClicked(step)
            }
            builder.show()
        }
    }

    override fun showInteractionCommand(
        profileId: Long,
        command: InteractionCommand,
        ignoredCaptureTypes: Set<DocumentType>?,
        ignoredCaptureCategories: Set<DocumentCategory>?,
        ignoredData: Set<String>?
    ) {
        // Returns without showing anything when the fragment has no fragment manager. The dialog
        // reports back to this fragment as its InteractionCommandListener, and the three ignore
        // sets are merged into one DocumentFilter.
        val fragmentManager = fragmentManager ?: return
        val commandHandlerMode = if (isRegistrationMode())
            InteractionCommand.CommandHandlerMode.RequestRegistration
        else
            InteractionCommand.CommandHandlerMode.RequestDetails
        val documentFilter = DocumentFilter.create(ignoredCaptureTypes, ignoredCaptureCategories, ignoredData)
        val interactionCmdDialog = InteractionCommandDialogFragment.newInstance(command,
                commandHandlerMode = commandHandlerMode,
                registrationListener = this,
                documentFilter = documentFilter
        )
        interactionCmdDialog.show(fragmentManager, "InteractionCmdDialog")
    }

    /**
     * Does nothing while no context is available.
     */
    override fun showDocumentProcessing(document: PendingDocument, listener: DocumentProcessingListener) {
        context?.let { context ->
            cancelDocumentProcessingDialog.show(context, document, listener)
        }
    }

    /**
     * Dismisses only while a context is available; the check is the same as in
     * showDocumentProcessing.
     */
    override fun dismissDocumentProcessing() {
        context?.let { context ->
            cancelDocumentProcessingDialog.dismiss()
        }
    }

    /**
     * Hands the alert, the intent, this fragment and the presenter to DocumentFilterIntents.
     */
    override fun handleDocumentAlert(docAlertInfo: DocumentAlertInfo, intent: Intent) {
        DocumentFilterIntents.handleAlert(this, docAlertInfo, intent, getRequestPresenter())
    }

    // --------------------------------------------
    //  Fragment Lifecycle
    // --------------------------------------------

    override fun attachActivityCallback(callback: () -> Unit) {
        (activity as BaseRequestActivity<*, *>).setCallback(callback)
    }

    /**
     * Looks the view up in a cache map first. If it isn't found there, it is looked up by its id in the
     * fragment's view and added to the map so that it can be found in future queries.
     */
    open fun <T : View> findViewCached(viewId: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]

        // On a miss the current view is searched; views that are not found are not cached, so
        // later calls search again.
        if (view == null) {
            view = this.view?.findViewById(viewId)
            if (view != null) {
                viewCache!![viewId] = view
            }
        }

        // Unchecked cast: the caller's type argument is trusted, so a view of a different class
        // fails where the result is used, and a missing view comes back as null.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * Must run when the view hierarchy is torn down, otherwise cached views would point into the
     * old hierarchy.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getPresenter(): BaseAppRoutablePresenter<V, Router> {
        // Casts the subclass presenter to the routable presenter type the base class expects.
        return getRequestPresenter() as BaseAppRoutablePresenter<V, Router>
    }

    protected abstract fun getRequestPresenter(): BaseRequestFragmentPresenter<V, *>

    /**
     * The options menu exists only if a session was logged in when the fragment was created; later
     * login changes are not picked up here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = Session.getInstance()
        setHasOptionsMenu(session.isLoggedIn())
        cancelDocumentProcessingDialog = DocumentProcessingDialog()
    }

    /**
     * Feedback clicks are wired once per view hierarchy, and the text and enabled setters leave
     * these listeners in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViewCached<Button>(AppR.id.positiveFeedbackButton).setOnClickListener {
            getRequestPresenter().onPositiveFeedbackClicked()
        }
        findViewCached<Button>(AppR.id.negativeFeedbackButton).setOnClickListener {
            getRequestPresenter().onNegativeFeedbackClicked()
        }
    }

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_request, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views from the destroyed hierarchy so that lookups in the next hierarchy search
        // again.
        clearViewCache()
        // Step views belong to the destroyed hierarchy, so their positions are recorded again.
        stepPositions.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Called only when onCreate enabled the options menu.
        menuInflater.inflate(R.menu.menu_public_profile, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Delete is handled here and consumes the event; every other item goes to the superclass.
        if (item.itemId == R.id.action_delete) {
            getRequestPresenter().onDeleteRequestClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for document-filter request codes go to the presenter; all other results go to
        // the superclass.
        if (DocumentFilterIntents.isRequestCode(requestCode)) {
            getRequestPresenter().onDocumentActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // --------------------------------------------
    // BaseAppRoutableFragment operations
    // --------------------------------------------

    override fun isHeaderVisible(): Boolean = false

    // --------------------------------------------
    // Helper methods
    // --------------------------------------------

    private fun resetStepViews() {
        // Calls refresh on every recorded row, and throws IllegalStateException if any recorded
        // row is missing from the layout.
        for (step in stepPositions.keys) {
            getStepView(step).refresh()
        }
    }

    /**
     * The feed is read on first access with a non-null assertion, so a missing "extra.feed"
     * argument throws NullPointerException at that point.
     */
    protected fun getDirectionalFeed(): DirectionalFeed = directionalFeed

    protected fun getDeepLinkTokenInfo(): DeepLinkTokenInfo? = deepLinkTokenInfo

    protected fun isRegistrationMode() = registrationMode

    protected fun isOpenedAsModal() = openedAsModal

}
