package app.ui.util

import android.transition.Transition

/** A transition listener that only hears the end of the transition; the other callbacks do nothing. */
abstract class TransitionEndListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
