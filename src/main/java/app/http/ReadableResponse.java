/*
 * Read side of a response, adding the reason phrase.
 */
package app.http;

public interface ReadableResponse extends ReadableMessage {

    String getReason();

}
