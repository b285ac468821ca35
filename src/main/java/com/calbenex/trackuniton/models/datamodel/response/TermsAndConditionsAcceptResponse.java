/*
 * Carries the success flag returned when terms are accepted.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class TermsAndConditionsAcceptResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
