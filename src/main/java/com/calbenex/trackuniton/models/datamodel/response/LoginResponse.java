/*
 * Holds a login reply and turns it into a RealmAuth for storage. toRealm decodes the token as a
 * JWT and lets its userId, customerId and exp claims override the matching reply fields before
 * building the RealmAuth.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import com.auth0.android.jwt.JWT;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

public class LoginResponse extends BaseResponseObject<RealmAuth> {
    private String id;
    private String token;
    private String customer_id;
    private String uom;
    private String name;
    private String customer;
    private String avatar_url;
    private boolean show_service_module;
    private boolean has_email;
    private boolean has_mobile_phone;
    private String phone;
    private boolean can_approve_service;
    private boolean show_alarm_module;
    private boolean has_accepted_terms;
    private int user_type;
    private long expire_time;

    public String getToken() {
        return token;
    }

    @Override

    public RealmAuth toRealm() {

        JWT jwt = new JWT(token);

        Integer userId = jwt.getClaim("userId").asInt();
        // Claims are applied only when present as ints; otherwise the values from the reply are
        // kept. For example, no userId claim leaves id as received.
        if (userId != null) {
            this.id = String.valueOf(userId);
        }

        Integer customerId = jwt.getClaim("customerId").asInt();
        if (customerId != null) {
            this.customer_id = String.valueOf(customerId);
        }

        Integer expireTime = jwt.getClaim("exp").asInt();
        if (expireTime != null) {
            // exp is in seconds. Casting to long before multiplying avoids int overflow: for
            // example, 2,000,000,000 s becomes 2,000,000,000,000 ms, far beyond the int range.
            this.expire_time = (long) expireTime * 1000L;//Convert to milliseconds
        }

        return new RealmAuth(id, customer_id, token, uom, name, customer, show_service_module,
                             can_approve_service, show_alarm_module, has_email, has_mobile_phone,
                             has_accepted_terms, phone, avatar_url, user_type, expire_time);
    }
}
