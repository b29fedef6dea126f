/*
 * Shows a screen with a primary and a secondary button that start NFC capture of one document.
 * Each click goes to the presenter, which calls launchNfcCapture on its view state with a flag
 * telling which button was pressed. The fragment then finds the metadata for its document type in
 * the country's list and hands everything to the host activity. The document type, country and
 * analytics context come only from the arguments bundle that newInstance builds, and are re-read
 * from it on every access.
 */
package com.calrilin.mirelia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.galroro.baseui.BaseMvpFragment
import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.ui.type.DocumentCaptureHost
import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.di.AppComponentHolder
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.ViewIds
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AskingForNfcFragment : BaseMvpFragment<AskingForNfcView>(), AskingForNfcView {

    /**
     * Re-read from arguments on each access; if the entry is missing the cast throws instead of
     * returning null.
     */
    private val documentType: DocumentType get() = arguments?.getSerializable(ARG_DOCUMENT_TYPE) as DocumentType
    /**
     * The !! makes a missing country throw at the point of use.
     */
    private val country: Country get() = arguments?.getParcelable<Country>(ARG_COUNTRY)!!

    @InjectPresenter
    lateinit var presenter: AskingForNfcFragmentPresenter

    /**
     * Returns the field Moxy injected, so it must not run before injection or the lateinit access
     * throws.
     */
    override fun createPresenter(): BaseMvpFragmentPresenter<AskingForNfcView> = presenter

    /**
     * Both values are read once so the lookup and the call use the same pair. first throws
     * NoSuchElementException when the country has no metadata of this type. If the activity is not
     * a DocumentCaptureHost, or is null, the safe cast makes the click do nothing. For example,
     * the primary button passes isSecondary = false.
     */
    override fun launchNfcCapture(isSecondary: Boolean) {
        val type = documentType
        val selectedCountry = country
        val metadata = selectedCountry.documentsMetadata.first { it.type == type }
        (activity as? DocumentCaptureHost)?.startCapture(type, selectedCountry, metadata, isSecondary)
    }

    /**
     * Moxy calls this through the presenters binder when it needs a new presenter; the analytics
     * context must be in the arguments or the !! throws.
     */
    @ProvidePresenter
    fun providePresenter(): AskingForNfcFragmentPresenter {
        with(AppComponentHolder.holder.appComponent()) {
            return AskingForNfcFragmentPresenter(
                appLockStateManager(),
                analyticsHelper(),
                arguments!!.getParcelable<AnalyticsContext>(EXTRA_ANALYTICS_CONTEXT)!!
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutIds.askingForNfc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The buttons only notify the presenter; the presenter picks the isSecondary value.
        requireView().findViewById<Button>(ViewIds.primaryButton).setOnClickListener { presenter.onPrimaryClicked() }
        requireView().findViewById<Button>(ViewIds.secondaryButton).setOnClickListener { presenter.onSecondaryClicked() }
    }

    companion object {
        /**
         * These keys link newInstance to the getters above; renaming one breaks the other.
         */
        private const val ARG_DOCUMENT_TYPE = "arg.document.type"
        private const val ARG_COUNTRY = "arg_country"
        private const val EXTRA_ANALYTICS_CONTEXT = "extra.analytics_context"

        /**
         * Putting the values in arguments, not fields, lets them come back when the fragment is
         * recreated.
         */
        fun newInstance(
            docType: DocumentType,
            country: Country,
            analyticsContext: AnalyticsContext
        ): AskingForNfcFragment {
            return AskingForNfcFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DOCUMENT_TYPE, docType)
                    putParcelable(ARG_COUNTRY, country)
                    putParcelable(EXTRA_ANALYTICS_CONTEXT, analyticsContext)
                }
            }
        }
    }
}
