// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The process-wide chat service: channels with their members, messages and consumption indexes.
 * Every client created in this process talks to it, so two clients see each other's messages.
 * State is guarded by ChatService.class; callbacks run on the main looper.
 */
final class ChatService {
    static final long TYPING_TIMEOUT_MS = 5000;
    /**
     * Channels live only in this process's memory; with the SDK they are kept by the Twilio
     * service.
     */
    static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static Handler handler;

    private ChatService() {
    }

    static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    static void post(Runnable r) {
        handler().post(r);
    }

    static String newSid(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    /** A channel by sid or unique name, or null. */
    static synchronized Room find(String sidOrUniqueName) {
        for (Room r : rooms.values()) {
            if (r.sid.equals(sidOrUniqueName) || sidOrUniqueName.equals(r.uniqueName)) {
                return r;
            }
        }
        return null;
    }

    static final class Room {
        final String sid = newSid("CH");
        final String uniqueName;
        final String friendlyName;
        final Channel.ChannelType type;
        final Set<String> members = new LinkedHashSet<>();
        /** Last consumed message index per member identity; absent means nothing consumed. */
        final Map<String, Long> consumed = new HashMap<>();
        final List<Stored> messages = new ArrayList<>();
        /** Pending typing-ended timers per identity. */
        final Map<String, Runnable> typingEnds = new HashMap<>();
        /** Every client's channel object for this room. */
        final List<Channel> views = new ArrayList<>();

        Room(String uniqueName, String friendlyName, Channel.ChannelType type) {
            this.uniqueName = uniqueName;
            this.friendlyName = friendlyName;
            this.type = type;
        }

        long unconsumed(String identity) {
            Long last = consumed.get(identity);
            long n = 0;
            for (Stored m : messages) {
                if (last == null || m.index > last) {
                    n++;
                }
            }
            return n;
        }
    }

    /** One message as the service keeps it. */
    static final class Stored {
        long index;
        String author;
        String body;
        String dateCreated;
        byte[] media;
        String mediaSid;
        String mediaType;
        String mediaFileName;
    }
}
