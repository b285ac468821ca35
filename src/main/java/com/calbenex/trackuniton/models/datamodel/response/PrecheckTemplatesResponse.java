/*
 * Turns the parsed precheck template list into Realm objects with the same nesting: each template
 * holds items, and each item holds its return types and input items. toRealm walks the tree
 * depth-first, builds the innermost lists first and then wraps them into their parent object, so
 * every Realm list keeps the order of the parsed lists. A null child list becomes an empty
 * RealmList, but the top-level list itself must be non-null.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItemReturnType;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;

import io.realm.RealmList;

import java.util.List;

public class PrecheckTemplatesResponse extends BaseResponseObject<RealmList<RealmPrecheckTemplate>> {

    private List<PrecheckTemplate> list;

    @Override
    public RealmList<RealmPrecheckTemplate> toRealm() {
        RealmList<RealmPrecheckTemplate> realmPrecheckTemplates = new RealmList<>();
        // Iterating list with no null check means a response with no template list throws
        // NullPointerException here instead of returning an empty RealmList.
        for (PrecheckTemplate precheckTemplate : list) {
            RealmList<RealmPrecheckItem> items = new RealmList<>();
            // A template without precheckItems still produces a RealmPrecheckTemplate, just with
            // an empty items list.
            if (precheckTemplate.precheckItems != null) {
                for (PrecheckTemplate.PrecheckItem item : precheckTemplate.precheckItems) {
                    // Built fresh for each item so return types never leak between items; a null
                    // returntypes list leaves it empty.
                    RealmList<RealmPrecheckItemReturnType> returntypes = new RealmList<>();
                    if (item.returntypes != null) {
                        for (PrecheckTemplate.PrecheckItemReturnType returnType : item.returntypes) {
                            returntypes.add(new RealmPrecheckItemReturnType(returnType.id, returnType.type, returnType.text, returnType.sortIndex, returnType.positive));
                        }
                    }

                    RealmList<RealmPrecheckInputItem> inputItems = new RealmList<>();
                    if (item.inputItems != null) {
                        for (PrecheckTemplate.PrecheckInputItem inputItem : item.inputItems) {
                            inputItems.add(new RealmPrecheckInputItem(inputItem.id, inputItem.type, inputItem.texthint, inputItem.sortIndex, inputItem.regexPattern));
                        }
                    }

                    // The nested Image object is flattened to its path string, and a missing image
                    // becomes a null path rather than an error.
                    RealmPrecheckItem realmPrecheckItem = new RealmPrecheckItem(item.id, item.sortIndex, item.header, item.text,
                            item.image != null ? item.image.path : null, returntypes, inputItems);
                    items.add(realmPrecheckItem);
                }
            }

            // Created only after all its items are converted, because the constructor takes the
            // finished items list.
            RealmPrecheckTemplate realmPrecheckTemplate = new RealmPrecheckTemplate(precheckTemplate.id, precheckTemplate.name, precheckTemplate.description, precheckTemplate.type,
                    precheckTemplate.version, precheckTemplate.sortIndex, items);
            realmPrecheckTemplates.add(realmPrecheckTemplate);
        }
        return realmPrecheckTemplates;
    }

    /**
     * Mirrors the incoming payload shape; its fields are read only inside toRealm, as the nested
     * classes are private.
     */
    private static class PrecheckTemplate {
        private String id;
        private String name;
        private String description;
        private int type;
        private String version;
        private int sortIndex;
        private List<PrecheckItem> precheckItems;

        private class PrecheckItemReturnType {
            private String id;
            private int type;
            private String text;
            private int sortIndex;
            private boolean positive;
        }

        private static class PrecheckItem {
            private String id;
            private int sortIndex;
            private String header;
            private String text;
            private Image image;
            private List<PrecheckInputItem> inputItems;
            private List<PrecheckItemReturnType> returntypes;
        }

        private static class Image {
            private String path;
        }

        private class PrecheckInputItem {
            private String id;
            private int type;
            private String texthint;
            private int sortIndex;
            private String regexPattern;
        }
    }
}
