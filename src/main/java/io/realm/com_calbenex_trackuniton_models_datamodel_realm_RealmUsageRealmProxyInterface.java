/*
 * Declares get and set accessors for six fields of a usage record. startTime and endTime are
 * longs, and user holds a RealmUser object rather than an id string.
 */
package io.realm;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;

public interface com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxyInterface {
    String realmGet$deviceId();

    long realmGet$endTime();

    String realmGet$id();

    String realmGet$machineId();

    long realmGet$startTime();

    RealmUser realmGet$user();

    void realmSet$deviceId(String str);

    void realmSet$endTime(long j);

    void realmSet$id(String str);

    void realmSet$machineId(String str);

    void realmSet$startTime(long j);

    void realmSet$user(RealmUser realmUser);
}
