/*
 * Gathers fragment transition animation ids from the app's R class under role names: a default
 * pair, a forward slide pair, and a slide pair for pops.
 */
package com.galroro.baseui

import com.calrilin.R

/** Fragment transition animations of BaseMvpActivity. */
object AnimationResIds {
    val defaultEnter = R.anim.folio_bui_fragment_enter
    val defaultExit = R.anim.folio_bui_fragment_exit
    val slideEnter = R.anim.folio_bui_fragment_enter_from_right
    val slideExit = R.anim.folio_bui_fragment_exit_to_left
    val slidePopEnter = R.anim.folio_bui_fragment_enter_from_right_pop
    val slidePopExit = R.anim.folio_bui_fragment_exit_to_left_pop
}
