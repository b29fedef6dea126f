/*
 * Shows the tutorial over the liveness screen. It holds a two-part tip text and a record image,
 * and a tap on the image goes to the presenter's onContinueClick. The presenter then removes this
 * fragment and returns the liveness fragment to capture state through the activity. The binding
 * lives only from onCreateView to onDestroyView.
 */
package com.peldavo.app.ui.lanrelio

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.alerts.RequestView
import app.alerts.ResultView
import app.di.BaseMvpFragment
import app.ui.binding.LanreLioTutorialBinding
import com.calrilin.R
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.presenter.InjectPresenter

class LanreLioTutorialFragment : BaseMvpFragment<ResultView, RequestView>(), ResultView {

    companion object {
        fun newInstance() = LanreLioTutorialFragment()
    }

    @InjectPresenter
    lateinit var presenter: LanreLioTutorialFragmentPresenter
    /**
     * Nullable so the view can be dropped in onDestroyView; all access uses ?., so a call while no
     * view exists does nothing.
     */
    private var binding: LanreLioTutorialBinding? = null

    override fun createAppPresenter(): BaseAppRoutablePresenter<ResultView, RequestView> = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LanreLioTutorialBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recordImage?.setOnClickListener { presenter.onContinueClick() }
        val tip1 = getString(R.string.face_doc_tour_tip1)
        val tip2 = getString(R.string.face_doc_tour_tip2)
        // Joins the two tips with a space and colors only the second with the fixed ARGB value.
        // For tip1 "A" and tip2 "B" the text is "A B", with the color span on index 2 to 3.
        val showSpannableString = SpannableStringBuilder(tip1)
            .append(" ")
            .append(tip2, ForegroundColorSpan(0xfffcc11d.toInt()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding?.showText?.text = showSpannableString
    }

}
