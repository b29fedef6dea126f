/*
 * Read-only message contract: header lookup and names, plus body bytes.
 */
package app.http;

import java.util.Iterator;

public interface ReadableMessage {

    boolean hasHeader(String name);

    String getHeader(String name);

    Iterator<String> headerNames();

    byte[] getBody();
}
