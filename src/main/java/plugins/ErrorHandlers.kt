package plugins

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/** Sets the handler of Rx errors that no subscriber takes (RxJavaPlugins). */
object ErrorHandlers {
    @JvmStatic
    fun setErrorHandler(handler: Consumer<in Throwable>) {
        RxJavaPlugins.setErrorHandler(handler)
    }
}
