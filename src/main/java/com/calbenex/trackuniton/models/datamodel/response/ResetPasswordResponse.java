/*
 * Holds the message returned by the reset_password call.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class ResetPasswordResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
