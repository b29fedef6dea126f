/*
 * Adds body replacement and header assignment to reading.
 */
package app.http;

public interface WritableMessage extends ReadableMessage {

    void setBody(byte[] body);

    void put(String name, String value);

}
