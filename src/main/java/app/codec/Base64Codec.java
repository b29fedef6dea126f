package app.codec;

import java.util.Arrays;

/**
 * Constant-time base64 codec
 */
final class Base64Codec {
    /**
     * Throws instead of silently truncating, so an oversized buffer size fails loudly.
     */
    private static int toIntExact(long value) {
        int result = (int)value;

        if ((long)result != value) {
            throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
        } else {
            return result;
        }
    }

    /**
     * Length in chars for a given byte count. For 5 bytes, unpadded: 4 + (2 + 1) = 7. Padded: ((5
     * - 1) / 3 + 1) * 4 = 8.
     */
    static int encodedLength(int bytes, boolean unpadded) {
        // Needed for the padded formula: with 0 it would compute (-1 / 3 + 1) << 2 = 4.
        if (bytes == 0) {
            return 0;
        } else if (unpadded) {
            int groups = bytes / 3;
            int nonTripleGroup = bytes % 3;
            int encodedLength = groups << 2;
            if (nonTripleGroup != 0) {
                // A leftover of 1 byte needs 2 chars, and a leftover of 2 bytes needs 3 chars.
                encodedLength += nonTripleGroup + 1;
            }
            return encodedLength;
        } else {
            return ((bytes - 1) / 3 + 1) << 2;
        }
    }

    /**
     * Decodes a base64 string. Characters of the standard and of the URL-safe alphabet are
     * accepted, any other characters are skipped.
     */
    public static byte[] decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return new byte[0];
        }
        // Non-ASCII characters become UTF-8 bytes with the high bit set. These are negative as
        // Java bytes, so decodeChar rejects them and they are skipped.
        byte[] chars = encoded.getBytes(Charsets.UTF8);
        int bytesProduced = 0;
        // Sized at 6 bits per input byte, rounded down, and computed in long so it cannot
        // overflow. For example, 8 chars give 6 bytes. Skipped chars only make the real output
        // shorter.
        final byte[] tmpResult = new byte[toIntExact(((long)chars.length) * 6L >> 3)];

        int charIdx;
        // Each pass collects up to 4 valid chars across any skipped ones, so only the final group
        // can be short.
        for(charIdx = 0; charIdx < chars.length; ) {
            int bitBuffer = 0;

            int bitBufferLength;
            for(bitBufferLength = 0; bitBufferLength < 4 && charIdx < chars.length; ++charIdx) {
                int readBits = decodeChar(chars[charIdx]);
                if (readBits >= 0) { // valid base64 char;
                    // The first char lands in bits 23..18 and the fourth in bits 5..0, which
                    // places the 3 bytes at 16, 8 and 0.
                    bitBuffer |= readBits << 18 - bitBufferLength * 6;
                    ++bitBufferLength;
                }
            }

            // A lone trailing char holds only 6 bits, less than a byte, so it produces nothing.
            // Padding '=' is not valid and was already skipped.
            if (bitBufferLength >= 2) {
                tmpResult[bytesProduced++] = (byte)(bitBuffer >> 16);
                if (bitBufferLength >= 3) {
                    tmpResult[bytesProduced++] = (byte)(bitBuffer >> 8);
                    if (bitBufferLength >= 4) {
                        tmpResult[bytesProduced++] = (byte)bitBuffer;
                    }
                }
            }
        }

        // Trims the buffer to the bytes actually produced.
        return Arrays.copyOf(tmpResult, bytesProduced);
    }

    /**
     * Decodes a single base64 character of either the standard or the URL-safe alphabet.
     *
     * returns a negative value for invalid chars
     *
     */
    static int decodeChar(byte c) {
        // Each flag is 1 when the char falls into that part of the alphabet, 0 otherwise.
        // A char that matches none of them yields -1.
        int upperStartMax = isGreater(c, 'A' - 1) & isLess(c, 'Z' + 1);
        int lowerStartMax = isGreater(c, 'a' - 1) & isLess(c, 'z' + 1);
        int digitStartMax = isGreater(c, '0' - 1) & isLess(c, '9' + 1);
        // 62 is '-' (URL-safe) or '+' (standard)
        int _62 = isEqual(c, '-') | isEqual(c, '+');
        int _63 = isEqual(c, '_');

        // 63 is '_' (URL-safe) or '/' (standard)
        int _62_63 = isEqual(c, '/') | _63;

        int result;

        // Each range contributes its offset only when its flag is 1, so OR-ing the selects yields
        // the index with no branch on the char. For example, 'b' gives 27.
        result = select(upperStartMax, c - 'A' + 0, 0);
        result |= select(lowerStartMax, c - 'a' + 26, 0);
        result |= select(digitStartMax, c - '0' + 52, 0);
        result |= select(_62, 62, 0);
        result |= select(_62_63, 63, 0);

        final int ALL_64 = upperStartMax | lowerStartMax | digitStartMax | _62 | _62_63;
        // A matched char ORs in 0. An unmatched char has all selects at 0 and ORs in -1, giving
        // -1.
        result |= select(ALL_64, 0, -1);

        return result;
    }

    /**
     * Returns the char of the standard base-64 alphabet corresponding to a given index.
     *
     * @param index The index in the alphabet for which to retrieve the corresponding character.
     *              Must be in [0, 63].
     */
    static byte encodeChar(int index) {
        // Each flag is 1 when the index falls into that part of the alphabet, 0 otherwise.
        int upperStartMax = isLess(index, 26);
        int lowerStartMax = isGreater(index, 26 - 1) & isLess(index, 52);
        int digitStartMax = isGreater(index, 52 - 1) & isLess(index, 62);
        int _62 = isEqual(index, 62);
        int _63 = isEqual(index, 63);

        // Direct translation of the if-else statement.
        int result = select(upperStartMax, index + 0 + 'A', 0);
        result |= select(lowerStartMax, index - 26 + 'a', 0);
        result |= select(digitStartMax, index - 52 + '0', 0);
        result |= select(_62, '+', 0);
        result |= select(_63, '/', 0);

        return (byte)(result);
    }

    /**
     * Whether the sign bit of x - y is set.
     */
    static int isLess(int x, int y) {
        // the difference is computed in 64 bits, so its sign bit tells whether x < y
        return (int) ((((long)x) - (long)y) >>> 63);
    }

    /**
     * Whether the sign bit of y - x is set.
     */
    static int isGreater(int x, int y) {
        return isLess(y, x);
    }

    /**
     * Check if two ints are equal in constant time (returns 0/1 for false/true)
     */
    static int isEqual(int x, int y) {
        int xor = x ^ y; // if x == y, then this is 0, else it is non-zero
        int substractOne = xor - 1;  // if we had a zero, then we get -1
        int negXor = ~xor; // this just negates all the bits so the sign bit will be 1 if x == y
        // The sign bit survives the AND only when xor is 0. For any other xor, either xor - 1 is
        // non-negative or ~xor clears the sign bit. The shift by 63 below acts as 31 on an int.
        int fin = substractOne & negXor; // if x == y then this will be negative

        // Unsigned shift to get the sign bit at the end.
        // This essentially is a constant time == function that returns 0/1
        // for false/true respectively.
        return fin >>> 63;
    }

    /**
     * Constant time selector, if the flag is 1, return the 'a' value, if it is 0,
     * return the 'b' value.
     *
     * @param value The flag, 0 or 1
     * @param a     The value to return if the 'value' parameter is 1.
     * @param b     The value to return if the 'value' parameter is 0.
     * @return the 'a' parameter if 'value' is 1, the 'b' parameter if it is 0.
     */
    static int select(int value, int a, int b) {
        // For value 0 the mask (value - 1) has all bits set, so the result is (a ^ b) ^ a = b.
        // For value 1 the mask is zero, so the result is a.
        int aAndBXor = a ^ b;
        // The flag must be exactly 0 or 1; any other value mixes bits of a and b.
        return ((value - 1) & aAndBXor) ^ a;
    }

    /**
     * Encodes the bytes. With isChunked the URL-safe alphabet is used without padding,
     * otherwise the standard alphabet with padding.
     */
    public static String encode(byte[] binaryData, boolean isChunked) {
        // Null and empty input both give an empty string, with no padding.
        if (binaryData == null || binaryData.length == 0) {
            return "";
        }
        int numberTriplets = binaryData.length / 3;
        // bytes left over after the last full triplet
        int fewerThan24bits = binaryData.length - numberTriplets * 3;
        // isChunked selects the unpadded length: 4 bytes give 6 chars unpadded and 8 padded.
        int encodedDataLength = encodedLength(binaryData.length, isChunked);

        byte[] output = new byte[encodedDataLength];
        int byte1, byte2, byte3;
        int triplet, char1, char2, char3, char4;
        int byteIndex, outputIndex;
        byteIndex = 0; // position in binaryData
        outputIndex = 0; // position in output

        // Only full triplets are handled here; the 1 or 2 remaining bytes are written after the
        // loop.
        for (int lastDataByte = numberTriplets * 3; byteIndex < lastDataByte; ) {
            // The mask turns signed bytes into 0..255 so the shifts below do not smear sign bits.
            byte1 = binaryData[byteIndex++] & 0xff;
            byte2 = binaryData[byteIndex++] & 0xff;
            byte3 = binaryData[byteIndex++] & 0xff;

            triplet = (byte1 << 16) | (byte2 << 8) | byte3;

            // 6 bits in each group
            char1 = (triplet >>> 18) & 0x3F;
            char2 = (triplet >>> 12) & 0x3F;
            char3 = (triplet >>> 6) & 0x3F;
            char4 = triplet & 0x3F;

            if (isChunked) {
                output[outputIndex++] = encodeCharUrlSafe(char1);
                output[outputIndex++] = encodeCharUrlSafe(char2);
                output[outputIndex++] = encodeCharUrlSafe(char3);
                output[outputIndex++] = encodeCharUrlSafe(char4);
            } else {
                output[outputIndex++] = encodeChar(char1);
                output[outputIndex++] = encodeChar(char2);
                output[outputIndex++] = encodeChar(char3);
                output[outputIndex++] = encodeChar(char4);
            }
        }

        // Expect just one or two bytes left
        if (fewerThan24bits > 0) {
            // Tail layout: the first byte sits in bits 17..10 and the second in bits 9..2, so the
            // 6-bit groups are >>12, >>6 and the low 6 bits. A single 0xFF gives 63 and 48.
            int val1 = binaryData[byteIndex++] & 0xff,
                    val2 = fewerThan24bits == 2
                            ? (binaryData[byteIndex] & 0xff) << 2
                            : 0;
            int tripletVal = val1 << 10 | val2;

            if (isChunked) {
                if (fewerThan24bits == 2) {
                    // The tail is written from the end of the output; the loop has already filled
                    // everything before it.
                    output[encodedDataLength - 3] = encodeCharUrlSafe(tripletVal >> 12);
                    output[encodedDataLength - 2] = encodeCharUrlSafe(tripletVal >>> 6 & 0x3F);
                    output[encodedDataLength - 1] = encodeCharUrlSafe(tripletVal & 0x3F);
                } else {
                    output[encodedDataLength - 2] = encodeCharUrlSafe(tripletVal >> 12);
                    output[encodedDataLength - 1] = encodeCharUrlSafe(tripletVal >>> 6 & 0x3F);
                }
            } else {
                // The padded tail always takes the last 4 chars: one leftover byte ends in "==",
                // two end in a single "=".
                output[encodedDataLength - 4] = encodeChar(tripletVal >> 12);
                output[encodedDataLength - 3] = encodeChar(tripletVal >>> 6 & 0x3F);
                output[encodedDataLength - 2] = fewerThan24bits == 2
                        ? encodeChar(tripletVal & 0x3F)
                        : (byte)'=';
                output[encodedDataLength - 1] = '=';
            }
        }

        // Every output byte is ASCII, so each becomes exactly one char.
        return new String(output, Charsets.UTF8);
    }

    /**
     * Returns the char of the URL-safe base-64 alphabet corresponding to a given index.
     *
     * @param index The index in the alphabet for which to retrieve the corresponding character.
     *              Must be in [0, 63].
     */
    static byte encodeCharUrlSafe(int index) {
        // Each flag is 1 when the index falls into that part of the alphabet, 0 otherwise.
        int upperStartMax = isLess(index, 26);
        int lowerStartMax = isGreater(index, 26 - 1) & isLess(index, 52);
        int digitStartMax = isGreater(index, 52 - 1) & isLess(index, 62);
        int _62 = isEqual(index, 62);
        int _63 = isEqual(index, 63);

        // Direct translation of the if-else statement.
        int result = select(upperStartMax, index + 0 + 'A', 0);
        result |= select(lowerStartMax, index - 26 + 'a', 0);
        result |= select(digitStartMax, index - 52 + '0', 0);
        // Only indices 62 and 63 differ from the standard alphabet.
        result |= select(_62, '-', 0);
        result |= select(_63, '_', 0);

        return (byte)(result);
    }
}
