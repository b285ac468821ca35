/*
 * Declares a get and set accessor pair for each of seven String fields of an upstream machine
 * image record, such as created, path and imageType.
 */
package io.realm;

public interface com_calbenex_trackuniton_models_datamodel_realm_RealmUpstreamMachineImageRealmProxyInterface {
    String realmGet$created();

    String realmGet$customerId();

    String realmGet$id();

    String realmGet$imageType();

    String realmGet$machineId();

    String realmGet$path();

    String realmGet$userId();

    void realmSet$created(String str);

    void realmSet$customerId(String str);

    void realmSet$id(String str);

    void realmSet$imageType(String str);

    void realmSet$machineId(String str);

    void realmSet$path(String str);

    void realmSet$userId(String str);
}
