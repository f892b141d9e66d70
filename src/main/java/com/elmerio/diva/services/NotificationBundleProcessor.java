/*
 * Helpers that copy an Android Bundle into a JSONObject and create the payload object handed to
 * notification extenders.
 */
package com.elmerio.diva.services;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class NotificationBundleProcessor {

   /**
    * A key whose value JSONObject.put rejects, such as a NaN double, is skipped without error, so
    * the result can have fewer keys than the bundle.
    */
   static JSONObject bundleAsJSONObject(Bundle bundle) {
      JSONObject json = new JSONObject();
      Set<String> keys = bundle.keySet();
      for (String key : keys) {
         try {
            json.put(key, bundle.get(key));
         } catch(JSONException e) {
         }
      }
      return json;
   }

   static OSNotificationPayload OSNotificationPayloadFrom(JSONObject jsonObject) {
      return new OSNotificationPayload();
   }

}
