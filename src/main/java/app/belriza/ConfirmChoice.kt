/*
 * Models a confirmation as pending or decided, where decided is accept or decline. The helpers
 * report which case holds.
 */
package app.belriza

sealed class ConfirmChoice {
    object PendingChoice : ConfirmChoice()
    abstract class DecidedChoice : ConfirmChoice()
    object AcceptChoice : DecidedChoice()
    object DeclineChoice : DecidedChoice()

    fun isDeclined(): Boolean =
        this == DeclineChoice

    fun isDecided(): Boolean =
        this is DecidedChoice
}
