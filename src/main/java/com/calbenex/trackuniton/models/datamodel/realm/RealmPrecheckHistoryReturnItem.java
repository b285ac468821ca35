/*
 * Realm-persisted return choice holding an id key, an integer type, display text and a positive
 * flag. Values are set only through the four-argument constructor and are read through getters.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckHistoryReturnItem extends RealmObject {
	@PrimaryKey
	private String id;
	private int type;
	private String text;
	private boolean positive;

	/**
	 * Realm needs this public no-argument constructor to create managed instances.
	 */
	public RealmPrecheckHistoryReturnItem() {
	}

	public RealmPrecheckHistoryReturnItem(String id, int type, String text, boolean positive) {
		this.id=id;
		this.type = type;
		this.text = text;
		this.positive = positive;
	}

	public String toString(){
		return "id: " + this.id + " type: " + this.type + " text: " + this.text + " positive: "+positive;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public boolean isPositive() {
		return positive;
	}
}
