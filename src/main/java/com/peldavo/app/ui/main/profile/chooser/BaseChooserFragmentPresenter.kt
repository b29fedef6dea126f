package com.peldavo.app.ui.main.profile.chooser

import app.chooser.ChooserView
import app.mvp.router.RouterView
import com.peldavo.app.ui.BaseAppRoutablePresenter

abstract class BaseChooserFragmentPresenter<V : ChooserView, ROUTER : RouterView>
    : BaseAppRoutablePresenter<V, ROUTER>() {

    private var selectionEnabled = false

    /**
     * Runs when the view detaches. Only the flag is cleared here; unlike the enable and disable
     * calls, the view's loading state is left as it was.
     */
    override fun onDetach() {
        super.onDetach()
        selectionEnabled = false
    }

    fun disableSelection() {
        selectionEnabled = false
        // The loading indicator tracks the flag, so enabling selection shows loading and disabling
        // hides it.
        viewState.setLoading(selectionEnabled)
    }

    fun enableSelection() {
        selectionEnabled = true
        viewState.setLoading(selectionEnabled)
    }

    abstract fun onItemSelected(position: Int)

    abstract fun onContinue()

    abstract fun selectItems(items: Set<Int>)
    abstract fun deselectItems(items: Set<Int>)

}
