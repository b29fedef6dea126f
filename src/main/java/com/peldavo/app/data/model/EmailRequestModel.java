/*
 * Request body that Gson writes as a single email field, set once in the constructor.
 */
package com.peldavo.app.data.model;

import com.google.gson.annotations.SerializedName;

public class EmailRequestModel {

    @SerializedName("email")
    private String mEmail;

    public EmailRequestModel(String email){
        this.mEmail = email;
    }

}
