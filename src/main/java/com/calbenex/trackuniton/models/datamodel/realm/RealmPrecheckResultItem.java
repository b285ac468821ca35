/*
 * Realm-persisted entry for one input field, holding its text and value. These entries make up the
 * list inside RealmPrecheckResult. precheckInputId is stored as a plain id string rather than a
 * Realm link.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckResultItem extends RealmObject {
	@PrimaryKey
	private String id;
	private String precheckInputId;
	private String itemText;
	private String itemValue;

	public RealmPrecheckResultItem() {
	}

	public RealmPrecheckResultItem(String id, String precheckInputId, String itemText, String itemValue) {
		this.id = id;
		this.precheckInputId = precheckInputId;
		this.itemText = itemText;
		this.itemValue = itemValue;
	}

	public String getId() {
		return id;
	}

	public String getItemText() {
		return itemText;
	}

	public String getItemValue() {
		return itemValue;
	}

	public String getPrecheckInputId() {
		return precheckInputId;
	}
}
