/*
 * Shows a prompt with yes, no and back buttons and turns the answer into a capture request for the
 * document type and country that newInstance stored in the arguments. Taps go to the presenter,
 * which calls setRefreshing back through its view state: true for yes, false for no. setRefreshing
 * then finds the country's capture metadata for that type and passes it, with the type, country
 * and flag, to the host activity's showCapture.
 */
package com.peldavo.app.ui.main.adddoc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adddoc.AddDocumentView
import app.adddoc.ProgressView
import app.di.BaseMvpFragment
import app.ui.binding.NfcPromptBinding
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AskingForNfcFragment : BaseMvpFragment<ProgressView, AddDocumentView>(), ProgressView {

    @InjectPresenter
    lateinit var presenter: AskingForNfcFragmentPresenter
    /**
     * Set in onCreateView and cleared in onDestroyView, so the layout is not held once the view is
     * gone; listeners are attached only while it is set.
     */
    private var binding: NfcPromptBinding? = null

    override fun createAppPresenter(): BaseAppRoutablePresenter<ProgressView, AddDocumentView> {
        return presenter
    }

    @ProvidePresenter
    fun createPresenter(): AskingForNfcFragmentPresenter {
        return AskingForNfcFragmentPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NfcPromptBinding.inflate(inflater, container, false)
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            noButton.setOnClickListener {
                presenter.onPrimaryAction()
            }

            yesButton.setOnClickListener {
                presenter.onSecondaryAction()
            }

            backButton.setOnClickListener {
                presenter.onBackPressed()
            }
        }
    }

    // Opens capture of the requested document type for the chosen country
    override fun setRefreshing(refreshing: Boolean) {
        // Both arguments must come from newInstance. If either is missing, the cast or the !!
        // throws, and first below throws when the country has no metadata entry of this type.
        val docType = arguments?.getSerializable(ARG_DOCUMENT_TYPE) as DocumentType
        val country = arguments?.getParcelable<Country>(ARG_COUNTRY)!!

        val requestedDocument = country.documentsMetadata.first { document ->
            document.type == docType
        }

        val activity = activity
        // When the host activity is not an AddDocumentView, the answer is dropped without error.
        if (activity is AddDocumentView) {
            activity.showCapture(docType, country, requestedDocument, refreshing)
        }
    }

    companion object {

        private const val ARG_DOCUMENT_TYPE = "arg.document.type"
        private const val ARG_COUNTRY = "arg_country"

        fun newInstance(docType: DocumentType, country: Country): AskingForNfcFragment {
            return AskingForNfcFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DOCUMENT_TYPE, docType)
                    putParcelable(ARG_COUNTRY, country)
                }
            }
        }
    }
}
