/*
 * Exposes the signed-in session held in the first stored RealmAuth record. Every getter calls
 * getAuth, which queries RealmHelper afresh, and reads one field, so values reflect what is stored
 * at the moment of the call. When no record exists, the string getters return null, getUserType
 * returns 0 and getUnitSystem returns UNKNOWN.
 */
package com.calbenex.trackuniton.helpers;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

public class AuthHelper {

    public static String getCustomer() {
        RealmAuth realmAuth = getAuth();
        return realmAuth != null ? realmAuth.getCustomer() : null;
    }

    public static String getCustomerId() {
        RealmAuth realmAuth = getAuth();
        return realmAuth != null ? realmAuth.getCustomerId() : null;
    }

    public static String getAuthId() {
        RealmAuth realmAuth = getAuth();
        return realmAuth != null ? realmAuth.getId() : null;
    }

    public static String getUserName() {
        RealmAuth realmAuth = getAuth();
        return realmAuth != null ? realmAuth.getName() : null;
    }

    public static String getToken() {
        RealmAuth realmAuth = getAuth();
        return realmAuth != null ? realmAuth.getToken() : null;
    }

    public static UnitSystem getUnitSystem() {
        RealmAuth realmAuth = getAuth();
        // Only the exact, case-sensitive codes "US" and "SI" map to a system; a null code or
        // anything else, such as "us", falls through to UNKNOWN.
        if (realmAuth != null && realmAuth.getUom() != null) {
            switch (realmAuth.getUom()) {
                case "US":
                    return UnitSystem.US;
                case "SI":
                    return UnitSystem.SI;
            }
        }
        return UnitSystem.UNKNOWN;
    }

    public enum UnitSystem {
        SI, US, UNKNOWN
    }

    public static RealmAuth getAuth() {
        // Takes whichever record RealmHelper returns first, and nothing is cached between calls.
        return RealmHelper.getInstance().getFirst(RealmAuth.class);
    }

    public static int getUserType(){
        RealmAuth realmAuth = getAuth();
        return realmAuth != null ? realmAuth.getUser_type() : 0;
    }
}
