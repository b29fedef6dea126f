/*
 * Mutable message that stores the body array exactly as given and keeps one value per header name.
 */
package app.http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HttpMessage implements WritableMessage {

    private byte[] body;
    // Header names are matched case-insensitively
    private TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    @Override
    public boolean hasHeader(String name) {
        // A null name throws NullPointerException from the case-insensitive comparator, and the
        // same holds for getHeader and put.
        return headers.containsKey(name);
    }

    @Override
    public Iterator<String> headerNames() {
        // Removal through this iterator is blocked, and names come out in case-insensitive sorted
        // order.
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public void setBody(byte[] body) {
        this.body = body;
    }

    // A missing header yields an empty string
    @Override
    public String getHeader(String name) {
        String value = headers.get(name);
        return value == null ? "" : value;
    }

    @Override
    public void put(String name, String value) {
        // Putting "host" after "Host" replaces the value but keeps the key spelled "Host", which
        // is what headerNames returns.
        headers.put(name, value);
    }
}
