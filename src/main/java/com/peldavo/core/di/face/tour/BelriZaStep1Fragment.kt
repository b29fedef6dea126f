/*
 * Shows the first tour screen and turns its two buttons into presenter calls. newInstance stores
 * the skip flag in the fragment arguments; the presenter is built from that flag, and the same
 * flag decides whether the cancel button is shown. Pressing cancel goes through the presenter and
 * back to skipStep here, which opens a dialog whose confirm callback ends in startFaceCapture.
 */
package com.peldavo.core.di.face.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.di.BaseMvpFragment
import app.belriza.ChoiceResultView
import app.belriza.RequestStepView
import app.belriza.SkipSelfieDialogFactory
import app.ui.binding.BelriZaOneBinding
import com.peldavo.core.analytics.Screen
import kotlin.LazyThreadSafetyMode
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

internal class BelriZaStep1Fragment :
    BaseMvpFragment<RequestStepView, ChoiceResultView>(),
    RequestStepView {
    override fun getScreen(): Screen = Screen.TutorialSelfie1

    @InjectPresenter
    lateinit var presenter: BelriZaFragmentPresenter

    companion object Factory {
        private const val EXTRA_SHOW_SKIP = "extra.show_skip"

        fun newInstance(showSkip: Boolean): BelriZaStep1Fragment {
            val fragment = BelriZaStep1Fragment()
            fragment.arguments = Bundle().apply {
                putBoolean(EXTRA_SHOW_SKIP, showSkip)
            }

            return fragment
        }
    }

    private var binding: BelriZaOneBinding? = null
    /**
     * Read from the arguments on first use; requireArguments throws when the fragment was not made
     * by newInstance or otherwise given arguments.
     */
    private val showSkip by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getBoolean(EXTRA_SHOW_SKIP) }

    private fun onNextClicked(view: View) {
        requirePresenter().openNextStep()
    }

    private fun onSkipClicked(view: View) {
        requirePresenter().showSkipDialog()
    }

    override fun createAppPresenter(): BelriZaFragmentPresenter =
        requirePresenter()

    fun requirePresenter(): BelriZaFragmentPresenter = presenter

    /**
     * Moxy calls this to build the presenter, so the arguments must already be set by then.
     */
    @ProvidePresenter
    fun createPresenter(): BelriZaFragmentPresenter =
        BelriZaFragmentPresenter(showSkip)

    override fun skipStep() {
        SkipSelfieDialogFactory.createDialog(requireContext()) {
            requirePresenter().startFaceCapture()
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BelriZaOneBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the !! cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            with(it) {
                buttonContinue.setOnClickListener(::onNextClicked)
                // When hidden, the listener stays attached but the button cannot be clicked.
                buttonCancel.isVisible = showSkip
                buttonCancel.setOnClickListener(::onSkipClicked)
            }
        }
    }
}
