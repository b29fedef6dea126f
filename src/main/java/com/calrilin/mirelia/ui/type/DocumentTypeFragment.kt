/*
 * Shows the document types a user can add, grouped into identity, supporting, health and other
 * sections, and hands the chosen type to the hosting activity. newInstance stores the options in
 * the arguments, and providePresenter reads them back to build the presenter. The presenter then
 * calls the show methods, and each one reveals one section and fills it with inflated rows. Row
 * clicks go back to the presenter, which answers through openDocumentType, openCreditCardCapture
 * or openCustomDocumentType. Those methods cast the activity to AddDocumentView and do nothing if
 * the cast fails.
 */
package com.calrilin.mirelia.ui.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adddoc.AddDocumentView
import app.documents2.DocumentCaptureHelper
import app.documents3.DocumentManager
import app.fragment.AbstractScreenFragment
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.calrilin.docentity.CustomDocumentType
import com.galroro.sdk.docentity.DocumentType
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.StringIds
import com.calrilin.mirelia.ViewIds
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentTypeFragment : AbstractScreenFragment<DocumentTypeListView>(), DocumentTypeListView {
    companion object {
        private const val ARG_VERIFIED_DOCS: String = "arg_verified_docs"
        private const val ARG_DOC_FILTER: String = "arg_doc_filter"

        fun newInstance(
            verifiedDocsOnly: Boolean,
            filter: DocumentFilter?,
            analyticsContext: AnalyticsContext,
        ): DocumentTypeFragment {
            val fragment = DocumentTypeFragment()
            // The keys written here must match the reads in providePresenter. That method asserts
            // the bundle and the analytics context are non-null, so the fragment has to be built
            // through this method. A null filter is allowed and reaches the presenter as null.
            val args = Bundle()
            args.putBoolean(ARG_VERIFIED_DOCS, verifiedDocsOnly)
            args.putParcelable(ARG_DOC_FILTER, filter)
            args.putParcelable("extra.analytics_context", analyticsContext)
            fragment.setArguments(args)
            return fragment
        }
    }

    private fun populateSection(
        section: ViewGroup,
        list: ViewGroup,
        items: List<DocumentTypeItem>,
    ) {
        section.setVisibility(View.VISIBLE)
        // Clearing first stops a repeated call from stacking a second copy of the rows under the
        // same section.
        list.removeAllViews()
        // Types outside the known document types are left out here, after the presenter has
        // built the list.
        val rows = items
            .filter { it.type in DocumentCaptureHelper.supportedDocumentTypes }
            .map { documentType ->
                createDocumentTypeRow(list, documentType.type, documentType.enabled)
            }
        rows.forEach { list.addView(it) }
    }

    /**
     * The generated presenter binder fills this field. Reading it before then throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    @InjectPresenter
    lateinit var presenter: DocumentTypeFragmentPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        val parent: View = inflater.inflate(LayoutIds.fragmentDocumentType, container, false)
        return parent
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, not just once at creation.
        setTitle(StringIds.documentTypeTitle)
    }

    override fun showIdentityDocumentTypes(list: List<DocumentTypeItem>) {
        // requireView throws IllegalStateException when the fragment has no view, so this method
        // only works between onCreateView and view destruction. The same holds for the other show
        // methods.
        val identityTypesSection: LinearLayout =
            requireView().findViewById(ViewIds.identityDocumentTypesContainer)
        val identityTypesList: LinearLayout =
            requireView().findViewById(ViewIds.identityDocumentTypesLayout)
        populateSection(identityTypesSection, identityTypesList, list)
    }

    override fun showSupportingDocumentTypes(list: List<DocumentTypeItem>) {
        val supportingTypesSection: LinearLayout =
            requireView().findViewById(ViewIds.supportingDocumentTypesContainer)
        val supportingTypesList: LinearLayout =
            requireView().findViewById(ViewIds.supportingDocumentTypesLayout)
        populateSection(supportingTypesSection, supportingTypesList, list)
    }

    override fun showHealthDocumentTypes(list: List<DocumentTypeItem>) {
        val healthTypesSection: LinearLayout =
            requireView().findViewById(ViewIds.healthDocumentTypesContainer)
        val healthTypesList: LinearLayout =
            requireView().findViewById(ViewIds.healthDocumentTypesLayout)
        populateSection(
            healthTypesSection,
            healthTypesList,
            list,
        )
    }

    /**
     * Every CustomDocumentType value is listed and clickable, without the known-types check used
     * for the other sections.
     */
    override fun showOtherDocumentTypes() {
        val otherTypesSection: LinearLayout =
            requireView().findViewById(ViewIds.otherDocumentTypesContainer)
        otherTypesSection.setVisibility(View.VISIBLE)
        val otherTypesList: LinearLayout =
            requireView().findViewById(ViewIds.otherDocumentTypesLayout)
        otherTypesList.removeAllViews()
        for (documentType in CustomDocumentType.values()) {
            otherTypesList.addView(
                createCustomTypeRow(
                    documentType,
                ),
            )
        }
    }

    private fun createDocumentTypeRow(
        list: ViewGroup,
        documentType: DocumentType,
        showClickHandler: Boolean,
    ): View {
        val parent: View =
            LayoutInflater.from(getContext()).inflate(LayoutIds.itemDocumentType, list, false)

        val icon: ImageView = parent.findViewById(ViewIds.documentTypeIcon)
        val text: TextView = parent.findViewById(ViewIds.documentTypeName)
        icon.setImageResource(DocumentCaptureHelper.getDocumentKind(documentType))
        text.setText(DocumentCaptureHelper.getDocumentNameRes(documentType))
        // The enabled flag comes from the presenter's filter check. A disabled row is marked
        // disabled and gets no click listener, so tapping it does nothing.
        parent.setEnabled(showClickHandler)
        if (showClickHandler) {
            parent.setOnClickListener(View.OnClickListener { v: View? ->
                presenter.onDocumentTypeSelected(
                    documentType,
                )
            })
        }
        return parent
    }

    private fun createCustomTypeRow(documentType: CustomDocumentType): View {
        // The other-types list is passed only to supply layout parameters, and the row is not
        // attached to it. If getView returns null, the row is inflated with no parent.
        val parent: View = LayoutInflater.from(getContext())
            .inflate(
                LayoutIds.itemDocumentType,
                getView()?.findViewById<ViewGroup>(ViewIds.otherDocumentTypesLayout),
                false,
            )
        val icon: ImageView = parent.findViewById(ViewIds.documentTypeIcon)
        val text: TextView = parent.findViewById(ViewIds.documentTypeName)
        icon.setImageResource(DocumentCaptureHelper.getDocumentKind(documentType.asDocumentType()))
        text.setText(DocumentCaptureHelper.getDocumentNameRes(documentType.asDocumentType()))
        // Custom rows are never disabled, unlike rows built by createDocumentTypeRow.
        parent.setOnClickListener(View.OnClickListener { v: View? ->
            presenter.onCustomDocumentTypeSelected(
                documentType,
            )
        })
        return parent
    }

    /**
     * If the activity is not an AddDocumentView, the selection is silently dropped. No country
     * filter goes to the host as an empty set.
     */
    override fun openDocumentType(
        documentType: DocumentType,
        filteredCountries: Set<String>?,
    ) {
        (getActivity() as? AddDocumentView)?.showDocumentFields(
            documentType,
            filteredCountries ?: emptySet(),
        )
    }

    /** A credit card is captured front side first, like the other custom documents. */
    override fun openCreditCardCapture() {
        (getActivity() as? AddDocumentView)?.showMetadataSide(
            DocumentCaptureHelper.createMetadata(DocumentType.CREDIT_CARD)!!,
            DocumentSide.Front,
        )
    }

    /**
     * The presenter sends DocumentSide.Unknown here for every custom type except the credit card.
     * The result of createMetadata is asserted non-null, so a type it cannot describe ends in a
     * NullPointerException.
     */
    override fun openCustomDocumentType(
        documentType: CustomDocumentType,
        documentSide: DocumentSide,
    ) {
        (getActivity() as? AddDocumentView)?.showMetadataSide(
            DocumentCaptureHelper.createMetadata(documentType.asDocumentType())!!,
            documentSide,
        )
    }

    /** The custom types are the build's document types of the same names. */
    private fun CustomDocumentType.asDocumentType(): DocumentType = DocumentType.valueOf(name)

    /**
     * Returns the field the binder has already filled, rather than building a second presenter.
     */
    override fun createPresenter(): DocumentTypeFragmentPresenter {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): DocumentTypeFragmentPresenter {
        // All dependencies come from DocumentManager.component, and the options come from the
        // arguments set in newInstance. A missing bundle throws here.
        val verifiedDocsOnly: Boolean = getArguments()!!.getBoolean(ARG_VERIFIED_DOCS)
        val filter = getArguments()!!.getParcelable<DocumentFilter>(ARG_DOC_FILTER)
        val documentManager = DocumentManager.component.countryRepository()
        val appLockStateManager = DocumentManager.component.appLockStateManager()
        val analyticsHelper = DocumentManager.component.analyticsScreenInteractor()
        return DocumentTypeFragmentPresenter(
            verifiedDocsOnly,
            filter,
            documentManager,
            appLockStateManager,
            analyticsHelper,
            getArguments()!!.getParcelable<AnalyticsContext>(
                "extra.analytics_context",
            )!!,
        )
    }
}
