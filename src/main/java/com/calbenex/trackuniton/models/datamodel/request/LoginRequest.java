package com.calbenex.trackuniton.models.datamodel.request;

/**
 * Request body for logging in with a username and password.
 */
public class LoginRequest {

    /**
     * Gson serializes the field names, so these are the JSON keys.
     */
    private final String username;
    private final String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
