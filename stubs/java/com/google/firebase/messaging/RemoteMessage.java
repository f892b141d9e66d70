// Stand-in for firebase-messaging (RemoteMessage). As in the real message bundle, keys starting
// with "gcm.notification." make up the notification; keys other than "from", "gcm.*" and
// "google.*" are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && !key.equals("from")
                    && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
        String body = bundle.getString(NOTIFICATION_PREFIX + "body");
        // Only the body is read; the real one also has a title.
        notification = body != null ? new Notification(body) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
