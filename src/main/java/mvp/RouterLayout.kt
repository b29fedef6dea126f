package mvp

import android.content.Context
import android.widget.FrameLayout
import moxy.MvpDelegate

/**
 * A FrameLayout that is a Moxy view of its own, for rows created in code: the owner hands it the
 * parent delegate with setParentDelegate, and attachPresenter creates its presenters (keyed by
 * this view's identity, since such rows have no id) and attaches the view. It detaches when the
 * view leaves the window.
 */
abstract class RouterLayout(context: Context) : FrameLayout(context) {
    private var parentDelegate: MvpDelegate<*>? = null
    private var delegate: MvpDelegate<RouterLayout>? = null

    val mvpDelegate: MvpDelegate<RouterLayout>
        get() = delegate ?: MvpDelegate(this).also { created ->
            parentDelegate?.let { created.setParentDelegate(it, System.identityHashCode(this).toString()) }
            delegate = created
        }

    fun setParentDelegate(parent: MvpDelegate<*>) {
        parentDelegate = parent
    }

    protected fun attachPresenter() {
        mvpDelegate.onCreate()
        mvpDelegate.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delegate?.let {
            it.onSaveInstanceState()
            it.onDetach()
        }
    }
}
