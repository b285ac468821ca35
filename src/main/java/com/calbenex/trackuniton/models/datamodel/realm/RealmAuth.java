/*
 * Holds one persisted user session as a Realm object: identity, auth token, customer selection,
 * profile data and feature flags. The constructor fills every field except username and derives
 * the primary key from the user and customer ids. Later changes go through the setters. The ids,
 * user type, expiry and key have no setters and keep their constructor values.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;

/**
 * Stores user session info (auth token, selected customer (if any), etc)
 */
public class RealmAuth extends RealmObject {

    @Getter private boolean has_email;
    @Getter private boolean has_mobile_phone;
    @Getter private boolean has_accepted_terms;
    @Getter private boolean can_approve_service;
    @Getter private boolean show_alarm_module;
    @Getter private boolean show_service_module;
    @Getter private int user_type;
    @Getter private String id;
    @Getter private String token;
    @Getter private String name;
    @Getter private String username;
    @Getter private String customer;
    /**
     * Has no Lombok getter; it is read through getCustomerId instead.
     */
    private String customer_id;
    @Getter private String phone;
    @Getter private String uom;
    @Getter private String image;
    /**
     * Composite key of user id and customer id, so the same user id can have one row per customer.
     */
    @Getter @PrimaryKey private String realId;
    @Getter private long expire_time;

    /**
     * Realm needs a public no-argument constructor to build instances when reading rows. It leaves
     * every field at its default, so realId stays null.
     */
    public RealmAuth() {
    }

    public RealmAuth(String id, String customer_id, String token, String uom, String name, String customer, boolean showServiceModule, boolean can_approve_service, boolean showAlarmModule, boolean has_email, boolean has_mobile_phone, boolean has_accepted_terms, String phone, String image, int userType, long expire_time) {
        this.id = id;
        this.customer_id = customer_id;
        // Builds the key as id, colon, customer id. For example, id "42" and customer id "7" give
        // "42:7". String.concat throws NullPointerException if either id is null, so both must be
        // non-null.
        this.realId = this.id.concat(":").concat(this.customer_id);
        this.token = token;
        this.uom = uom;
        this.name = name;
        this.customer = customer;
        this.show_service_module = showServiceModule;
        this.can_approve_service = can_approve_service;
        this.show_alarm_module = showAlarmModule;
        this.has_email = has_email;
        this.has_mobile_phone = has_mobile_phone;
        this.has_accepted_terms = has_accepted_terms;
        this.phone = phone;
        this.image = image;
        this.user_type = userType;
        this.expire_time = expire_time;
    }

    public String getCustomerId() {
        return customer_id;
    }

    /**
     * Changes only the customer name; customer_id and realId keep the values set by the
     * constructor.
     */
    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The constructor never sets username, so it stays null until this is called.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setHas_email(boolean has_email) {
        this.has_email = has_email;
    }

    public void setHas_mobile_phone(boolean has_mobile_phone) {
        this.has_mobile_phone = has_mobile_phone;
    }

    public void setHas_accepted_terms(boolean has_accepted_terms) {
        this.has_accepted_terms = has_accepted_terms;
    }

    public void setCan_approve_service(boolean can_approve_service) {
        this.can_approve_service = can_approve_service;
    }

    public void setShow_alarm_module(boolean show_alarm_module) {
        this.show_alarm_module = show_alarm_module;
    }

    public void setShow_service_module(boolean show_service_module) {
        this.show_service_module = show_service_module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
