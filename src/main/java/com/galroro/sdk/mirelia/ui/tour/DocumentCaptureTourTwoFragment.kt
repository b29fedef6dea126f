/*
 * Shows the second tutorial page, whose four sections pulse once the presenter's start delay ends.
 * newInstance stores the analytics context and document type as arguments, and createPresenter
 * reads them back to build DocumentCaptureTourTwoPresenter. The logo acts as a back button, and
 * the other two buttons report done and close to the presenter. The presenter answers through
 * startAnimations, navigateBack or finishTutorial.
 */
package com.galroro.sdk.mirelia.ui.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.animation.IntroView
import app.animation.ViewPulseAnimator
import app.binding.DetailPanelBinding
import app.mirelia.ui.AnalyticsTracker
import app.documents3.DocumentManager
import app.fragment.AbstractScreenFragment
import app.ui.helpers.requireParcelableArgument
import app.ui.helpers.requireSerializableArgument
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.docentity.DocumentType
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentCaptureTourTwoFragment : AbstractScreenFragment<IntroView>(), IntroView {

    @InjectPresenter
    lateinit var presenter: DocumentCaptureTourTwoPresenter

    @ProvidePresenter
    override fun createPresenter(): DocumentCaptureTourTwoPresenter {
        // These keys differ from the first page's keys and must match newInstance. The activity
        // must implement AnalyticsTracker, or the cast below throws.
        val core = requireParcelableArgument<AnalyticsContext>("extra.analytics_context")
        val documentType = requireSerializableArgument("KEY_DOCUMENT_TYPE") as DocumentType
        return DocumentCaptureTourTwoPresenter(
            DocumentManager.component.documentCaptureManager(),
            DocumentManager.component.preferences(),
            DocumentManager.component.appLockStateManager(),
            DocumentManager.component.analyticsScreenInteractor(),
            core,
            documentType,
            requireActivity() as AnalyticsTracker
        )
    }

    private lateinit var binding: DetailPanelBinding
    /**
     * Null before onViewCreated and after onDestroyView, so the ?. calls make startAnimations and
     * cancel do nothing at those times.
     */
    private var animator: ViewPulseAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates against the container without attaching the view, leaving the attach to the
        // fragment manager.
        binding = DetailPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // A second cancel; after onDestroyView the field is already null, so this does nothing.
        animator?.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        animator?.cancel()
        animator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The logo is made visible here and serves as a back button.
        binding.logoImage.visibility = View.VISIBLE
        binding.logoImage.setOnClickListener { onBackClick(it) }
        binding.primaryButton.setOnClickListener { onDoneClick(it) }
        binding.secondaryButton.setOnClickListener { onCloseClick(it) }
        // The animator is kept for startAnimations until onDestroyView. resetScale sets the starting
        // scale before the presenter's timer calls startAnimations.
        ViewPulseAnimator(
            arrayListOf<View>(
                binding.sectionOne,
                binding.sectionTwo,
                binding.sectionThree,
                binding.sectionFour
            )
        ).also { animator = it }.resetScale()
    }

    override fun startAnimations() {
        // If the view has been destroyed, the animator is null and nothing starts.
        animator?.start()
    }

    override fun navigateBack() {
        // Leaves through the activity's back handling rather than finishing the activity.
        requireActivity().onBackPressed()
    }

    override fun finishTutorial() {
        requireActivity().finish()
    }

    // region Пользовательские события

    private fun onBackClick(view: View) {
        presenter.onBackClicked()
    }

    private fun onDoneClick(view: View) {
        presenter.onDoneClicked()
    }

    private fun onCloseClick(view: View) {
        presenter.onCloseClicked()
    }

    /**
     * Returns the concrete presenter type, unlike the first page's fragment.
     */
    fun getFragmentPresenter(): DocumentCaptureTourTwoPresenter {
        return presenter
    }

    // endregion

    companion object {
        fun newInstance(
            analyticsContext: AnalyticsContext,
            documentType: DocumentType
        ): DocumentCaptureTourTwoFragment {
            val args = Bundle().apply {
                putParcelable("extra.analytics_context", analyticsContext)
                putSerializable("KEY_DOCUMENT_TYPE", documentType)
            }
            return DocumentCaptureTourTwoFragment().apply { arguments = args }
        }
    }

}
