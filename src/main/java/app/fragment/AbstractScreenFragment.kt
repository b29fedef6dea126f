/*
 * Base for Moxy MVP screen fragments: every InformationView call is forwarded to the host
 * activity, and dropped if that activity does not implement it. Subclasses supply a presenter via
 * createPresenter(), which handles back presses and tracks screen entry in onStart and exit in
 * onStop. Nested fragments leaving the screen get a still exit animation.
 */
package app.fragment

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import moxy.MvpAppCompatFragment

abstract class AbstractScreenFragment<V : InformationView> :
    MvpAppCompatFragment(), InformationView, BackPressHandler {
    companion object {
        /**
         * Shared by every subclass: alpha stays at 1.0, so the view shows unchanged for the
         * system's long animation time.
         */
        @JvmField
        val placeholderAnimation = AlphaAnimation(1.0f, 1.0f).apply { duration = Resources.getSystem().getInteger(android.R.integer.config_longAnimTime).toLong() }
    }

    abstract fun createPresenter(): BaseMvpFragmentPresenter<V>

    /**
     * With no activity, or one that is not an InformationView, the action is silently dropped.
     */
    fun withView(action: InformationView.() -> Unit) {
        (activity as? InformationView)?.action()
    }

    fun hideKeyboard(v: View) {
        val imm =
            v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun showKeyboard(v: View) {
        // Focus comes first, since the input method is shown for the focused view.
        v.requestFocusFromTouch()
        val imm =
            v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun consumeBackPress(): Boolean = createPresenter().consumeBackPress()

    override fun navigateBack(): Unit = withView { navigateBack() }

    override fun showProgress(): Unit = withView { showProgress() }

    override fun setActionEnabled(actionEnabled: Boolean): Unit = withView {
        setActionEnabled(actionEnabled)
    }

    override fun hideProgress(): Unit = withView { hideProgress() }

    override fun showInformation(titleId: Int, messageId: Int, action: (() -> Unit)?) = withView {
        showInformation(titleId, messageId, action)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // A nested fragment keeps its view unchanged while it leaves
        if (!enter && parentFragment != null) {
            return placeholderAnimation
        }

        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onStart() {
        super.onStart()
        // Tracking runs after super.onStart here and before super.onStop below, so both events
        // fall inside the started state.
        createPresenter()
            .trackScreenView()
    }

    override fun onStop() {
        createPresenter()
            .trackScreenExit()

        super.onStop()
    }

    override fun showProgressMessage(messageResId: Int): Unit = withView {
        showProgressMessage(messageResId)
    }

    fun setTitle(title: Int) {
        activity?.setTitle(title)
    }

    override fun showBackAction(): Unit = withView { showBackAction() }

}
