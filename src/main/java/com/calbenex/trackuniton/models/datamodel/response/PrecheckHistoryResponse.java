/*
 * Converts received precheck history into Realm objects. toRealm walks each history entry, its
 * results and each result's input items, building the input, return and result Realm objects from
 * the bottom up. It then wraps them into one RealmPrecheckHistory, together with the creator as a
 * RealmUser, the parsed times and the machine id. A null list counts as empty at every level, and
 * an entry without a machine is dropped.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryReturnItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;

import io.realm.RealmList;

import java.util.List;

public class PrecheckHistoryResponse extends BaseResponseObject<RealmList<RealmPrecheckHistory>> {

    private List<PrecheckHistory> list;

    @Override
    public RealmList<RealmPrecheckHistory> toRealm() {
        RealmList<RealmPrecheckHistory> historyList = new RealmList<>();

        // A null list gives an empty result instead of throwing.
        if (list != null) {
            for (PrecheckHistory serverHistory : list) {
                // Entries without a machine are skipped entirely, since the stored history takes
                // the machine id; the order of the rest is kept.
                if (serverHistory.machine != null) {
                    RealmList<RealmPrecheckHistoryResult> results = new RealmList<>();
                    if (serverHistory.precheckResults != null) {
                        for (PrecheckResult serverResult : serverHistory.precheckResults) {
                            RealmList<RealmPrecheckHistoryInputItem> inputItems = new RealmList<>();
                            if (serverResult.inputItems != null) {
                                for (InputItem serverItem : serverResult.inputItems) {

                                    // The stored input item id is the result's precheckItemId
                                    // followed by the input's precheckInputId; for example, item
                                    // "7" and input "3" give "73". A null precheckItemId throws
                                    // here, and the input's type is not carried over.
                                    inputItems.add(new RealmPrecheckHistoryInputItem(serverResult.precheckItemId.concat(serverItem.precheckInputId), serverItem.itemValue, serverItem.texthint));
                                }
                            }
                            // returnItem is not null-checked, so every result must carry one or
                            // this line throws.
                            RealmPrecheckHistoryReturnItem returnItem = new RealmPrecheckHistoryReturnItem(serverResult.returnItem.id, serverResult.returnItem.type, serverResult.returnItem.text, serverResult.returnItem.positive);
                            results.add(new RealmPrecheckHistoryResult(serverResult.precheckItemId, serverResult.header, serverResult.text, serverResult.sortIndex, returnItem, inputItems));
                        }
                    }

                    // createdBy must be set for each kept entry; a null creator throws here.
                    RealmUser realmUser = new RealmUser(serverHistory.createdBy.id, serverHistory.createdBy.name, serverHistory.createdBy.email, serverHistory.createdBy.image_url);
                    // duration passes through as an int, while start_time, end_time and created
                    // are parsed to milliseconds by DateUtils.
                    historyList.add(new RealmPrecheckHistory(serverHistory.id,
                                                             serverHistory.version,
                                                             serverHistory.name,
                                                             serverHistory.duration,
                                                             DateUtils.parseToMillis(serverHistory.start_time),
                                                             DateUtils.parseToMillis(serverHistory.end_time),
                                                             DateUtils.parseToMillis(serverHistory.created),
                                                             realmUser,
                                                             serverHistory.machine.id,
                                                             results));
                }
            }
        }

        return historyList;
    }

    /**
     * Mirrors one received history entry; toRealm reads only machine.id from its machine.
     */
    private static class PrecheckHistory {
        private String id;
        private String version;
        private String name;
        private int duration;
        private String start_time;
        private String end_time;
        private String created;
        private User createdBy;
        private Machine machine;
        private List<PrecheckResult> precheckResults;

    }

    /**
     * One checked item as received, with its header, text, sort index, chosen return item and
     * input items.
     */
    private static class PrecheckResult {
        private String precheckItemId;
        private String header;
        private String text;
        private int sortIndex;
        private ReturnItem returnItem;
        private List<InputItem> inputItems;


    }

    /**
     * One input of a result; precheckInputId, itemValue and texthint reach the stored item.
     */
    private static class InputItem {
        private String precheckInputId;
        private int type;
        private String texthint;
        private String itemValue;

    }

    /**
     * The chosen answer of a result. All four fields are copied into
     * RealmPrecheckHistoryReturnItem.
     */
    private static class ReturnItem {
        private String id;
        private int type;
        private String text;
        private boolean positive;


    }

    /**
     * toRealm reads only id, and a non-null machine is what keeps an entry.
     */
    private static class Machine {
        private String id;
        private String type;
        private String model;
        private String image_url;

    }

    private static class User {
        private String id;
        private String name;
        private String email;
        private String image_url;

    }
}
