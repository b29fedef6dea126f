/*
 * Presenter behind the wait fragment; it only injects itself and names RouterView as its router
 * type.
 */
package com.peldavo.app.ui.applock

import app.di2.CaptureView
import app.mvp.router.RouterView
import com.peldavo.app.ui.BaseAppRoutablePresenter

class FaceLockWaitFragmentPresenter : BaseAppRoutablePresenter<CaptureView, RouterView>() {
    override fun inject() {
        component().injectFaceLockWaitFragmentPresenter(this)
    }

    override fun routerClass(): Class<RouterView> = RouterView::class.java
}
