package mvp

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import moxy.MvpDelegate

/**
 * A LinearLayout that is a Moxy view of its own: its presenters live in a child delegate of the
 * hosting screen's delegate (set with setParentDelegate), keyed by the view id, and are attached
 * by initDelegate and detached when the view leaves the window.
 */
abstract class MvpLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var parentDelegate: MvpDelegate<*>? = null
    private var delegate: MvpDelegate<MvpLinearLayout>? = null

    val mvpDelegate: MvpDelegate<MvpLinearLayout>
        get() = delegate ?: MvpDelegate(this).also { created ->
            parentDelegate?.let { created.setParentDelegate(it, id.toString()) }
            delegate = created
        }

    /** Also binds the presenters (not yet attaching this view), so a host's replayed command can reach them. */
    fun setParentDelegate(parent: MvpDelegate<*>) {
        parentDelegate = parent
        mvpDelegate.onCreate()
    }

    /** Creates the presenters on first call and attaches this view to them. */
    protected fun initDelegate() {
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
