/*
 * A Realm record of one received push notification. It holds the delivery metadata, with the
 * message id as its primary key, along with the unit, machine, customer, user and event ids it
 * refers to. It also holds the title and body to show and two local flags for read state and
 * follow-up. The 12-argument constructor fills every field except the two flags, which stay false
 * until their setters are called. The empty constructor is the one Realm needs to build objects
 * itself. KEYS gives the stored field names as strings, and isValidNotification decides whether a
 * record has enough data to be used.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmNotification extends RealmObject {

    /**
     * As the primary key, the message id lets Realm hold at most one stored row per notification.
     */
    @PrimaryKey
    private String google_message_id;
    private long google_sent_time;
    private int google_ttl;
    private String from;

    private String unitId;
    private String machineId;
    private String customerId;
    private String userId;
    private String eventId;
    private String eventType;

    private String body;
    private String title;
    private boolean isRead;
    /**
     * Set only through its setter, never by a constructor, so it defaults to false.
     */
    private boolean takeActionOnThis;

    public RealmNotification() {
    }

    /**
     * The isRead and takeActionOnThis flags are not parameters, so a newly built notification
     * always starts unread and with no action flagged.
     */
    public RealmNotification(String google_message_id, long google_sent_time, int google_ttl, String from,
                             String unitId, String machineId, String customerId, String userId, String eventId, String eventType,
                             String body, String title) {
        this.google_message_id = google_message_id;
        this.google_sent_time = google_sent_time;
        this.google_ttl = google_ttl;
        this.from = from;
        this.unitId = unitId;
        this.machineId = machineId;
        this.customerId = customerId;
        this.userId = userId;
        this.eventId = eventId;
        this.eventType = eventType;
        this.body = body;
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFrom() {
        return from;
    }

    public String getGoogle_message_id() {
        return google_message_id;
    }

    public long getGoogle_sent_time() {
        return google_sent_time;
    }

    public int getGoogle_ttl() {
        return google_ttl;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isTakeActionOnThis() {
        return takeActionOnThis;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGoogle_message_id(String google_message_id) {
        this.google_message_id = google_message_id;
    }

    public void setGoogle_sent_time(long google_sent_time) {
        this.google_sent_time = google_sent_time;
    }

    public void setGoogle_ttl(int google_ttl) {
        this.google_ttl = google_ttl;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTakeActionOnThis(boolean takeActionOnThis) {
        this.takeActionOnThis = takeActionOnThis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Each constant except COLLAPSE_KEY equals the name of a field above, so it can be used as a
     * field name in Realm queries. COLLAPSE_KEY has no matching field in this class.
     */
    public static final class KEYS {
        public static final String GOOGLE_MESSAGE_ID = "google_message_id";
        public static final String GOOGLE_SENT_TIME = "google_sent_time";
        public static final String GOOGLE_TTL = "google_ttl";
        public static final String FROM = "from";

        public static final String COLLAPSE_KEY = "collapse_key";

        public static final String UNITID = "unitId";
        public static final String MACHINEID = "machineId";
        public static final String CUSTOMERID = "customerId";
        public static final String USERID = "userId";
        public static final String EVENTID = "eventId";
        public static final String EVENTTYPE = "eventType";
        public static final String BODY = "body";
        public static final String TITLE = "title";
        public static final String ISREAD = "isRead";
        public static final String TAKE_ACTION_ON_THIS = "takeActionOnThis";
    }


    /**
     * Returns true only when the sent time is above zero and the message id, sender, title and
     * body are all non-empty. TextUtils.isEmpty treats null and "" alike. The ttl and the unit,
     * machine, customer, user and event ids are not checked. For example, a record with all
     * strings set but a sent time of 0 is invalid.
     */
    public boolean isValidNotification() {
        if (google_sent_time > 0 && !TextUtils.isEmpty(google_message_id) && !TextUtils.isEmpty(from) &&
                !TextUtils.isEmpty(title) && !TextUtils.isEmpty(body))
            return true;
        return false;
    }
}
