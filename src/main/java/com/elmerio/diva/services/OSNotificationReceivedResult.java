/*
 * processJsonObject sets only payload; both boolean flags keep their default value of false.
 */
package com.elmerio.diva.services;

public class OSNotificationReceivedResult {

   public OSNotificationPayload payload;

   public boolean isAppInFocus;
   public boolean restoring;

}
