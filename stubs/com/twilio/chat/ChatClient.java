// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A connection of one identity to the in-process chat service. The identity is read from the
 * access token, a JWT whose payload carries it in the claim grants.identity.
 */
public class ChatClient {
    private final String identity;
    private final Channels channels;
    private ChatClientListener listener;
    private ConnectionState connectionState = ConnectionState.CONNECTED;

    private ChatClient(String identity) {
        this.identity = identity;
        this.channels = new Channels(this);
    }

    /**
     * Reports the new client, then a completed synchronization to whatever listener is set by
     * then. A token that is not a JWT, has no grants.identity or is past its exp fails.
     */
    public static void create(Context context, String accessToken, Properties properties, final CallbackListener<ChatClient> listener) {
        String identity = null;
        String problem = "Access token is invalid";
        try {
            // The signature is never checked; with the SDK, the Twilio backend validates the
            // token.
            JsonObject claims = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(accessToken.split("\\.")[1]), StandardCharsets.UTF_8), JsonObject.class);
            JsonElement exp = claims.get("exp");
            if (exp != null && exp.getAsLong() * 1000 < System.currentTimeMillis()) {
                problem = "Access token expired";
            } else {
                identity = claims.getAsJsonObject("grants").get("identity").getAsString();
            }
        } catch (RuntimeException e) {
            // not a JWT, or no grants.identity
        }
        if (identity == null || identity.isEmpty()) {
            final ErrorInfo error = new ErrorInfo(401, problem);
            ChatService.post(() -> listener.onError(error));
            return;
        }
        final ChatClient client = new ChatClient(identity);
        ChatService.post(() -> listener.onSuccess(client));
        // Only COMPLETED is reported; the SDK reports STARTED and CHANNELS_COMPLETED before it.
        ChatService.post(() -> {
            if (client.listener != null && client.connectionState == ConnectionState.CONNECTED) {
                client.listener.onClientSynchronization(SynchronizationStatus.COMPLETED);
            }
        });
    }

    public String getMyIdentity() {
        return identity;
    }

    public void setListener(ChatClientListener listener) {
        this.listener = listener;
    }

    ChatClientListener listener() {
        return listener;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public Channels getChannels() {
        return channels;
    }

    boolean isShutdown() {
        return connectionState == ConnectionState.DISCONNECTED;
    }

    /** Disconnects and stops all deliveries to this client; a second call throws. */
    public void shutdown() {
        synchronized (ChatService.class) {
            if (isShutdown()) {
                throw new IllegalStateException("Chat client already shut down");
            }
            connectionState = ConnectionState.DISCONNECTED;
            listener = null;
            for (ChatService.Room r : ChatService.rooms.values()) {
                r.views.removeIf(v -> v.client == this);
            }
        }
    }

    public enum ConnectionState { CONNECTING, CONNECTED, DISCONNECTED, DENIED, FATAL_ERROR }

    public enum SynchronizationStatus { STARTED, CHANNELS_COMPLETED, COMPLETED, FAILED }

    /** Client options; the app sets none. */
    public static class Properties {
        private Properties() {
        }

        public static class Builder {
            public Properties createProperties() {
                return new Properties();
            }
        }
    }
}
