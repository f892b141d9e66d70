/*
 * Returns false for every payload, leaving each message to the notification built by its parent
 * class.
 */
package com.elmerio.diva.services;

public class Notifikasi extends NotificationExtenderService
{
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult)
    {
            return false;
    }
}
