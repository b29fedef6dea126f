package com.google.firebase.encoders;

import java.io.IOException;

/**
 * Each of the four methods takes a field plus a long, int, boolean or Object value, may throw
 * IOException, and returns a c_2, so calls can be chained.
 */
public interface c_2 {
    c_2 a(pa.a_2 field, long value) throws IOException;

    c_2 b(pa.a_2 field, int value) throws IOException;

    c_2 c(pa.a_2 field, boolean value) throws IOException;

    c_2 d(pa.a_2 field, Object value) throws IOException;
}
