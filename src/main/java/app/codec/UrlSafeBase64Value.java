/*
 * Base64Value for URL-safe, unpadded text, built by encoding UTF-8 strings or bytes through
 * Base64Codec.
 */
package app.codec;

public class UrlSafeBase64Value extends Base64Value {
    public UrlSafeBase64Value(String value) {
        super(value);
    }

    public static UrlSafeBase64Value encodeString(String string) {
        return encode(string.getBytes(Charsets.UTF8));
    }

    public static UrlSafeBase64Value encode(byte[] bytes) {
        // Passing true selects the URL-safe alphabet without padding, so two bytes yield three
        // characters, not four.
        return new UrlSafeBase64Value(Base64Codec.encode(bytes, true));
    }

    /** Returns null when the value is null */
    public static UrlSafeBase64Value wrapNullable(String value) {
        return value == null ? null : new UrlSafeBase64Value(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlSafeBase64Value && this.toString().equals(o.toString());
    }
}
