/*
 * Realm-persisted outcome of answering one precheck item. It records the item's id, a return
 * value's id and text, whether the answer was positive, and a list of entered input values. The
 * item and the return value are referenced by plain id strings, not Realm links. Turning them back
 * into objects needs a lookup such as RealmPrecheckTemplate.locatePrecheckItem or
 * locateReturnItem.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckResult extends RealmObject {
	@PrimaryKey
	private String id;
	private RealmList<RealmPrecheckResultItem> inputItems;
	private String precheckItemId;
	private String returnValueId;
	private String returnValue;
	private boolean isPositive;

	public RealmPrecheckResult() {
	}

	public RealmPrecheckResult(String id, String precheckItemId, String returnValueId, String returnValue, boolean isPositive, RealmList<RealmPrecheckResultItem> inputItems) {
		this.id = id;
		this.precheckItemId = precheckItemId;
		this.returnValueId = returnValueId;
		this.returnValue = returnValue;
		this.isPositive = isPositive;
		this.inputItems = inputItems;
	}

	public String getId() {
		return id;
	}

	public RealmList<RealmPrecheckResultItem> getInputItems() {
		return inputItems;
	}

	public String getPrecheckItemId() {
		return precheckItemId;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public String getReturnValueId() {
		return returnValueId;
	}

	public boolean isPositive() {
		return isPositive;
	}
}
