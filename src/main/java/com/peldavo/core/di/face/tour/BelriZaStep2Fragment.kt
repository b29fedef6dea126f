/*
 * Shows the second tour screen, sets up its three buttons from two argument flags, and pulses four
 * tip views. The presenter starts a delay when it first gets a view and then calls
 * showConfirmation, which starts the pulse animator created in onViewCreated. The animator lives
 * with the view: it is built in onViewCreated and is cancelled and dropped in onDestroyView,
 * before the binding is cleared.
 */
package com.peldavo.core.di.face.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.animation.ViewPulseAnimator
import app.di.BaseMvpFragment
import app.belriza.ChoiceResultView
import app.belriza.ConfirmableView
import app.belriza.SkipSelfieDialogFactory
import app.ui.binding.BelriZaTwoBinding
import com.peldavo.core.analytics.Screen
import kotlin.LazyThreadSafetyMode
import moxy.presenter.InjectPresenter

internal class BelriZaStep2Fragment :
    BaseMvpFragment<ConfirmableView, ChoiceResultView>(),
    ConfirmableView {
    override fun getScreen(): Screen = Screen.TutorialSelfie2

    @InjectPresenter
    lateinit var presenter: BelriZaStep2FragmentPresenter

    companion object Factory {
        private const val EXTRA_SHOW_BACK = "extra.show_back"
        private const val EXTRA_SHOW_SKIP = "extra.show_skip"

        fun newInstance(showBack: Boolean, showSkip: Boolean): BelriZaStep2Fragment {
            val fragment = BelriZaStep2Fragment()
            fragment.arguments = Bundle().apply {
                putBoolean(EXTRA_SHOW_BACK, showBack)
                putBoolean(EXTRA_SHOW_SKIP, showSkip)
            }

            return fragment
        }
    }

    private var binding: BelriZaTwoBinding? = null
    private var animator: ViewPulseAnimator? = null

    private val showBack by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean(EXTRA_SHOW_BACK)
    }
    private val showSkip by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean(EXTRA_SHOW_SKIP)
    }

    /**
     * The back button leads to the dispatcher's secondary action through startFaceCapture.
     */
    private fun onBackClicked(view: View) {
        requirePresenter().startFaceCapture()
    }

    /**
     * The continue button is wired to this handler, and it leads to the dispatcher's primary
     * action.
     */
    private fun onInfoClicked(view: View) {
        requirePresenter().showHelp()
    }

    private fun onCloseClicked(view: View) {
        requirePresenter().showDialog()
    }

    override fun createAppPresenter(): BelriZaStep2FragmentPresenter =
        requirePresenter()

    fun requirePresenter(): BelriZaStep2FragmentPresenter = presenter

    /**
     * Reached when the cancel button asks the presenter for the dialog; confirming the dialog
     * sends the dispatcher's cancel action.
     */
    override fun skipStep() {
        SkipSelfieDialogFactory.createDialog(requireContext()) {
            requirePresenter().retryFaceCapture()
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BelriZaTwoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The animator is cancelled and cleared in onDestroyView; any remaining one is cancelled here.
     */
    override fun onDestroy() {
        animator?.cancel()
        super.onDestroy()
    }

    /**
     * The animator is stopped before super runs, and the binding is cleared only afterwards, so no
     * animation keeps running on views that are being torn down.
     */
    override fun onDestroyView() {
        animator?.cancel()
        animator = null
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let {
            with(it) {
                // isInvisible keeps the back button's space in the layout, while isVisible below
                // removes the cancel button from it.
                backButton.isInvisible = !showBack
                backButton.setOnClickListener(::onBackClicked)
                buttonContinue.setOnClickListener(::onInfoClicked)
                buttonCancel.isVisible = showSkip
                buttonCancel.setOnClickListener(::onCloseClicked)

                // Scale is reset at creation so the tips stay in their starting state until
                // showConfirmation starts the pulse.
                animator = ViewPulseAnimator(
                    arrayListOf(
                        tipOne,
                        tipTwo,
                        tipThree,
                        tipFour,
                    )
                ).apply { resetScale() }
            }
        }
    }

    /**
     * If the view has not been created yet, animator is null and nothing starts.
     */
    override fun showConfirmation() {
        animator?.start()
    }
}
