/*
 * Realm-persisted answer option for a precheck item, with an id key, integer type, text, sort
 * position and positive flag. RealmPrecheckTemplate.locateReturnItem finds these by id across all
 * of a template's items.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckItemReturnType extends RealmObject {
	@PrimaryKey
	private String id;
	private int type;
	private String text;
	private int sortIndex;
	private boolean positive;

	/**
	 * Realm needs this no-argument constructor.
	 */
	public RealmPrecheckItemReturnType() {
	}

	public RealmPrecheckItemReturnType(String id, int type, String text, int sortIndex, boolean positive) {
		this.id=id;
		this.type = type;
		this.text = text;
		this.sortIndex = sortIndex;
		this.positive = positive;
	}

	public String getId() {
		return id;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public boolean isPositive() {
		return positive;
	}
}
