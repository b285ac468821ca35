/*
 * Realm-persisted definition of one input field: an id key, an integer type, a hint text, a sort
 * position and a regular-expression pattern string. The constructor sets all of them once and
 * getters expose them.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckInputItem extends RealmObject {
	@PrimaryKey
	private String id;
	private int type;
	private String texthint;
	private int sortIndex;
	private String regexPattern;

	/**
	 * Realm needs this empty constructor when it instantiates stored objects.
	 */
	public RealmPrecheckInputItem() {
	}

	public RealmPrecheckInputItem(String id, int type, String texthint, int sortIndex, String regexPattern) {
		this.id = id;
		this.type = type;
		this.texthint = texthint;
		this.sortIndex = sortIndex;
		this.regexPattern = regexPattern;
	}

	public String getId() {
		return id;
	}

	public String getRegexPattern() {
		return regexPattern;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getTexthint() {
		return texthint;
	}

	public int getType() {
		return type;
	}
}
