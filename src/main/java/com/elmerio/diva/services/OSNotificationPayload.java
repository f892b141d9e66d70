/*
 * The payload object handed to extenders inside OSNotificationReceivedResult; it has no fields.
 */
package com.elmerio.diva.services;

import org.json.JSONObject;

public class OSNotificationPayload  {

   public OSNotificationPayload() {
   }

   public OSNotificationPayload(JSONObject jsonObject) {
   }
}
