/*
 * Realm-persisted record keyed by id that ties together user, customer, machine and device ids, a
 * creation value stored as a string, and an integer type. The constructor fixes every value; there
 * are no setters.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUpstreamCheckinCheckout extends RealmObject {
	@PrimaryKey
	private String id;
	private String userId;
	private String customerId;
	private String created;
	private String machineId;
	private int type;
	private String deviceId;

	public RealmUpstreamCheckinCheckout() {
	}

	/**
	 * Fields are assigned in a different order from the parameters, but each gets its matching
	 * argument. Callers must pass created before machineId, as the parameter list orders them.
	 */
	public RealmUpstreamCheckinCheckout(String id, String userId, String customerId, String created, String machineId, int type, String deviceId) {

		this.id = id;
		this.userId = userId;
		this.customerId = customerId;
		this.machineId = machineId;
		this.created = created;
		this.type = type;
		this.deviceId = deviceId;
	}

	public String getCreated() {
		return created;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getId() {
		return id;
	}

	public String getMachineId() {
		return machineId;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}
}
