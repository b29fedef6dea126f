/*
 * Shows the first tutorial page for a document type: an icon, a message and two buttons.
 * newInstance stores the document type and analytics context as arguments, and createPresenter
 * reads them back to build DocumentCaptureTourOnePresenter. The presenter fills the page through
 * initUi. Button taps go to the presenter, which may call finishTutorial to close the hosting
 * activity.
 */
package com.galroro.sdk.mirelia.ui.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.animation.TutorialView
import app.binding.ResultPanelBinding
import app.mirelia.ui.AnalyticsTracker
import app.documents3.DocumentManager
import app.fragment.AbstractScreenFragment
import app.ui.helpers.requireParcelableArgument
import app.ui.helpers.requireSerializableArgument
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.docentity.DocumentType
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentCaptureTourOneFragment : AbstractScreenFragment<TutorialView>(), TutorialView {

    @InjectPresenter
    lateinit var presenter: DocumentCaptureTourOnePresenter

    @ProvidePresenter
    override fun createPresenter(): DocumentCaptureTourOnePresenter {
        // These keys must match the ones newInstance writes. The hosting activity must implement
        // AnalyticsTracker, or the cast below throws.
        val core = requireParcelableArgument<AnalyticsContext>("KEY_ANALYTICS_CONTEXT")
        val documentType = requireSerializableArgument("KEY_DOCUMENT_TYPE") as DocumentType
        return DocumentCaptureTourOnePresenter(
            DocumentManager.component.appLockStateManager(),
            DocumentManager.component.analyticsScreenInteractor(),
            core,
            documentType,
            DocumentManager.component.documentCaptureManager(),
            requireActivity() as AnalyticsTracker
        )
    }

    /**
     * Set in onCreateView. onViewCreated and initUi read it, so they rely on the view having been
     * created first.
     */
    private lateinit var binding: ResultPanelBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ResultPanelBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.firstButton.setOnClickListener { onCloseClick(it) }
        binding.secondButton.setOnClickListener { onContinueClick(it) }
    }

    override fun finishTutorial() {
        requireActivity().finish()
    }

    /**
     * title is a string resource id and icon is an image resource id; the presenter picks both
     * from the document type.
     */
    override fun initUi(title: Int, icon: Int) {
        binding.messageText.text = getString(title)
        binding.iconImage.setImageResource(icon)
    }

    // region События пользователя

    private fun onCloseClick(view: View) {
        presenter.onCloseClicked()
    }

    private fun onContinueClick(view: View) {
        presenter.onContinueClicked()
    }

    /**
     * Returns the presenter typed as the base presenter class.
     */
    fun getFragmentPresenter(): BaseMvpFragmentPresenter<TutorialView> {
        return presenter
    }

    // endregion

    companion object {
        fun newInstance(
            documentType: DocumentType,
            analyticsContext: AnalyticsContext
        ): DocumentCaptureTourOneFragment {
            return DocumentCaptureTourOneFragment().apply {
                // putSerializable stores the enum itself, which createPresenter casts back to
                // DocumentType.
                arguments = Bundle().apply {
                    putSerializable("KEY_DOCUMENT_TYPE", documentType)
                    putParcelable("KEY_ANALYTICS_CONTEXT", analyticsContext)
                }
            }
        }
    }

}
