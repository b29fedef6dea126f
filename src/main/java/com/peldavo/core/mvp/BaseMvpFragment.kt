/*
 * A base for Moxy MVP fragments that forwards view commands such as errors, alerts, progress and
 * titles to the hosting BaseCoreActivity. It also reports screen start and stop to the presenter's
 * analytics from onStart and onStop. While the app is locked and the presenter's app state is
 * available, it does two things: getMvpDelegate hands Moxy the lazily built dummy delegate, and
 * analytics events are skipped. Both checks use the same pair of flags, so tracking and presenter
 * attachment change state together.
 */
package com.peldavo.core.mvp

import android.content.Context.INPUT_METHOD_SERVICE
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import com.galroro.baseui.BackHandler
import com.peldavo.app.ui.applock.AppLockHelper
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.di.MvpView2
import moxy.MvpAppCompatFragment
import moxy.MvpDelegate

abstract class BaseMvpFragment<V : MvpView2, Router: MvpRouter>:
        MvpAppCompatFragment(), MvpView2, BackHandler {

    /**
     * Does nothing when the fragment is detached or hosted by another activity type, so the
     * forwarding methods that use it are quiet no-ops in those cases.
     */
    private fun withBaseActivity(block: BaseCoreActivity.() -> Unit) {
        activity?.also {
            if (it is BaseCoreActivity) {
                block.invoke(it)
            }
        }
    }

    /**
     * Set only after super.onCreate returns, so getMvpDelegate calls made before or during that
     * call always get the real delegate.
     */
    private var created = false

    /**
     * Skips the event only when the app is locked and app state is available. Any other
     * combination is tracked if shouldTrackScreen allows it. requireActivity means this needs an
     * attached host.
     */
    fun sendScreenStop() {
        val isAppLocked = AppLockHelper.isLocked(requireActivity())
        if (shouldTrackScreen() && (!isAppLocked || !presenter.appState.isAvailable())) {
            presenter.analytics.stopScreen(screen, analyticsStates)
        }
    }

    /**
     * Uses the same gate as sendScreenStop, so a start sent in onStart is normally paired with a
     * stop in onStop.
     */
    fun sendScreenStart() {
        val isAppLocked = AppLockHelper.isLocked(requireActivity())
        if (shouldTrackScreen() && (!isAppLocked || !presenter.appState.isAvailable())) {
            presenter.analytics.startScreen(userStory, screen, analyticsStates)
        }
    }

    /**
     * Subclasses override these defaults. The base sends an empty state set, Screen.Undefined and
     * no user story.
     */
    protected open val analyticsStates: Set<AppAnalyticsState>
        get() = setOf()

    protected open val screen: Screen
        get() = Screen.Undefined

    protected open val userStory: AppAnalyticsUserStory?
        get() = null

    protected open fun shouldTrackScreen(): Boolean = true

    protected abstract val presenter: BaseMvpRoutablePresenter<V, Router>

    /**
     * Reads Moxy's own delegate directly, bypassing the lock check in getMvpDelegate below.
     */
    val superMvpDelegate: MvpDelegate<*>
        get() = super.getMvpDelegate()

    // Stand-in delegate used while the app is locked, so the real presenters are not attached
    protected val dummyMvpDelegate: MvpDelegate<Any> by lazy {
        // onCreate is called once at creation, so the delegate is already in its created state
        // when first returned.
        MvpDelegate<Any>(Any()).also {
            it.onCreate()
        }
    }

    /**
     * Unlike the methods that use withBaseActivity, this casts directly, so it requires an
     * attached BaseCoreActivity host.
     */
    open fun setToolbarTitle(title: Int) {
        (activity as BaseCoreActivity).setToolbarTitle(title)
    }

    open fun setScreenLocked(locked: Boolean) {
        (activity as BaseCoreActivity).setScreenLocked(locked)
    }

    override fun setLoading(progressVisible: Boolean) {
        (activity as BaseCoreActivity).setLoading(progressVisible)
    }

    override fun showErrorFromThrowable(throwable: Throwable) {
        withBaseActivity {
            showErrorFromThrowable(throwable)
        }
    }

    override fun showInformation(
        message: Int,
        icon: Int,
        callback: (() -> Unit)?
    ) {
        withBaseActivity {
            showInformation(message, icon, callback)
        }
    }

    override fun showErrorMessage(
        message: String,
        title: String?,
        withIcon: Boolean,
        cancelable: Boolean?,
        cancelCallback: (() -> Unit)?,
        cancelButton: Int?,
        retryCallback: (() -> Unit)?,
        dismissCallback: (() -> Unit)?,
        errorMessage: ErrorMessage?
    ) {
        withBaseActivity {
            showErrorMessage(
                message,
                title,
                withIcon,
                cancelable,
                cancelCallback,
                cancelButton,
                retryCallback,
                dismissCallback,
                errorMessage
            )
        }
    }

    override fun showError(
        throwable: Throwable,
        withIcon: Boolean,
        cancelable: Boolean?,
        cancelCallback: (() -> Unit)?,
        cancelButton: Int?,
        retryCallback: (() -> Unit)?,
        dismissCallback: (() -> Unit)?,
        errorMessage: ErrorMessage?
    ) {
        withBaseActivity {
            showError(
                throwable,
                withIcon,
                cancelable,
                cancelCallback,
                cancelButton,
                retryCallback,
                dismissCallback,
                errorMessage
            )
        }
    }

    override fun showErrorRes(
        messageRes: Int,
        titleRes: Int?,
        withIcon: Boolean,
        cancelable: Boolean?,
        cancelCallback: (() -> Unit)?,
        cancelButton: Int?,
        retryCallback: (() -> Unit)?,
        dismissCallback: (() -> Unit)?,
        errorMessage: ErrorMessage?
    ) {
        withBaseActivity {
            showErrorRes(
                messageRes,
                titleRes,
                withIcon,
                cancelable,
                cancelCallback,
                cancelButton,
                retryCallback,
                dismissCallback,
                errorMessage
            )
        }
    }

    override fun showOfflineAlert() {
        withBaseActivity {
            showOfflineAlert()
        }
    }

    override fun showDeactivatedAlert() {
        withBaseActivity {
            showDeactivatedAlert()
        }
    }

    override fun showUpdateRequiredAlert() {
        withBaseActivity {
            showUpdateRequiredAlert()
        }
    }

    override fun showDedupedAlert() {
        withBaseActivity {
            showDedupedAlert()
        }
    }

    override fun hideCurrentAlert() {
        withBaseActivity {
            hideCurrentAlert()
        }
    }

    override fun hideProgress() {
        withBaseActivity {
            hideProgress()
        }
    }

    override fun showProgressIndicator() {
        withBaseActivity {
            showProgressIndicator()
        }
    }

    override fun showProgressMessage(messageId: Int) {
        withBaseActivity {
            showProgressMessage(messageId)
        }
    }

    /**
     * Also a direct cast, with the same host requirement as setToolbarTitle.
     */
    override fun clearAlerts() {
        (activity as BaseCoreActivity).clearAlerts()
    }

    override fun finishActivity() {
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
    }

    override fun onStart() {
        super.onStart()
        sendScreenStart()
    }

    override fun onStop() {
        super.onStop()
        sendScreenStop()
    }

    override fun getMvpDelegate(): MvpDelegate<*> {
        val isAppLocked = AppLockHelper.isLocked(requireActivity())
        // For example, after onCreate with the app locked and app state available, the dummy
        // delegate is returned. If either flag is false, the real one is returned. requireActivity
        // throws if the fragment is not attached.
        return if (created && isAppLocked && presenter.appState.isAvailable()) {
            dummyMvpDelegate
        } else {
            superMvpDelegate
        }
    }

    open override fun setTitle(title: CharSequence) {
        activity?.setTitle(title)
    }

    open fun setTitle(title: Int) {
        activity?.setTitle(title)
    }

    override fun handleBackPressed(): Boolean {
        // The answer to the back press comes entirely from the presenter.
        return presenter.handleBackPressed()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Keeps nested fragments visible while the parent fragment is being removed
        return if (!enter && parentFragment != null) {
            noopAnimation
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    fun hideKeyboard(v: View) {
        val imm = v.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing 0 as flags hides the keyboard unconditionally for this view's window.
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun showKeyboard(v: View) {
        // Focus is requested first, because showSoftInput acts on the view that should receive
        // input. SHOW_IMPLICIT lets the system decline to show the keyboard.
        v.requestFocusFromTouch()
        val imm =
            v.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }
    
    companion object {
        /**
         * Alpha goes from 1 to 1, so the view stays fully opaque for the system's long animation
         * duration. One instance is shared by all fragments through the companion.
         */
        private val noopAnimation = AlphaAnimation(1.0f, 1.0f).apply {
            duration = Resources.getSystem().getInteger(android.R.integer.config_longAnimTime).toLong()
        }
    }
}
