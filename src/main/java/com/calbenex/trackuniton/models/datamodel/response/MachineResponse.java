/*
 * Converts a received machine list into Realm objects for storage. For each machine, toRealm turns
 * its precheck template ids into RealmStrings, takes its location as latitude and longitude, and
 * builds a RealmMachine, in list order.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmString;

import io.realm.RealmList;

import java.util.List;

public class MachineResponse extends BaseResponseObject<RealmList<RealmMachine>> {

    private List<Machine> list;

    @Override
    public RealmList<RealmMachine> toRealm() {

        RealmList<RealmMachine> machines = new RealmList<>();
        // list must be set: a null list throws, and an empty one gives an empty result.
        for (Machine machine : this.list) {

            // precheckTemplateIds must be non-null, because convertToRealmStrings iterates it
            // directly.
            RealmList<RealmString> precheckTemplateIds = BaseResponseObject.convertToRealmStrings(machine.precheckTemplateIds);

            // Without a location, both coordinates stay 0, so a machine with no location is stored
            // at 0,0 rather than skipped.
            double latitude = 0;
            double longitude = 0;
            if (machine.location != null) {
                // The Double fields unbox here, so a location that is present but has a null
                // latitude or longitude throws a NullPointerException.
                latitude = machine.location.latitude;
                longitude = machine.location.longitude;
            }

            machines.add(new RealmMachine(machine.id,
                                          machine.name,
                                          machine.model,
                                          machine.type,
                                          machine.brand,
                                          machine.machinecode,
                                          machine.deviceModel,
                                          machine.image_url,
                                          latitude,
                                          longitude,
                                          precheckTemplateIds));
        }
        return machines;
    }

    private static class Machine {
        private String id;
        private String name;
        private String model;
        private String type;
        private String brand;
        private String machinecode;
        private String deviceModel;
        private String image_url;
        private List<String> precheckTemplateIds;
        private Location location;

        private static class Location {
            private Double latitude;
            private Double longitude;
        }
        private static class Image {
            private String path;
        }
    }
}
