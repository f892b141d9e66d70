/*
 * Drives the app's push-notification services and screens under Robolectric, then checks what they
 * post to the NotificationManager or send to the BackendStandIn. setUp gives each test a fresh app
 * and backend, and keeps the notification manager and its shadow so tests can read posted
 * notifications. Message pushes go through MyFirebaseMessagingService. Token refreshes go through
 * MyFirebaseInstanceIDService and are then sent by SplashActivity or SigninActivity. Typed
 * notifications go through Notifikasi or a NotificationExtenderService subclass. assertPosted is
 * the shared check on the notification with id 1.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.elmerio.diva.activities.QuestionareActivity;
import com.elmerio.diva.activities.SigninActivity;
import com.elmerio.diva.activities.SplashActivity;
import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.push_notifications.MyFirebaseInstanceIDService;
import com.elmerio.diva.push_notifications.MyFirebaseMessagingService;
import com.elmerio.diva.services.NotificationExtenderService;
import com.elmerio.diva.services.Notifikasi;
import com.elmerio.diva.services.OSNotificationReceivedResult;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Returned by TestSupport.freshApp in setUp; tests look up device records in it by the UUID
     * the app stores under DEVICE_UUID_KEY.
     */
    private BackendStandIn backend;
    private NotificationManager manager;
    /**
     * Robolectric's shadow of manager, used to read the notifications posted so far by id and to
     * count them.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        backend = TestSupport.freshApp();
        manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * Each posting path checked here uses notification id 1. Besides the title and text, the
     * notification's channel must exist and its tap intent must open SplashActivity.
     */
    private void assertPosted(String title, String text) {
        Notification posted = notifications.getNotification(1);
        assertNotNull(posted);
        assertEquals(title, shadowOf(posted).getContentTitle().toString());
        assertEquals(text, shadowOf(posted).getContentText().toString());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void trackRecordPushIsPosted() {
        String body = "Keep your Track Record up to date";
        // The body goes in the gcm.notification.body extra, the key under which a
        // notification-payload body reaches a messaging service.
        Intent push = new Intent().putExtra("gcm.notification.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 0);
        assertPosted("Diva", body);
    }

    @Test
    public void dataPushAndOtherBodiesPostNothing() {
        // A data-only push (message, name, share_case_id, no notification body) and a push with
        // any other body ("Hello") both post nothing, so the count stays 0.
        Intent data = new Intent().putExtra("message", "New clinic").putExtra("name", "Diva")
                .putExtra("share_case_id", "7");
        Robolectric.buildService(MyFirebaseMessagingService.class, data).create().startCommand(0, 0);
        Intent other = new Intent().putExtra("gcm.notification.body", "Hello");
        Robolectric.buildService(MyFirebaseMessagingService.class, other).create().startCommand(0, 0);
        assertEquals(0, notifications.size());
    }

    @Test
    public void refreshedTokenIsStoredAndSentOnLaunch() {
        // The token is read before the refresh so it can be compared with what the service stores.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 0);
        // The refresh service stores the token under FIREBASE_APP_TOKEN; SplashActivity later
        // sends it with the device record.
        assertEquals(token, AppPreferenceManager.getString(Constants.FIREBASE_APP_TOKEN, null));

        Robolectric.buildActivity(SplashActivity.class).setup();
        final String deviceId = AppPreferenceManager.getString(Constants.DEVICE_UUID_KEY, null);
        // The device record appears asynchronously, so the wait comes before its firebaseAppToken
        // is read.
        TestSupport.waitUntil("device record", () -> backend.device(deviceId) != null);
        assertEquals(token, backend.device(deviceId).get("firebaseAppToken").getAsString());
    }

    @Test
    public void tokenRefreshedAfterLaunchIsSentOnSignIn() {
        // No refresh has run yet in this test, so the device is registered without a
        // firebaseAppToken, as the assertNull confirms.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("FROM_LOGOUT", "true")).setup();
        final String deviceId = AppPreferenceManager.getString(Constants.DEVICE_UUID_KEY, null);
        TestSupport.waitUntil("device record", () -> backend.device(deviceId) != null);
        assertNull(backend.device(deviceId).get("firebaseAppToken"));

        // The refresh happens after launch, so the token can reach the backend only through
        // sign-in. The wait therefore keys on the device record gaining a userId.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 0);
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) signin.findViewById(R.id.etPhone)).setText("08012345678");
        ((EditText) signin.findViewById(R.id.etPassword)).setText("password1");
        signin.findViewById(R.id.btnSignin).performClick();
        TestSupport.waitUntil("sign-in", () -> backend.device(deviceId).has("userId"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                backend.device(deviceId).get("firebaseAppToken").getAsString());
    }

    @Test
    public void notifikasiPostsTheTypedNotification() {
        // Type 1 gives the "New facilities added" title and type 2 gives "Best Facilities Finder".
        // Both use id 1, so the second replaces the first, and the wait checks its text instead of
        // the count.
        startNotifikasi(1, "Two clinics joined near you");
        TestSupport.waitUntil("new facilities", () -> notifications.size() == 1);
        assertPosted("New facilities added", "Two clinics joined near you");

        startNotifikasi(2, "Rate the clinic you visited");
        TestSupport.waitUntil("best facilities finder", () -> shadowOf(notifications.getNotification(1))
                .getContentText().toString().equals("Rate the clinic you visited"));
        assertPosted("Best Facilities Finder", "Rate the clinic you visited");
    }

    private void startNotifikasi(int type, String message) {
        // json_payload is an empty JSON object. notifikasiWithoutPayloadOrKnownTypeFinishes covers
        // intents that lack it or lack a type.
        Intent intent = new Intent().putExtra("message", message).putExtra("json_payload", "{}")
                .putExtra("type", type);
        Robolectric.buildService(Notifikasi.class, intent).create().startCommand(0, 0);
    }

    @Test
    public void notifikasiWithoutPayloadOrKnownTypeFinishes() {
        // Without json_payload a type-1 notification is still posted. cancelAll then clears it,
        // and an intent without a type posts nothing.
        Intent noPayload = new Intent().putExtra("message", "Two clinics joined near you").putExtra("type", 1);
        handle(Notifikasi.class, noPayload);
        assertPosted("New facilities added", "Two clinics joined near you");
        manager.cancelAll();
        handle(Notifikasi.class, new Intent().putExtra("message", "Hello").putExtra("json_payload", "{}"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void subclassThatHandlesTheNotificationStopsTheDefaultOne() {
        handle(Handled.class, new Intent().putExtra("message", "Hello").putExtra("json_payload", "{}")
                .putExtra("type", 1));
        assertEquals(0, notifications.size());
    }

    /**
     * Returning true from onNotificationProcessing marks the notification as handled by the
     * subclass, and the test expects no default notification afterwards.
     */
    public static class Handled extends NotificationExtenderService {
        @Override
        protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
            return true;
        }
    }

    /**
     * Starts the service on the intent, then waits until it stops itself, so the caller checks
     * notifications only after the intent is fully handled.
     */
    private static void handle(Class<? extends NotificationExtenderService> type, Intent intent) {
        NotificationExtenderService service = Robolectric.buildService(type, intent).create().startCommand(0, 0).get();
        TestSupport.waitUntil("intent handled", () -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void questionnaireCrampsReminderIsPosted() {
        // Signs in, then removes the active network so the questionnaire runs offline. The click
        // sequence No, No, Yes leads to the pain-reliever reminder.
        TestSupport.signIn("+2348012345678");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Intent intent = new Intent().putExtra(Constants.FROM_HOME, true);
        QuestionareActivity questions = Robolectric.buildActivity(QuestionareActivity.class, intent).setup().get();
        questions.findViewById(R.id.rlNo).performClick();
        questions.findViewById(R.id.rlNo).performClick();
        questions.findViewById(R.id.rlYes).performClick();
        assertPosted("Diva", "Remember to Purchase pain relievers");
    }
}
