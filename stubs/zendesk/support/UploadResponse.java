// Stand-in for the Zendesk Support SDK, zendesk.support.UploadResponse (not served here): only the members the app calls, written from its callers.
package zendesk.support;

public class UploadResponse {
    private final String token;

    UploadResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
