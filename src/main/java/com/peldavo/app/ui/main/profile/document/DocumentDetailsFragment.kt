/*
 * Shows one document as a card of stacked list sections, and drives its open and close animations,
 * its edit mode, and the dialogs that the moxy presenter asks for. onViewCreated fills a
 * MergedRecyclerAdapter with seven section adapters in a fixed top-to-bottom order. Later view
 * callbacks mostly show, hide or rebind keyed views inside those sections. User actions go to
 * DocumentDetailsFragmentPresenter, which answers through the PendingDocumentView overrides.
 * Opening and closing run through a shared DocumentTransitionCoordinator, whose state changes
 * arrive in onStateChanged. OPENING is posted once per instance, CLOSING is posted from
 * closeDetails, and CLOSED removes the fragment from its host.
 */
package com.peldavo.app.ui.main.profile.document

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.renderscript.RenderScript
import android.text.TextUtils
import android.transition.Fade
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewPropertyAnimator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.peldavo.app.ui.webview.BaseWebViewActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.processing.DocumentAlertAction
import com.galroro.sdk.mirelia.processing.DocumentAlertInfo
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.renvenix.model.DocumentField
import com.galroro.sdk.renvenix.model.DocumentLinkMetaData
import com.calrilin.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.analytics2.AnalyticsDocument as AnalyticsTracker
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor
import com.peldavo.app.presentation.mvp.activities.QrCodeActivity
import com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivity
import com.peldavo.app.ui.main.profile.document.type.ChangeTypeActivity
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.contacts.DocumentTransitionCoordinator
import com.peldavo.app.ui.viewpager.WrapContentHeightViewPager
import com.peldavo.app.ui.views.KeyboardHoldEditText as KeyboardHoldTextInputEditText
import com.peldavo.core.analytics.AppAnalyticsUserStory
import ui.adapters.FixedViewAdapter
import ui.adapters.MergedRecyclerAdapter
import app.di.BaseMvpFragment
import app.documents2.DocumentCaptureHelper
import app.country.CountryRepository as CountryManager
import app.ui.binding.ProfileDocumentDetailsBinding
import app.document.CommandResultListener
import app.document.DismissConfirmDialog
import app.document.DocumentActionsDialog
import app.document.DocumentImagesHeader
import app.document.InteractionCommandDialog
import app.document.PendingDocumentView
import app.document2.Document as DecryptedDocument
import app.document2.DocumentImage
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import document.photos.AddPhotoViewHolder
import document.photos.DocumentImagesAdapter
import document.photos.HeaderViewHolder
import app.ui.view.clearColorFilter as clearGrayscale
import app.ui.view.makeGrayscale
import io.reactivex.disposables.Disposable
import java.util.Locale
import javax.inject.Inject
import doc.storage.DocumentImageUris as DocumentUris
import storage.toQrCodeMetaData
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import pager.PagerMetrics
import app.capture2.Document
import navigation.MainRouter
import app.documents4.DocumentResultHandler
import status.AppStatusManager
import text.capitalizeFirst
import app.ui.tutorial.BluetoothTutorialDialog
import app.ui.tutorial.NfcTutorialDialog
import app.core.support.AppLogger
import utils.DialogHelper
import app.ui.util.ClickToCopyListener
import app.ui.util.PendingDocumentListener
import app.ui.util.ProcessingDialogController
import widgets.getChildViews

class DocumentDetailsFragment
    : BaseMvpFragment<PendingDocumentView, MainRouter>(), PendingDocumentView,
    DocumentTransitionCoordinator.DocumentDetailsListener, CommandResultListener,
    DocumentDetailsBottomSheet.ItemClickListener,
    DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    // Built on first use from the fragment's context. The first access must therefore come while
    // the fragment is attached, because a null context makes the cast to LayoutInflater throw.
    private val layoutInflater2: LayoutInflater by lazy {
        context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    private lateinit var binding: ProfileDocumentDetailsBinding

    // Read from the arguments and overwritten by setEditModeFlag. On the OPENING state it chooses
    // between handing the opening to the presenter and painting the opaque background at once.
    private var animateOpen: Boolean = false
    private var newDocument: Boolean = false
    // True only when the fragment is created without saved state. The first showDocumentFields
    // call clears it, so the edit-mode and add-backside actions there run once and are skipped
    // after recreation.
    private var firstOpen: Boolean = false
    // Records whether adapterObserver is registered on mergeAdapter, so onPause unregisters it
    // only in that case and startTracking can register it again later.
    private var adapterRegistered: Boolean = false
    // Set by the first scheduleOpening call and never cleared in this class, so OPENING is
    // requested at most once per instance. The OPEN_INITIATED state also advances to OPENING only
    // when this is set.
    private var openingPosted: Boolean = false
    // Makes the in-progress snackbar of showPendingDocumentStatus appear only on the first
    // InProgress status this instance sees.
    private var progressShown: Boolean = false
    // Every text passed to showMessage is appended here, followed by a newline, and the whole log
    // is shown again each time.
    private var messageLog: String = ""
    // Created on the first showMessage call and reused for every later message.
    private var alertDialog: AlertDialog? = null
    var documentId: Long = 0
        private set
    // Read from the arguments. When true, the first showDocumentFields call asks the presenter to
    // enter edit mode.
    private var editMode: Boolean = false

    // Header views are kept so the animations can exclude the document's header from the fade and
    // setHeaderStatus can update their status badges. Each field stays null until the path that
    // creates it has run.
    private var notesHeaderView: View? = null
    private var photoHeaderView: View? = null
    private var extraHeaderView: View? = null
    private var issuedClaimHeaderView: View? = null
    private var pendingHeaderView: View? = null
    private lateinit var changeTypeButtonAdapter: FixedViewAdapter
    private lateinit var actionButtonAdapter: FixedViewAdapter
    private lateinit var verifyDocumentButtonAdapter: FixedViewAdapter
    private lateinit var externallyIssuedDocumentAdapter: FixedViewAdapter
    private lateinit var notesHeaderAdapter: FixedViewAdapter
    // Set by createPhotoPager. It stays null until an IdentityDocument with a front image has been
    // shown, and loadDocumentImage uses it for the welcome peek.
    var documentPager: WrapContentHeightViewPager? = null
        private set
    // Picasso keeps only a weak reference to a Target, so the image target is held here.
    private var documentImageTarget: Target? = null

    // Registered as a property initializer, so it exists before the fragment is created. The
    // granted flag is forwarded to the presenter through onPermissionResult.
    private val locationPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { onPermissionResult(it) }
    // Main-looper handler used to post the OPENING and CLOSING state changes and the delayed pager
    // peek animation.
    private lateinit var handler: Handler
    private var disposables: Disposable? = null
    private lateinit var doneButton: Button
    private lateinit var moreButton: View
    private lateinit var closeEditButton: View
    // Supplied by the host through setTransitionCoordinator. Every call through it is null-safe;
    // with no coordinator, state reads as null, so closeDetails, applyOverscroll and onBackPressed
    // treat the details as not OPENED.
    private var transitionCoordinator: DocumentTransitionCoordinator? = null
    private lateinit var cancelDocumentProcessingDialog: ProcessingDialogController
    private lateinit var verifyAlert: ImageView
    private lateinit var verifyProgress: ProgressBar
    private lateinit var verifiedByFolio: TextView
    private lateinit var verifyButton: ConstraintLayout
    // The three animator fields are held so onDestroyView can cancel them. Each one is cleared
    // when its animation ends.
    private var exitAnimator: ViewPropertyAnimator? = null
    private var backgroundAnimator: ValueAnimator? = null
    private lateinit var mergeAdapter: MergedRecyclerAdapter
    private lateinit var claimsAdapter: ClaimsAdapter
    private lateinit var documentPhotosAdapter: DocumentImagesHeader
    private lateinit var verifyState: TextView
    private var toolbarAnimator: ViewPropertyAnimator? = null
    private lateinit var mainToolbar: ViewGroup
    // Generated id of the TextView inside the message dialog, used to find that view again on
    // later showMessage calls.
    private var alertDialogViewId: Int? = null
    private lateinit var readWritePermissionRequest: ActivityResultLauncher<Array<String>>
    private lateinit var createFileRequest: ActivityResultLauncher<Intent>
    private var snackbar: Snackbar? = null
    private lateinit var hidMessage: TextView
    private lateinit var hidActionButton: Button
    private lateinit var bluetoothStatusIcon: ImageView
    private lateinit var nfcStatusIcon: ImageView
    // Starts hidden in onViewCreated. setSubmitEnabled switches it between expanded and hidden.
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    // Registered by startTracking and removed in onPause. Its onChanged reports whole-list changes
    // to the presenter.
    private lateinit var adapterObserver: RecyclerView.AdapterDataObserver

    @Inject
    lateinit var countryManager: CountryManager
    @Inject
    lateinit var renderScript: RenderScript
    @Inject
    lateinit var publicPicasso: Picasso
    @Inject
    lateinit var analyticsUserStoryInteractor: AnalyticsUserStoryInteractor
    @Inject
    lateinit var analyticsTracker: AnalyticsTracker
    @Inject
    lateinit var appStatusManager: AppStatusManager

    @InjectPresenter
    lateinit var presenter: DocumentDetailsFragmentPresenter

    // Called by moxy to build the presenter. The !! throws only when there are no arguments at
    // all; a missing key reads as 0 or false, so newInstance should be used to create this
    // fragment.
    @ProvidePresenter
    fun createPresenter(): DocumentDetailsFragmentPresenter {
        return DocumentDetailsFragmentPresenter(
            arguments?.getLong("extra.document.id")!!,
            arguments?.getBoolean("extra.new_document")!!
        )
    }

    override fun createAppPresenter(): DocumentDetailsFragmentPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so every @Inject field is set before super.onCreate or the rest of
        // this method can read it.
        getAppComponent().injectDocumentDetailsFragment(this)
        super.onCreate(savedInstanceState)
        // The bound reference presenter::onStoragePermissionsResult reads presenter right here, so presenter
        // must already be set when super.onCreate returns. Launchers must be registered before the
        // fragment reaches STARTED.
        readWritePermissionRequest =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), presenter::onStoragePermissionsResult)
        createFileRequest =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), presenter::onSaveFileResult)
        // Created here because showPendingDocument and hideDocumentOptions both reach this
        // lateinit field.
        cancelDocumentProcessingDialog = ProcessingDialogController()

        // requireArguments throws when the fragment was built without newInstance.
        val args = requireArguments()
        documentId = args.getLong("extra.document.id")
        editMode = args.getBoolean("extra.edit_mode")
        animateOpen = args.getBoolean("extra.animate_open")
        newDocument = args.getBoolean("extra.new_document")
        // A null savedInstanceState means a fresh creation rather than a restore after recreation.
        firstOpen = savedInstanceState == null
        // Bound to the main looper, so posted opening and closing calls run on the UI thread after
        // the current message finishes.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ProfileDocumentDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Cancels the running exit and toolbar animations and the offset animator, so their end
    // actions do not run against a destroyed view.
    override fun onDestroyView() {
        super.onDestroyView()
        exitAnimator?.cancel()
        toolbarAnimator?.cancel()
        backgroundAnimator?.cancel()
        disposables?.dispose()
    }

    override fun onDismiss(dialog: DialogInterface) {
        presenter.onDialogDismissed()
    }

    // Stops live claim updates and presenter subscriptions while paused. The observer is removed
    // only if startTracking registered it, and the flag is cleared so the next resume registers it
    // again.
    override fun onPause() {
        super.onPause()
        claimsAdapter.detach()
        presenter.disposeSubscriptions()
        if (adapterRegistered) {
            mergeAdapter.unregisterAdapterDataObserver(adapterObserver)
        }
        adapterRegistered = false
    }

    override fun onResume() {
        super.onResume()
        // Tracking starts only when the fragment is both resumed and visible to the user. This
        // path covers a resume that happens after the hint was already set.
        if (userVisibleHint) {
            startTracking()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This path covers the hint becoming true while the fragment is already resumed.
        if (isVisibleToUser && isResumed) {
            startTracking()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.backgroundView) {
            // Children are clipped to the rectangle from CardOutlineProvider. enterEditMode turns
            // the clipping off and exitEditMode turns it back on.
            clipToOutline = true
            outlineProvider = CardOutlineProvider()
        }

        // Swallow touches so they don't reach the screen below the details card
        view.setOnTouchListener { _, _ -> true }

        with(binding.overScrollRecyclerView) {
            layoutManager = LinearLayoutManager(view.context)
            // Each overscroll offset from the list goes to applyOverscroll, which can close the
            // details once the list is pulled far enough.
            setOverscrollListener { value, animate -> applyOverscroll(value, animate) }
        }

        // Sections are added below in display order, and each FixedViewAdapter shows its views by
        // key.
        mergeAdapter = MergedRecyclerAdapter()
        binding.overScrollRecyclerView.adapter = mergeAdapter
        binding.overScrollRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val dividerPaint: Paint
            private val margin: Float

            init {
                dividerPaint = Paint()
                dividerPaint.color = 0xFFDDE2EE.toInt()
                // The stroke is 0.5 dp and the end margin 16 dp, both converted to pixels with the
                // current display density.
                dividerPaint.strokeWidth =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 0.5f, resources.displayMetrics
                    )
                margin =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
                    )
            }

            // Drawn after the children so the lines sit on top of the rows.
            override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(canvas, parent, state)

                val total = parent.childCount

                // Divider between two adjacent claim rows
                for (i in 1 until total) {
                    val prev = parent.getChildAt(i - 1)

                    // A line is drawn only when both neighbours are claim rows. For example, with
                    // three visible children where child 0 is the photo header and children 1 and
                    // 2 are claims, only the pair (1, 2) matches, so one line is drawn along the
                    // bottom edge of child 1, inset 16 dp at each end.
                    if (parent.getChildViewHolder(parent.getChildAt(i)) is ClaimsAdapter.ClaimViewHolder
                        && parent.getChildViewHolder(prev) is ClaimsAdapter.ClaimViewHolder
                    ) {
                        canvas.drawLine(
                            prev.left + margin,
                            prev.bottom.toFloat(),
                            prev.right - margin,
                            prev.bottom.toFloat(),
                            dividerPaint
                        )
                    }
                }
            }
        })

        bindToolbar(view)

        // createNotesHeader also stores notesHeaderView. showDocumentTitle and showDocumentEditor
        // dereference it with !!, so those calls must come after this setup.
        notesHeaderAdapter = FixedViewAdapter(FEED_HEADER_CODE).also {
            it.addView(createNotesHeader(), PRIVACY_NOTE)
        }

        // Holds the payment button under SUBMIT_BUTTON and the external link button under
        // LINK_BUTTON. The link button starts hidden until updateActionButton finds a link with a
        // URL.
        actionButtonAdapter = FixedViewAdapter(ACTION_BUTTON_CODE).also {
            it.addView(createPaymentButton(), SUBMIT_BUTTON)
        }
        actionButtonAdapter.addView(createExternalUrlButton(), LINK_BUTTON)
        actionButtonAdapter.setViewVisible(LINK_BUTTON, false)

        // RecyclerView calls onChanged only for whole-data-set changes, not for item-range
        // notifications, so only those changes reach presenter.onFeedChanged.
        adapterObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                presenter.onFeedChanged()
            }
        }

        externallyIssuedDocumentAdapter = FixedViewAdapter(EXTERNALLY_ISSUED_DOCUMENT_CODE)

        val imageActionListener: DocumentImagesAdapter.ImageActionListener =
            object : DocumentImagesAdapter.ImageActionListener {
                override fun onItemClick(documentImage: DocumentImage) {
                    presenter.onImageClick(documentImage)
                }

                override fun onDeleteClick(image: DocumentImage) {
                    presenter.onDeleteImageClick(image)
                }

                // The presenter is told about the rotation first, and then the photo header is
                // refreshed at once to show it.
                override fun onRotateClick(imageDbo: DocumentImage) {
                    presenter.rotateImage(imageDbo)
                    documentPhotosAdapter.refresh()
                }

                // A long press on any image asks the presenter for edit mode and consumes the
                // gesture.
                override fun onItemLongClick(imageDbo: DocumentImage): Boolean {
                    presenter.onEditModeClick()
                    return true
                }
            }

        // Each card callback ends in presenter.onImageMissing. A card click also stores the
        // clicked view as photoHeaderView, which is the only place that field is set, so
        // getHeaderForDocument returns null for a DocumentRecord until a card has been clicked.
        val partImageListener: DocumentImagesAdapter.CardListener =
            object : DocumentImagesAdapter.CardListener {
                override fun onEmpty() {
                    presenter.onImageMissing()
                }

                override fun onCardClick(view: View) {
                    photoHeaderView = view
                    presenter.onImageMissing()
                }

                override fun onCardLongClick() {
                    presenter.onImageMissing()
                }
            }

        val headerListener: HeaderViewHolder.HeaderPhotoListener =
            object : HeaderViewHolder.HeaderPhotoListener {
                override fun onItemClick(position: Boolean) {
                    // The flag from the header is inverted before it is passed to onImagesClick.
                    presenter.onImagesClick(!position)
                }

                override fun onProgressClick(isRetry: Boolean) {
                    presenter.onStatusClick()
                }

                override fun onItemLongClick(position: Boolean): Boolean {
                    presenter.onEditModeClick()
                    return true
                }
            }

        val partCardClickListener: DocumentImagesAdapter.FrontSideListener =
            object : DocumentImagesAdapter.FrontSideListener {
                // The card opens only after its front image has loaded. requestOpening posts
                // OPENING at most once, however often this fires.
                override fun onFrontSideLoaded() {
                    requestOpening()
                }

                override fun onFrontSideError() {
                    presenter.onImageMissing()
                }
            }

        val addPhotoListener: AddPhotoViewHolder.AddPhotoListener =
            object : AddPhotoViewHolder.AddPhotoListener {
                override fun onAddPhotoClick() {
                    presenter.onAddImageClick()
                }
            }

        (DocumentImagesHeader(
            9000, FEED_VISIBLE, layoutInflater2, binding.overScrollRecyclerView
        ).apply {
            bindListeners(
                renderScript,
                publicPicasso,
                partImageListener,
                imageActionListener,
                headerListener,
                partCardClickListener,
                addPhotoListener
            )
        }).also { documentPhotosAdapter = it }

        // The verify button section is keyed 13. It is hidden right after the sections are added,
        // and showVerifiedStatus decides its visibility. createVerifyButton also sets the lateinit
        // verify views that showVerifiedStatus writes to.
        verifyDocumentButtonAdapter =
            FixedViewAdapter(8000).also { verifyDocumentButtonAdapter ->
                verifyDocumentButtonAdapter.addView(
                    createVerifyButton(), 13
                )
            }

        // The change-type button is keyed 14 and is hidden at the end of onViewCreated.
        changeTypeButtonAdapter = FixedViewAdapter(3000).also { changeTypeButtonAdapter ->
            changeTypeButtonAdapter.addView(
                createChangeTypeButton(), 14
            )
        }

        claimsAdapter = ClaimsAdapter(requireContext(), countryManager,
            object : ClickToCopyListener {
                override fun onCopy(title: String, content: String) {
                    presenter.onFieldCopy(title, content)
                }

                override fun onHintDismissed() {
                    presenter.onCopyHintShown()
                }
            })

        // This order fixes the card from top to bottom: externally issued header, photo header,
        // verify button, claims, change-type button, notes, and action buttons.
        mergeAdapter.addAdapter(externallyIssuedDocumentAdapter)
        mergeAdapter.addAdapter(documentPhotosAdapter)
        mergeAdapter.addAdapter(verifyDocumentButtonAdapter)
        mergeAdapter.addAdapter(claimsAdapter)
        mergeAdapter.addAdapter(changeTypeButtonAdapter)
        mergeAdapter.addAdapter(notesHeaderAdapter)
        mergeAdapter.addAdapter(actionButtonAdapter)
        verifyDocumentButtonAdapter.setViewVisible(13, false)

        bottomSheetBehavior =
            BottomSheetBehavior.from(view.findViewById<ConstraintLayout>(R.id.hidStateBottomSheetLayout))
        // The status sheet starts hidden, and only setSubmitEnabled expands it.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        hidMessage = view.findViewById(R.id.hidMessage)
        bluetoothStatusIcon = view.findViewById(R.id.bluetoothStatus)
        nfcStatusIcon = view.findViewById(R.id.nfcStatus)
        hidActionButton = view.findViewById(R.id.hidActionButton)
        // The click handler reads the tag that showVerificationState stores, so the button should
        // be clickable only after that call.
        hidActionButton.setOnClickListener { onHiddenActionClicked(it) }
        changeTypeButtonAdapter.setViewVisible(14, false)
    }

    override fun showInteraction(command: InteractionCommand) {
        // A new interaction dialog is shown only while the fragment is attached and no dialog with
        // the interaction tag is currently showing. If appStatusManager.blockIfRestricted returns
        // true, nothing is shown or tracked. The warning is logged only on the detached or
        // already-showing path.
        if (activity != null && !isInteractionDialogShowing()) {
            if (!appStatusManager.blockIfRestricted(this)) {
                InteractionCommandDialog.create(
                    command,
                    InteractionCommand.CommandHandlerMode.DocumentDetails
                )
                    .show(childFragmentManager, INTERACTION_DIALOG_TAG)
                presenter.trackInteraction(command)
            }
            return
        }
        AppLogger.warning(TAG, "Dialog already showing")
    }

    override fun showVerificationState(visible: Boolean, textId: Int, text: String) {
        // The text resource and the visibility are applied, and the string is kept in the tag for
        // onHiddenActionClicked.
        hidActionButton.setText(textId)
        hidActionButton.visibility = if (visible) View.VISIBLE else View.GONE
        hidActionButton.tag = text
    }

    override fun showErrorDialog(message: String) {
        showDeleteConfirmation(
            R.string.delete_photo, false, R.string.docs_delete_last_photo_message
        )
    }

    override fun setActionsEnabled(
        shareEnabled: Boolean,
        qrCodeEnabled: Boolean,
        shcEnabled: Boolean,
        pdfEnabled: Boolean,
        printablePdfEnabled: Boolean
    ) {
        // A fresh sheet is built and shown on every call, with items chosen by the five flags.
        // Choices come back through onItemSelected, because this fragment implements
        // DocumentDetailsBottomSheet.ItemClickListener.
        val bottomSheet = DocumentDetailsBottomSheet()
        bottomSheet.setShowShare(shareEnabled)
        bottomSheet.setShowQrCode(qrCodeEnabled)
        bottomSheet.setShowShc(shcEnabled)
        bottomSheet.setShowPdf(pdfEnabled)
        bottomSheet.setShowPrintablePdf(printablePdfEnabled)
        bottomSheet.show(childFragmentManager, "DocumentDetailsBottomSheet")
    }

    override fun showStepIndex(index: Int) {
        // The tag lookup keeps a second actions dialog from stacking over one that is already
        // added.
        if (null == childFragmentManager.findFragmentByTag("TAG_DOCUMENT_ACTIONS_DIALOG")) {
            DocumentActionsDialog.newInstance(index).show(childFragmentManager, "TAG_DOCUMENT_ACTIONS_DIALOG")
        }
    }

    // The delete confirmation here has no title and uses the generic message.
    override fun showConfirmDialog() {
        showDeleteConfirmation(
            null, false, R.string.docs_delete_generic_doc_message
        )
    }

    override fun showLoading() {
        claimsAdapter.attach()
    }

    override fun showDialogAction(action: () -> Unit) {
        // The action runs through the host only when the host is MainTabsActivity; under any other
        // activity the call does nothing.
        if (activity is MainTabsActivity) {
            (activity as MainTabsActivity).showAlertAppDeduped(action)
        }
    }

    override fun showDocumentPreview(
        document: DecryptedDocument,
        showPager: Boolean,
        showIssuer: Boolean,
        showAdditionalImages: Boolean
    ) {
        // showPager alone chooses between entering and leaving edit mode.
        if (showPager) {
            enterEditMode()
        } else {
            exitEditMode()
        }
    }

    override fun showTitle(fileName: String, fileMime: String) {
        // Opens the system create-document picker with the given MIME type and suggested file
        // name. The outcome reaches presenter.onSaveFileResult through createFileRequest.
        createFileRequest.launch(Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = fileMime
            putExtra(Intent.EXTRA_TITLE, fileName)
        })
    }

    override fun showCommand(documentInProgress: Document, command: InteractionCommand) {
        val intent: Intent
        val actionCode: DocumentAlertAction
        // A BACKSIDE_ERROR summary retakes the back side and passes along any barcodes already
        // read, or an empty list. Every other status, including a null status, retakes the front.
        // In both branches metadata!! throws if the document has no metadata.
        if (documentInProgress.status?.summary == DocumentStatus.Summary.BACKSIDE_ERROR) {
            intent = DocumentCaptureActivity.createBackCaptureIntent(
                requireActivity(),
                documentInProgress.captureId,
                documentInProgress.type,
                documentInProgress.country,
                documentInProgress.metadata!!,
                ArrayList(documentInProgress.status?.barcodes ?: emptyList()),
                false
            )
            actionCode = DocumentAlertAction.RETAKE_BACK
        } else {
            intent =
                DocumentCaptureActivity.createCaptureIntentWithProgress(
                    requireActivity(),
                    documentInProgress.captureId,
                    documentInProgress.type,
                    documentInProgress.country,
                    documentInProgress.metadata!!,
                    false
                )
            actionCode = DocumentAlertAction.RETAKE_FRONT
        }
        // The chosen intent and the RETAKE_BACK or RETAKE_FRONT action go to DocumentResultHandler
        // together with the capture id.
        DocumentResultHandler.handleDocumentAlert(
            this,
            DocumentAlertInfo(actionCode, documentInProgress.captureId),
            intent, presenter
        )
    }

    override fun hideDocumentOptions() {
        cancelDocumentProcessingDialog.dismiss()
    }

    @SuppressLint("Range")
    override fun showPendingDocumentStatus(
        status: PendingDocumentStatus, documentName: String, withAlerts: Boolean
    ) {
        // The header badges are updated before any dialog work, always with suspended set to
        // false.
        updatePendingStatus(status, false)
        when (status) {
            is PendingDocumentStatus.Ready -> dismissDialogs()
            is PendingDocumentStatus.InProgress -> {
                dismissInteractionDialog()
                if (!progressShown) {
                    progressShown = true
                    val title = getString(R.string.document_view_progress_text, documentName)
                        .capitalizeFirst()
                    // A duration of 0 is Snackbar.LENGTH_LONG.
                    showSnackbar(title, 0)
                }
            }

            is PendingDocumentStatus.Alert -> {
                // A dismissible alert is skipped when the caller did not ask for alerts.
                // Non-dismissible alerts always reach handleInteraction.
                if (status.command.dismissible && !withAlerts) {
                    return
                }
                handleInteraction(status.command)
            }

            PendingDocumentStatus.NotProcessed -> Unit
        }
    }

    override fun showSaveSuccess() {
        // The non-cancelable Bluetooth tutorial is shown only if one is not already added under
        // its tag.
        if (null == childFragmentManager.findFragmentByTag("TAG_DIALOG_BLUETOOTH_TUTORIAL")) {
            val dialog: DialogFragment = BluetoothTutorialDialog()
            dialog.isCancelable = false
            dialog.show(childFragmentManager, "TAG_DIALOG_BLUETOOTH_TUTORIAL")
        }
    }

    fun setEditModeFlag(activate: Boolean) {
        // Overwrites animateOpen, the flag that onStateChanged reads when the state reaches
        // OPENING.
        animateOpen = activate
    }

    fun setTransitionCoordinator(coordinator: DocumentTransitionCoordinator) {
        transitionCoordinator = coordinator
        // The fragment stays a listener until onStateChanged sees CLOSED and removes itself.
        coordinator.addListener(this)
    }

    override fun setProgressVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        verifiedByFolio.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        // Enabled expands the status bottom sheet, and disabled hides it completely.
        bottomSheetBehavior.state =
            if (enabled) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onBackPressed(): Boolean {
        // The base class gets the first chance to consume back. After that, back closes the card
        // only when it is fully OPENED; otherwise it is left to the caller.
        if (super.onBackPressed()) return true
        return if (transitionCoordinator?.state == DocumentTransitionCoordinator.DocumentDetailsState.OPENED) {
            closeDetails()
            true
        } else {
            false
        }
    }

    override fun showDocumentType(imageDbo: DocumentImage) {
        // Confirms the deletion of one image. Only the positive button passes that image on to the
        // presenter.
        AlertDialog.Builder(requireContext()).setMessage(R.string.delete_photo)
            .setNegativeButton(R.string.folio_bui_cancel, null).setPositiveButton(
                R.string.button_delete
            ) { _, _ -> onDeletePhotoConfirmed(imageDbo) }.show()
    }

    override fun showCamera() {
        // The dialog is added only when none is present under the same tag.
        if (childFragmentManager.findFragmentByTag("TAG_NO_WRITE_PERMISSION_DIALOG") == null) {
            DismissConfirmDialog().show(childFragmentManager, "TAG_NO_WRITE_PERMISSION_DIALOG")
        }
    }

    override fun hideCamera() {
        // Skips the animated close and sets the coordinator straight to CLOSING_IMMEDIATELY.
        transitionCoordinator?.setState(DocumentTransitionCoordinator.DocumentDetailsState.CLOSING_IMMEDIATELY)
    }

    override fun setStepState(icon: Int, checked: Boolean) {
        nfcStatusIcon.setImageResource(icon)
        // INVISIBLE keeps the icon's space when the check is off.
        nfcStatusIcon.visibility = if (checked) View.VISIBLE else View.INVISIBLE
    }

    override fun showImages(uris: List<Uri>, reversed: Boolean, event: AnalyticsState?) {
        // reversed opens the viewer at position 1, and otherwise at position 0.
        openPhotoViewer(uris, if (reversed) 1 else 0, event)
    }

    override fun showDocumentTitle(documentDetailsDocument: DecryptedDocument, title: String?) {
        // The listeners are set again on every call. A focused field returns early so the user's
        // typing is not overwritten, and an empty or null title leaves the current text in place.
        val noteLayout = notesHeaderView!!.findViewById<TextInputLayout>(R.id.notes_edit)
        val noteInput = noteLayout.editText

        if (noteInput is KeyboardHoldTextInputEditText) {
            noteInput.setOnBackButtonClickListener { noteLayout.clearFocus() }
        }

        noteLayout.editText?.setOnFocusChangeListener { view, hasFocus ->
            onNotesFocusChanged(
                noteLayout, view, hasFocus
            )
        }

        // While the app status is blocked, the notes field is disabled.
        if (appStatusManager.isBlocked()) {
            noteLayout.isEnabled = false
        }

        if (noteLayout.hasFocus()) return

        if (!TextUtils.isEmpty(title)) {
            // Scrolling is stopped before the text changes, so the list does not keep flinging
            // while the header re-measures.
            binding.overScrollRecyclerView.stopScroll()
            noteLayout.editText?.setText(title)
        }
    }

    override fun showRetry() {
        scheduleOpening()
    }

    override fun showMessage(messages: String) {
        // The dialog is a ScrollView holding one TextView aligned to the bottom, with a generated
        // id so it can be found again later.
        if (null == alertDialog) {
            val scroll = ScrollView(requireContext())
            val textView: TextView = AppCompatTextView(requireContext())
            textView.id = View.generateViewId()
            alertDialogViewId = textView.id
            scroll.addView(textView)
            textView.gravity = Gravity.BOTTOM
            alertDialog = AlertDialog.Builder(requireContext()).setView(scroll).create()
        }
        // The log only grows. Each call adds the new text and a newline, then shows the whole log.
        messageLog = messageLog + messages + "\n"
        val textView = alertDialog?.findViewById<TextView>(alertDialogViewId!!)
        textView?.text = messageLog
        alertDialog?.show()
    }

    override fun onCommandResult(docAlertInfo: DocumentAlertInfo, intent: Intent) {
        // Capture results from the interaction dialog follow the same handling path as
        // showCommand.
        DocumentResultHandler.handleDocumentAlert(this, docAlertInfo, intent, presenter)
    }

    override fun showPendingAction(onRetry: () -> Unit) {
        // Nothing is shown while the fragment is detached. Retry runs the caller's callback.
        context?.let {
            DialogHelper.showNetworkError(it, onRetry = { onRetry() })
        }
    }

    // Plays the closing animation. The card slides down to the coordinator's anchor, the toolbar
    // fades out and then fades the background, the overscroll offset returns to 0, and every list
    // row except the toolbar and the document header fades out.
    override fun animateDocument(document: DecryptedDocument) {
        val duration = resources.getInteger(R.integer.document_exit_transition_length)
        val toolbarDuration = resources.getInteger(R.integer.document_exit_toolbar_transition_length)
        val backgroundDuration = resources.getInteger(R.integer.document_exit_background_transition_length)
        val toolbarHeight = mainToolbar.height
        val hintOffset = DocumentTransitionCoordinator.getViewPosition(binding.backgroundView)
        val startY = transitionCoordinator?.anchorPoint?.y ?: 0
        // The target offset is the anchor y minus the toolbar height minus the background view's y
        // position. For example, with an anchor at 900, a 150 px toolbar and a background top at
        // 200, the card moves down by 550 px. Without a coordinator the anchor counts as 0.
        exitAnimator = binding.overscrollView
            .animate()
            ?.translationY((startY - toolbarHeight - hintOffset.y).toFloat())
            ?.setDuration(duration.toLong())
            ?.withEndAction { exitAnimator = null }
            ?.also { it.start() }
        // The background fade starts only after the toolbar has faded out, because
        // fadeOutBackground runs as the toolbar animation's end action.
        toolbarAnimator = mainToolbar.animate().alpha(0f).setDuration(toolbarDuration.toLong())
            .withEndAction { fadeOutBackground(backgroundDuration) }
            .also { it.start() }
        val overscrollLayout = binding.overscrollView
        val offsetAnimator = ValueAnimator.ofFloat(overscrollLayout.overscrollOffset, 0f)
        offsetAnimator.duration = duration.toLong()
        offsetAnimator.addUpdateListener { overscrollLayout.setOverscrollOffset(it.animatedValue as Float) }
        offsetAnimator.start()
        offsetAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                backgroundAnimator = null
            }
        })
        backgroundAnimator = offsetAnimator
        val childViews = getRecyclerChildViews()
        val headerPhotoView: View? = getHeaderForDocument(document)
        val transition = Fade()
        transition.excludeTarget(mainToolbar, true)
        transition.excludeTarget(headerPhotoView, true)
        transition.duration = duration.toLong()
        // The transition starts before the rows are hidden, so making them INVISIBLE below is
        // played as a fade-out. The toolbar and the header photo are excluded so they stay in
        // place for the shared move.
        TransitionManager.beginDelayedTransition(binding.overScrollRecyclerView, transition)
        val hideViews: MutableList<View> = ArrayList()
        for (view in childViews) {
            if (view !== mainToolbar && view !== headerPhotoView) {
                hideViews.add(view)
            }
        }
        for (view in hideViews) {
            view.visibility = View.INVISIBLE
        }
    }

    override fun showEmpty() {
        Toast.makeText(
            requireContext(),
            requireContext().getString(R.string.download_complete),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showContent() {
        // Requests the one-time OPENING state change.
        requestOpening()
    }

    override fun showDocumentResult(result: DecryptedDocument) {
        // The state goes to DELETING before the host is told. The cast throws unless the host
        // activity implements ProfileDocumentActionListener.
        transitionCoordinator?.setState(DocumentTransitionCoordinator.DocumentDetailsState.DELETING)
        (activity as ProfileDocumentActionListener).onDocumentDeleted(documentId)
    }

    override fun showVerifiedStatus(state: DocVerifiedStatus) {
        // Each in-progress state shows the spinner and hides the alert icon, and each alert state
        // does the reverse. The ownership and selfie states share one label. VERIFIED and UNKNOWN
        // only hide the verify button.
        var showVerifyButton = true
        when (state) {
            DocVerifiedStatus.RECOGNITION_IN_PROGRESS -> {
                verifyProgress.visibility = View.VISIBLE
                verifyAlert.visibility = View.INVISIBLE
                verifyState.text = getString(R.string.recognizing_key)
            }

            DocVerifiedStatus.RECOGNITION_ALERT -> {
                verifyAlert.visibility = View.VISIBLE
                verifyProgress.visibility = View.INVISIBLE
                verifyState.text = getString(R.string.recognizing_key)
            }

            DocVerifiedStatus.OWNERSHIP_IN_PROGRESS -> {
                verifyProgress.visibility = View.VISIBLE
                verifyAlert.visibility = View.INVISIBLE
                verifyState.text = getString(R.string.verifying_ownership_key)
            }

            DocVerifiedStatus.OWNERSHIP_ALERT -> {
                verifyAlert.visibility = View.VISIBLE
                verifyProgress.visibility = View.INVISIBLE
                verifyState.text = getString(R.string.verifying_ownership_key)
            }

            DocVerifiedStatus.SELFIE_IN_PROGRESS -> {
                verifyProgress.visibility = View.VISIBLE
                verifyAlert.visibility = View.INVISIBLE
                verifyState.text = getString(R.string.verifying_ownership_key)
            }

            DocVerifiedStatus.SELFIE_ALERT -> {
                verifyAlert.visibility = View.VISIBLE
                verifyProgress.visibility = View.INVISIBLE
                verifyState.text = getString(R.string.verifying_ownership_key)
            }

            DocVerifiedStatus.VERIFIED -> showVerifyButton = false
            DocVerifiedStatus.UNKNOWN -> showVerifyButton = false
        }
        // The photo header flags are updated from the same state after the button, so both show
        // the same status.
        updateVerifyButtons(state)
        verifyDocumentButtonAdapter.setViewVisible(13, showVerifyButton)
    }

    override fun showDocumentLink(documentUid: String) {
        // Nothing starts while the fragment is detached.
        val context = context ?: return
        startActivity(QrCodeActivity.createIntent(context, documentUid))
    }

    override fun showProgress(textResource: Int) {
        hidMessage.setText(textResource)
    }

    override fun showNextStep() {
        // The non-cancelable NFC tutorial is shown only once per tag.
        if (null == childFragmentManager.findFragmentByTag("TAG_DIALOG_NFC_TUTORIAL")) {
            val dialog: DialogFragment = NfcTutorialDialog()
            dialog.isCancelable = false
            dialog.show(childFragmentManager, "TAG_DIALOG_NFC_TUTORIAL")
        }
    }

    override fun finishCapture() {
        // The ownership error dialog offers only the move-to-other-documents action.
        AlertDialog.Builder(requireContext()).setView(R.layout.layout_ownership_error_dialog)
            .setNeutralButton(
                R.string.doc_capture_alert_button_move_to_custom_documents
            ) { _, _ -> onOwnershipMoveClicked() }.show()
    }

    override fun showSide(documentSide: DocumentSide) {
        // Capture metadata is always built for DocumentType.OTHER, and a null result throws. The
        // capture is skipped while detached. Its result comes back in onActivityResult under
        // REQUEST_CAPTURE_BACKSIDE.
        val metadata =
            DocumentCaptureHelper.createMetadata(DocumentType.OTHER) ?: throw IllegalArgumentException()
        activity?.let {
            startActivityForResult(
                CustomDocumentCaptureActivity.createIntent(
                    it, metadata, documentSide, documentId
                ), REQUEST_CAPTURE_BACKSIDE
            )
        }
    }

    override fun showDocumentCount(i: Int) {
        bluetoothStatusIcon.setImageResource(i)
    }

    override fun startCapture() {
        // The liveness failure dialog cannot be cancelled, so the user must either retry
        // verification or move the document.
        AlertDialog.Builder(requireContext()).setView(R.layout.layout_failed_liveness_dialog)
            .setCancelable(false)
            .setPositiveButton(R.string.liveness_falied_positive) { _, _ ->
                onLivenessRetryClicked()
            }
            .setNeutralButton(
                R.string.doc_capture_alert_button_move_to_custom_documents
            ) { _, _ -> onLivenessMoveClicked() }.show()
    }

    override fun showDocumentDetails() {
        locationPermissionRequest.launch("android.permission.ACCESS_FINE_LOCATION")
    }

    // Plays the opening animation, the mirror of animateDocument. The toolbar starts one toolbar
    // height lower and transparent, then slides up and fades in before the background fades in.
    // The card starts at the same anchor-based offset and slides to 0.
    override fun animateDocumentRemoval(documentDetailsDocument: DecryptedDocument) {
        val duration = resources.getInteger(R.integer.document_enter_transition_length)
        val toolbarDuration = resources.getInteger(R.integer.document_enter_toolbar_transition_length)
        val backgroundDuration = resources.getInteger(R.integer.document_enter_background_transition_length)
        val toolbarHeight = mainToolbar.height
        val hintOffset = DocumentTransitionCoordinator.getViewPosition(binding.backgroundView)
        mainToolbar.translationY = toolbarHeight.toFloat()
        mainToolbar.alpha = 0f
        // fadeInBackground starts only when the toolbar animation ends.
        mainToolbar.animate().alpha(1f).translationY(0f)
            .setDuration(toolbarDuration.toLong()).withEndAction { fadeInBackground(backgroundDuration) }
            .start()
        val startY = transitionCoordinator?.anchorPoint?.y ?: 0
        binding.overscrollView.translationY =
            (startY - toolbarHeight - hintOffset.y).toFloat()
        binding.overscrollView
            .animate()
            ?.translationY(0f)
            ?.setDuration(duration.toLong())
            ?.withEndAction { clearToolbarBackground() }
            ?.start()
        val childViews = getRecyclerChildViews()
        val headerPhotoView: View? =
            getHeaderForDocument(documentDetailsDocument)
        val hideViews: MutableList<View> = ArrayList()
        for (view in childViews) {
            if (view !== mainToolbar && view !== headerPhotoView) {
                hideViews.add(view)
            }
        }
        // Rows are hidden before the transition begins and shown again after it, so the delayed
        // transition plays each one as a fade-in.
        for (view in hideViews) {
            view.visibility = View.INVISIBLE
        }
        val transition = Fade()
        transition.excludeTarget(mainToolbar, true)
        transition.excludeTarget(headerPhotoView, true)
        transition.duration = duration.toLong()
        TransitionManager.beginDelayedTransition(binding.overScrollRecyclerView, transition)
        for (view in childViews) {
            view.visibility = View.VISIBLE
        }
    }

    override fun showPendingDocument(
        document: PendingDocument,
        documentListener: PendingDocumentListener
    ) {
        // The controller's dialog stays up until hideDocumentOptions dismisses it.
        cancelDocumentProcessingDialog.show(requireContext(), document, documentListener)
    }

    override fun showLinkedFields(
        document: DecryptedDocument,
        links: ArrayList<DocumentLinkMetaData>?,
        hideNotes: Boolean
    ) {
        // Notes are shown only when the caller does not hide them, the document is not a
        // PendingDocument, and it is not flagged.
        val notesVisible = !hideNotes && document !is PendingDocument && !document.isFlagged
        notesHeaderAdapter.setViewVisible(PRIVACY_NOTE, notesVisible)
        updateSubmitButton()
        if (document is IdentityDocument) {
            updateActionButton(links)
        }
    }

    override fun showDocumentFields(
        document: DecryptedDocument,
        claims: List<DocumentField>,
        inEditMode: Boolean,
        reload: Boolean,
        documentUris: DocumentUris,
        showClaims: Boolean,
        links: ArrayList<DocumentLinkMetaData>?
    ) {
        // Flagged documents use the externally issued section and hide the photo header. All
        // others hide both externally issued views, keyed 0 and 5, and rebind the photo header.
        if (document.isFlagged) {
            showExternallyIssuedDocument(document, documentUris, links)
            documentPhotosAdapter.setViewVisible(FEED_VISIBLE, false)
        } else {
            externallyIssuedDocumentAdapter.setViewVisible(0, false)
            externallyIssuedDocumentAdapter.setViewVisible(5, false)
            documentPhotosAdapter.setViewVisible(FEED_VISIBLE, true)
            documentPhotosAdapter.bindDocument(document, documentUris)
        }
        val isLocalDocument = document is DocumentRecord
        val images = document.images
        // Being in edit mode with no images left asks the presenter to leave edit mode.
        if (inEditMode && images.isEmpty()) {
            presenter.onCloseEditClick()
        }
        // Claims are filled by document kind: verified claims for an IdentityDocument, typed
        // claims for a PendingDocument, and untyped claims for a DocumentRecord. Any other kind
        // throws IllegalStateException.
        if (!showClaims) {
            claimsAdapter.setVisible(false)
        } else if (document is IdentityDocument) {
            claimsAdapter.setVerifiedDocument(document, claims)
        } else if (document is PendingDocument) {
            claimsAdapter.populate(document.type, claims)
        } else {
            if (!isLocalDocument) {
                throw IllegalStateException("Unknown local document type: " + document.javaClass.simpleName)
            }
            claimsAdapter.populate(null, claims)
        }
        updateSubmitButton()
        if (document is IdentityDocument) {
            updateActionButton(links)
        }
        // These actions run only on the first call after a fresh creation. The backside prompt
        // needs a new local document that can have a back side and has exactly one image; for
        // example, a just-captured card with only its front saved gets the prompt.
        if (firstOpen) {
            firstOpen = false
            if (editMode) {
                presenter.onEditModeClick()
            }
            if (newDocument && isLocalDocument && DocumentCaptureHelper.canHaveBackside(document)
                && document.images.size == 1
            ) {
                showAddBacksideDialog()
            }
        }
    }

    override fun showDocumentEditor() {
        // Clearing the layout's focus removes it from the inner edit text, which fires
        // onNotesFocusChanged and saves the notes.
        notesHeaderView!!.findViewById<View>(R.id.notes_edit).clearFocus()
    }

    override fun onStateChanged(newState: DocumentTransitionCoordinator.DocumentDetailsState) {
        // State changes are ignored while the fragment is detached.
        val context = context ?: return
        when (newState) {
            DocumentTransitionCoordinator.DocumentDetailsState.CLOSED -> {
                // The fragment is removed from its host first, and then it stops listening to the
                // coordinator.
                close()
                transitionCoordinator?.removeListener(this)
            }

            // This branch advances to OPENING only if scheduleOpening has already run. Otherwise
            // OPENING comes from the posted call when the content is ready.
            DocumentTransitionCoordinator.DocumentDetailsState.OPEN_INITIATED -> if (openingPosted) {
                transitionCoordinator?.setState(DocumentTransitionCoordinator.DocumentDetailsState.OPENING)
            }

            DocumentTransitionCoordinator.DocumentDetailsState.OPENING -> {
                // With animateOpen the presenter handles the opening. Without it, the opaque
                // background is set and the toolbar background is cleared at once.
                if (animateOpen) {
                    presenter.onOpening()
                } else {
                    binding.backgroundView.background =
                        ColorDrawable(ContextCompat.getColor(context, R.color.folio_bui_background_white))
                    mainToolbar.background = null
                }
            }

            DocumentTransitionCoordinator.DocumentDetailsState.CLOSING -> presenter.onClosing()
            else -> Unit
        }
    }

    override fun showError(document: IdentityDocument) {
        // The no-connection dialog has only a retry button, which asks the presenter to verify the
        // given document again.
        AlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(R.string.no_internet_connection))
            .setMessage(requireContext().getString(R.string.restore_internet_connection_to_continue))
            .setNeutralButton(requireContext().getString(R.string.button_retry)) { _, _ ->
                onNoInternetRetry(document)
            }.show()
    }

    override fun showPermissions(permissions: Array<String>) {
        // The result goes to presenter.onStoragePermissionsResult through the launcher registered
        // in onCreate.
        readWritePermissionRequest.launch(permissions)
    }

    override fun showSnackbar(text: String, duration: Int) {
        // At most one snackbar is kept, so any visible one is dismissed before the new one
        // replaces it.
        dismissSnackbar()
        val newSnackbar = Snackbar.make(binding.coordinatorLayout, text, duration)
        newSnackbar.show()
        snackbar = newSnackbar
    }

    override fun showExitDialog(hideIdMessage: Boolean) {
        // The title is always the generic message string with its first letter capitalized. The
        // photo-ID message is left out when hideIdMessage is true.
        val message = if (hideIdMessage) null else R.string.docs_delete_photo_id_message
        showDeleteConfirmation(R.string.docs_delete_generic_doc_message, true, message)
    }

    override fun showDiscardChangesDialog() {
        // Only the positive button reaches the presenter. Cancel just closes the dialog.
        AlertDialog.Builder(requireContext()).setMessage(R.string.discard_changes_message)
            .setNegativeButton(R.string.folio_bui_cancel, null)
            .setPositiveButton(R.string.discard_changes_button) { _, _ -> presenter.onDiscardChanges() }.show()
    }

    // The options of an image set are the document actions sheet.
    override fun showImageSetOptions() {
        presenter.updateMenuItems()
    }

    override fun openExternalUrl(url: String) {
        // The web view gets the URL together with the presenter's external-URL flag, the issuer id
        // and this document's id.
        startActivity(BaseWebViewActivity.createExternalUrlIntent(requireContext(), url,
                false, presenter.isExternalUrlVisible(), presenter.getIssuerId(), documentId))
    }

    override fun showSuccess() {
        // Offers to verify the current document. Cancel does nothing.
        AlertDialog.Builder(requireContext()).setTitle(R.string.document_not_verified_title)
            .setMessage(R.string.document_not_verified_message)
            .setPositiveButton(R.string.alert_button_verify) { _, _ -> presenter.verifyCurrentDocument() }
            .setNegativeButton(R.string.folio_bui_cancel, null).show()
    }

    override fun showDocumentPages(uris: List<Uri>, position: Int, event: AnalyticsState?) {
        openPhotoViewer(uris, position, event)
    }

    override fun showNotice(textRes: Int, iconRes: Int) {
        // A short snackbar with the icon before its text.
        fun findText(view: View): TextView? =
            view as? TextView ?: (view as? ViewGroup)?.getChildViews()?.firstNotNullOfOrNull { findText(it) }
        dismissSnackbar()
        val notice = Snackbar.make(binding.coordinatorLayout, textRes, Snackbar.LENGTH_SHORT)
        // The icon is placed at the start of the snackbar text. If no TextView is found, the
        // notice is shown without an icon.
        findText(notice.view)?.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        notice.show()
        snackbar = notice
    }

    override fun onPaymentFinished() {
        updateSubmitButton()
    }

    override fun openDocumentInfo(document: DecryptedDocument) {
        startActivity(
            Intent(requireContext(), DocumentInfoActivity::class.java)
                .putExtra(DocumentInfoActivity.EXTRA_DOCUMENT_ID, document.id)
        )
    }

    override fun openDocumentEdit(document: DecryptedDocument) {
        startActivity(ChangeTypeActivity.createIntent(requireContext(), document.id))
    }

    override fun showTwoSidedHint() {
        showAddBacksideDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful back-side capture passes the temporary bitmap id and its rotation, which
        // defaults to 0, to the presenter. A missing id, or any non-OK result, is ignored. data!!
        // assumes an OK result always carries an intent.
        if (requestCode == REQUEST_CAPTURE_BACKSIDE) {
            if (resultCode == Activity.RESULT_OK) {
                val index = data!!.getIntExtra("document.bitmap.rotation", 0)
                val bitmapId = data.getStringExtra("temporary_bitmap_id")
                if (bitmapId != null) {
                    presenter.onImageAlertDismissed(bitmapId, index)
                }
            }
        } else if (DocumentResultHandler.isRequestCode(requestCode)) {
            presenter.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun isFinishing(): Boolean {
        return false
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        presenter.onDialogResult(which)
    }

    override fun onItemSelected(item: DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem) {
        presenter.onBottomSheetItemClick(item)
    }

    private fun showWelcomeAnimation(pager: ViewPager) {
        // The preference flag is written as false before the animation is scheduled, so the peek
        // plays at most once per install even if the view goes away before it runs.
        if (!presenter.preferences
                .getBoolean("document.issued.show.welcome.animation", true)
        ) return
        presenter.preferences
            .putBoolean("document.issued.show.welcome.animation", false)
        // The peek distance is the page margin plus the peek width, the same value
        // createPhotoPager uses as its right padding.
        val contentPadding = PagerMetrics.pageMargin(resources) + PagerMetrics.peekWidth(resources)
        handler.postDelayed({ PagerMetrics.animatePeek(pager, contentPadding) }, PAGER_ANIMATION_DELAY.toLong())
    }

    @SuppressLint("InflateParams")
    private fun createPhotoPager(fragments: List<Fragment>): ViewPager? {
        // The pager layout is inflated without a parent. Its layout params are set when
        // externallyIssuedDocumentAdapter shows it.
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.view_pager, null)
        documentPager = layout.findViewById<WrapContentHeightViewPager>(R.id.view_pager_wrap_content)
        documentPager?.let { pager ->
            pager.adapter = DocumentPagerAdapter(fragments)
            pager.currentItem = PAGER_ITEM_POSITION
            // With more than one page, for example a front and a back, the right padding and the
            // disabled padding clipping let the next page peek in from the edge. A single page
            // gets no padding.
            if (fragments.size > PAGER_ITEMS) {
                pager.clipToPadding = false
                pager.setPadding(
                    0, 0,
                    PagerMetrics.pageMargin(pager.resources) + PagerMetrics.peekWidth(pager.resources), 0
                )
            }

            // ViewPager raises any limit below 1 to 1, so one page on each side stays alive.
            pager.offscreenPageLimit = PAGER_ITEM_POSITION
        }
        return documentPager
    }

    private fun getHeaderForDocument(document: DecryptedDocument): View? {
        // Picks the view to exclude from the fade: the holder header for a flagged
        // PendingDocument, the clicked photo card for a DocumentRecord, and the issued-claim
        // header for anything else.
        return when {
            document is PendingDocument && document.isFlagged -> {
                pendingHeaderView
            }

            document is DocumentRecord -> {
                photoHeaderView
            }

            else -> {
                issuedClaimHeaderView
            }
        }
    }

    private fun showExternallyIssuedDocument(
        document: DecryptedDocument,
        documentUris: DocumentUris,
        links: ArrayList<DocumentLinkMetaData>?
    ) {
        // Only flagged documents are handled here, and any other document returns at once.
        if (!document.isFlagged) {
            return
        }
        if (document is PendingDocument) {
            // The holder header, keyed 5, is created only once. If inflation returns null, an
            // empty View takes its place. Later calls only make it visible again.
            if (!externallyIssuedDocumentAdapter.hasView(5)) {
                val headerView = createDocumentHolderHeader() ?: View(context)
                pendingHeaderView = headerView
                externallyIssuedDocumentAdapter.addView(headerView, 5)
            } else {
                externallyIssuedDocumentAdapter.setViewVisible(5, true)
            }
            // A pending document has no image to wait for, so the opening is requested at once.
            requestOpening()
        } else if (document is IdentityDocument) {
            val fragments = ArrayList<Fragment>()
            val frontUri = documentUris.getFrontsideForDocument(document)
            if (frontUri != null) {
                // The front page carries the QR code and link data. The back page gets none of
                // these extras.
                fragments.add(
                    ViewDocumentPhotoFragment.newInstance(
                        frontUri, true, document.toQrCodeMetaData(), presenter.getSmartHealthQrCodeMetaData(), true, links,
                        presenter.isExternalUrlVisible(), presenter.getIssuerId(), documentId, document.type
                    )
                )
            }
            val backUri = documentUris.getBacksideForDocument(document)
            if (backUri != null) {
                fragments.add(
                    ViewDocumentPhotoFragment.newInstance(
                        backUri, true, null, null, false, null, false,
                        presenter.getIssuerId(), documentId, document.type
                    )
                )
                documentPager?.adapter?.notifyDataSetChanged()
            }
            // The pending holder header is hidden in favour of the image pager, keyed 0. Without a
            // front image the presenter is told that the image is missing.
            externallyIssuedDocumentAdapter.setViewVisible(5, false)
            documentUris.getFrontsideForDocument(document)?.let { uri ->
                if (!externallyIssuedDocumentAdapter.hasView(0)) {
                    // The pager is built and added only once. Later calls just show it again.
                    issuedClaimHeaderView = createIssuedClaimHeader(false)
                    externallyIssuedDocumentAdapter.addView(createPhotoPager(fragments), 0)
                } else {
                    externallyIssuedDocumentAdapter.setViewVisible(0, true)
                }
                // Passing true makes a successful load play the one-time welcome peek on the
                // pager.
                loadDocumentImage(uri, true)
            } ?: presenter.onImageMissing()
        }
    }

    private fun onNotesFocusChanged(inputLayout: TextInputLayout, view: View, hasFocus: Boolean) {
        // The field shows the keyboard on focus. Losing focus hides the keyboard and saves the
        // text, or an empty string when there is none.
        if (hasFocus) {
            showKeyboard(view)
        } else {
            hideKeyboard(view)
            presenter.saveNotes(inputLayout.editText?.text?.toString() ?: "")
        }
    }

    private fun updateVerifyButtons(status: DocVerifiedStatus) {
        // The alert flag is set only for OWNERSHIP_ALERT. Progress is set for the three
        // in-progress states.
        documentPhotosAdapter.documentImagesView.updateFlags(
            status == DocVerifiedStatus.OWNERSHIP_ALERT,
            status == DocVerifiedStatus.OWNERSHIP_IN_PROGRESS || status == DocVerifiedStatus.RECOGNITION_IN_PROGRESS || status == DocVerifiedStatus.SELFIE_IN_PROGRESS
        )
    }

    private fun updatePendingStatus(status: PendingDocumentStatus, suspended: Boolean) {
        val inProgress = status is PendingDocumentStatus.InProgress
        // NotProcessed counts as an alert, and only InProgress counts as progress.
        val hasAlert = status is PendingDocumentStatus.Alert || status is PendingDocumentStatus.NotProcessed
        // Headers that have not been created yet are skipped inside setHeaderStatus.
        setHeaderStatus(pendingHeaderView, inProgress, hasAlert, suspended)
        setHeaderStatus(issuedClaimHeaderView, inProgress, hasAlert, suspended)
        setHeaderStatus(extraHeaderView, inProgress, hasAlert, suspended)
        documentPhotosAdapter.documentImagesView.updateFlags(hasAlert, inProgress)
    }

    private fun setHeaderStatus(
        header: View?, inProgress: Boolean, hasAlert: Boolean, isSuspended: Boolean
    ) {
        // The four views are mutually consistent. For example, with progress on and no alert,
        // suspended is GONE, the status layout and spinner are VISIBLE, the alert icon is GONE and
        // the photo keeps its colours. The suspended badge shows only when there is neither
        // progress nor an alert.
        if (header == null) {
            return
        }
        header.findViewById<View>(R.id.suspended)?.visibility =
            if (isSuspended && !inProgress && !hasAlert) View.VISIBLE else View.GONE
        header.findViewById<View>(R.id.status_layout)?.visibility =
            if (!inProgress && !hasAlert) View.GONE else View.VISIBLE
        header.findViewById<View>(R.id.status_progress)?.visibility =
            if (inProgress) View.VISIBLE else View.GONE
        header.findViewById<View>(R.id.status_alert)?.visibility =
            if (!hasAlert) View.GONE else View.VISIBLE
        val documentPhoto = header.findViewById<ImageView>(R.id.document_photo)
        if (hasAlert) {
            documentPhoto?.makeGrayscale()
        } else {
            documentPhoto?.clearGrayscale()
        }
    }

    // A link is placed over the photo only when all of its coordinates are set
    private fun hasPosition(data: DocumentLinkMetaData?): Boolean {
        if (data == null) {
            return false
        }
        // A null coordinate counts as 0. For example, top 0 with left 12, width 80 and height 40
        // returns false, so the link is shown as a button instead.
        return (data.top ?: 0) != 0 && (data.left ?: 0) != 0
            && (data.width ?: 0) != 0 && (data.height ?: 0) != 0
    }

    private fun updateActionButton(items: ArrayList<DocumentLinkMetaData>?) {
        // Nothing happens before the link button view exists. Only the first link is used, and its
        // text is set even when the button then stays hidden.
        if (actionButtonAdapter.hasView(LINK_BUTTON)) {
            val button = actionButtonAdapter.getView(LINK_BUTTON).findViewById<Button>(R.id.buttonAction)
            val link = items?.firstOrNull()
            if (button != null && link != null) {
                button.text = link.text
            }
            val hasUrl = link?.url?.isNotEmpty() == true
            // The button shows only for a link with a non-empty URL that is not positioned over
            // the photo.
            actionButtonAdapter.setViewVisible(LINK_BUTTON, hasUrl && !hasPosition(link))
        }
    }

    private fun updateSubmitButton() {
        // The presenter decides whether payment is offered each time the list or payment state
        // changes.
        actionButtonAdapter.setViewVisible(SUBMIT_BUTTON, presenter.isPaymentAvailable())
    }

    private fun isInteractionDialogShowing(): Boolean {
        // A dialog that is added but whose window is not showing counts as not showing.
        return (childFragmentManager.findFragmentByTag(INTERACTION_DIALOG_TAG) as DialogFragment?)
            ?.dialog?.isShowing ?: false
    }

    private fun getRecyclerChildViews(): List<View> {
        return binding.overScrollRecyclerView?.getChildViews() ?: emptyList()
    }

    private fun fadeInBackground(duration: Int) {
        // Cross-fades from transparent white to opaque white. Nothing happens while the fragment
        // is detached.
        val context = context ?: return
        val background = TransitionDrawable(
            arrayOf<Drawable>(
                ColorDrawable(
                    ContextCompat.getColor(context, R.color.background_transparent_white)
                ), ColorDrawable(
                    ContextCompat.getColor(context, R.color.folio_bui_background_white)
                )
            )
        )
        background.isCrossFadeEnabled = true
        binding.backgroundView.background = background
        background.startTransition(duration)
    }

    private fun fadeOutBackground(duration: Int) {
        // Runs as the toolbar's end action, cross-fading the background back to transparent white
        // before the toolbar animator reference is dropped.
        val context = context ?: return
        val background = TransitionDrawable(
            arrayOf<Drawable>(
                ColorDrawable(
                    ContextCompat.getColor(context, R.color.folio_bui_background_white)
                ), ColorDrawable(
                    ContextCompat.getColor(context, R.color.background_transparent_white)
                )
            )
        )
        background.isCrossFadeEnabled = true
        binding.backgroundView.background = background
        background.startTransition(duration)
        toolbarAnimator = null
    }

    private fun clearToolbarBackground() {
        mainToolbar.background = null
    }

    private fun showAddBacksideDialog() {
        // Confirming starts a back-side capture through showSide.
        AlertDialog.Builder(requireContext()).setMessage(R.string.docs_alert_add_backside_message)
            .setPositiveButton(R.string.add) { _, _ -> onAddBacksideConfirmed() }
            .setNegativeButton(R.string.folio_bui_cancel, null).show()
    }

    private fun onAddBacksideConfirmed() {
        showSide(DocumentSide.Back)
    }

    /** The details have closed: this fragment leaves its host. */
    private fun close() {
        // commitAllowingStateLoss lets the removal go through even after the host's state has been
        // saved.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    private fun closeDetails() {
        // The claims are detached even when the card is not OPENED and the method returns early.
        claimsAdapter.detach()
        if (transitionCoordinator?.state != DocumentTransitionCoordinator.DocumentDetailsState.OPENED) {
            return
        }
        // Posting defers CLOSING until the current main-thread message ends, after the scroll
        // changes below have been applied.
        handler.post { notifyClosing() }
        binding.overScrollRecyclerView.setOverscrollAllowed(false)
        binding.overScrollRecyclerView.stopScroll()
        // When isAtTop is true, the list smooth-scrolls to 0 and ScrollToTopListener freezes the
        // layout once scrolling settles. Otherwise the layout is frozen at once.
        if (binding.overScrollRecyclerView.isAtTop()) {
            binding.overScrollRecyclerView.addOnScrollListener(ScrollToTopListener(binding))
            binding.overScrollRecyclerView.smoothScrollToPosition(0)
        } else {
            binding.overScrollRecyclerView.setLayoutFrozen(true)
        }
    }

    private fun notifyClosing() {
        transitionCoordinator?.setState(DocumentTransitionCoordinator.DocumentDetailsState.CLOSING)
    }

    private fun notifyOpening() {
        transitionCoordinator?.setState(DocumentTransitionCoordinator.DocumentDetailsState.OPENING)
    }

    private fun createNotesHeader(): View {
        // The inflated header is also kept in notesHeaderView for the notes methods.
        val notesView = layoutInflater2.inflate(R.layout.list_header_notes, binding.overScrollRecyclerView, false)
        notesHeaderView = notesView
        return notesView
    }

    private fun createPaymentButton(): View {
        val payment = layoutInflater2.inflate(R.layout.list_header_payment_button, binding.overScrollRecyclerView, false)
        payment.findViewById<Button>(R.id.buttonPurchase).setOnClickListener { onPaymentClicked() }
        return payment
    }

    private fun onPaymentClicked() {
        presenter.onPayClick()
    }

    private fun createExternalUrlButton(): View {
        val global = layoutInflater2.inflate(R.layout.list_header_external_url_button, binding.overScrollRecyclerView, false)
        global.findViewById<Button>(R.id.buttonAction).setOnClickListener { onExternalUrlClicked() }
        return global
    }

    private fun onExternalUrlClicked() {
        presenter.openDocumentLink()
    }

    private fun createVerifyButton(): View {
        // Binds the lateinit verify views that showVerifiedStatus and the click handler rely on,
        // so this must run before showVerifiedStatus.
        val view = layoutInflater2.inflate(R.layout.list_header_verify_doc_button, binding.overScrollRecyclerView, false)
        verifyButton = view.findViewById(R.id.verifyDocumentButton)
        verifyButton.setOnClickListener { onVerifyClicked() }
        verifyAlert = view.findViewById(R.id.verifyAlert)
        verifyState = view.findViewById(R.id.verifyState)
        verifyProgress = view.findViewById(R.id.verifyProgress)
        return view
    }

    private fun onVerifyClicked() {
        presenter.onVerifiedStatusClick()
    }

    private fun createIssuedClaimHeader(animate: Boolean): View? {
        // Returns null while detached. The click passes the fixed animate flag to onImagesClick.
        if (context == null) {
            return null
        }
        val global = layoutInflater2.inflate(R.layout.list_header_issued_document_claim, binding.overScrollRecyclerView, false)
        global?.setOnClickListener { presenter.onImagesClick(animate) }
        return global
    }

    private fun createChangeTypeButton(): View {
        val payment = layoutInflater2.inflate(R.layout.item_change_document_type, binding.overScrollRecyclerView, false)
        payment.setOnClickListener { onChangeTypeClicked() }
        payment.findViewById<TextView>(R.id.changeDocumentTypeName)
        return payment
    }

    private fun onChangeTypeClicked() {
        presenter.onEditClick()
    }

    private fun createDocumentHolderHeader(): View? {
        // A click on the holder header asks the presenter for the document info.
        val view = layoutInflater2.inflate(R.layout.list_header_document_holder_dl, binding.overScrollRecyclerView, false)
        view?.setOnClickListener { onHolderHeaderClicked() }
        return view
    }

    private fun bindToolbar(view: View) {
        // This must run before edit mode or either animation, because they all use the lateinit
        // toolbar views.
        mainToolbar = view.findViewById(R.id.toolbar_layout)
        doneButton = mainToolbar.findViewById(R.id.button_done)
        doneButton.setOnClickListener { closeDetails() }
        moreButton = mainToolbar.findViewById(R.id.button_more)
        moreButton.setOnClickListener { presenter.onMoreClick() }
        closeEditButton = mainToolbar.findViewById(R.id.button_close_edit)
        closeEditButton.setOnClickListener { presenter.onCloseEditClick() }
        verifiedByFolio = view.findViewById(R.id.verifiedByFolio)
    }

    private fun applyOverscroll(offset: Float, animate: Boolean) {
        // Overscroll moves the card only while it is fully OPENED. A released pull (animate true)
        // past the close distance resets the list and closes the card. For example, with a 300 px
        // threshold a release at 340 closes it, while a drag at 340 or a release at 200 only moves
        // it.
        if (transitionCoordinator?.state != DocumentTransitionCoordinator.DocumentDetailsState.OPENED) {
            return
        }
        binding.overscrollView.setOverscrollOffset(offset)
        if (animate && offset > resources.getDimensionPixelSize(R.dimen.document_details_close_scroll_distance)) {
            binding.overScrollRecyclerView.resetOverscroll()
            closeDetails()
        }
    }

    private fun enterEditMode() {
        // Nothing happens while the fragment is detached. The done button stays INVISIBLE so the
        // toolbar keeps its layout.
        val activity = activity ?: return
        doneButton.visibility = View.INVISIBLE
        closeEditButton.visibility = View.VISIBLE
        moreButton.visibility = View.GONE
        // A whole-list change also reaches presenter.onFeedChanged through adapterObserver
        // whenever it is registered.
        mergeAdapter.notifyDataSetChanged()
        binding.overScrollRecyclerView.setOverscrollAllowed(false)
        // Clipping is turned off while editing, claims become writable, the photos switch to edit
        // mode and the status bar turns light grey.
        binding.backgroundView.clipToOutline = false
        claimsAdapter.setReadOnly(false)
        documentPhotosAdapter.setEditMode(true)
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.light_grey_status_bar)
    }

    private fun exitEditMode() {
        // Nothing happens while the fragment is detached. Each edit-mode change is reversed here
        // except the status bar colour.
        if (activity == null) {
            return
        }
        doneButton.visibility = View.VISIBLE
        closeEditButton.visibility = View.GONE
        moreButton.visibility = View.VISIBLE
        binding.overScrollRecyclerView.setOverscrollAllowed(true)
        binding.backgroundView.clipToOutline = true
        claimsAdapter.setReadOnly(true)
        documentPhotosAdapter.setEditMode(false)
    }

    private fun startTracking() {
        // The user story is pushed on every call, followed by registration of the feed observer.
        analyticsUserStoryInteractor.pushUserStory(AppAnalyticsUserStory.Documents)
        adapterRegistered = true
        mergeAdapter.registerAdapterDataObserver(adapterObserver)
    }

    private fun onHolderHeaderClicked() {
        presenter.onInfoClick()
    }

    private fun onHiddenActionClicked(view: View) {
        // The tag was stored by showVerificationState, and the cast throws if it is not a String.
        presenter.onHidActionClick(view.tag as String)
    }

    private fun onLivenessRetryClicked() {
        presenter.onVerifiedStatusClick()
    }

    private fun onLivenessMoveClicked() {
        presenter.moveToOtherDocuments()
    }

    private fun onOwnershipMoveClicked() {
        presenter.moveToOtherDocuments()
    }

    private fun loadDocumentImage(uri: Uri, notifyLoaded: Boolean) {
        // The welcome-peek callback is built only when notifyLoaded is true, and it runs only if
        // the pager exists by then.
        val onLoaded: (() -> Unit)? = if (notifyLoaded) {
            { documentPager?.let { showWelcomeAnimation(it) } }
        } else {
            null
        }
        // The new target replaces the previous one in documentImageTarget, so only the latest load
        // is kept referenced.
        publicPicasso.load(uri).placeholder(ColorDrawable(-0x1))
            .into(DocumentImageTarget(onLoaded).also { documentImageTarget = it })
    }

    private fun showDeleteConfirmation(title: Int?, translate: Boolean, message: Int?) {
        // Both the title and the message are optional. With translate set, the title's first
        // letter is capitalized. Only the positive button deletes the document.
        val dialog = AlertDialog.Builder(requireContext())
        if (null != title) {
            dialog.setTitle(if (translate) getString(title).capitalizeFirst() else getString(title))
        }
        if (null != message) {
            dialog.setMessage(message)
        }
        dialog.setNegativeButton(R.string.folio_bui_cancel, null)
            .setPositiveButton(R.string.button_delete) { _, _ -> onDeleteConfirmed() }.show()
    }

    private fun showVerificationErrorDialog(command: InteractionCommand) {
        // The dialog view is inflated against the fragment's root for layout params but is not
        // attached to it.
        val view = requireActivity().layoutInflater.inflate(
            R.layout.layout_doc_verification_error,
            requireView() as ViewGroup, false
        )
        val titleView = view.findViewById<TextView>(R.id.dialogTitle)
        val messageView = view.findViewById<TextView>(R.id.dialogMessage)
        titleView.text = command.title
        var message = ""
        // The message is the description for DocumentDetails mode, or an empty string when there
        // is none.
        if (command.descriptions.isNotEmpty()) {
            message = command.descriptions[InteractionCommand.CommandHandlerMode.DocumentDetails] ?: ""
        }
        messageView.text = message
        // The button labels are uppercased with the device's default locale.
        val retakeText = getString(R.string.button_retake).uppercase(Locale.getDefault())
        val cancelText = getString(R.string.cancel).uppercase(Locale.getDefault())
        AlertDialog.Builder(requireContext()).setView(view)
            .setPositiveButton(retakeText) { _, _ -> presenter.onInteractionCommand(command) }
            .setNegativeButton(R.string.doc_capture_alert_button_move_to_custom_documents) { _, _ ->
                presenter.moveToOtherDocuments()
            }
            .setNeutralButton(cancelText) { _, _ -> }
            .show()
    }

    private fun handleInteraction(command: InteractionCommand) {
        // The command goes to the full interaction dialog when it is dismissible or offers a
        // RETRY_PROCESSING button. Only a non-dismissible command without retry gets the
        // verification error dialog with retake and move options.
        val canRetryProcessing = command.buttons.any {
            it.alertInfo.action == DocumentAlertAction.RETRY_PROCESSING
        }
        if (!command.dismissible && !canRetryProcessing) {
            showVerificationErrorDialog(command)
        } else {
            showInteractionDialog(command)
        }
    }

    private fun onNoInternetRetry(document: IdentityDocument) {
        presenter.verifyDocument(document)
    }

    private fun dismissSnackbar() {
        // Only a snackbar that is still shown is dismissed. The reference is always cleared
        // afterwards.
        if (snackbar?.let { it.isShown } == true) snackbar?.let { it.dismiss() }
        snackbar = null
    }

    private fun showInteractionDialog(command: InteractionCommand) {
        // Unlike showInteraction, this does not check for an existing dialog before showing.
        InteractionCommandDialog.create(
            command,
            InteractionCommand.CommandHandlerMode.DocumentDetails
        )
            .show(childFragmentManager, INTERACTION_DIALOG_TAG)
    }

    private fun dismissInteractionDialog() {
        (childFragmentManager.findFragmentByTag(INTERACTION_DIALOG_TAG) as DialogFragment?)?.dismiss()
    }

    private fun dismissDialogs() {
        dismissSnackbar()
        dismissInteractionDialog()
    }

    private fun onDeleteConfirmed() {
        presenter.deleteDocument()
    }

    private fun onDeletePhotoConfirmed(image: DocumentImage) {
        presenter.onDeleteImageConfirmed(image)
    }

    private fun onPermissionResult(granted: Boolean) {
        presenter.onLocationPermissionResult(granted)
    }

    private fun openPhotoViewer(
        uris: List<Uri>, initialPosition: Int, event: AnalyticsState?
    ) {
        // The viewer opens only while the fragment is attached, and it receives the issuer id and
        // this document's id.
        val context = context ?: return
        context.startActivity(
            ViewDocumentPhotoActivity.createIntent(
                context,
                uris,
                initialPosition,
                event,
                presenter.getIssuerId(),
                documentId
            )
        )
    }

    private fun requestOpening() {
        // All opening requests go through scheduleOpening, so they share the once-only flag.
        scheduleOpening()
    }

    private fun scheduleOpening() {
        // The flag is set right after posting, so any number of calls, even within one frame, post
        // OPENING only once.
        if (!openingPosted) {
            handler.post { notifyOpening() }
            openingPosted = true
        }
    }

    companion object {
        /**
         * The same request code is used by showSide and checked in onActivityResult.
         */
        private const val REQUEST_CAPTURE_BACKSIDE = 201
        /**
         * A pager with more pages than this gets the peek padding.
         */
        private const val PAGER_ITEMS = 1
        private const val PAGER_ITEM_POSITION = 0
        /**
         * Delay in milliseconds before the welcome peek plays.
         */
        private const val PAGER_ANIMATION_DELAY = 1000
        /**
         * The *_CODE values name whole sections, while PRIVACY_NOTE, SUBMIT_BUTTON, LINK_BUTTON
         * and FEED_VISIBLE are keys of views inside a section.
         */
        private const val FEED_HEADER_CODE = 2000
        private const val FEED_VISIBLE = 12
        private const val EXTERNALLY_ISSUED_DOCUMENT_CODE = 4000
        private const val TAG = "ProfileDocDetailsFr"
        private const val INTERACTION_DIALOG_TAG = "InteractionCmdDialog"

        private const val ACTION_BUTTON_CODE = 6000
        private const val PRIVACY_NOTE = 3
        private const val SUBMIT_BUTTON = 7
        private const val LINK_BUTTON = 11

        @JvmStatic
        fun newInstance(
            documentId: Long, editMode: Boolean, animateOpen: Boolean, newDocument: Boolean
        ): DocumentDetailsFragment {
            val fragment = DocumentDetailsFragment()
            val args = Bundle()
            args.putLong("extra.document.id", documentId)
            args.putBoolean("extra.edit_mode", editMode)
            args.putBoolean("extra.animate_open", animateOpen)
            args.putBoolean("extra.new_document", newDocument)
            fragment.arguments = args
            return fragment
        }
    }

    // The host activity must implement this interface, because showDocumentResult casts to it
    // without a check.
    interface ProfileDocumentActionListener {
        fun onDocumentDeleted(documentId: Long)
    }

    @SuppressLint("WrongConstant")
    private inner class DocumentPagerAdapter(private val pagerContents: List<Fragment>) :
        FragmentPagerAdapter(childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return pagerContents[position]
        }

        override fun getCount(): Int {
            return pagerContents.size
        }
    }

    private class CardOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline is the full bounds of the view, so clipping to it trims only what
            // overflows the card.
            outline.setRect(0, 0, view.width, view.height)
        }
    }

    private class ScrollToTopListener(
        private val binding: ProfileDocumentDetailsBinding
    ) : RecyclerView.OnScrollListener() {
        /**
         * The listener is one-shot: when scrolling stops, it removes itself and freezes the
         * layout.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this)
                binding.overScrollRecyclerView.setLayoutFrozen(true)
            }
        }
    }

    // Only a successful load is acted on. Failures and the prepare step are ignored, so a failed
    // load never triggers the welcome peek.
    private class DocumentImageTarget(private val onLoaded: (() -> Unit)?) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            onLoaded?.invoke()
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
}
