/*
 * Converts a received machine usage log into Realm objects. Each entry's user becomes a RealmUser,
 * its start and end times are parsed to milliseconds by DateUtils, and one RealmUsage per entry is
 * added, in list order.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;

import io.realm.RealmList;

import java.util.List;

public class MachineLogResponse extends BaseResponseObject<RealmList<RealmUsage>> {

    private List<Usage> list;

    @Override
    public RealmList<RealmUsage> toRealm() {
        RealmList<RealmUsage> usages = new RealmList<>();
        // list and each entry's user must be set; a null in either throws. An empty list gives an
        // empty result.
        for (Usage usage : this.list) {

            RealmUser realmUser = new RealmUser(usage.user.id, usage.user.name, usage.user.email, usage.user.image_url);
            usages.add(new RealmUsage(usage.id, DateUtils.parseToMillis(usage.startTime), DateUtils.parseToMillis(usage.endTime), usage.machineId, realmUser, usage.deviceId));
        }
        return usages;
    }

    private static class Usage {
        private String id;
        private String startTime;
        private String endTime;
        private String machineId;
        private User user;
        private String deviceId;

        private static class User {
            private String id;
            private String name;
            private String email;
            private String image_url;
        }
    }
}
