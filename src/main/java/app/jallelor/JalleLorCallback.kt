package app.jallelor

/**
 * Final outcomes of a Jallelor liveness session, as JalleLorManager forwards them from the SDK listener.
 */
interface JalleLorCallback {
    fun onCancelled()

    fun onError(e: Exception)

    fun onFailure(reason: String?, message: String?)

    fun onSuccess()
}
