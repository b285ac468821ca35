/*
 * Declares get and set accessors for four String fields of a user: email, id, image and name.
 */
package io.realm;

public interface com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxyInterface {
    String realmGet$email();

    String realmGet$id();

    String realmGet$image();

    String realmGet$name();

    void realmSet$email(String str);

    void realmSet$id(String str);

    void realmSet$image(String str);

    void realmSet$name(String str);
}
