/*
 * Holds a subscription reply: ids, package name, timestamps as text, and a list of features, each
 * with an id, a name and an add-on flag. isValid decides whether the subscription counts by
 * looking for one fixed feature id.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import java.util.List;

public class GetSubscriptionResponse {
    private String created_at;
    private String customerId;
    private List<Feature> features;
    private String id;
    private String packageId;
    private String packageName;
    private String updated_at;
    private String updated_by_user;

    public String getCreated_at() {
        return created_at;
    }

    public String getCustomerId() {
        return customerId;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public String getId() {
        return id;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUpdated_by_user() {
        return updated_by_user;
    }

    public class Feature {
        private String id;
        private String name;
        private boolean addOn;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isAddOn() {
            return addOn;
        }
    }

    /**
     * Returns true as soon as any feature's id equals the fixed id below. It returns false when
     * features is null, empty, or lacks that id. A feature with a null id throws, since equals is
     * called on it.
     */
    public boolean isValid(){

        if (getFeatures() != null) {
            for (Feature feature : getFeatures()) {
                if (feature.getId().equals("195a9cff-120c-4b2e-98bb-f10a18f69b16")) {
                    return true;
                }
            }
        }
        return false;
    }
}
