/*
 * Holds only the username sent with a password reset request.
 */
package com.calbenex.trackuniton.models.datamodel.request;

public class ResetPasswordRequest {

    private final String username;

    public ResetPasswordRequest(String username) {
        this.username = username;
    }
}
