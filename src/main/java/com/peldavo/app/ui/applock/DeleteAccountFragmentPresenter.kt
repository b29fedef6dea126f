package com.peldavo.app.ui.applock

import app.mvp.router.RouterActions
import com.peldavo.app.data.AuthManager
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import ki.c_2
import moxy.InjectViewState

@InjectViewState
class DeleteAccountFragmentPresenter : BaseAppRoutablePresenter<AppLockBaseView, RouterActions>() {

    @Inject
    lateinit var authManager: AuthManager

    override fun getRouterClass() = RouterActions::class.java

    /**
     * authManager is lateinit, so deleteAccount throws if this has not run first.
     */
    override fun inject() {
        appComponent.injectDeleteAccountFragmentPresenter(this)
    }

    fun closeScreen() {
        getRouter()?.hideLoading()
    }

    fun deleteAccount() {
        // View state is driven by the named handlers: onDeleteSubscribed shows progress,
        // onDeleteFinished hides it, onDeleteError shows the exception.
        addDisposable(
            authManager.checkSession()
                .z(ji.a_2.a())
                .s { c ->
                    onDeleteSubscribed(c)
                }
                .t {
                    onDeleteFinished()
                }
                .G({
                    doNothing()
                }, {
                    onDeleteError(it)
                })
        )

    }

    /**
     * The success case needs no view update of its own; progress is hidden by onDeleteFinished.
     */
    private fun doNothing() {
    }

    private fun onDeleteError(e: Throwable) {
        viewState.showException(e)
    }

    /**
     * The parameter is unused; only the moment of subscription matters.
     */
    private fun onDeleteSubscribed(c: c_2) {
        viewState.showProgress()
    }

    private fun onDeleteFinished() {
        viewState.hideProgress()
    }

}
