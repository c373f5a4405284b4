// Stand-in for Firebase Cloud Messaging RemoteMessage (data messages only).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        // Always null in this stub, even where Firebase would carry a notification payload.
        return null;
    }

    public abstract static class Notification {
        public abstract String getBody();
    }
}
