/*
 * Wraps a no-argument action in a function object that just runs it.
 */
package com.peldavo.app.ui.main.profile.document

internal class UnitFunction(private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        action()
    }
}
