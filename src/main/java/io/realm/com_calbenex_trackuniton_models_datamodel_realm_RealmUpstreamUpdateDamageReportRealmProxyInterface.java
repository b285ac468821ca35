/*
 * Declares get and set accessors for eight fields of an upstream damage report update, six of them
 * Strings.
 */
package io.realm;

public interface com_calbenex_trackuniton_models_datamodel_realm_RealmUpstreamUpdateDamageReportRealmProxyInterface {
    String realmGet$created();

    String realmGet$customerId();

    String realmGet$description();

    String realmGet$id();

    /**
     * severity and state are primitive ints, so unlike the String fields they can never be null.
     */
    int realmGet$severity();

    int realmGet$state();

    String realmGet$title();

    String realmGet$userId();

    void realmSet$created(String str);

    void realmSet$customerId(String str);

    void realmSet$description(String str);

    void realmSet$id(String str);

    void realmSet$severity(int i);

    void realmSet$state(int i);

    void realmSet$title(String str);

    void realmSet$userId(String str);
}
