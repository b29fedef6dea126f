package com.peldavo.app.data.model;

import json.JsonKey;

/**
 * Request body with the single JSON field email.
 */
public class EmailRequestModel {

    @JsonKey("email")
    private String mEmail;

    public EmailRequestModel(String email){
        this.mEmail = email;
    }

}
