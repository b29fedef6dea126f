package com.galroro.baseui

import moxy.MvpView

/**
 * Dialog, progress and navigation calls of a screen. BaseMvpActivity does them; BaseMvpFragment
 * hands them to its host activity.
 */
interface BaseView : MvpView {
    fun showInformation(message: Int, icon: Int, callback: (() -> Unit)? = null)

    fun showProgress(messageId: Int)

    fun showProgress()

    fun hideProgress()

    fun hideCurrentAlert()

    fun navigateBack()

    fun showToolbar(show: Boolean)

    fun setTitle(titleId: Int)
}
