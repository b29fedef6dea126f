/*
 * Pops every back-stack entry of the activity's support fragment manager.
 */
package app.ui.util

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

internal fun FragmentActivity.clearBackStack() {
    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
