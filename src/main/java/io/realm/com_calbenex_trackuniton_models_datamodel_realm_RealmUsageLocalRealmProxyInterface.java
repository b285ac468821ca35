/*
 * Declares get and set accessors for five fields of a locally kept usage record: four String
 * identifiers and a startTime held as a long.
 */
package io.realm;

public interface com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxyInterface {
    String realmGet$deviceId();

    String realmGet$localId();

    String realmGet$machineId();

    long realmGet$startTime();

    String realmGet$usageId();

    void realmSet$deviceId(String str);

    void realmSet$localId(String str);

    void realmSet$machineId(String str);

    void realmSet$startTime(long j);

    void realmSet$usageId(String str);
}
