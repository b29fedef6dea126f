/*
 * Turns Booleans, Ints, Longs, Floats and string sets into base64 strings that start with a
 * four-byte integer tag naming the type, and reads them back. Each nested codec object has a fixed
 * tag and a writer and a reader function. It hands these to the shared writeTagged and readTagged.
 * writeTagged sizes the buffer, puts the tag first, runs the writer and base64-encodes the bytes.
 * readTagged reverses this and passes the buffer to the reader only when the tag matches.
 * decodeAny reads the tag first to pick which decoder to call.
 */
package app.selranix

import app.encoding.Base64Util
import java.nio.ByteBuffer

sealed class TaggedCodec {

    /**
     * Decodes a base64 string whose first four bytes hold a type tag.
     * Returns null when the stored tag differs from [tag].
     */
    fun <T> readTagged(tag:Int, value: String, valueDeserializer: (ByteBuffer) -> T): T? {
        // ByteBuffer.wrap gives a big-endian buffer, so the tag and values are read in the same
        // byte order that writeTagged's allocated buffer writes them.
        val buffer = ByteBuffer.wrap(Base64Util.decodeBase64(value))

        if (buffer.int != tag) { // the value was written by another codec
            return null
        }

        // The deserializer gets the buffer positioned at offset 4, just past the tag.
        return valueDeserializer(buffer)
    }
    /**
     * Reads a four-byte length and then that many bytes as UTF-8. A length larger than the
     * remaining bytes throws BufferUnderflowException, and a negative length throws
     * NegativeArraySizeException.
     */
    fun readString(byteBuffer: ByteBuffer):String{
        val size = byteBuffer.int
        val bytes = ByteArray(size)
        byteBuffer.get(bytes)
        return bytes.toString(Charsets.UTF_8)
    }

    /**
     * Writes [tag] followed by [size] bytes from [valueSerializer] and
     * returns the result as a base64 string.
     */
    fun writeTagged(tag:Int, size: Int, valueSerializer: (ByteBuffer) -> Unit): String {
        // The size must equal what valueSerializer writes. Writing more throws
        // BufferOverflowException, because the buffer holds exactly 4 + size bytes.
        val buffer = ByteBuffer.allocate(4 + size)

        buffer.putInt(tag)
        valueSerializer(buffer)

        // array() returns the whole backing array, so any bytes the serializer leaves unwritten
        // are encoded as zeros.
        return Base64Util.encodeBase64(buffer.array())
    }

    companion object {
        /**
         * Reads the type tag of a tagged base64 string and decodes it with
         * the matching codec. For the null tag the input string itself is
         * returned; unknown tags give null.
         */
        fun decodeAny(value: String): Any? {
            val buffer = ByteBuffer.wrap(Base64Util.decodeBase64(value))
            val tag = buffer.int
            buffer.position(0) // put the buffer back in position for the decoder
            // Each decoder decodes the string again and checks the tag itself. For example, tag 2
            // sends the value to decodeInt and returns an Int.
            return when (tag) {
                BoolCodec.getTypeTag() -> BoolCodec.decodeBool(value)
                IntCodec.getTypeTag() -> IntCodec.decodeInt(value)
                LongCodec.getTypeTag() -> LongCodec.decodeLong(value)
                FloatCodec.getTypeTag() -> FloatCodec.decodeFloat(value)
                NullCodec.getTypeTag() -> value
                StringSetCodec.getTypeTag() -> StringSetCodec.decodeStringSet(value)
                else -> null
            }
        }
    }

    object BoolCodec : TaggedCodec() {
        val TYPE_TAG = 1
        fun getTypeTag() = TYPE_TAG

        class BoolWriter(private val value: Byte) : (ByteBuffer) -> Unit {
            override fun invoke(buffer: ByteBuffer) {
                buffer.put(value)
            }
        }

        object BoolReader : (ByteBuffer) -> Byte {
            override fun invoke(buffer: ByteBuffer) = buffer.get()
        }

        /**
         * true is stored as byte 1 and false as byte 0, so the encoded payload is 5 bytes.
         */
        fun encodeBool(value: Boolean) =
            writeTagged(getTypeTag(), 1, BoolWriter(if (value) 1.toByte() else 0.toByte()))

        /**
         * Any stored byte other than 1, not only 0, decodes as false.
         */
        fun decodeBool(value: String) = readTagged(getTypeTag(), value, BoolReader)?.let {
            it.toByte() == 1.toByte()
        }
    }

    object IntCodec : TaggedCodec() {
        val TYPE_TAG = 2
        fun getTypeTag() = TYPE_TAG

        class IntWriter(private val value: Int) : (ByteBuffer) -> Unit {
            override fun invoke(buffer: ByteBuffer) {
                buffer.putInt(value)
            }
        }

        object IntReader : (ByteBuffer) -> Int {
            override fun invoke(buffer: ByteBuffer) = buffer.int
        }

        /**
         * Integer.BYTES is 4, so the buffer is 8 bytes: the tag plus the value.
         */
        fun encodeInt(value: Int) =
            writeTagged(getTypeTag(), Integer.BYTES, IntWriter(value))

        fun decodeInt(value: String) = readTagged(getTypeTag(), value, IntReader)
    }

    object LongCodec : TaggedCodec() {
        val TYPE_TAG = 3
        fun getTypeTag() = TYPE_TAG

        class LongWriter(private val value: Long) : (ByteBuffer) -> Unit {
            override fun invoke(buffer: ByteBuffer) {
                buffer.putLong(value)
            }
        }

        object LongReader : (ByteBuffer) -> Long {
            override fun invoke(buffer: ByteBuffer) = buffer.long
        }

        /**
         * java.lang.Long.BYTES is 8, giving a 12-byte buffer.
         */
        fun encodeLong(value: Long) =
            writeTagged(getTypeTag(), java.lang.Long.BYTES, LongWriter(value))

        fun decodeLong(value: String) = readTagged(getTypeTag(), value, LongReader)
    }

    object FloatCodec : TaggedCodec() {
        val TYPE_TAG = 4
        fun getTypeTag() = TYPE_TAG

        class FloatWriter(private val value: Float) : (ByteBuffer) -> Unit {
            override fun invoke(buffer: ByteBuffer) {
                buffer.putFloat(value)
            }
        }

        object FloatReader : (ByteBuffer) -> Float {
            override fun invoke(buffer: ByteBuffer) = buffer.float
        }

        /**
         * java.lang.Float.BYTES is 4, giving an 8-byte buffer.
         */
        fun encodeFloat(value: Float) =
            writeTagged(getTypeTag(), java.lang.Float.BYTES,FloatWriter(value))

        fun decodeFloat(value: String) =
            readTagged(getTypeTag(), value, FloatReader)
    }

    /**
     * Holds only tag 5, which decodeAny matches to return the input string unchanged.
     */
    object NullCodec : TaggedCodec() {
        val TYPE_TAG = 5
        fun getTypeTag() = TYPE_TAG
    }

    object StringSetCodec : TaggedCodec() {
        val TYPE_TAG = 6
        fun getTypeTag() = TYPE_TAG

        // each entry is written as its byte length followed by its UTF-8 bytes
        class StringSetWriter(private val value:List<ByteArray>) : (ByteBuffer) -> Unit {
            override fun invoke(buffer: ByteBuffer) {
                value.forEach{
                    buffer.putInt(it.size)
                    buffer.put(it)
                }
            }
        }

        object StringSetReader : (ByteBuffer) -> Set<String> {
            override fun invoke(buffer: ByteBuffer): Set<String> {
                val decoded = mutableSetOf<String>()
                // Entries are read until the buffer is empty, so they must fill the rest of the
                // payload exactly. An empty payload yields an empty set.
                while(buffer.hasRemaining()) decoded.add(readString(buffer))
                return decoded
            }
        }

        fun encodeStringSet(value: Set<String>):String{
            val list = value.map{
                it.toByteArray(Charsets.UTF_8)
            }
            // Each entry needs a 4-byte length plus its UTF-8 bytes. For {"ab","é"} this is
            // (4+2)+(4+2)=12, so writeTagged allocates 16 bytes.
            val size = list.map{
                1 * it.size + 4
            }.sum()
            return writeTagged(getTypeTag(),size,StringSetWriter(list))
        }
        fun decodeStringSet(value: String) = readTagged(getTypeTag(),value,StringSetReader)
    }
}
