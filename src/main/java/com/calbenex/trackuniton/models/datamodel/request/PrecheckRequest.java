/*
 * Turns stored upstream precheck runs into a batch for sending. The constructor wraps each run in
 * a Precheck. The Precheck constructor copies the run's header values, then walks its results and,
 * within each result, its input items, creating new PrecheckResult and PrecheckInputItem objects.
 * The nesting mirrors the stored shape (batch, run, result, input item), and input order is kept
 * at every level.
 */
package com.calbenex.trackuniton.models.datamodel.request;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResultItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamPrecheck;

import java.util.ArrayList;
import java.util.List;

public class PrecheckRequest {

    /**
     * One input of a result: the id of the precheck input and the value stored for it, both kept
     * as strings.
     */
    private static class PrecheckInputItem {

        private String precheckInputId;

        private String itemValue;

        public PrecheckInputItem(String precheckInputId, String itemValue) {
            this.precheckInputId = precheckInputId;
            this.itemValue = itemValue;
        }
    }

    /**
     * One checked item of a run, holding the chosen return value id and the input items copied for
     * it.
     */
    private static class PrecheckResult {
        private String precheckItemId;
        private String returnValueId;
        private List<PrecheckInputItem> inputItems;

        public PrecheckResult(String precheckItemId, String returnValueId, List<PrecheckInputItem> inputItems) {
            this.precheckItemId = precheckItemId;
            this.returnValueId = returnValueId;
            this.inputItems = inputItems;
        }
    }

    private static class Precheck {
        private String id;
        private String user_id;
        private String customer_id;
        private String machine_id;
        private String precheck_template_id;
        private String created;
        private String start_time;
        private String end_time;
        private List<PrecheckResult> items;

        public Precheck(RealmUpstreamPrecheck precheck) {
            this.id = precheck.getId();
            this.user_id = precheck.getUserId();
            this.customer_id = precheck.getCustomerId();
            this.machine_id = precheck.getMachineId();
            this.precheck_template_id = precheck.getPrecheckTemplateId();
            this.created = precheck.getCreated();
            this.start_time = precheck.getStartTime();
            this.end_time = precheck.getEndTime();

            // A fresh list of new request objects is built from the stored results. A run with no
            // results gives an empty items list.
            this.items = new ArrayList<>();
            for (RealmPrecheckResult realmPrecheckResult : precheck.getItems()) {
                List<PrecheckInputItem> inputItems = new ArrayList<>();
                // A result with no input items still gets an empty list, never null.
                for (RealmPrecheckResultItem resultItem : realmPrecheckResult.getInputItems()) {
                    inputItems.add(new PrecheckInputItem(resultItem.getPrecheckInputId(), resultItem.getItemValue()));
                }
                this.items.add(new PrecheckResult(realmPrecheckResult.getPrecheckItemId(), realmPrecheckResult.getReturnValueId(), inputItems));
            }

        }
    }

    private List<Precheck> list = new ArrayList<>();

    public PrecheckRequest(List<RealmUpstreamPrecheck> upstreamPrechecks) {
        for (RealmUpstreamPrecheck upstreamPrecheck : upstreamPrechecks) {
            this.list.add(new Precheck(upstreamPrecheck));
        }
    }
}
