/*
 * Shows the static document capture tour. The fragment builds its presenter from app component
 * dependencies and the analytics context held in its arguments, and forwards back and skip taps to
 * that presenter. It runs a TourAnimator over four step layouts. When the presenter reports that
 * the tour has finished, onTourFinished stops the animator, and onDestroy cancels it.
 */
package com.calrilin.mirelia.ui.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galroro.baseui.BaseMvpFragment
import com.galroro.baseui.analytics.AnalyticsContext
import app.doc.capture.AppComponentHolder
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.ViewIds
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentCaptureTourStaticFragment : BaseMvpFragment<DocumentCaptureTourStaticView>(),
    DocumentCaptureTourStaticView {

    @InjectPresenter
    lateinit var presenter: DocumentCaptureTourStaticPresenter
    private var tourAnimator: TourAnimator? = null

    companion object {
        /**
         * Use this factory: providePresenter reads the analytics context from the arguments with
         * !! and throws if the key is missing.
         */
        fun newInstance(analyticsContext: AnalyticsContext): DocumentCaptureTourStaticFragment {
            val args = Bundle()
            args.putParcelable("extra.analytics_context", analyticsContext)

            val fragment = DocumentCaptureTourStaticFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns whatever Moxy has assigned to the injected field, so it is only usable after
     * binding.
     */
    override fun createPresenter() = presenter

    @ProvidePresenter
    fun providePresenter(): DocumentCaptureTourStaticPresenter {
        // Takes the shared app component's managers and preferences for the presenter.
        val component = AppComponentHolder.component
        return DocumentCaptureTourStaticPresenter(
            component.documentCaptureManager,
            component.preferences,
            component.appLockStateManager,
            component.analyticsHelper,
            arguments!!.getParcelable<AnalyticsContext>("extra.analytics_context")!!
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_document_capture_tour_static, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back arrow is made visible here and exits through the presenter.
        requireView().findViewById<ImageView>(ViewIds.arrowBack).apply {
            visibility = View.VISIBLE
            setOnClickListener { presenter.onBackClicked() }
        }
        requireView().findViewById<Button>(ViewIds.skipButton).apply {
            setOnClickListener { presenter.onSkipClicked() }
        }
        requireView().findViewById<TextView>(ViewIds.customTitleTextView).apply {
            // Clears the title so no leftover layout text shows.
            text = ""
        }
        // The list order runs from the first to the fourth step layout.
        val grips = arrayListOf<View>(
            requireView().findViewById<LinearLayout>(ViewIds.firstTourStep),
            requireView().findViewById<LinearLayout>(ViewIds.secondTourStep),
            requireView().findViewById<LinearLayout>(ViewIds.thirdTourStep),
            requireView().findViewById<LinearLayout>(ViewIds.fourthTourStep)
        )
        // Cancels any animator left from an earlier view creation before a new one replaces it, so
        // two animators don't drive the same screen.
        tourAnimator?.cancel()
        tourAnimator = TourAnimator(grips)
        tourAnimator?.start()
    }

    override fun onTourFinished() {
        // Called through the view state once the presenter receives the finish signal.
        tourAnimator?.stop()
    }

    override fun onDestroy() {
        tourAnimator?.cancel()
        super.onDestroy()
    }
}
