package com.calbenex.trackuniton.models.datamodel.realm;

import com.calbenex.trackuniton.helpers.DateUtils;

import timber.log.Timber;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Collections;
import java.util.Comparator;

/**
 * One completed precheck for a machine, with a result row per answered item; isLocal is true only
 * when built from an upstream precheck on this device.
 */
public class RealmPrecheckHistory extends RealmObject {
    @PrimaryKey
    private String id;
    private String version;
    private String name;
    private long duration;
    private long starttime;
    @Index
    private long endtime;
    private long created;

    private RealmUser createdBy;
    private String machineId;
    private boolean isLocal;
    private RealmList<RealmPrecheckHistoryResult> precheckResults;

    public RealmPrecheckHistory() {
    }

    public RealmPrecheckHistory(String id, String version, String name, long duration, long starttime, long endtime, long created, RealmUser createdBy, String machineId, RealmList<RealmPrecheckHistoryResult> precheckResults) {
        this.id = id;
        this.version = version;
        this.name = name;
        this.duration = duration;
        this.starttime = starttime;
        this.endtime = endtime;
        this.created = created;
        this.createdBy = createdBy;
        this.machineId = machineId;
        this.precheckResults = precheckResults;
        this.isLocal = false;
    }

    /**
     * Builds the history from an upstream precheck and its template. Every nested primary key is
     * the precheck id joined with item ids, so ids stay unique across prechecks, e.g. "p1" + "i7"
     * + "r2" gives "p1i7r2".
     */
    public RealmPrecheckHistory(RealmUpstreamPrecheck upstreamPrecheck, RealmPrecheckTemplate template, String machineId, RealmUser user) {

        RealmList<RealmPrecheckHistoryResult> precheckHistoryResults = new RealmList<RealmPrecheckHistoryResult>();

        if(upstreamPrecheck.getItems() != null) {
            for(RealmPrecheckResult precheckResult : upstreamPrecheck.getItems()) {

                // Looked up before the return item, but only used once a return item is found.
                RealmPrecheckItem precheckItem = template.locatePrecheckItem(precheckResult.getPrecheckItemId());

                RealmList<RealmPrecheckHistoryInputItem> precheckHistoryInputItems = new RealmList<RealmPrecheckHistoryInputItem>();
                if(precheckResult.getInputItems() != null) {
                    for(RealmPrecheckResultItem upstreamInputItem : precheckResult.getInputItems()) {
                        RealmPrecheckHistoryInputItem precheckHistoryInputItem = new RealmPrecheckHistoryInputItem(upstreamPrecheck.getId().concat(precheckResult.getPrecheckItemId()).concat(upstreamInputItem.getPrecheckInputId()),upstreamInputItem.getItemValue(),upstreamInputItem.getItemText());
                        precheckHistoryInputItems.add(precheckHistoryInputItem);
                    }
                }

                RealmPrecheckItemReturnType returnItem = template.locateReturnItem(precheckResult.getReturnValueId());
                // A result whose return value id is not in the template is dropped, together with
                // its input items.
                if(returnItem != null) {
                    RealmPrecheckHistoryReturnItem precheckHistoryReturnItem = new RealmPrecheckHistoryReturnItem(upstreamPrecheck.getId().concat(precheckResult.getPrecheckItemId()).concat(precheckResult.getReturnValueId()),returnItem.getType(), precheckResult.getReturnValue(),returnItem.isPositive());
                    precheckHistoryResults.add(new RealmPrecheckHistoryResult(upstreamPrecheck.getId().concat(precheckResult.getPrecheckItemId()),precheckItem.getHeader(),precheckItem.getText(),precheckItem.getSortIndex(),precheckHistoryReturnItem,precheckHistoryInputItems));
                }
            }
        }

        this.id = upstreamPrecheck.getId();
        this.version = template.getVersion();
        this.name = template.getName();
        this.starttime = DateUtils.parseToMillis(upstreamPrecheck.getStartTime());
        this.endtime = DateUtils.parseToMillis(upstreamPrecheck.getEndTime());
        // Derived from the parsed times, e.g. start 1000 and end 61000 give a duration of 60000
        // ms.
        this.duration = getEndtime() - getStarttime();
        this.created = DateUtils.parseToMillis(upstreamPrecheck.getCreated());
        this.createdBy = user;
        this.machineId = machineId;
        this.precheckResults = precheckHistoryResults;
        this.isLocal = true;
    }


    public long getCreated() {
        return created;
    }

    public RealmUser getCreatedBy() {
        return createdBy;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getName() {
        return name;
    }

    public RealmList<RealmPrecheckHistoryResult> getPrecheckResults() {
        return precheckResults;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * True unless some result has a negative return item whose type is not 2; an empty or null
     * result list counts as success.
     */
    public boolean isSuccess() {
        if(getPrecheckResults() != null) {
            for(RealmPrecheckHistoryResult precheckHistoryResult : getPrecheckResults()) {
                if(precheckHistoryResult != null) {
                    RealmPrecheckHistoryReturnItem returnItem = precheckHistoryResult.getReturnItem();
                    // a negative answer of type 2 does not count as a failure
                    if(returnItem != null && !returnItem.isPositive() && returnItem.getType() != 2) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Puts negative answers first, then results that have input items, then the rest in descending
     * order of result id. Pairs where either side has no return item compare as equal.
     */
    public void sortItems() {
        if(getPrecheckResults() != null) {
            Collections.sort(getPrecheckResults(), new Comparator<RealmPrecheckHistoryResult>() {
                @Override
                public int compare(RealmPrecheckHistoryResult lhs, RealmPrecheckHistoryResult rhs) {
                    if(lhs.getReturnItem() != null && rhs.getReturnItem() != null) {
                        if(!lhs.getReturnItem().isPositive() && rhs.getReturnItem().isPositive())
                            return -1;
                        else if(lhs.getReturnItem().isPositive() && !rhs.getReturnItem().isPositive())
                            return 1;
                        else if(lhs.getInputItems() != null && lhs.getInputItems().size() > 0 && (rhs.getInputItems() == null || rhs.getInputItems() != null && rhs.getInputItems().size() == 0))
                            return -1;
                        else if(rhs.getInputItems() != null && rhs.getInputItems().size() > 0 && (lhs.getInputItems() == null || lhs.getInputItems() != null && lhs.getInputItems().size() == 0))
                            return 1;
                        else {
                            return rhs.getPrecheckItemId().compareTo(lhs.getPrecheckItemId());
                        }
                    } else return 0;
                }
            });
            // Assumes every result has a return item and an input list, otherwise this logging
            // throws.
            for(RealmPrecheckHistoryResult item : getPrecheckResults()) {
                Timber.d("Sorted: ", "Id: "+item.getPrecheckItemId()+" Header: "+item.getHeader()+" Pos: "+item.getReturnItem().isPositive() + " InputItems: "+item.getInputItems().size());
            }
        }
    }
}
