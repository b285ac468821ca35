/*
 * Builds an outgoing batch of check-in and check-out records by copying each stored upstream
 * record's fields into a plain nested object, all kept in one list.
 */
package com.calbenex.trackuniton.models.datamodel.request;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;

import java.util.ArrayList;
import java.util.List;

public class CheckinCheckoutsRequest {
    /**
     * Starts empty and grows only in the constructor, one entry per input record, in input order.
     * An empty input list leaves it empty.
     */
    private List<CheckinCheckout> list = new ArrayList<>();

    public CheckinCheckoutsRequest(List<RealmUpstreamCheckinCheckout> upstreamCheckinCheckouts) {
        for (RealmUpstreamCheckinCheckout checkinCheckout : upstreamCheckinCheckouts) {
            list.add(new CheckinCheckout(
                    checkinCheckout.getId(),
                    checkinCheckout.getUserId(),
                    checkinCheckout.getCustomerId(),
                    checkinCheckout.getCreated(),
                    checkinCheckout.getMachineId(),
                    checkinCheckout.getType(),
                    checkinCheckout.getDeviceId()));
        }
    }

    private static class CheckinCheckout {

        private String id;
        private String user_id;
        private String customer_id;
        private String machine_id;
        private String created;
        private int type;
        private String device_id;

        /**
         * The parameters take created before machine_id, unlike the field order, and the caller
         * above passes getCreated then getMachineId to match.
         */
        public CheckinCheckout(String id, String user_id, String customer_id, String created, String machine_id, int type, String device_id) {
            this.id = id;
            this.user_id = user_id;
            this.customer_id = customer_id;
            this.machine_id = machine_id;
            this.created = created;
            this.type = type;
            this.device_id = device_id;
        }
    }

}
