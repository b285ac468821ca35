/*
 * Realm-persisted precheck template with display and identity fields (name, description, type,
 * version, sort position) and the list of its precheck items. Two package-private lookups walk
 * that list linearly to resolve ids. Each returns the first match or null, with no index or cache.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckTemplate extends RealmObject {
	@PrimaryKey
	private String id;
	private String name;
	private String description;
	private int type;
	private String version;
	private int sortIndex;
	private RealmList<RealmPrecheckItem> precheckItems;

	public RealmPrecheckTemplate() {
	}

	public RealmPrecheckTemplate(String id, String name, String description, int type, String version, int sortIndex, RealmList<RealmPrecheckItem> precheckItems) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		this.version = version;
		this.sortIndex = sortIndex;
		this.precheckItems = precheckItems;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public RealmList<RealmPrecheckItem> getPrecheckItems() {
		return precheckItems;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public int getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Scans items in list order, so cost grows with the item count. A null result means no item
	 * has that id.
	 */
	RealmPrecheckItem locatePrecheckItem(String precheckItemId) {
		for (RealmPrecheckItem item : this.getPrecheckItems()){
			if(item.getId().equals(precheckItemId)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Checks every item's return types in turn. If the same id appears under several items, the
	 * earliest item in list order wins; for example, an id present under items 1 and 3 returns
	 * item 1's entry.
	 */
	RealmPrecheckItemReturnType locateReturnItem(String returnValueId) {
		for (RealmPrecheckItem item : this.getPrecheckItems()){
			for(RealmPrecheckItemReturnType rt : item.getReturntypes()) {
				if(rt.getId().equals(returnValueId)) {
					return rt;
				}
			}
		}
		return null;
	}
}
