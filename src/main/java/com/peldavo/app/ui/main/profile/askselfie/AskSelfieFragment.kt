/*
 * Fragment showing the selfie prompt for one document id. The capture button calls
 * finishWithDocument directly. The cancel button goes through the presenter, which tells this view
 * to show a dialog. In that dialog, the positive button also calls finishWithDocument, the
 * negative one only dismisses, and the neutral one moves the document to custom documents. When
 * that move completes, the presenter calls navigateBack, which finishes the host activity.
 */
package com.peldavo.app.ui.main.profile.askselfie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.di.BaseMvpFragment
import selfie.AskSelfieRouter
import app.main.RootView
import app.ui.binding.AskSelfieBinding
import com.calrilin.R
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AskSelfieFragment : BaseMvpFragment<RootView, AskSelfieRouter>(), RootView {
  companion object {
    private const val KEY_DOCUMENT_ID = "KEY_DOCUMENT_ID"

    /**
     * The id must be passed here; providePresenter reads it from these arguments.
     */
    fun newInstance(documentId: Long) = AskSelfieFragment().apply {
      arguments = Bundle().apply {
        putLong(KEY_DOCUMENT_ID, documentId)
      }
    }
  }

  override fun createAppPresenter(): BaseAppRoutablePresenter<RootView, AskSelfieRouter> {
    return presenter
  }

  @InjectPresenter
  lateinit var presenter: AskSelfiePresenter

  private lateinit var binding: AskSelfieBinding

  override fun showCancelDialog() {
    AlertDialog.Builder(requireContext()).apply {
      setView(R.layout.layout_cancel_selfie_dialog)
      // Confirming the cancel still hands the document on, just as capturing does.
      setPositiveButton(R.string.cancel_selfie_positive) { _, _ -> presenter.finishWithDocument() }
      setNegativeButton(R.string.cancel_selfie_negative) { _, _ -> }
      setNeutralButton(R.string.doc_capture_alert_button_move_to_custom_documents) { _, _ -> presenter.moveToCustomDocuments() }
    }.show()
  }

  override fun navigateBack() {
    // If the fragment is detached, activity is null and nothing happens.
    activity?.finish()
  }

  @ProvidePresenter
  fun providePresenter(): AskSelfiePresenter {
    // Without arguments this throws, so the fragment must come from newInstance.
    return AskSelfiePresenter(arguments?.getLong(KEY_DOCUMENT_ID) ?: throw IllegalArgumentException())
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The binding is set here and used in onViewCreated, so the listeners depend on this running
    // first.
    binding = AskSelfieBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.cancelButton.setOnClickListener { presenter.requestCancel() }
    binding.captureSelfieButton.setOnClickListener { presenter.finishWithDocument() }
  }
}
