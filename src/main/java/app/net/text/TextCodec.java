package app.net.text;

import com.mixpanel.android.java_websocket.exceptions.InvalidDataException;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Utility methods for converting between strings and bytes
 */
public class TextCodec {

    /**
     * Error action of the UTF8 decoder; REPORT makes bad input throw
     */
    public static CodingErrorAction errorAction = CodingErrorAction.REPORT;

    /**
     * Convert a string to US_ASCII bytes
     */
    public static byte[] toAsciiBytes(String text) {
        // Java requires the ASCII charset on every platform, so the catch should never run.
        // Characters outside ASCII are replaced rather than rejected.
        try {
            return text.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decode a string from US_ASCII bytes
     */
    public static String fromAsciiBytes(byte[] input, int offset, int length) {
        try {
            return new String(input, offset, length, "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decode a buffer containing UTF8 text, resetting its position afterwards
     */
    public static String decodeUtf8(ByteBuffer buffer) throws InvalidDataException {
        // A new decoder on each call, because CharsetDecoder keeps state between calls and must
        // not be shared across threads.
        CharsetDecoder utf8Decoder = Charset.forName("UTF8").newDecoder();

        // The shared errorAction is read on every call, so changing it affects later decodes.
        utf8Decoder.onMalformedInput(errorAction);
        utf8Decoder.onUnmappableCharacter(errorAction);

        try {
            ((Buffer) buffer).mark();
            // decode consumes the buffer up to its limit. The mark and reset put the position back
            // so the caller can read the bytes again.
            String result= utf8Decoder.decode(buffer).toString();
            ((Buffer) buffer).reset();

            return result;
        } catch (CharacterCodingException e) {
            // 1007 is the WebSocket close code for data that does not match the message type, such
            // as invalid UTF-8.
            throw new InvalidDataException(1007, e);
        }
    }

    /**
     * Convert a string to UTF8 bytes
     */
    public static byte[] toUtf8Bytes(String s) {
        try {
            return s.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
