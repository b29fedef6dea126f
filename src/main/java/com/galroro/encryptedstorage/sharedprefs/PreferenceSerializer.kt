/*
 * Turns preference values into text and back. Each value becomes a big-endian buffer holding a
 * 4-byte type id followed by the value bytes, and BinaryCodec turns that buffer into a string. The
 * nested objects each own one type id from 1 to 6 and decode through deserializeValue, and most of
 * them also encode through serializeValue. Decoding with the wrong object yields null instead of a
 * value of the wrong type. The companion deserialize reads the stored id and dispatches to the
 * matching object, so callers do not need to know the type in advance.
 */
package com.galroro.encryptedstorage.sharedprefs

import com.galroro.encryptedstorage.legacy.BinaryCodec
import java.nio.ByteBuffer

/** Stores a value as a 4-byte type id followed by the value bytes, encoded with [BinaryCodec]. */
sealed class PreferenceSerializer {

    protected fun serializeValue(
        typeId: Int,
        valueSize: Int,
        valueSerializer: (ByteBuffer) -> Unit
    ): String {
        // valueSize must equal the exact number of bytes the lambda writes. If it is too small,
        // put throws BufferOverflowException, and if it is too big, trailing zero bytes get
        // encoded. For example, an Int takes 4 + 4 = 8 bytes.
        val byteBuffer = ByteBuffer.allocate(Int.SIZE_BYTES + valueSize)
        byteBuffer.putInt(typeId)
        valueSerializer(byteBuffer)
        return BinaryCodec.encode(byteBuffer.array())
    }

    protected fun <T> deserializeValue(
        typeId: Int,
        value: String,
        valueDeserializer: (ByteBuffer) -> T
    ): T? {
        // Reading the id moves the position to byte 4, so the lambda starts at the value bytes.
        val byteBuffer = ByteBuffer.wrap(BinaryCodec.decode(value))
        // An input shorter than 4 bytes throws BufferUnderflowException here instead of returning
        // null.
        return if (byteBuffer.int == typeId) valueDeserializer(byteBuffer) else null
    }

    protected fun readString(byteBuffer: ByteBuffer): String {
        // Strings are stored with a 4-byte length prefix followed by their bytes.
        val buffer = ByteArray(byteBuffer.int)
        // This fills the array and throws BufferUnderflowException if fewer bytes remain than the
        // prefix claims.
        byteBuffer[buffer]
        // Kotlin decodes this as UTF-8, which matches what toByteArray produces.
        return String(buffer)
    }

    object PrefBoolean : PreferenceSerializer() {
        private val typeId = 1
        val TypeId get() = typeId

        fun serialize(value: Boolean) =
            serializeValue(TypeId, Byte.SIZE_BYTES) {
                // True is stored as 1 and false as 0, and deserialize treats any byte other than 1
                // as false.
                it.put((if (value) 1 else 0).toByte())
            }

        fun deserialize(value: String) =
            deserializeValue(TypeId, value) { byteBuffer -> byteBuffer.get() == 1.toByte() }
    }

    object PrefInteger : PreferenceSerializer() {
        private val typeId = 2
        val TypeId get() = typeId

        fun serialize(value: Int) =
            serializeValue(TypeId, Int.SIZE_BYTES) {
                it.putInt(value)
            }

        fun deserialize(value: String) =
            deserializeValue(TypeId, value) { byteBuffer -> byteBuffer.int }
    }

    object PrefLong : PreferenceSerializer() {
        private val typeId = 3
        val TypeId get() = typeId

        fun serialize(value: Long) =
            serializeValue(TypeId, Long.SIZE_BYTES) {
                it.putLong(value)
            }

        fun deserialize(value: String) =
            deserializeValue(TypeId, value) { byteBuffer -> byteBuffer.long }
    }

    object PrefFloat : PreferenceSerializer() {
        private val typeId = 4
        val TypeId get() = typeId

        fun serialize(value: Float) =
            serializeValue(TypeId, Float.SIZE_BYTES) {
                it.putFloat(value)
            }

        fun deserialize(value: String) =
            deserializeValue(TypeId, value) { byteBuffer -> byteBuffer.float }
    }

    object PrefString : PreferenceSerializer() {
        private val typeId = 5
        val TypeId get() = typeId

        fun deserialize(value: String) =
            deserializeValue(TypeId, value) { byteBuffer -> readString(byteBuffer) }
    }

    object PrefStringSet : PreferenceSerializer() {
        private val typeId = 6
        val TypeId get() = typeId

        fun serialize(value: Set<String>): String {
            // Sizes are counted in UTF-8 bytes, not characters, so "é" takes 2 bytes.
            val data = value.map { it.toByteArray() }
            var dataSize = 0
            // For example, {"ab","c"} needs (4 + 2) + (4 + 1) = 11 bytes, which makes a 15-byte
            // buffer once the id is included.
            data.forEach { dataSize += Byte.SIZE_BYTES * it.size + Int.SIZE_BYTES }

            return serializeValue(TypeId, dataSize) { byteBuffer ->
                data.forEach {
                    byteBuffer.putInt(it.size)
                    byteBuffer.put(it)
                }
            }
        }

        fun deserialize(value: String) =
            deserializeValue(TypeId, value) { byteBuffer ->
                mutableSetOf<String>().apply {
                    // Reading stops only when the buffer is exhausted, so this relies on serialize
                    // sizing the buffer exactly. An empty set stores only the id and reads back as
                    // an empty set.
                    while (byteBuffer.hasRemaining())
                        add(readString(byteBuffer))
                }
            }
    }

    companion object {
        fun deserialize(value: String): Any? {
            val byteBuffer = ByteBuffer.wrap(BinaryCodec.decode(value))
            // This only peeks at the id, and the chosen object decodes the string again from the
            // start.
            val typeId = byteBuffer.int
            byteBuffer.position(0)

            // An unknown id gives null.
            return when (typeId) {
                PrefBoolean.TypeId -> PrefBoolean.deserialize(value)
                PrefInteger.TypeId -> PrefInteger.deserialize(value)
                PrefLong.TypeId -> PrefLong.deserialize(value)
                PrefFloat.TypeId -> PrefFloat.deserialize(value)
                PrefString.TypeId -> PrefString.deserialize(value)
                PrefStringSet.TypeId -> PrefStringSet.deserialize(value)
                else -> null
            }
        }
    }
}
