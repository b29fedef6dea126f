/*
 * Holds at most one replaceable callback; notifying with none set does nothing.
 */
package app.di2

class CallbackHolder() {

    interface Callback {

        fun run()
    }

    private var callback: Callback? = null


    fun notifyCallback() {
        callback?.run()
    }

    fun setCallback(r: Callback?) {
        this.callback = r
    }
}
