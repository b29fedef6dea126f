/*
 * Adds a reason phrase that stays null until setReason is called; no getter for a status code
 * exists.
 */
package app.http;

public class HttpResponse extends HttpMessage implements WritableResponse {

    private String reason;

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public void setReason(String reason) {
        this.reason = reason;
    }

    // The status code is not stored
    @Override
    public void setStatusCode(short statusCode) {}

}
