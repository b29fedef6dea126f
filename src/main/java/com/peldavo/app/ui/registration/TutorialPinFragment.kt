/*
 * PIN tutorial fragment that inflates its view binding and wires the start button to the
 * presenter, which finishes the tutorial through the router. binding is set in onCreateView and
 * read in onViewCreated, so that order must hold.
 */
package com.peldavo.app.ui.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.di.BaseMvpFragment
import app.ui.binding.PinTutorialBinding

import com.peldavo.app.ui.BaseAppRoutablePresenter

import moxy.presenter.InjectPresenter

class TutorialPinFragment : BaseMvpFragment<TutorialPinView, TutorialView>(), TutorialPinView {

    private lateinit var binding: PinTutorialBinding

    @InjectPresenter
    lateinit var presenter: TutorialPinFragmentPresenter

    override fun createAppPresenter(): BaseAppRoutablePresenter<TutorialPinView, TutorialView> {
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PinTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.startButton.setOnClickListener { this.onNextClicked(it) }
    }

    private fun onNextClicked(view: View) {
        // The clicked view is unused; the presenter calls router?.finishTutorial().
        presenter.onContinueClicked()
    }

    companion object {

        /**
         * Creates the fragment without an arguments bundle.
         */
        fun newInstance(): TutorialPinFragment {
            return TutorialPinFragment()
        }
    }
}
