/*
 * Wraps one String in a RealmObject so it can be stored, for example in a RealmList. toString
 * returns the bare value.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;

public class RealmString extends RealmObject {
	private String val;

	public RealmString() {
	}

	public RealmString(String value) {
		this.val = value;
	}

	public String getValue() {
		return val;
	}
	public void setValue(String value) {
		this.val = value;
	}

	@Override
	public String toString() {
		return val;
	}
}
