/*
 * Converts a received list of damage reports into Realm objects for local storage. toRealm walks
 * the list and, for each report, turns its image paths into RealmImage entries, its user into a
 * RealmUser and its created text into milliseconds through DateUtils. It then builds one
 * RealmDamageReport per report, in list order.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;

import io.realm.RealmList;

import java.util.List;

public class DamageReportsResponse extends BaseResponseObject<RealmList<RealmDamageReport>> {
    private static int count = 0;
    private List<DamageReport> list;

    @Override
    public RealmList<RealmDamageReport> toRealm() {
        count++;
        RealmList<RealmDamageReport> damagereports = new RealmList<>();
        // list must be set: a null list throws, and an empty one gives an empty result.
        for (DamageReport damageReport : this.list) {
            // Each report gets its own image list, and a null images field gives an empty list,
            // not null.
            RealmList<RealmImage> images = new RealmList<>();
            if (damageReport.images != null) {

                for (DamageReport.Image image : damageReport.images) {
                    images.add(new RealmImage(image.path));
                }
            }
            // Each report must carry a user; a null user throws a NullPointerException here.
            RealmUser realmUser = new RealmUser(damageReport.user.id, damageReport.user.name, damageReport.user.email, damageReport.user.image_url);

            // created goes in as the number DateUtils.parseToMillis returns, while state and
            // severity pass through as ints.
            damagereports.add(new RealmDamageReport(damageReport.id,
                                                    damageReport.machineId,
                                                    damageReport.title,
                                                    damageReport.description,
                                                    images,
                                                    DateUtils.parseToMillis(damageReport.created),
                                                    damageReport.state,
                                                    damageReport.severity,
                                                    realmUser));
        }
        return damagereports;
    }

    private static class DamageReport {
        private String id;
        private String created;
        private String title;
        private String description;
        private String machineId;
        private List<Image> images;
        private User user;
        private int state;
        private int severity;

        private static class Image {
            private String path;
        }

        private static class User {
            private String id;
            private String name;
            private String email;
            private String image_url;
        }
    }
}
