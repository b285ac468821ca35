/*
 * Realm-persisted precheck step holding header, text and image fields, plus two Realm lists: one
 * of return types and one of input items. Items order by sortIndex and then by id, so sorting a
 * collection gives a fixed sequence even when sort indexes tie. Only the image can change after
 * construction.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckItem extends RealmObject implements Comparable<RealmPrecheckItem> {
	@PrimaryKey
	private String id;
	private int sortIndex;
	private String header;
	private String text;
	private String image;
	private RealmList<RealmPrecheckItemReturnType> returntypes;
	private RealmList<RealmPrecheckInputItem> inputItems;

	public RealmPrecheckItem() {
	}


	public RealmPrecheckItem(String id, int sortIndex, String header, String text, String image, RealmList<RealmPrecheckItemReturnType> returntypes, RealmList<RealmPrecheckInputItem> inputItems) {
		this.id = id;
		this.sortIndex = sortIndex;
		this.header = header;
		this.text = text;
		this.image = image;
		this.returntypes = returntypes;
		this.inputItems = inputItems;
	}


	@Override
	public int compareTo(RealmPrecheckItem realmPrecheckItem) {
		// The indexes are compared with > and < rather than subtracted, so extreme int values
		// cannot overflow the result. For example, index 2 against index 5 gives -1.
		int ret = this.getSortIndex() > realmPrecheckItem.getSortIndex() ? 1 : this.getSortIndex() < realmPrecheckItem.getSortIndex() ? -1 : 0;

		// Equal indexes fall back to lexicographic id order. For example, two items at index 3
		// with ids "a" and "b" give a negative result for "a".
		if (ret == 0) {
			ret = this.getId().compareTo(realmPrecheckItem.getId());
		}

		return ret;
	}

	public String getHeader() {
		return header;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public RealmList<RealmPrecheckInputItem> getInputItems() {
		return inputItems;
	}

	public RealmList<RealmPrecheckItemReturnType> getReturntypes() {
		return returntypes;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getText() {
		return text;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
