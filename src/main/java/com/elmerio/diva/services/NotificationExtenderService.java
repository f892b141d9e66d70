/*
 * An abstract IntentService that turns intents carrying a "message" extra into system
 * notifications on its worker thread. onHandleIntent first makes sure the notification channel
 * exists, then processIntent runs. If an optional "json_payload" extra parses and the subclass
 * claims it through onNotificationProcessing, nothing is shown. Otherwise buildNotification posts
 * a type 1 or type 2 notification under the fixed id 1. The wake lock from
 * WakefulBroadcastReceiver is released in a finally block, and intent redelivery means an intent
 * is delivered again if the process dies mid-handling.
 */
package com.elmerio.diva.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.elmerio.diva.ApplicationLoader;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService
{

    /**
     * The string names the worker thread; redelivery makes the system restart the service with the
     * same intent after a kill.
     */
    public NotificationExtenderService() {
        super("NotificationExtenderService");
        setIntentRedelivery(true);
    }
    //Abstract: returning true means the subclass has handled the notification and none is built here.

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /**
     * Returns quietly when there are no extras or no "message" extra, so such intents produce
     * nothing.
     */
    private void processIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.d("ERROR", "No extras sent to NotificationExtenderService in its Intent!\n" + intent);
            return;
        }
        String message = bundle.getString("message");
        String jsonStrPayload = bundle.getString("json_payload");
        if (message == null)
            return;


        // Malformed JSON is only logged and falls through to the normal notification; only JSON
        // that parses and that the subclass accepts stops the notification.
        try {
            if (jsonStrPayload != null && processJsonObject(new JSONObject(jsonStrPayload)))
                return;
        } catch(JSONException e) {
            Log.d("ERROR DECODE", e.getMessage());
        }

        Log.d("PUSHER_RECEIVER", message);
        buildNotification(intent,message);

    }

    private boolean processJsonObject(JSONObject json) {
        OSNotificationReceivedResult notificationReceivedResult = new OSNotificationReceivedResult();

        notificationReceivedResult.payload = NotificationBundleProcessor.OSNotificationPayloadFrom(json);

        return onNotificationProcessing(notificationReceivedResult);
    }

    /**
     * The type comes from the "type" extra, and getInt yields 0 when it is absent, so only types 1
     * and 2 post anything. Both types use one channel and differ only in their title. The fixed id
     * 1 means each new notification replaces the previous one.
     */
    private void buildNotification(Intent intent, String message) {
        int id = 1;
        Bundle bundle = intent.getExtras();
        int type = bundle.getInt("type");

        PendingIntent resultPendingIntent =null;

        Intent actionIntent = new Intent(this, SplashActivity.class);
        // Tapping the notification starts SplashActivity in a fresh task and clears any activities
        // already in it.
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationManager mNotificationManager = (NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = null;

        if(type == 1) {
            mBuilder = new NotificationCompat.Builder(ApplicationLoader.applicationContext, getString(R.string.newFacilitiesAvailableNotificationChannelID))
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(ApplicationLoader.applicationContext.getString(R.string.newFacilitiesAdded))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setTicker(message);
        }

        else if(type == 2)
        {
            mBuilder = new NotificationCompat.Builder(ApplicationLoader.applicationContext, getString(R.string.newFacilitiesAvailableNotificationChannelID))
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(ApplicationLoader.applicationContext.getString(R.string.bestFacilitiesFinder))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setTicker(message);
        }

        if (mBuilder == null)
            return;
        // The pattern waits 0 ms, vibrates 100 ms, pauses 0 ms, then vibrates 100 ms.
        mBuilder.setVibrate(new long[]{0, 100, 0, 100});
        // FLAG_ONE_SHOT lets the intent fire only once; a mutability flag such as FLAG_IMMUTABLE
        // is required for apps targeting Android 12 and later.
        resultPendingIntent = PendingIntent.getActivity(
                ApplicationLoader.applicationContext,
                0,
                actionIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.cancel(id);
        Notification notification = mBuilder.build();
        // These LED fields are honoured only before Android O; from O onward the channel decides
        // the lights.
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        try {
            // Any exception thrown by notify is swallowed, so a failed post leaves no trace.
            mNotificationManager.notify(id, notification);
        } catch (Exception e) {
        }
    }

    /**
     * Runs only on API 26 and later, where a channel must exist before posting; creating an
     * existing channel again only updates its name and description.
     */
    private void createNewUpdateNotificationChannel()
    {
        /*notification channels*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String UPDATE_CHANNEL_NAME = getString(R.string.newFacilitiesAvailableNotificationChannel);
            String UPDATE_CHANNEL_DESCRIPTION = getString(R.string.newFacilitiesAvailableNotificationChannelDescription);
            String UPDATE_CHANNEL_ID = getString(R.string.newFacilitiesAvailableNotificationChannelID);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            NotificationChannel updateNotificationChannel = new NotificationChannel(
                    UPDATE_CHANNEL_ID,
                    UPDATE_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);

            updateNotificationChannel.setDescription(UPDATE_CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(updateNotificationChannel);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Created first so that the channel exists before buildNotification posts to it.
        createNewUpdateNotificationChannel();
        try {
            processIntent(intent);
        } finally {
            // In a finally block, so the wake lock taken by startWakefulService is released even
            // if processing throws.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
