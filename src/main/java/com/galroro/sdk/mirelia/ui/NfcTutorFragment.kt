/*
 * Shows a tutorial screen before NFC reading, with a primary button that continues to NFC reading
 * and a secondary button that offers to skip it. Each press goes to NfcTutorFragmentPresenter,
 * which calls back into this fragment through the DocumentCaptureDialogView methods:
 * navigateToNfcReading hands off to the host activity, and showCancelConfirmation opens a dialog
 * whose positive answer marks NFC as skipped. Moxy builds the presenter in providePresenter from
 * DocumentManager.component and the analytics context that newInstance stores in the arguments.
 */
package com.galroro.sdk.mirelia.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mirelia.ui.DocumentCaptureDialogView
import app.mirelia.ui.DocumentCaptureView3
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import app.binding.ButtonBarBinding
import app.documents3.DocumentManager
import com.calrilin.R
import app.fragment.AbstractScreenFragment
import app.ui.helpers.requireParcelableArgument
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class NfcTutorFragment : AbstractScreenFragment<DocumentCaptureDialogView>(), DocumentCaptureDialogView {
    companion object {
        /**
         * The bundle key must match the one providePresenter reads, so create this fragment only
         * through this factory.
         */
        fun newInstance(analyticsContext: AnalyticsContext): NfcTutorFragment {
            return NfcTutorFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra.analytics_context", analyticsContext)
                }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and cleared there so that no views are
     * held after they are destroyed.
     */
    private var binding: ButtonBarBinding? = null

    @InjectPresenter
    lateinit var presenter: NfcTutorFragmentPresenter

    /**
     * Returns the Moxy-injected instance, so the base class and Moxy share one presenter; since
     * the field is lateinit, calling this before injection throws.
     */
    override fun createPresenter(): BaseMvpFragmentPresenter<DocumentCaptureDialogView> {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): NfcTutorFragmentPresenter {
        // Reads the context that newInstance stored under the same key.
        val analyticsContext: AnalyticsContext = requireParcelableArgument("extra.analytics_context")
        return NfcTutorFragmentPresenter(
            DocumentManager.component.appLockStateManager(),
            DocumentManager.component.analyticsScreenInteractor(),
            DocumentManager.component.documentCaptureManager(),
            analyticsContext,
        )
    }

    override fun showCancelConfirmation() {
        // Only the positive button reaches skipNfcCapture; the negative button has a null
        // listener, so it just closes the dialog and the user stays on this screen.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.nfcHelpTitle)
            .setMessage(R.string.nfcHelpMessage)
            .setPositiveButton(R.string.positiveButton) { _, _ ->
                presenter.skipNfcCapture()
            }
            .setNegativeButton(R.string.negativeButton, null)
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ButtonBarBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let {
            // Skipping always goes through the confirmation dialog first, while continuing needs
            // no confirmation.
            it.secondaryButton.setOnClickListener { presenter.confirmSkipNfc() }
            it.primaryButton.setOnClickListener { presenter.closeScreen() }
        }
    }

    override fun navigateToNfcReading() {
        // Does nothing if the fragment is detached or the host activity is not a
        // DocumentCaptureView3.
        activity?.let { (it as? DocumentCaptureView3)?.navigateToNfcReading() }
    }
}
