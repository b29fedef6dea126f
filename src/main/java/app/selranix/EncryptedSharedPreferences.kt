/*
 * Implements SharedPreferences over an ordinary preferences file whose keys and values are both
 * stored as encrypted strings. Reads encrypt the requested key to find the entry, decrypt the
 * value and decode it with the matching TaggedCodec codec, while writes go through
 * EncryptedEditor. Change listeners are wrapped so they receive decrypted keys.
 */
package app.selranix

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.preference.PreferenceManager
import app.encryptedstorage.Encryptor

class EncryptedSharedPreferences(
    context: Context,
    prefsName: String?,
    val encryptor: Encryptor,
) : SharedPreferences {

    companion object {
        /**
         * Stands in for a null key or value before encryption; getStoredValue and getAll turn it
         * back into null, so a stored null makes getters return their default.
         */
        private const val NULL_SENTINEL = "__EXAMPLECO_CRYPTO_PREF_NULL__"
    }

    /**
     * A null prefsName selects the app's default preferences file.
     */
    private val prefs = if (prefsName != null) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    } else {
        PreferenceManager.getDefaultSharedPreferences(context)
    }
    /**
     * Holds wrappers strongly, since the platform keeps only weak references to registered
     * listeners, and lets unregister find the wrapper for a listener.
     */
    private val listeners = mutableListOf<ListenerWrapper>()


    fun encryptKey(key: String?): String = encryptor.encryptKey(key ?: NULL_SENTINEL)
    fun encryptValue(value: String?): String = encryptor.encryptValue(value ?: NULL_SENTINEL)
    fun decryptKey(value: String): String = encryptor.decryptKey(value)
    fun decryptValue(value: String): String = encryptor.decryptValue(value)

    private fun getStoredValue(key: String?): String? {
        // Lookup works only because encryptKey maps a key to the same stored name each time.
        return prefs.getString(encryptKey(key), null)?.let(::decryptValue)
            ?.let { decoded -> if (decoded == NULL_SENTINEL) null else decoded }
    }

    override fun contains(key: String): Boolean = prefs.contains(encryptKey(key))

    override fun edit(): Editor = EncryptedEditor(this, prefs)

    override fun getAll(): MutableMap<String, *> {
        val result = mutableMapOf<String, Any?>()
        for ((storedKey, storedValue) in prefs.all) {
            // EncryptedEditor only stores strings, so other entries are left out of the result.
            if (storedValue !is String) {
                continue
            }

            val key = decryptKey(storedKey)
            val value = decryptValue(storedValue)
            result[key] = if (value == NULL_SENTINEL) {
                null
            } else {
                // Strings are stored untagged, so a value the codec cannot read is a plain string.
                try {
                    TaggedCodec.decodeAny(value)
                } catch (e: Exception) {
                    null
                } ?: value
            }
        }

        return result
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return getStoredValue(key)?.let(TaggedCodec.BoolCodec::decodeBool) ?: defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return getStoredValue(key)?.let(TaggedCodec.FloatCodec::decodeFloat) ?: defValue
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return getStoredValue(key)?.let(TaggedCodec.IntCodec::decodeInt) ?: defValue
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return getStoredValue(key)?.let(TaggedCodec.LongCodec::decodeLong) ?: defValue
    }

    override fun getString(key: String?, defValue: String?): String? {
        return getStoredValue(key) ?: defValue
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        // toMutableSet returns a new set, so changing it does not touch the stored value.
        val decoded = getStoredValue(key)?.let(TaggedCodec.StringSetCodec::decodeStringSet)?.toMutableSet()
        return decoded ?: defValues
    }

    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        if (listener == null) {
            return
        }

        // Registering the same listener twice adds two wrappers, and each unregister removes only
        // the first found by identity.
        val wrapper = ListenerWrapper(this, listener)
        listeners += wrapper
        prefs.registerOnSharedPreferenceChangeListener(wrapper)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        val wrapper = listeners.find { it.listener === listener } ?: return
        listeners -= wrapper
        prefs.unregisterOnSharedPreferenceChangeListener(wrapper)
    }
}
