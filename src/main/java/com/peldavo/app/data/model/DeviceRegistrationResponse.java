/*
 * Response holding a device's duid and token. With no SerializedName annotations, the JSON keys
 * follow the field naming policy of the Gson in use.
 */
package com.peldavo.app.data.model;

public class DeviceRegistrationResponse {
    private String duid;
    private String token;

    public String getDuid() {
        return duid;
    }

    public String getToken() {
        return token;
    }
}
