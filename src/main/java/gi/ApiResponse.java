/*
 * Holds an HTTP status code and a payload supplied through setPayload. Its accessors read that
 * payload as a JSON array or object, or pull out an error.message field.
 */
package gi;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse {

    private int code;

    private Object payload;

    /**
     * Only the code is stored here; the payload stays null until setPayload is called, so before
     * then the JSON accessors return their empty results.
     */
    public ApiResponse(String url, int code, String rawPayload) {
        this.code = code;
    }

    //region helpers

    public JSONArray asJsonArray() {

        if (payload instanceof JSONArray) {
            return (JSONArray) payload;
        }

        // Returns null when the payload is not a JSONArray, including when it was never set.
        return null;
    }

    public JSONObject asJsonObject() {

        if (payload instanceof JSONObject) {
            return (JSONObject) payload;
        }

        // Returns an empty JSONObject rather than null, so callers can call has() on the result
        // without a null check.
        return new JSONObject();
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {

        String message = "";
        // Any JSON exception, such as "error" holding a non-object, leaves message empty, so the
        // method returns "" instead of throwing.
        try {

            JSONObject json = asJsonObject();

            if (json != null) {
                if (json.has("error") && json.getJSONObject("error").has("message")) {

                    message = json.getJSONObject("error").getString("message");

                    // A non-blank message gets a trailing period: "Invalid token" becomes "Invalid
                    // token."; a blank one is returned unchanged.
                    if (message != null && message.trim().length() > 0) {
                        message += ".";
                    }
                }
            }
        } catch (Exception x) {
        }

        return message;
    }
    //endregion


    public void setPayload(Object object) {
        this.payload = object;
    }
}
