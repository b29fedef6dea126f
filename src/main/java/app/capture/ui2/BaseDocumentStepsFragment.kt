/*
 * Provides the shared screen logic for a request flow whose steps involve capturing and checking
 * documents. It inflates a FragmentBinding, wires the request-detail buttons and a bottom sheet of
 * delete and cancel buttons to requestPresenter, and implements the DocumentFlowView callbacks.
 * Most of those callbacks either toggle views in the binding or build an AlertDialog whose buttons
 * call back into the same presenter. Step rows are created on demand in showDocuments and tracked
 * in stepViews by their child index in stepsLayout, so that map must be cleared whenever a new
 * binding is inflated. The bottom sheet's last stable state is kept in a field and reapplied each
 * time the view is created.
 */
package app.capture.ui2

import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.capture2.Document as Document2
import app.categories.DocumentCategoryStringIds
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.processing.DocumentAlertAction
import com.galroro.sdk.mirelia.processing.DocumentAlertInfo
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import com.calrilin.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.requests.BaseRequestActivity
import com.peldavo.app.ui.main.requests.BaseRequestFragmentPresenter
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import app.ui.binding.FragmentBinding
import app.core.support.AlertDialogs
import app.documents2.DocumentCaptureHelper
import app.documents4.DocumentResultHandler
import app.document2.Document
import app.document2.IdentityDocument
import app.document.CommandResultListener
import app.document.InteractionCommandDialog
import java.util.Date
import java.util.Locale
import app.di.BaseMvpFragment
import app.ui.util.ProcessingDialogController
import app.status.SessionManager
import app.request.steps.DocumentStepInfo
import app.request.steps.StepInfo
import app.core.text.StringCase

/**
 * Abstract base fragment for document request steps; subclasses supply requestPresenter, which
 * every dialog button and view click in this class forwards to.
 */
abstract class BaseDocumentStepsFragment<V : DocumentFlowView, Router : DocumentRequestRouter> :
    BaseMvpFragment<V, Router>(), DocumentFlowView, CommandResultListener,
    InteractionCommandDialog.CommandListener {

    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException,
     * as with any lateinit property.
     */
    protected lateinit var binding: FragmentBinding

    /**
     * Read from the arguments bundle on first access only; the !! makes a missing feed fail with
     * NullPointerException at that moment rather than at fragment creation.
     */
    protected val directionalFeed by lazy { requireArguments().getParcelable<DirectionalFeed>(EXTRA_FEED)!! }
    /**
     * Null when the key is absent or when the stored value is not a DeepLinkTokenInfo, because of
     * the safe cast.
     */
    protected val deepLinkInfo by lazy {
        requireArguments().takeIf { it.containsKey(EXTRA_DEEP_LINK_TOKEN_INFO) }
            ?.getSerializable(EXTRA_DEEP_LINK_TOKEN_INFO) as? DeepLinkTokenInfo
    }
    /**
     * Defaults to false when the caller did not put the flag in the arguments; many dialogs below
     * branch on it.
     */
    protected val registrationMode by lazy { requireArguments().getBoolean(EXTRA_REGISTRATION_MODE, false) }
    protected val openedAsModal by lazy { requireArguments().getBoolean(EXTRA_OPENED_AS_MODAL, false) }

    /**
     * Created from the freshly inflated layout in onViewCreated, so it always belongs to the
     * current view.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Holds only the last stable state, expanded or hidden; it survives view recreation because it
     * lives on the fragment and is reapplied to the new behavior in onViewCreated.
     */
    private var bottomSheetState: Int = BottomSheetBehavior.STATE_HIDDEN

    // maps each step to the index of its view in the steps container
    private val stepViews = HashMap<StepInfo, Int>()

    /**
     * One presenter serves both the MVP base class, through createAppPresenter, and every callback
     * in this fragment.
     */
    protected abstract val requestPresenter: BaseRequestFragmentPresenter<V, *>

    /**
     * Returns the same instance as requestPresenter, so lifecycle handling in the base class and
     * the view callbacks act on one presenter.
     */
    override fun createAppPresenter() = requestPresenter as BaseAppRoutablePresenter<V, Router>

    /**
     * Takes the same route as showInteraction: DocumentResultHandler receives this fragment, the
     * alert info, the intent and the presenter.
     */
    override fun onCommandResult(docAlertInfo: DocumentAlertInfo, intent: Intent) {
        DocumentResultHandler.handleDocumentAlert(
            this,
            docAlertInfo,
            intent,
            requestPresenter
        )
    }

    /**
     * Forwards the choice made in InteractionCommandDialog; filter may be null when the dialog
     * supplies none.
     */
    override fun onCommandSelected(
        command: InteractionCommand,
        button: InteractionCommand.Button2,
        filter: DocumentFilter?
    ) {
        requestPresenter.handleInteractionCommand(command, button, filter)
    }

    /**
     * Only request codes that DocumentResultHandler recognises go to the presenter; all other
     * results keep the default fragment handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (DocumentResultHandler.isRequestCode(requestCode)) {
            requestPresenter.onActivityResult(requestCode, resultCode, intent)
        } else super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu exists only while a session is active.
        setHasOptionsMenu(SessionManager.getInstance().isSessionActive())
        ProcessingDialogController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new binding has an empty stepsLayout, so indices left from a previous view would make
        // findStepView throw or return the wrong child.
        stepViews.clear()
        binding = FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the sheet to its last stable state, hidden on first creation, before any
        // listener is attached.
        binding.dialogButtons.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it.requestsBottomSheetLayout)
            bottomSheetBehavior.state = bottomSheetState
        }

        binding.requestDetail.run {
            // Submit and decline both go through the presenter; the fragment itself changes no
            // state here.
            positiveFeedbackButton.setOnClickListener { requestPresenter.onSubmitClicked() }
            negativeFeedbackButton.setOnClickListener { requestPresenter.onDeclined() }
            backButton.setOnClickListener { requireActivity().onBackPressed() }
            menuButton.setOnClickListener { requestPresenter.onHintClicked() }
        }

        binding.dialogButtons.run {
            // Deletion is requested first, then the sheet is closed; the state callback below
            // records the hidden state.
            buttonDelete.setOnClickListener {
                requestPresenter.deleteRequest()
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            buttonCancel.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }
        }

        bottomSheetBehavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback(){
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // while the sheet moves, fade the scrim in when leaving the hidden state and let it swallow touches
                if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
                    // bottomSheetState still holds the state the sheet started from. Opening from
                    // hidden fades the scrim to 0.6 and makes the listener return true, so touches
                    // behind it are consumed. Closing from expanded fades it to 0 and returns
                    // false, so touches pass through.
                    val isHidden = bottomSheetState == BottomSheetBehavior.STATE_HIDDEN
                    val alphaValue = if (isHidden) 0.6f else 0.0f
                    binding.scrim.animate()?.alpha(alphaValue)?.setDuration(100)
                    val click = alphaValue != 0f
                    binding.scrim.setOnTouchListener { _, _ -> click }
                }

                // Dragging and settling are not stored, so the fade direction above is always
                // judged from where the movement began.
                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_HIDDEN)
                    bottomSheetState = newState
            }
        })
    }


    /**
     * Shows both feedback buttons; showFeedbackButtons hides them again with GONE.
     */
    override fun showFeedbackForm() = with(binding.requestDetail) {
        positiveFeedbackButton.visibility = View.VISIBLE
        negativeFeedbackButton.visibility = View.VISIBLE
    }

    /**
     * Inflates the error layout with the fragment's root as parent only for layout params; the
     * view is not attached and the dialog hosts it.
     */
    override fun showCommand(command: InteractionCommand, document: Document) {
        val dialogLayout =
            requireActivity().layoutInflater.inflate(
                R.layout.layout_doc_verification_error,
                requireView() as ViewGroup,
                false
            )
        val title: TextView = dialogLayout.findViewById(R.id.dialogTitle)
        val message: TextView = dialogLayout.findViewById(R.id.dialogMessage)

        title.text = command.title
        // Uses the description for the DocumentDetails mode; an empty description collection or a
        // missing entry for that mode both give an empty message.
        message.text = (if (command.descriptions.isNotEmpty()) command.descriptions[InteractionCommand.CommandHandlerMode.DocumentDetails] else "") ?: ""

        val neutralButtonText = getString(R.string.button_retake).uppercase(Locale.getDefault())
        val negativeButtonText = getString(R.string.cancel).uppercase(Locale.getDefault())

        // The retake text goes on the positive button and replays the command. The upper-cased
        // cancel text sits on the neutral button, which only dismisses. The negative button passes
        // the document to handleDocument.
        AlertDialog.Builder(requireContext()).setView(dialogLayout)
            .setPositiveButton(neutralButtonText) { _, _ -> requestPresenter.onInteractionCommand(command) }
            .setNegativeButton(R.string.doc_capture_alert_button_move_to_custom_documents) { _, _ ->
                requestPresenter.handleDocument(
                    document
                )
            }.setNeutralButton(negativeButtonText) { _, _ -> }.show()

    }

    override fun showCategoryDocument(
        stepInfo: DocumentStepInfo,
        category: DocumentCategory?
    ) {
        // Nothing is shown when the fragment is detached and context is null.
        context?.let {
            val title: Int
            val message: String
            // A null or unlisted category falls to the generic title; each branch assigns title,
            // so the val is definitely set.
            when (category) {
                DocumentCategory.IDENTITY -> {
                    title = R.string.request_conditions_failed_dialog_title_identity_doc
                }
                DocumentCategory.SUPPORTING -> {
                    title = R.string.request_conditions_failed_dialog_title_supporting_doc
                }
                else -> {
                    title = R.string.request_conditions_failed_dialog_title_generic_doc
                }
            }

            // In registration mode the button offers generic use of another document and scans.
            // Otherwise it names the category, for example the identity category string, and lets
            // the user pick an existing document.
            message = when (registrationMode) {
                true -> {
                    getString(R.string.doc_capture_alert_button_use_other_doc)
                }
                else -> {
                    val name = getDocumentCategoryName(category)
                    getString(R.string.doc_capture_alert_button_choose_other_doc, name)
                }
            }

            AlertDialog.Builder(it).setTitle(getString(title))
                .setPositiveButton(message) { _, _ ->
                    if (registrationMode) {
                        requestPresenter.scanDocument(stepInfo)
                    } else {
                        requestPresenter.chooseDocument(stepInfo)
                    }
                }
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .show()
        }
    }

    /**
     * Informational only; the null listener just dismisses.
     */
    override fun showRetry() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.request_dialog_face_match_failed_title)
                .setMessage(R.string.request_dialog_face_match_warning_message)
                .setPositiveButton(R.string.folio_camera_ok, null)
                .show()
        }
    }

    /**
     * Unlike showRetry, confirming here reloads everything through refreshAll.
     */
    override fun showEmptyState() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.request_dialog_face_match_failed_title)
                .setMessage(R.string.request_dialog_face_match_failed_message)
                .setPositiveButton(R.string.folio_camera_ok) { _, _ -> requestPresenter.refreshAll() }
                .show()
        }
    }

    /**
     * The supplied function runs only from the OK button, not when the dialog is cancelled by back
     * or an outside tap.
     */
    override fun showLoadedItems(function: () -> Unit) {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.error_title_payment_required)
                .setMessage(R.string.error_message_payment_required)
                .setPositiveButton(R.string.folio_camera_ok) { _, _ -> function() }
                .show()
        }
    }

    /**
     * With isEnabled false every part of the state panel is hidden, whatever the other arguments
     * are.
     */
    override fun showSelection(icon: Int, title: String, message: String, isEnabled: Boolean) {
        with(binding.requestDetail) {
            if (isEnabled) {
                requestStateChangeLayout.visibility = View.VISIBLE
                // A positive icon is treated as a drawable resource. Zero or a negative value
                // shows the in-progress indicator in its place.
                if (icon > 0) {
                    requestStateInProgress.visibility = View.INVISIBLE
                    requestStateChangeImage.visibility = View.VISIBLE
                    requestStateChangeImage.setImageResource(icon)
                } else {
                    requestStateChangeImage.visibility = View.INVISIBLE
                    requestStateInProgress.visibility = View.VISIBLE
                }
                // Empty title or message hides that line with INVISIBLE, so the panel keeps its
                // layout size.
                if (title.isNotEmpty()) {
                    requestStateChangeTitle.visibility = View.VISIBLE
                    requestStateChangeTitle.text = title
                } else {
                    requestStateChangeTitle.visibility = View.INVISIBLE
                }
                if (message.isNotEmpty()) {
                    requestStateChangeMessage.visibility = View.VISIBLE
                    requestStateChangeMessage.text = message
                } else {
                    requestStateChangeMessage.visibility = View.INVISIBLE
                }
            } else {
                requestStateChangeImage.visibility = View.INVISIBLE
                requestStateInProgress.visibility = View.INVISIBLE
                requestStateChangeTitle.visibility = View.INVISIBLE
                requestStateChangeMessage.visibility = View.INVISIBLE
                requestStateChangeLayout.visibility = View.INVISIBLE
            }
        }
    }

    override fun showPrompt(text: String?, isHtml: Boolean) = with(binding.requestDetail) {
        messageContainer.visibility = View.VISIBLE

        // HTML goes to the WebView with a null base URL and UTF-8 encoding; plain text goes to the
        // TextView.
        if (isHtml) {
            messageWebView.visibility = View.VISIBLE
            setupWebView()
            messageWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null)
        } else {
            messageTextView.visibility = View.VISIBLE
            messageTextView.text = text
        }
    }

    override fun showTitle(name: String) = with(binding.requestDetail) {
        senderName.text = name
    }

    override fun showError(title: String?) = with(binding.requestDetail) {
        titleTextView.text = title
    }

    /**
     * The document name is lower-cased so it can sit mid-sentence in both strings.
     */
    override fun showClaim(document: IdentityDocument) {
        context?.let {
            val type = document.documentType
            val name: String = getString(DocumentCaptureHelper.getDocumentNameRes(type))
            val lowercase = name.lowercase(Locale.getDefault())

            val title = getString(R.string.doc_capture_alert_title_expired, lowercase)
            // capitalizeFirst restores an upper-case start in case the formatted message begins
            // with the inserted lower-case name.
            val message =
                StringCase.capitalizeFirst(
                    getString(
                        R.string.doc_capture_alert_message_expired_on_share,
                        lowercase
                    )
                )

            AlertDialog.Builder(
                it
            ).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.doc_capture_alert_button_move_to_custom_documents) { _, _ ->
                    requestPresenter.handleDocument(
                        document
                    )
                }
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .show()
        }
    }

    /**
     * Toggles the sheet: hidden opens it to expanded, and any other state, including mid-drag,
     * closes it.
     */
    override fun showCancelDialog() = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    } else {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Sets the submit button's label and whether it can be tapped.
     */
    override fun showStatus(text: String?, enabled: Boolean) = with(binding.requestDetail) {
        positiveFeedbackButton.text = text
        positiveFeedbackButton.isEnabled = enabled
    }

    /**
     * The argument is a string resource id for the decline button's label.
     */
    override fun showProgress(text: Int) = with(binding.requestDetail) {
        negativeFeedbackButton.setText(text)
    }

    /**
     * While enabled, textScaleX 0 collapses the label to nothing and the progress indicator shows
     * in its place; disabled restores the normal text width.
     */
    override fun setSubmitEnabled(enabled: Boolean) = with(binding.requestDetail) {
        if (enabled) {
            openDocumentButton.textScaleX = 0f
            buttonProgress.visibility = View.VISIBLE
        } else {
            openDocumentButton.textScaleX = 1f
            buttonProgress.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the no-internet dialog, whose retry restarts document processing. Outside registration
     * mode it also offers a neutral choose-other-document option; in registration mode text and
     * callback stay null.
     */
    override fun showCategoryPicker(stepInfo: DocumentStepInfo, category: DocumentCategory?) {
        context?.let {
            var alertListener: (() -> Unit)? = null
            var buttonText: String? = null

            if (!registrationMode) {
                buttonText = getString(
                    R.string.doc_capture_alert_button_choose_other_doc,
                    getDocumentCategoryName(category)
                )
                alertListener = { requestPresenter.chooseDocument(stepInfo) }
            }
            AlertDialogs.showNoInternetDialog(
                it,
                retryCallback = { requestPresenter.startDocumentProcessing() },
                neutralText = buttonText,
                neutralCallback = alertListener
            )
        }
    }

    /**
     * Reuses the verification error dialog with the generic verification title and message.
     */
    override fun showDocumentPreview(stepInfo: DocumentStepInfo) = showVerificationError(
        stepInfo,
        R.string.error_verification_title,
        R.string.error_verification_message
    )

    /**
     * The single button hands the document to handleDocument and then skips the step, in that
     * order.
     */
    override fun showClaimDocument(document: IdentityDocument, stepInfo: DocumentStepInfo) {
        AlertDialog.Builder(requireContext())
            .setView(R.layout.layout_ownership_error_dialog)
            .setNeutralButton(R.string.doc_capture_alert_button_move_to_custom_documents) { _, _ ->
                requestPresenter.handleDocument(
                    document
                )
                requestPresenter.skipDocumentStep(stepInfo)
            }.show()
    }

    override fun showInteraction(
        documentInProgress: Document2,
        command: InteractionCommand
    ) {
        val intent: Intent
        val action: DocumentAlertAction
        // A backside error reopens capture for the back only, passing barcodes already read, or an
        // empty list when there are none, and marks the alert RETAKE_BACK. Any other status
        // retakes the front with progress shown.
        if (documentInProgress.status?.summary == DocumentStatus.Summary.BACKSIDE_ERROR) {
            // metadata is asserted non-null with !!; a capture without metadata throws
            // NullPointerException here.
            intent = DocumentCaptureActivity.createBackCaptureIntent(
                requireActivity(),
                documentInProgress.captureId,
                documentInProgress.type,
                documentInProgress.country,
                documentInProgress.metadata!!,
                ArrayList(documentInProgress.status?.barcodes ?: emptyList<Barcode>()),
                false
            )
            action = DocumentAlertAction.RETAKE_BACK
        } else {
            intent = DocumentCaptureActivity.createCaptureIntentWithProgress(
                requireActivity(),
                documentInProgress.captureId,
                documentInProgress.type,
                documentInProgress.country,
                documentInProgress.metadata!!,
                false
            )
            action = DocumentAlertAction.RETAKE_FRONT
        }
        // Both branches end in the same handler as onCommandResult, keyed by the capture id.
        val docAlertInfo = DocumentAlertInfo(action, documentInProgress.captureId)
        DocumentResultHandler.handleDocumentAlert(
            this,
            docAlertInfo,
            intent,
            requestPresenter
        )
    }

    override fun showConfirmation(
        captureId: Long,
        command: InteractionCommand,
        typeFilter: Set<DocumentType?>,
        categoryFilter: Set<DocumentCategory>,
        countryFilter: Set<String>
    ) {
        // Registration mode selects RequestRegistration handling; any other flow uses
        // RequestDetails.
        val mode = when (registrationMode) {
            true -> {
                InteractionCommand.CommandHandlerMode.RequestRegistration
            }
            else -> {
                InteractionCommand.CommandHandlerMode.RequestDetails
            }
        }

        // Null entries are dropped from the type set, so the filter receives only concrete
        // document types.
        val docFilter = DocumentFilter(
            typeFilter.filterNotNull().toSet(),
            categoryFilter,
            countryFilter
        )
        // Shown on the child fragment manager under a fixed tag; this fragment implements the
        // dialog's CommandListener, whose onCommandSelected forwards to the presenter.
        InteractionCommandDialog.create(command, mode, docFilter)
            .show(childFragmentManager, "InteractionCmdDialog")
    }

    /**
     * Formats with the device's medium date and time patterns and joins them with a comma, giving
     * the date part, then ", ", then the time part.
     */
    override fun setExpiryDate(expiryDate: Date) {
        val dateFormat = DateFormat.getMediumDateFormat(context)
        val timeFormat = DateFormat.getTimeFormat(context)
        val text = dateFormat.format(expiryDate) + ", " + timeFormat.format(expiryDate)

        binding.requestDetail.sendDate.text = text
    }

    /**
     * Both arguments are resource ids: a drawable for the image and a string for the text.
     */
    override fun showPageCount(icon: Int, text: Int) = with(binding.requestDetail) {
        requestStatusLayout.visibility = View.VISIBLE
        requestStatusImage.setImageResource(icon)
        requestStatusText.setText(text)
    }

    /**
     * The decline button is enabled exactly when loading is true.
     */
    override fun setLoading(loading: Boolean) = with(binding.requestDetail) {
        negativeFeedbackButton.isEnabled = loading
    }

    /**
     * Shows the open-document button greyed out and hides the divider above it.
     */
    fun showOpenDocumentDisabled() = with(binding.requestDetail) {
        horizontalDivider.visibility = View.INVISIBLE
        openDocumentButton.visibility = View.VISIBLE
        openDocumentButton.isEnabled = false
    }

    /**
     * Removes back and menu navigation so the finished flow cannot be stepped back through from
     * this screen.
     */
    override fun finishFlow() = with(binding.requestDetail) {
        backButton.visibility = View.GONE
        menuButton.visibility = View.GONE
        topDivider.visibility = View.GONE
    }

    /**
     * Confirming the dialog starts the liveness check for the given step; no cancel button is
     * offered.
     */
    override fun showDocumentInfo(title: String, message: String?, stepInfo: StepInfo) {
        context?.let {
            AlertDialog.Builder(it).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.folio_camera_ok) { _, _ ->
                    requestPresenter.startLiveness(
                        stepInfo
                    )
                }
                .show()
        }
    }

    override fun showFeedbackButtons() = with(binding.requestDetail) {
        positiveFeedbackButton.visibility = View.GONE
        negativeFeedbackButton.visibility = View.GONE
    }

    /**
     * Three outcomes for an unverified email: enter a code, resend through the verification step,
     * or the delete action, which calls showStepInfo.
     */
    override fun showEmailItem(emailItem: EmailItem, stepInfo: StepInfo) {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.email_not_verified_dialog_title))
                .setPositiveButton(R.string.email_action_enter_code) { _, _ -> requestPresenter.openEmail(emailItem) }
                .setNeutralButton(R.string.email_action_resend) { _, _ -> requestPresenter.startVerificationStep(stepInfo) }
                .setNegativeButton(R.string.email_action_delete) { _, _ -> requestPresenter.showStepInfo(stepInfo) }
                .show()
        }
    }

    /**
     * The host must be a BaseRequestActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    override fun showDocumentList(listener: () -> Unit) {
        (activity as BaseRequestActivity<*, *>).showAlertAppDeduped(listener)
    }

    /**
     * message is a string resource id; -1 or any lower value hides the view, so -1 gives GONE.
     */
    override fun setStep(message: Int) = with(binding.requestDetail) {
        deleteMessage.visibility = if (message > -1) {
            deleteMessage.setText(message)
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Updates the step containers based on the contents of the steps list
     */
    override fun showDocuments(steps: List<StepInfo>) {
        // Keys are matched through StepInfo's equals and hashCode. An unseen step gets index
        // stepViews.size, so the first becomes 0 and the next 1, matching the append order of
        // addView.
        for (step in steps) {
            if (stepViews[step] == null) {
                addStepView(stepViews.size, step)
            }

            findStepView(step).let {
                it.status = step.status
                it.name = step.getDisplayText(resources)
                it.value = step.value
                it.claimsValue = step.message
                it.isClickable = step.isInteractive
                it.conditions = step.items
                it.customAlertIcon = step.order

                // A pending detail opens a popup on the row, and the popup's action retries the
                // step.
                step.detail?.let { info ->
                    it.showPopup(info) { requestPresenter.retryStep(step) }
                }

                // Clearing detail on the passed step means the popup is shown once, not again on
                // the next call with the same object.
                step.detail = null
            }
        }
    }

    /**
     * Fails in two distinct ways: the step was never added, or the recorded index has no matching
     * child in the current layout.
     */
    private fun findStepView(step: StepInfo): RequirementStepView {
        val index = stepViews[step] ?: throw IllegalStateException("StepView for step ${step.step} not added")
        return binding.requestDetail.stepsLayout.getChildAt(index) as RequirementStepView?
            ?: throw IllegalStateException("StepView for step ${step.step} not present in layout")
    }

    /**
     * Open so subclasses can change how rows are built. Callers must pass the current row count as
     * index, because addView appends and findStepView reads the child back by that index.
     */
    open fun addStepView(index: Int, step: StepInfo) = with(binding.requestDetail) {
        stepsLayout.visibility = View.VISIBLE

        // flag is set only outside registration mode for steps with details; compact is set when
        // the requirement has a non-empty action.
        val stepView = RequirementStepView(
            context = requireContext(),
            defStyleRes = index + 1,
            initialStepName = step.getDisplayText(resources),
            flag = !registrationMode && step.step.hasDetails,
            compact = (step.requirement?.action?.length ?: 0) > 0,
            step = step.step
        )
        stepsLayout.addView(stepView)

        stepViews[step] = index

        // A tap first dismisses every row's popup, then asks the presenter to start this step.
        stepView.setOnClickListener {
            refreshStepViews()
            requestPresenter.startStep(step)
        }
    }

    /**
     * Walks every tracked row, so each must still be present in stepsLayout or findStepView
     * throws.
     */
    private fun refreshStepViews() = stepViews.keys.forEach { step ->
        findStepView(step).run {
            dismissPopup()
        }
    }

    /**
     * Wide viewport plus overview mode fit the HTML to the view's width. The default WebViewClient
     * keeps link navigation inside the WebView instead of handing it to another app.
     */
    private fun setupWebView() {
        binding.requestDetail.messageWebView.let {
            it.settings.useWideViewPort = true
            it.settings.loadWithOverviewMode = true
            it.webChromeClient = WebChromeClient()
            it.webViewClient = WebViewClient()
        }
    }

    /**
     * Verify retries the same document step; the other button lets the user choose a different
     * document.
     */
    private fun showVerificationError(stepInfo: DocumentStepInfo, title: Int, message: Int) {
        context?.let {
            AlertDialog.Builder(it).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_button_verify)
                { _, _ -> requestPresenter.retryDocumentStep(stepInfo) }
                .setNegativeButton(R.string.doc_capture_alert_button_use_other_doc)
                { _, _ -> requestPresenter.chooseDocument(stepInfo) }
                .show()
        }
    }

    private fun getDocumentCategoryName(category: DocumentCategory?): String {
        // Only identity and supporting categories have their own names; null or any other category
        // uses the generic document string.
        val titleId: Int = when (category) {
            DocumentCategory.IDENTITY, DocumentCategory.SUPPORTING -> {
                DocumentCategoryStringIds.getStringId(category)
            }
            else -> {
                R.string.document
            }
        }
        return getString(titleId)
    }

    /**
     * Turns tracking off for every screen built on this base class.
     */
    override fun isTrackingEnabled() = false

    /**
     * Argument keys read by the lazy properties at the top of the class.
     */
    companion object {
        private const val EXTRA_FEED = "extra.feed"
        private const val EXTRA_DEEP_LINK_TOKEN_INFO = "extra.deep_link_info"
        private const val EXTRA_REGISTRATION_MODE = "extra.registration_mode"
        private const val EXTRA_OPENED_AS_MODAL = "extra.opened_as_modal"
    }
}
