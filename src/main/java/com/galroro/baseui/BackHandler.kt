package com.galroro.baseui

/**
 * A screen part that may consume the back press; BaseMvpActivity asks its visible fragments last
 * to first, and the first one returning true stops it.
 */
interface BackHandler {
    fun handleBackPress(): Boolean
}
