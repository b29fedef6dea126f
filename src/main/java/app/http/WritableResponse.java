/*
 * Writable response contract: message writing plus status and reason.
 */
package app.http;

public interface WritableResponse extends WritableMessage, ReadableResponse {

    void setStatusCode(short statusCode);

    void setReason(String reason);

}
