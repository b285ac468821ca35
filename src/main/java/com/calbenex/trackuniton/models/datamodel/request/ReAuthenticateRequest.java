/*
 * Wraps a token, stored under the name jwt, for a re-authentication call.
 */
package com.calbenex.trackuniton.models.datamodel.request;

public class ReAuthenticateRequest {

    private final String jwt;

    public ReAuthenticateRequest(String token) {
        jwt = token;
    }

}
