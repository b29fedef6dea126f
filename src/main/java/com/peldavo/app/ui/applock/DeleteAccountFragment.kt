/*
 * Shows the delete-account screen from fragment_delete_account and sends its two button clicks to
 * DeleteAccountFragmentPresenter, which Moxy puts into the presenter field. The close button goes
 * back through the router, and the delete button calls the presenter's deleteAccount.
 */
package com.peldavo.app.ui.applock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.BaseMvpFragment
import app.mvp.router.RouterActions
import app.ui.util.bindViewFromFragment
import com.calrilin.R
import moxy.presenter.InjectPresenter

class DeleteAccountFragment : BaseMvpFragment<AppLockBaseView, RouterActions>(),
    AppLockBaseView {

    @InjectPresenter
    lateinit var presenter: DeleteAccountFragmentPresenter

    companion object {

        val tag: String
            get() = TAG

        private const val TAG = "DeleteAccountFragment"
    }

    private val buttonDelete: View by bindViewFromFragment(R.id.buttonDelete)
    private val buttonClose: View by bindViewFromFragment(R.id.buttonClose)

    override fun createAppPresenter(): DeleteAccountFragmentPresenter {
        return presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are set here because the bound button views exist only once onCreateView has
        // inflated the layout.
        buttonClose.setOnClickListener(::onCloseClicked)
        buttonDelete.setOnClickListener(::onDeleteClicked)
    }

    private fun onCloseClicked(view: View) {
        presenter.closeScreen()
    }

    private fun onDeleteClicked(view: View) {
        presenter.deleteAccount()
    }
}
