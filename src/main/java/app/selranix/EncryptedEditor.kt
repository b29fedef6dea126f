/*
 * Writes every value, whatever its type, to the wrapped editor as an encrypted string under an
 * encrypted key, tagging non-string types through TaggedCodec so EncryptedSharedPreferences can
 * decode them back. Changes stay staged in the delegate until commit or apply.
 */
package app.selranix

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor

class EncryptedEditor(
    private val encrypted: EncryptedSharedPreferences,
    prefs: SharedPreferences
) : Editor {
    private val delegate = prefs.edit()

    override fun putString(key: String?, value: String?): Editor {
        delegate.putString(
            encrypted.encryptKey(key),
            encrypted.encryptValue(value)
        )
        // Returning the wrapper rather than the delegate keeps chained calls going through
        // encryption.
        return this
    }

    override fun putStringSet(key: String?, values: Set<String>?): Editor {
        // A null set is stored as an empty set, so it reads back as empty rather than as the
        // caller's default.
        val safe = values ?: LinkedHashSet()
        delegate.putString(
            encrypted.encryptKey(key),
            encrypted.encryptValue(TaggedCodec.StringSetCodec.encodeStringSet(safe))
        )
        return this
    }

    override fun putInt(key: String?, value: Int): Editor {
        delegate.putString(
            encrypted.encryptKey(key),
            encrypted.encryptValue(TaggedCodec.IntCodec.encodeInt(value))
        )
        return this
    }

    override fun putLong(key: String?, value: Long): Editor {
        delegate.putString(
            encrypted.encryptKey(key),
            encrypted.encryptValue(TaggedCodec.LongCodec.encodeLong(value))
        )
        return this
    }

    override fun putFloat(key: String?, value: Float): Editor {
        delegate.putString(
            encrypted.encryptKey(key),
            encrypted.encryptValue(TaggedCodec.FloatCodec.encodeFloat(value))
        )
        return this
    }

    override fun putBoolean(key: String?, value: Boolean): Editor {
        delegate.putString(
            encrypted.encryptKey(key),
            encrypted.encryptValue(TaggedCodec.BoolCodec.encodeBool(value))
        )
        return this
    }

    override fun remove(key: String?): Editor {
        // Removal relies on encryptKey giving the same output for the same key every time.
        delegate.remove(encrypted.encryptKey(key))
        return this
    }

    override fun clear(): Editor {
        // Clears the whole underlying file, including entries not written through this class.
        delegate.clear()
        return this
    }

    override fun commit(): Boolean {
        return delegate.commit()
    }

    override fun apply() {
        delegate.apply()
    }
}
