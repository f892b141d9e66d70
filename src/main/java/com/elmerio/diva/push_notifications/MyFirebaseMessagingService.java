/*
 * Handles incoming Firebase Cloud Messaging messages. A message with a notification part is shown
 * only if its body mentions "track record", through NotificationsManager with id 1. A data-only
 * message is scanned key by key, and each entry is printed.
 */
package com.elmerio.diva.push_notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elmerio.diva.managers.NotificationsManager;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        String title = null,message = null;

        if(remoteMessage.getNotification() != null)
        {
            String body = remoteMessage.getNotification().getBody();
            // The match ignores case, so a body such as "Time to Track Record" qualifies; any
            // other body is dropped.
            if(body != null && body.toLowerCase().contains("track record"))
            {
                NotificationsManager.getInstance(MyFirebaseMessagingService.this).buildNotification(1,body);
            }
        }

        else if(remoteMessage.getData() != null)
        {
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
            {
                System.out.println(entry.getKey() + ", AND NOTIFICATION_VALUE: " + entry.getValue());

                // The order of the checks matters: an exact "message" key comes first, then any
                // key containing "name", so a key like "share_case_id_name" is taken as the title.
                if(entry.getKey().equals("message"))
                {
                    message = entry.getValue();
                }

                else if(entry.getKey().contains("name"))
                {
                    title = entry.getValue();
                }

                else if(entry.getKey().contains("share_case_id"))
                {
                    // Integer.parseInt throws NumberFormatException on a non-numeric value, which
                    // ends the handling of this message.
                    int share_case_id = Integer.parseInt(entry.getValue());
                }
            }
        }
    }

    private void sendNotification(String title, String body)
    {

    }
}
