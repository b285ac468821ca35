/*
 * Sends analytics events to the Amplitude SDK and tags each one with a user id taken from a single
 * shared static session string. setSession stores that string and clearSession drops it.
 * getSessionTag turns the string into the user id that logScreenView and logEvent set before they
 * talk to Amplitude. Every action helper funnels into logEvent, which either logs a named event
 * or, for metadata, only sets a user property. Until a session is set, actions are logged without
 * identity and metadata is not sent at all.
 */
package com.calbenex.trackuniton.helpers;

import com.amplitude.api.Amplitude;

import androidx.core.util.Pair;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsLogger {
    /**
     * Holds the colon-joined string given to setSession; null means no session, which is also the
     * state after clearSession.
     */
    private static String userSession;

    public static void clearSession() {
        userSession = null;
    }

    /**
     * Builds a one-entry JSON object for setUserProperties; on a JSONException the trace is
     * printed and the object is returned without the entry.
     */
    private static JSONObject createJsonObject (String key, String value) {

        JSONObject result = new JSONObject();

        try {
            result.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Swaps the two colon-separated parts and joins them with an underscore, so "12:34" becomes
     * "34_12"; returns null when there is no session.
     */
    private static String getSessionTag()
    {
        if (userSession != null) {
            String[] session = userSession.split(":");

            return session[1] + "_" + session[0];
        }
        return null;
    }

    public static void logScreenView(String screenName) {
        if (screenName == null)
            return;

        // The user id is set on every screen view, so after clearSession it is set to null before
        // the event is logged.
        Amplitude.getInstance().setUserId(getSessionTag());
        Amplitude.getInstance().logEvent("Screen View: " + screenName);
    }

    public static void logAction(String category, String action) {
        logActionWithMap(category, action, new HashMap<>());
    }

    /**
     * property must not be null, since its first and second are read directly into the map.
     */
    public static void logActionWithPair(String category, String action, Pair<String, String> property) {
        HashMap<String, String> map = new HashMap<>();

        map.put(property.first, property.second);

        logActionWithMap(category, action, map);
    }
    public static void logEvent(String event, String category, String action, HashMap<String, String> attributes)
    {
        // Only "Action" and "MetaData" are handled; any other event name does nothing.
        if (event.equals("Action")) {
            String tag = getSessionTag();

            if (tag != null) {

                // Splits the session again so each part becomes its own user property: the first
                // part is the user id, the second the customer id.
                String[] session = userSession.split(":");

                Amplitude.getInstance().setUserId(tag);
                Amplitude.getInstance().setUserProperties(createJsonObject("[TU] UserId", session[0]));
                Amplitude.getInstance().setUserProperties(createJsonObject("[TU] CustomerId", session[1]));
            }

            // Logged even without a session, named as category and action joined by " - ", e.g.
            // "New App Available - Dismiss Clicked".
            Amplitude.getInstance().logEvent(category + " - " + action);
        } else if (event.equals("MetaData")) {
            String tag = getSessionTag();

            if (tag != null) {
                Amplitude.getInstance().setUserId(tag);
                // Metadata becomes a user property keyed by category with action as its value; no
                // event is logged, and nothing is sent without a session.
                Amplitude.getInstance().setUserProperties(createJsonObject(category, action));
            }
        }
    }

    public static void logActionWithMap(String category, String action, HashMap<String, String> attributes)
    {
        logEvent("Action", category, action, attributes);
    }

    public static void logTiming(String category, String variable, long duration, HashMap<String, ?> attributes) {
        // No-op
    }

    public static void logMetaData(String variableName, String variableValue) {
        logEvent("MetaData", variableName, variableValue, new HashMap<>());
    }

    /**
     * Only realId is stored as the session string: the auth record's user id and customer id
     * joined by a colon, which getSessionTag later splits.
     */
    public static void setSession(String username, String customer, String realId)
    {
       userSession = realId;
    }
}
