/*
 * Posts a notification that opens SplashActivity when tapped, through a lazily created singleton
 * that holds the application context. Each call first makes sure the reminders channel exists on
 * API 26 and later. It then builds the notification with the message as both collapsed and
 * expanded text and posts it under the id the caller gives.
 */
package com.elmerio.diva.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.SplashActivity;

/**
 * Posts the app's reminder notifications. Safe to use from a worker thread.
 */
public class NotificationsManager {

    private static final String CHANNEL_ID = "diva_reminders";
    private static final String CHANNEL_NAME = "Reminders";

    /**
     * Created on the first getInstance call. The synchronized getter makes sure concurrent first
     * calls still create only one instance.
     */
    private static NotificationsManager instance;

    private final Context context;

    private NotificationsManager(Context context) {
        // Keeps the application context rather than the caller's, so a singleton that outlives an
        // activity does not hold on to that activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationsManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationsManager(context);
        }
        return instance;
    }

    public void buildNotification(int id, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one, so running this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a context that is not an activity. With
        // CLEAR_TASK, a tap discards the app's existing task and starts fresh at the splash
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and an identical intent make every notification share one PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes it, and FLAG_IMMUTABLE is required for apps targeting API
        // 31 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Posting with an id that is already showing replaces that notification. Two calls with id
        // 1 leave one notification, while ids 1 and 2 leave two.
        notificationManager.notify(id, builder.build());
    }
}
