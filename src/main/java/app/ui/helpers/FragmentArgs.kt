package app.ui.helpers

import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

fun argumentMissingMessage(argument: String): String {
    return "Argument $argument hasn't been provided"
}

/**
 * @return the specified argument as parcelable from this fragment's arguments,
 * or throws [IllegalArgumentException] if not found.
 */
fun <T : Parcelable> Fragment.requireParcelableArgument(
    key: String,
    exceptionMessage: String = argumentMissingMessage(key)
): T {
    // Throws if there is no arguments bundle, if the key is absent, or if it holds null.
    return arguments?.getParcelable<T>(key)
        ?: throw IllegalArgumentException(exceptionMessage)
}

/**
 * Returns the value untyped, so callers cast it. Throws IllegalArgumentException on a missing
 * bundle or key.
 */
fun Fragment.requireSerializableArgument(
    key: String,
    exceptionMessage: String = argumentMissingMessage(key)
): Serializable {
    return arguments?.getSerializable(key)
        ?: throw IllegalArgumentException(exceptionMessage)
}
