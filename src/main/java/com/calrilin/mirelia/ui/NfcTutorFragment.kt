/*
 * Shows an NFC tutorial screen and forwards its two buttons to a Moxy presenter, which calls back
 * into this fragment as its view. The help button leads to a dialog. Confirming that dialog marks
 * NFC as skipped in the capture manager. The primary button asks the hosting activity to start the
 * NFC scanner. The presenter reads its analytics context from the arguments, so instances must
 * come from newInstance.
 */
package com.calrilin.mirelia.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.galroro.baseui.BaseMvpFragment
import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.di.AppComponentHolder
import com.calrilin.R
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

internal class NfcTutorFragment : BaseMvpFragment<NfcTutorView>(), NfcTutorView {

    companion object {
        fun newInstance(analyticsContext: AnalyticsContext): NfcTutorFragment {
            val fragment = NfcTutorFragment()
            // The key must match the one read in providePresenter, which fails with a null pointer
            // error if the argument is absent.
            fragment.arguments = Bundle().apply { putParcelable("extra.analytics_context", analyticsContext) }
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: NfcTutorFragmentPresenter

    override fun createPresenter(): BaseMvpFragmentPresenter<NfcTutorView> = presenter

    @ProvidePresenter
    fun providePresenter() = AppComponentHolder.run {
        NfcTutorFragmentPresenter(
            component().appLockStateManager(),
            component().analyticsHelper(),
            component().documentCaptureManager(),
            arguments!!.getParcelable("extra.analytics_context")!!
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nfc_tutor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.secondaryButton).setOnClickListener {
            presenter.onHelpClicked()
        }
        view.findViewById<Button>(R.id.primaryButton).setOnClickListener {
            presenter.onBackClicked()
        }
    }

    override fun showHelpDialog() {
        // Confirming only records the NFC skip and does not navigate; cancelling just dismisses
        // the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.nfc_help_title)
            .setMessage(R.string.nfc_help_message)
            .setPositiveButton(R.string.nfc_help_confirm) { _, _ -> presenter.onDialogConfirmed() }
            .setNegativeButton(R.string.nfc_help_cancel, null)
            .show()
    }

    /**
     * If the hosting activity is not a DocumentCaptureView, the cast yields null and nothing
     * happens.
     */
    override fun navigateBack() {
        (activity as? DocumentCaptureView)?.startNfcScanner()
    }
}
