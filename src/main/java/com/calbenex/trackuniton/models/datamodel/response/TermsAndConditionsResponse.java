/*
 * Holds a terms-and-conditions document as returned by the terms_and_conditions endpoint: its id,
 * its version and an ordered list of header and body sections.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import java.util.List;

public class TermsAndConditionsResponse {

    private String id;
    private String version;
    private List<License> items;

    /**
     * This id is the one passed as the path id when accepting the terms.
     */
    public String getId() {
        return id;
    }

    /**
     * Exposes the items field under the name getList; it returns null when no sections were set.
     */
    public List<License> getList() {
        return items;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A non-static inner class, so each License holds a reference to its enclosing response.
     */
    public class License {
        private String body;
        private String header;

        public String getBody() {
            return body;
        }

        public String getHeader() {
            return header;
        }
    }
}
