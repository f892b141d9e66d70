/*
 * Robolectric tests drive the sign-up, number verification, sign-in, forgot-password and log-out
 * screens by typing into fields and tapping views. They then check which screen opens next, banner
 * text, field errors, the user record held by the backend object, and the "CurrentUser"
 * preference. Each test starts from a fresh backend obtained in setUp. The helpers share one
 * pattern: tap clicks and then idles the main looper, open waits for the next started intent,
 * checks its class and builds that screen from it, and TestSupport.waitUntil polls for results
 * that arrive asynchronously.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.SigninActivity;
import com.elmerio.diva.activities.SignupStep1Activity;
import com.elmerio.diva.activities.SignupStep2Activity;
import com.elmerio.diva.activities.SignupStepMiddleActivity;
import com.elmerio.diva.activities.SplashActivity;
import com.elmerio.diva.activities.VerifyNumberActivity;
import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shasin.notificationbanner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The tests expect the fresh backend to already hold both numbers. VERIFIED signs in to
     * HomeActivity as "Amina Bello" and cannot register again, while UNVERIFIED signs in to
     * VerifyNumberActivity.
     */
    private static final String VERIFIED = "8012345678";
    private static final String UNVERIFIED = "8098765432";

    private BackendStandIn backend;

    @Before
    public void setUp() {
        // A new backend for every test keeps accounts created in one test, such as 8031110001,
        // from clashing with another.
        backend = TestSupport.freshApp();
    }

    @Test
    public void signUpThroughThreeStepsCreatesUserAndOpensVerification() {
        SignupStep2Activity step2 = signUp(splash(), "8031110001");
        open(step2, VerifyNumberActivity.class);

        // The backend stores the local number with a +234 prefix, so the ten digits typed become
        // "+2348031110001".
        JsonObject user = backend.user("+2348031110001");
        // Joining with "|" compares all ten fields in one assertion. Each value traces back to a
        // picker row chosen in signUp: gender row 1 gives Female, age row 4 gives 20-24, state row
        // 24 gives Lagos, local area row 0 gives Ikeja, education row 2 gives Graduate, status row
        // 1 gives Single, and source row 0 gives App Store.
        assertEquals("Ngozi Okafor|+2348031110001|8031110001@example.com|Female|20-24|Lagos|Ikeja|Graduate|Single|"
                + "App Store",
                String.join("|", s(user, "fullname"), s(user, "number"), s(user, "email"), s(user, "gender"),
                        s(user, "ageRange"), s(user, "state"), s(user, "local_government_area"),
                        s(user, "educational_status"), s(user, "martial_status"), s(user, "app_download_source")));
        assertFalse(user.get("numberVerified").getAsBoolean());
        // Matching ids show the app saved the server's new user into the "CurrentUser" preference.
        assertEquals(user.get("userId").getAsInt(), storedUser().get("userId").getAsInt());
    }

    @Test
    public void verifyNumberWithResendMarksUserVerifiedAndGoesHome() {
        String phone = "+2348031110002";
        VerifyNumberActivity verify = open(signUp(splash(), "8031110002"), VerifyNumberActivity.class);
        // The latest dialog here is the progress dialog for the code sent when the verify screen
        // opens. Waiting for both the code and that dialog to close keeps the resend tap from
        // overlapping the first request.
        final Dialog first = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil("first code", () -> backend.lastCode(phone) != null && !first.isShowing());

        tap(verify, R.id.tvResendCode);
        final Dialog requesting = ShadowDialog.getLatestDialog();
        // The resend must raise a new ProgressDialog, not reuse the first one.
        assertTrue(requesting instanceof ProgressDialog && requesting != first);
        TestSupport.waitUntil("resent code", () -> !requesting.isShowing());

        // The last code is read after the resend, so this checks that the newest code is the one
        // accepted.
        type(verify, R.id.etCode, backend.lastCode(phone));
        tap(verify, R.id.btnNext);
        open(verify, HomeActivity.class);
        assertTrue(backend.user(phone).get("numberVerified").getAsBoolean());
        // Verification must update both the backend record and the locally stored user.
        assertTrue(storedUser().get("numberVerified").getAsBoolean());
    }

    @Test
    public void signInRoutesVerifiedHomeAndUnverifiedToVerification() {
        SplashActivity splash = splash();
        SigninActivity signin = open(splash, R.id.btnSignin, SigninActivity.class);
        TextView password = signin.findViewById(R.id.etPassword);
        // The first tap clears the transformation so the text shows, and the second tap restores
        // PasswordTransformationMethod.
        tap(signin, R.id.ivShowHidePassword);
        assertNull(password.getTransformationMethod());
        tap(signin, R.id.ivShowHidePassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A leading 0 makes this eleven digits, and sign-in is still expected to reach
        // HomeActivity.
        signIn(signin, "0" + VERIFIED, "password1");
        open(signin, HomeActivity.class);
        assertEquals("Amina Bello", s(storedUser(), "fullname"));
        // Every log message captured by Robolectric is scanned to make sure the typed password
        // never appears.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("password1"));
        }

        // open consumed the earlier intent with getNextStartedActivity, so this second open on the
        // same splash sees only the new sign-in start.
        signin = open(splash, R.id.btnSignin, SigninActivity.class);
        signIn(signin, UNVERIFIED, "password2");
        open(signin, VerifyNumberActivity.class);
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatSignsIn() {
        SplashActivity splash = splash();
        // Registers 8031110003 first so the reset below has an account to find.
        open(signUp(splash, "8031110003"), VerifyNumberActivity.class);
        SigninActivity signin = open(splash, R.id.btnSignin, SigninActivity.class);

        // With the phone field empty, the reset stops at the field error before any request is
        // made.
        tap(signin, R.id.llForgotPassword);
        assertEquals("Invalid Phone no.", ((TextView) signin.findViewById(R.id.etPhone)).getError().toString());
        type(signin, R.id.etPhone, "8039999999");
        tap(signin, R.id.llForgotPassword);
        waitForBanner("No account found for +2348039999999");

        type(signin, R.id.etPhone, "8031110003");
        tap(signin, R.id.llForgotPassword);
        waitForBanner("A new password has been sent to +2348031110003");
        // The backend-generated password signs in, and the account is still unverified, so the
        // user lands on VerifyNumberActivity rather than HomeActivity.
        signIn(signin, "8031110003", backend.lastNewPassword("+2348031110003"));
        open(signin, VerifyNumberActivity.class);
    }

    @Test
    public void logOutClearsPreferencesAndShowsSignInButtons() {
        // With the unverified number signed in through TestSupport, the splash screen is expected
        // to route straight to VerifyNumberActivity.
        TestSupport.signIn("+234" + UNVERIFIED);
        VerifyNumberActivity verify = open(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                VerifyNumberActivity.class);
        tap(verify, R.id.tvLogout);
        // Captured right after the tap and checked once the splash is open, so the dialog must
        // have closed by then.
        Dialog loggingOut = ShadowDialog.getLatestDialog();
        SplashActivity splash = open(verify, SplashActivity.class);
        assertFalse(loggingOut.isShowing());
        assertTrue(verify.isFinishing());
        // getString falls back to "" when the key is absent, so this passes whether the entry was
        // removed or emptied.
        assertEquals("", AppPreferenceManager.getString("CurrentUser", ""));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llLoginSignup).getVisibility());
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() {
        // The screen is built directly because only the failing path is under test.
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        signIn(signin, VERIFIED, "password9");
        waitForBanner("Incorrect password");
        // getNextStartedActivity returning null means no new screen was started.
        assertNull(shadowOf(signin).getNextStartedActivity());
        assertFalse(signin.isFinishing());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        TestSupport.signIn("+234" + UNVERIFIED);
        VerifyNumberActivity verify = Robolectric.buildActivity(VerifyNumberActivity.class).setup().get();
        // Waits for the send-code dialog to close so the code request has finished before a code
        // is typed.
        TestSupport.waitUntil("code sent", () -> !ShadowDialog.getLatestDialog().isShowing());
        type(verify, R.id.etCode, "00000");
        tap(verify, R.id.btnNext);
        waitForBanner("Invalid verification code");
        assertNull(shadowOf(verify).getNextStartedActivity());
        // A rejected code must leave the backend user unverified.
        assertFalse(backend.user("+234" + UNVERIFIED).get("numberVerified").getAsBoolean());
    }

    @Test
    public void duplicateSignUpShowsRefusal() {
        // VERIFIED already exists, so step 2 must show the refusal and start nothing.
        SignupStep2Activity step2 = signUp(splash(), VERIFIED);
        waitForBanner("This phone number is already registered");
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void signUpNetworkErrorWithoutMessageShowsBanner() {
        // The "SIGNUP-OBJECT" extra carries the JSON gathered by earlier steps. Here it holds only
        // fullname, so step 2 can run on its own.
        Intent partial = new Intent().putExtra("SIGNUP-OBJECT", "{\"fullname\":\"Ngozi Okafor\"}");
        SignupStep2Activity step2 = Robolectric.buildActivity(SignupStep2Activity.class, partial).setup().get();
        // The failure is set before Next is tapped, so the sign-up request is the call that fails.
        TestSupport.failNetworkWithoutMessage();
        type(step2, R.id.etPassword, "secret123");
        type(step2, R.id.etReEnterPassword, "secret123");
        tap(step2, R.id.btnNext);
        // waitForBanner compares exactly, so this passes only when the banner text is empty.
        waitForBanner("");
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void phoneConfirmationKeepsTheLengthCheck() {
        SignupStep1Activity step1 = Robolectric.buildActivity(SignupStep1Activity.class).setup().get();
        type(step1, R.id.etFullName, "Ngozi Okafor");
        type(step1, R.id.etPhone, "8031110009");
        // The same picker rows as in signUp, so step 1's own checks pass and the confirm dialog
        // appears.
        choose(step1, R.id.etGender, 1);
        choose(step1, R.id.etAgeRange, 4);
        tap(step1, R.id.btnNext);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView phone = confirm.findViewById(R.id.etPhone);
        // Nine digits typed into the dialog's own field. The dialog repeats the length check, so
        // it must show the error and stay open.
        phone.setText("803111000");
        confirm.findViewById(R.id.btnNext).performClick();
        assertEquals("Phone number length must be 10 digits", phone.getError().toString());
        assertTrue(confirm.isShowing());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void signUpValidationKeepsEachStep() {
        SignupStep1Activity step1 = Robolectric.buildActivity(SignupStep1Activity.class).setup().get();
        tap(step1, R.id.btnNext);
        assertEquals("Invalid name", error(step1, R.id.etFullName));
        type(step1, R.id.etFullName, "Ngozi Okafor");
        tap(step1, R.id.btnNext);
        assertEquals("Invalid phone number", error(step1, R.id.etPhone));
        // The nine-digit phone clears the first phone check, which is why the next error is the
        // gender one. Only the final tap reports the length rule, as a banner.
        type(step1, R.id.etPhone, "803111000");
        tap(step1, R.id.btnNext);
        assertEquals("Select a gender", error(step1, R.id.etGender));
        choose(step1, R.id.etGender, 0);
        tap(step1, R.id.btnNext);
        assertEquals("Select a age range", error(step1, R.id.etAgeRange));
        choose(step1, R.id.etAgeRange, 0);
        tap(step1, R.id.btnNext);
        assertTrue(Banner.getShownMessage().startsWith("Phone number length must be 10 digits"));

        Intent partial = new Intent().putExtra("SIGNUP-OBJECT", "{\"fullname\":\"Ngozi Okafor\"}");
        SignupStepMiddleActivity middle =
                Robolectric.buildActivity(SignupStepMiddleActivity.class, partial).setup().get();
        // Tapping the local area before any state is chosen must produce a banner instead of a
        // picker.
        tap(middle, R.id.etLocalArea);
        assertEquals("Please select State first.", Banner.getShownMessage());
        tap(middle, R.id.btnNext);
        assertEquals("Select a Martial Status", error(middle, R.id.etMS));

        SignupStep2Activity step2 = Robolectric.buildActivity(SignupStep2Activity.class, partial).setup().get();
        // "secret" has six characters and the rule demands more than six, so it is refused.
        // "secret12" has eight, passes, and then fails the match against "secret13".
        type(step2, R.id.etPassword, "secret");
        tap(step2, R.id.btnNext);
        assertEquals("Password must be greater than 6 characters", error(step2, R.id.etPassword));
        type(step2, R.id.etPassword, "secret12");
        type(step2, R.id.etReEnterPassword, "secret13");
        tap(step2, R.id.btnNext);
        assertEquals("Password does not match", Banner.getShownMessage());
        // None of the three screens may have started another activity after these refusals.
        for (Activity screen : new Activity[] {step1, middle, step2}) {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Fills the three sign-up steps, as the user would, and taps the last Next. */
    private SignupStep2Activity signUp(SplashActivity splash, String phone) {
        SignupStep1Activity step1 = open(splash, R.id.btnSignup, SignupStep1Activity.class);
        type(step1, R.id.etFullName, "Ngozi Okafor");
        type(step1, R.id.etEmail, phone + "@example.com");
        type(step1, R.id.etPhone, phone);
        choose(step1, R.id.etGender, 1);
        choose(step1, R.id.etAgeRange, 4);
        tap(step1, R.id.btnNext);
        // The confirm dialog must echo the typed phone number before it is accepted.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(phone, ((TextView) confirm.findViewById(R.id.etPhone)).getText().toString());
        confirm.findViewById(R.id.btnNext).performClick();

        SignupStepMiddleActivity middle = open(step1, SignupStepMiddleActivity.class);
        // The state is chosen before the local area because the local area picker depends on it.
        choose(middle, R.id.etStateOfResidence, 24);
        choose(middle, R.id.etLocalArea, 0);
        choose(middle, R.id.etES, 2);
        choose(middle, R.id.etMS, 1);
        choose(middle, R.id.etSource, 0);
        tap(middle, R.id.btnNext);

        SignupStep2Activity step2 = open(middle, SignupStep2Activity.class);
        type(step2, R.id.etPassword, "secret123");
        type(step2, R.id.etReEnterPassword, "secret123");
        tap(step2, R.id.btnNext);
        // Returns without waiting, so each caller decides whether to wait for the next screen or
        // for a banner.
        return step2;
    }

    /**
     * Only fills the fields and taps, so callers wait for the resulting screen or banner
     * themselves.
     */
    private static void signIn(SigninActivity signin, String phone, String password) {
        type(signin, R.id.etPhone, phone);
        type(signin, R.id.etPassword, password);
        tap(signin, R.id.btnSignin);
    }

    private static SplashActivity splash() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the sign-in and sign-up buttons show, so taps on them have a target.
        TestSupport.waitUntil("sign-in buttons",
                () -> splash.findViewById(R.id.llLoginSignup).getVisibility() == View.VISIBLE);
        return splash;
    }

    /**
     * Taps the given button first, then waits for and builds the screen that tap started.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> next) {
        tap(from, button);
        return open(from, next);
    }

    /** Waits for the screen that "from" starts and brings it up with the intent it was given. */
    private static <T extends Activity> T open(final Activity from, Class<T> next) {
        // peekNextStartedActivity leaves the intent queued while polling. getNextStartedActivity
        // then removes it, so a later open on the same screen sees only the following start.
        TestSupport.waitUntil(next.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear mismatch if a different screen was started.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Opens the field's picker dialog and taps the row at this position. */
    private static void choose(Activity screen, int field, int position) {
        tap(screen, field);
        // Expects the newest dialog to be the field's androidx AlertDialog picker. Any other
        // dialog makes the cast fail.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row view through the adapter so performItemClick gets a real view, with the
        // position also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running queued main-thread work lets dialogs, errors and banners caused by the click
        // appear before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity screen, int field) {
        CharSequence error = ((TextView) screen.findViewById(field)).getError();
        // Returns null when the field has no error, so assertions can compare against a message
        // directly.
        return error == null ? null : error.toString();
    }

    private static void waitForBanner(String message) {
        // Polls until the banner text equals the message exactly, with no prefix matching.
        TestSupport.waitUntil("banner " + message, () -> message.equals(Banner.getShownMessage()));
    }

    private static JsonObject storedUser() {
        // Parses the saved "CurrentUser" JSON, so it expects a signed-in user to be stored.
        return JsonParser.parseString(AppPreferenceManager.getString("CurrentUser", "")).getAsJsonObject();
    }

    private static String s(JsonObject o, String key) {
        // Throws NullPointerException when the key is missing, because get returns null.
        return o.get(key).getAsString();
    }
}
