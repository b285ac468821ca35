/*
 * A stored answer to one input field of a precheck result: an entered value plus a text hint,
 * keyed by precheckInputId. When the upstream constructor of RealmPrecheckHistory creates it, the
 * key is the precheck id, item id and input id joined. The values are set only through the
 * constructor.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckHistoryInputItem extends RealmObject {
    @PrimaryKey
    private String precheckInputId;
    private String itemValue;
    private String texthint;

    public RealmPrecheckHistoryInputItem() {
    }

    public RealmPrecheckHistoryInputItem(String precheckInputId, String itemValue, String texthint) {
        this.precheckInputId = precheckInputId;
        this.itemValue = itemValue;
        this.texthint = texthint;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getPrecheckInputId() {
        return precheckInputId;
    }

    public String getTexthint() {
        return texthint;
    }
}
