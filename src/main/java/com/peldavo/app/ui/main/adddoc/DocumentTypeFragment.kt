/*
 * Shows a two-column grid of document types for adding a document and forwards taps and button
 * presses to DocumentTypeFragmentPresenter, which decides what happens next. The arguments written
 * by create are read back by createPresenter, showEmptyState and showRetry, so their keys must
 * stay in step. Dependencies are injected in onCreate, before the presenter is built from them.
 * The view methods either update this fragment's binding or hand navigation to the host activity.
 */
package com.peldavo.app.ui.main.adddoc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.adddoc.AddDocumentView
import app.adddoc.AnalyticsAddDocumentView
import app.adddoc.DocumentTypeAdapter
import app.adddoc.DocumentTypeListView
import app.di.BaseMvpFragment
import analytics.AnalyticsScreenInteractor2 as AnalyticsScreenInteractor
import android.os.Parcelable
import app.ui.helpers.requireParcelableArgument
import app.ui.helpers.requireSerializableArgument
import app.documents.DocumentManager
import app.documents2.DocumentCaptureHelper
import applock.AppLockStateManager
import app.ui.binding.DocTypeBinding
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentTypeFragment : BaseMvpFragment<DocumentTypeListView, AddDocumentView>(), DocumentTypeListView {

    /**
     * Packs the filter, analytics context, group and verified flag into the arguments bundle;
     * these four keys must match the ones read later in this class.
     */
    companion object Factory {
        fun create(
            filter: DocumentFilter,
            analyticsContext: AnalyticsContext,
            group: DocumentGroup,
            verifiedOnly: Boolean
        ): DocumentTypeFragment {
            val fragment = DocumentTypeFragment()
            val arguments = Bundle()
            arguments.putParcelable("arg_doc_filter", filter)
            arguments.putParcelable("extra.analytics_context", analyticsContext)
            arguments.putSerializable("KEY_DOCUMENT_GROUP", group)
            arguments.putBoolean("KEY_DOCUMENT_VERIFIED_ONLY", verifiedOnly)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Created in onViewCreated, so showDocumentTypes must not run before the view exists.
     */
    lateinit var documentTypeAdapter: DocumentTypeAdapter
    /**
     * Set in onCreateView; showProgressStep, showTitle and showNetworkError touch it, so they also
     * need the view.
     */
    private lateinit var binding: DocTypeBinding

    @Inject
    lateinit var documentManager: DocumentManager

    @InjectPresenter
    lateinit var presenter: DocumentTypeFragmentPresenter

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var fragmentHelper: AppLockStateManager

    @Inject
    lateinit var documentSupport: AnalyticsScreenInteractor

    /**
     * Builds the presenter from the group, filter and verified flag stored by create, plus the
     * injected documentManager and logger, which is why injection in onCreate has to come first.
     */
    @ProvidePresenter
    fun createPresenter(): DocumentTypeFragmentPresenter {
        return DocumentTypeFragmentPresenter(
            requireSerializableArgument("KEY_DOCUMENT_GROUP") as DocumentGroup,
            requireParcelableArgument<Parcelable>("arg_doc_filter") as DocumentFilter,
            documentManager,
            logger,
            requireArguments().getBoolean("KEY_DOCUMENT_VERIFIED_ONLY")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getAppComponent().injectDocumentTypeFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DocTypeBinding.inflate(inflater)
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tapped item hands its AdapterDocumentType to the presenter, which maps it to the
        // next step.
        documentTypeAdapter = DocumentTypeAdapter(onClickListener = { itemType ->
            presenter.onDocumentTypeClicked(
                itemType
            )
        })
        with(binding.documentsRecycler) {
            // Two columns: five types fill three rows, with one tile in the last row.
            layoutManager = GridLayoutManager(
                requireContext(),
                2
            )
            adapter = documentTypeAdapter
        }
        with(binding) {
            cancelButton.setOnClickListener {
                presenter.onCloseClicked()
            }
            backButton.setOnClickListener {
                presenter.onBackPressed()
            }
        }
    }

    /**
     * Returns the Moxy-injected presenter, so the base class's routing and this fragment's click
     * handlers share one instance.
     */
    override fun createAppPresenter(): BaseAppRoutablePresenter<DocumentTypeListView, AddDocumentView> =
        presenter

    override fun showDocumentTypes(documentTypes: List<AdapterDocumentType>) {
        documentTypeAdapter.setDocumentTypes(documentTypes)
    }

    override fun showEmptyState() {
        val filter = requireParcelableArgument<Parcelable>("arg_doc_filter") as DocumentFilter
        val context = requireParcelableArgument<Parcelable>("extra.analytics_context") as AnalyticsContext
        // This requires the host to be an AnalyticsAddDocumentView, and any other host throws at the
        // cast. It reopens the picker on the MY_ID group, keeping the same filter and analytics
        // context.
        val activity = requireActivity() as AnalyticsAddDocumentView
        activity.showDocumentsFiltered(
            filter,
            context,
            DocumentGroup.MY_ID,
            "MY_ID_DOCUMENT_TYPES"
        )
    }

    /**
     * A null from createMetadata throws before any navigation. If the host isn't an
     * AddDocumentView, the as? cast yields null and nothing is shown.
     */
    override fun showSideSelection(documentType: DocumentType, documentSide: DocumentSide) {
        val documentMetadata = DocumentCaptureHelper.instance
            .createMetadata(documentType)
            ?: throw IllegalArgumentException()

        (activity as? AddDocumentView)?.showMetadataSide(documentMetadata, documentSide)
    }

    /**
     * Passes the type and the filter's country codes to the host; a host that isn't an
     * AddDocumentView ignores the call.
     */
    override fun showFieldsFor(documentType: DocumentType, countryCodeFilter: Set<String>) {
        (activity as? AddDocumentView)?.showDocumentFields(documentType, countryCodeFilter)
    }

    /**
     * The presenter calls this for credit cards; it only asks the host to showLoading.
     */
    override fun showEmptyList() {
        (activity as? AddDocumentView)?.showLoading()
    }

    /**
     * Finishing the activity ends the whole add flow, not just this fragment.
     */
    override fun closeAddFlow() {
        requireActivity().finish()
    }

    /**
     * Resolves the string here before setting it, whereas showTitle lets the TextView resolve the
     * id.
     */
    override fun showProgressStep(resId: Int) {
        val text = requireContext().getString(resId)
        binding.messageText.text = text
    }

    override fun showTitle(resId: Int) {
        binding.titleText.setText(resId)
    }

    /**
     * Works like showEmptyState but reopens the picker on the FAMILY_ID group; the host must be an
     * AnalyticsAddDocumentView or the cast throws.
     */
    override fun showRetry() {
        val filter = requireParcelableArgument<Parcelable>("arg_doc_filter") as DocumentFilter
        val context = requireParcelableArgument<Parcelable>("extra.analytics_context") as AnalyticsContext
        val activity = requireActivity() as AnalyticsAddDocumentView
        activity.showDocumentsFiltered(
            filter,
            context,
            DocumentGroup.FAMILY_ID,
            "FAMILY_ID_DOCUMENT_TYPES"
        )
    }

    /**
     * Only reveals the back button; the presenter calls it for the MY_ID and FAMILY_ID groups.
     */
    override fun showNetworkError() {
        binding.backButton.visibility = View.VISIBLE
    }

}
