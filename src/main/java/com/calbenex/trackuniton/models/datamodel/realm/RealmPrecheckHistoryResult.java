/*
 * The stored outcome of one precheck item within a RealmPrecheckHistory. It holds the header, text
 * and sort index taken from the template item, one return item with the chosen answer and the list
 * of input answers. isSuccess reads only the return item. sortItems orders results by the return
 * item's sign, whether input items exist, and precheckItemId, and it does not use sortIndex.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckHistoryResult extends RealmObject {
    /**
     * When the record is built from an upstream precheck, this key is the precheck id joined to
     * the item id. The same template item therefore gets a separate row in each run.
     */
    @PrimaryKey
    private String precheckItemId;
    private String header;
    private String text;
    private int sortIndex;
    private RealmPrecheckHistoryReturnItem returnItem;
    private RealmList<RealmPrecheckHistoryInputItem> inputItems;

    public RealmPrecheckHistoryResult() {
    }

    public RealmPrecheckHistoryResult(String precheckItemId, String header, String text, int sortIndex, RealmPrecheckHistoryReturnItem returnItem, RealmList<RealmPrecheckHistoryInputItem> inputItems) {
        this.precheckItemId = precheckItemId;
        this.header = header;
        this.text = text;
        this.sortIndex = sortIndex;
        this.returnItem = returnItem;
        this.inputItems = inputItems;
    }

    public String getHeader() {
        return header;
    }

    public RealmList<RealmPrecheckHistoryInputItem> getInputItems() {
        return inputItems;
    }

    public String getPrecheckItemId() {
        return precheckItemId;
    }

    public RealmPrecheckHistoryReturnItem getReturnItem() {
        return returnItem;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getText() {
        return text;
    }
}
