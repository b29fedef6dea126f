package app.mvp.router

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import com.peldavo.app.ui.applock.AppLockScreenFilter
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.mvp.BaseMvpRoutablePresenter
import app.di2.CaptureView
import app.fragment.BackPressHandler
import moxy.MvpAppCompatFragment
import moxy.MvpDelegate

abstract class BaseRoutableFragment<V : CaptureView, Router : RouterView> : MvpAppCompatFragment(),
    CaptureView, BackPressHandler {

    /**
     * Built on first use and bound to a new Any rather than to this fragment, with onCreate
     * already called, so it is ready when first returned.
     */
    private val lazyMvpDelegate: Lazy<MvpDelegate<Any>> = lazy {
        val delegate = MvpDelegate<Any>(Any())
        delegate.onCreate()
        delegate
    }

    protected abstract fun getPresenter() : BaseMvpRoutablePresenter<V, Router>

    /** Back press on this screen: true when it was handled here; the presenter decides. */
    open fun onBackPressed(): Boolean = getPresenter().onBackPressed()

    /**
     * Set only after super.onCreate returns, so any getMvpDelegate call made before then goes to
     * the regular delegate.
     */
    private var created = false

    /** The activity's back asks this: the screen's own back handling first, then the presenter's. */
    override fun consumeBackPress(): Boolean {
        return onBackPressed() || getPresenter().consumeBackPress()
    }

    override fun setTitle(title: CharSequence) {
        activity?.title = title
    }

    override fun setTitle(titleRes: Int) {
        activity?.setTitle(titleRes)
    }

    override fun hideProgressIndicator() {
        withActivity { it.hideProgressIndicator() }
    }

    override fun hideProgress() {
        withActivity { it.hideProgress() }
    }

    override fun showAlertOnActionAppDeduped() {
        withActivity { it.showAlertOnActionAppDeduped() }
    }

    override fun showAlertOnActionAppIsInOffline() {
        withActivity { it.showAlertOnActionAppIsInOffline() }
    }

    override fun showProgressIndicator() {
        withActivity { it.showProgressIndicator() }
    }

    /**
     * Requires a BaseCoreActivity host. Unlike withActivity, this throws when the fragment is
     * detached or hosted elsewhere.
     */
    override fun navigateBackOrFinish() {
        (activity as BaseCoreActivity).navigateBackOrFinish()
    }

    override fun setButtonEnabled(enabled: Boolean) {
        (activity as BaseCoreActivity).setButtonEnabled(enabled)
    }

    /**
     * Focus comes first because showSoftInput acts on the focused view.
     */
    fun showKeyboard(v: View) {
        v.requestFocusFromTouch()
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun showStringError(message: String, title: String?, showIcon: Boolean, cancelable: Boolean?, neutralCallback: (() -> Unit)?, neutralTextId: Int?, retryCallback: (() -> Unit)?, dismissCallback: (() -> Unit)?, trackingError: ErrorMessage?){
        withActivity { it.showStringError(message, title, showIcon, cancelable, neutralCallback, neutralTextId, retryCallback, dismissCallback, trackingError) }
    }

    override fun showException(throwable: Throwable){
        withActivity { it.showException(throwable) }
    }

    override fun showThrowableError(throwable: Throwable, showIcon: Boolean, cancelable: Boolean?, neutralCallback: (() -> Unit)?, neutralTextId: Int?, retryCallback: (() -> Unit)?, dismissCallback: (() -> Unit)?, trackingError: ErrorMessage?){
        withActivity { it.showThrowableError(throwable, showIcon, cancelable, neutralCallback, neutralTextId, retryCallback, dismissCallback, trackingError) }
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    override fun showContent() {
        activity?.finish()
    }

    open fun setProgressVisible(visible: Boolean) {
        (activity as BaseCoreActivity).setToolbarVisible(visible)
    }

    override fun showProgressMessage(progress: Int) {
        withActivity { it.showProgressMessage(progress) }
    }

    override fun showAlertOnActionAppUpdateRequired() {
        withActivity { it.showAlertOnActionAppUpdateRequired() }
    }

    override fun dismissAlerts() {
        withActivity { it.dismissAlerts() }
    }

    override fun showInformation(
        messageId: Int,
        iconId: Int,
        onDismiss: (() -> Unit)?
    ) {
        withActivity { it.showInformation(messageId, iconId, onDismiss) }
    }

    override fun showCodeError(
        messageId: Int,
        titleId: Int?,
        showIcon: Boolean,
        cancelable: Boolean?,
        neutralCallback: (() -> Unit)?,
        neutralTextId: Int?,
        retryCallback: (() -> Unit)?,
        dismissCallback: (() -> Unit)?,
        trackingError: ErrorMessage?
    ) {
        withActivity { it.showCodeError(messageId, titleId, showIcon, cancelable, neutralCallback, neutralTextId, retryCallback, dismissCallback, trackingError) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
    }

    /**
     * Does nothing when detached or when the host is not a BaseCoreActivity.
     */
    private fun withActivity(action: (BaseCoreActivity) -> Unit) {
        (activity as? BaseCoreActivity)?.let(action)
    }

    open fun selectTab(resIcon: Int) {
        (activity as BaseCoreActivity).setNavigationIconRes(resIcon)
    }

    protected open fun getScreen(): Screen = Screen.Undefined

    //region User stories
    /**
     * Method for fragment analytics info.
     *
     * In case of tracking user story, it is better to override this method
     * in child class and return corresponding user story object.
     */
    protected open fun getUserStory(): AppAnalyticsUserStory? = null

    /**
     * Method for checking state of current tracking (should tracking be enabled or not).
     *
     * In case of screen that shouldn't be tracked at all, override this method to return false
     * value.
     *
     * Default values is true, so if you want to track your user story, there is no need t override
     * this method.
     */
    protected open fun isTrackingEnabled(): Boolean = true

    /**
     * Set of predefined states that should be added to each screen entry analytics call.
     *
     * Can be overridden if needed.
     */
    protected open fun getAnalyticsStates(): Set<AppAnalyticsState> = emptySet()

    /**
     * Paired with onStop, so each visible period records one entry and one exit.
     */
    override fun onStart() {
        super.onStart()
        trackScreenEntry()
    }

    override fun onStop() {
        super.onStop()
        trackScreenExit()
    }

    /**
     * The lazy delegate is used only when the fragment is created, its screen is one the app lock
     * covers, and the lock is enabled and locked now (AppLockStore.isEnabled; its isLocked counts
     * a failed unlock attempt, so it is not asked here). Otherwise the regular delegate is used.
     * requireActivity throws if the fragment is not attached.
     */
    override fun getMvpDelegate(): MvpDelegate<*> {
        val isLocked = AppLockScreenFilter.shouldLock(requireActivity())
        return if (created && isLocked &&
            getPresenter().appLockManager.isEnabled()) {
            getLazyMvpDelegate()
        } else super.getMvpDelegate()
    }

    protected fun getLazyMvpDelegate() = lazyMvpDelegate.value

    /**
     * Always returns the regular delegate and skips the lock checks.
     */
    fun getSuperMvpDelegate(): MvpDelegate<*> {
        return super.getMvpDelegate()
    }


    /**
     * Entry is skipped on a screen the app lock covers while the lock is enabled. Exit is recorded
     * whenever tracking is enabled, whatever the lock state.
     */
    fun trackScreenEntry() {
        val isLocked = AppLockScreenFilter.shouldLock(requireActivity())
        if (isTrackingEnabled() &&
            (!isLocked ||
                    !getPresenter().appLockManager.isEnabled())) {
            getPresenter().analyticsScreenInteractor.openScreen(getUserStory(), getScreen(), getAnalyticsStates())
        }
    }
    fun trackScreenExit() {
        if (isTrackingEnabled()) {
            getPresenter().analyticsScreenInteractor.closeScreenView(getScreen(), getAnalyticsStates())
        }
    }
    //endregion

    // Nested fragments keep fully visible while leaving, instead of using the default exit animation.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Only the exit of a nested fragment gets the fixed animation. Enter transitions and
        // top-level fragments keep the default.
        return if (!enter && parentFragment != null) {
            NO_ANIMATION
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    companion object {
        /**
         * One instance is shared by every fragment. Alpha going from 1 to 1 keeps the view fully
         * opaque for the whole duration.
         */
        private val NO_ANIMATION = AlphaAnimation(1f, 1f).apply {
            duration = Resources.getSystem().getInteger(android.R.integer.config_longAnimTime).toLong()
        }
    }
}
