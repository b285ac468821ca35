/*
 * Persists one machine as a Realm object with descriptive fields, nullable coordinates and the ids
 * of its precheck templates. Coordinates are exposed either raw or as an android Location.
 * Distance is not computed here; it is stored from outside through setDistance.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import android.location.Location;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

public class RealmMachine extends RealmObject {

    @Getter private Double distance; // Distance to machine
    @Getter @PrimaryKey private String id;
    @Getter private String name;
    @Getter private String model;
    @Getter private String type;
    @Getter private String brand;
    @Getter private String machinecode;
    @Getter private String deviceModel;
    @Getter  @Setter private String imagePath;
    /**
     * Boxed so a missing coordinate can be null. getLatitude and getLongitude unbox it and throw
     * NullPointerException when it is null.
     */
    private Double latitude;
    private Double longitude;
    @Getter private RealmList<RealmString> precheckTemplateIds;

    public RealmMachine() {
    }

    public RealmMachine(String id, String name, String model, String type, String brand, String machinecode, String deviceModel, String imagePath, Double latitude, Double longitude, RealmList<RealmString> precheckTemplateIds) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.type = type;
        this.brand = brand;
        this.machinecode = machinecode;
        this.deviceModel = deviceModel;
        this.imagePath = imagePath;
        this.latitude = latitude;
        this.longitude = longitude;
        this.precheckTemplateIds = precheckTemplateIds;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Location getLocation() {
        Location location;
        // The null checks come first so that the zero comparisons never unbox null. A zero on
        // either axis also counts as missing; for example, latitude 52.1 with longitude 0 returns
        // null.
        if (latitude != null && latitude != 0 && longitude != null && longitude != 0) {
            // The provider name is only a label; only latitude and longitude are set on the
            // Location.
            location = new Location("dummyprovider");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        } else {
            location = null;
        }

        return location;
    }

    public void setDistance(Double newDistance) {
        this.distance = newDistance;
    }

}
