/*
 * Builds an Android Bundle from key-value pairs by calling the typed put method that fits each
 * value's runtime class. The when branches are tried top to bottom, so a String goes to
 * putCharSequence before Serializable is ever checked. Arrays of objects are routed by their
 * element class. A value with no fitting method raises IllegalArgumentException naming its key.
 */
package app.bundle

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF

import java.io.Serializable

/**
 * Возвращает Bundle с переданными элементами. Значения при необходимости передаются через
 * соответствующие методы [Bundle].
 */
@Suppress("UNCHECKED_CAST")
fun bundleFrom(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    // Pairs are written in order, so a repeated key keeps the later value. The Bundle is presized
    // to the pair count.
    for ((key, value) in pairs) {
        when (value) {
            // A null value still creates the key, stored through putString with a null value.
            null -> putString(key, null)
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Short -> putShort(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is Bundle -> putBundle(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is ShortArray -> putShortArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is Array<*> -> {
                // Метод записи выбирается по типу элементов массива
                val componentType = value::class.java.componentType!!
                // The check uses the array's declared element class, not its contents:
                // arrayOf<Any>("a") has element class Object, fails every test and throws.
                // Parcelable is tested first and String before CharSequence, so Array<String> ends
                // in putStringArray.
                if (Parcelable::class.java.isAssignableFrom(componentType)) {
                    putParcelableArray(key, value as Array<Parcelable>)
                } else if (String::class.java.isAssignableFrom(componentType)) {
                    putStringArray(key, value as Array<String>)
                } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                    putCharSequenceArray(key, value as Array<CharSequence>)
                } else if (Serializable::class.java.isAssignableFrom(componentType)) {
                    // Other arrays with a Serializable element class, such as Array<Int>, are
                    // stored whole as one Serializable object.
                    putSerializable(key, value as Serializable)
                } else {
                    val canonicalName = componentType.canonicalName
                    throw IllegalArgumentException("Illegal value array type $canonicalName for key \"$key\"")
                }
            }
            is Serializable -> putSerializable(key, value)
            else -> when {
                // Only values that no branch above matched get here. Below the given SDK level the
                // guard fails and the value falls to the exception.
                Build.VERSION.SDK_INT >= 18 && value is IBinder -> putBinder(key, value)
                Build.VERSION.SDK_INT >= 21 && value is Size -> putSize(key, value)
                Build.VERSION.SDK_INT >= 21 && value is SizeF -> putSizeF(key, value)
                else -> {
                    val canonicalName = value::class.java.canonicalName
                    throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                }
            }
        }
    }
}
