package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets used by the encoding helpers */
public final class Charsets {
    /**
     * The single charset used by the codec helpers for every string/byte conversion.
     */
    public static final Charset UTF8 = StandardCharsets.UTF_8;
}
