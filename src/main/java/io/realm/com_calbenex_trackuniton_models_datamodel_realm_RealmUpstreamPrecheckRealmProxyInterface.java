/*
 * Declares a get and set accessor pair for each of nine fields of an upstream precheck record.
 * Eight are Strings, including startTime and endTime, while items holds the precheck results.
 */
package io.realm;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;

public interface com_calbenex_trackuniton_models_datamodel_realm_RealmUpstreamPrecheckRealmProxyInterface {
    String realmGet$created();

    String realmGet$customerId();

    String realmGet$endTime();

    String realmGet$id();

    /**
     * items returns a RealmList of RealmPrecheckResult objects rather than a String, and its
     * setter takes a whole list.
     */
    RealmList<RealmPrecheckResult> realmGet$items();

    String realmGet$machineId();

    String realmGet$precheckTemplateId();

    String realmGet$startTime();

    String realmGet$userId();

    void realmSet$created(String str);

    void realmSet$customerId(String str);

    void realmSet$endTime(String str);

    void realmSet$id(String str);

    void realmSet$items(RealmList<RealmPrecheckResult> realmList);

    void realmSet$machineId(String str);

    void realmSet$precheckTemplateId(String str);

    void realmSet$startTime(String str);

    void realmSet$userId(String str);
}
