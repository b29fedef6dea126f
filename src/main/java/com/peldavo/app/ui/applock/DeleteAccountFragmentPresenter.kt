/*
 * Handles the delete-account screen's actions: closeScreen asks the router to go back or finish,
 * and deleteAccount runs authManager.checkSession() with results delivered on the Android main
 * thread. Progress is shown on subscribe and hidden in doFinally, so it clears after success,
 * error or disposal. An error goes to viewState.showException, success does nothing here, and the
 * subscription is handed to addDisposable.
 */
package com.peldavo.app.ui.applock

import app.mvp.router.RouterActions
import com.peldavo.app.data.AuthManager
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import moxy.InjectViewState

@InjectViewState
class DeleteAccountFragmentPresenter : BaseAppRoutablePresenter<AppLockBaseView, RouterActions>() {

    @Inject
    lateinit var authManager: AuthManager

    override fun getRouterClass() = RouterActions::class.java

    override fun inject() {
        // Fills authManager from the application component; deleteAccount needs this to have run
        // first.
        appComponent.injectDeleteAccountFragmentPresenter(this)
    }

    fun closeScreen() {
        // router is nullable, so this does nothing when no router is attached.
        router?.navigateBackOrFinish()
    }

    fun deleteAccount() {
        addDisposable(
            authManager.checkSession()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { c ->
                    onDeleteSubscribed(c)
                }
                .doFinally {
                    onDeleteFinished()
                }
                .subscribe({
                    doNothing()
                }, {
                    onDeleteError(it)
                })
        )

    }

    private fun doNothing() {
    }

    private fun onDeleteError(e: Throwable) {
        viewState.showException(e)
    }

    private fun onDeleteSubscribed(c: Disposable) {
        viewState.showProgressIndicator()
    }

    private fun onDeleteFinished() {
        viewState.hideProgressIndicator()
    }

}
