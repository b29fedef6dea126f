/*
 * Provides a Moxy fragment base whose view methods forward to the host activity when it is a
 * BaseView, and whose lifecycle and back handling go to the presenter returned by createPresenter.
 * onStart and onStop drive screen analytics in that presenter, and handleBackPress lets
 * BaseMvpActivity.onBackPressed offer back presses to it.
 */
package com.galroro.baseui

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import moxy.MvpAppCompatFragment

abstract class BaseMvpFragment<V : BaseView> : MvpAppCompatFragment(), BaseView, BackHandler {

    /////////////////////////////////////////////////////////////////////////
    // Abstract parts
    /////////////////////////////////////////////////////////////////////////

    protected abstract fun createPresenter(): BaseMvpFragmentPresenter<V>

    /**
     * Runs the call on the host only if it implements BaseView; when detached or hosted elsewhere
     * the request is dropped.
     */
    private fun invokeActivity(method: BaseView.() -> Unit) {
        val activity = activity
        if (activity is BaseView) activity.method()
    }

    fun hideKeyboard(v: View) {
        val imm = v.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun showKeyboard(v: View) {
        // Requests focus first so the view can take input before the keyboard is asked for.
        v.requestFocusFromTouch()
        val imm = v.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun showInformation(message: Int, icon: Int, callback: (() -> Unit)?) {
        invokeActivity { showInformation(message, icon, callback) }
    }

    /**
     * Called each time the host activity asks; true stops the remaining fragments and the activity
     * default from seeing the press.
     */
    override fun handleBackPress(): Boolean = createPresenter().handleBackPress()

    override fun showProgress(@StringRes messageId: Int) {
        invokeActivity { showProgress(messageId) }
    }

    override fun hideCurrentAlert() {
        invokeActivity { hideCurrentAlert() }
    }

    override fun navigateBack() {
        invokeActivity { navigateBack() }
    }

    override fun hideProgress() {
        invokeActivity { hideProgress() }
    }

    override fun showProgress() {
        invokeActivity { showProgress() }
    }

    override fun showToolbar(show: Boolean) {
        invokeActivity { showToolbar(show) }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The shared animation keeps a child's view fully opaque for the platform's long animation
        // time while its parent animates out.
        if (!enter && parentFragment != null) {
            return noopAnimation // nested fragments keep their view unchanged while exiting
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        createPresenter().onFragmentStart()
    }

    @CallSuper
    override fun onStop() {
        // The presenter is told before super.onStop, so screen-stop tracking happens while the
        // fragment is still started.
        createPresenter().onFragmentStop()
        super.onStop()
    }

    override fun setTitle(titleId: Int) {
        activity?.setTitle(titleId)
    }

    private companion object {

        @JvmStatic
        val noopAnimation = AlphaAnimation(1.0f, 1.0f).apply { duration = Resources.getSystem().getInteger(android.R.integer.config_longAnimTime).toLong() }

    }

}
