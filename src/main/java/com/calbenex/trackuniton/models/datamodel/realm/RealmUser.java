/*
 * Realm-persisted user keyed by id, with name, email and image strings, built either from a
 * RealmAuth or from explicit values.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUser extends RealmObject {

    /**
     * Fields
     */
    @PrimaryKey
    private String  id;
    private String  name;
    private String  email;
    private String  image;

    /**
     * Constructors
     */
    public RealmUser() {}

    /**
     * Reads id, name and image from auth and always sets email to an empty string, so users built
     * this way carry no email.
     */
    public RealmUser(RealmAuth auth) {
        id = auth.getId();
        name = auth.getName();
        email = "";
        image = auth.getImage();
    }

    public RealmUser(String id, String name, String email, String image) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.image = image;
    }

    /**
     * Getters
     */
    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
