/*
 * Bound property reference to a StateHolder. get and set go through StateHolder.readState and
 * writeState. set casts its value to HolderState, so any other type throws ClassCastException.
 */
package gallera

import kotlin.jvm.internal.MutablePropertyReference0

class ReceiverPropertyRef(
    holder: StateHolder
) : MutablePropertyReference0(holder) {
    override fun get(): Any? =
        StateHolder.readState(this.receiver as StateHolder)

    override fun getName() =
        StringDecoder.decode("", '\u00f1', '\u0004')

    override fun getOwner() =
        StateHolder::class

    override fun getSignature() =
        StringDecoder.decodeExtended("", '\u0083', '\u00d4', '\u0001')

    override fun set(value: Any?) {
        StateHolder.writeState(this.receiver as StateHolder, value as HolderState)
    }
}
