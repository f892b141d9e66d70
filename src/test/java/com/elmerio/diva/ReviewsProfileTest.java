/*
 * Exercises reviews, the hospital survey, the user profile and profile editing against the
 * BackendStandIn, checking both what the server stores and the current user kept in preferences.
 * setUp gets a fresh backend and initialises AppPreferenceManager. Each test then calls
 * signInNewUser, which creates a user with chosen saved and reviewed hospitals over HTTP through
 * call, and stores the login response as CurrentUser, the JSON that currentUser reads back through
 * AppManager. Screens are driven by clicks, with the main looper idled wherever a tab or pager
 * change has to settle before views are read. storedReviews filters the backend's reviews to the
 * signed-in user and one hospital.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.diva.activities.EditUserProfileActivity;
import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.HospitalProfileActivity;
import com.elmerio.diva.activities.SplashActivity;
import com.elmerio.diva.activities.SurveyFeedbackActivity;
import com.elmerio.diva.activities.SurveyFeedbackQuestionsActivity;
import com.elmerio.diva.activities.UserProfileActivity;
import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.helping_models.ReviewResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shasin.notificationbanner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ReviewsProfileTest {

    private BackendStandIn backend;
    /**
     * The user object from the last Users/login response. Tests read its number and id, and
     * storedReviews matches on its userId.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        backend = TestSupport.freshApp();
        AppPreferenceManager.initializePreferenceManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ratingAHospitalSendsTheSurveyAndTheProfileShowsTheReview() throws Exception {
        // 0 means no saved hospital, and no reviewed hospitals are given.
        signInNewUser(0);
        // Hospital 7 is taken from the Nasarawa search results, and its JSON is passed under
        // CURRENT-HOSPITAL, as the hospital profile would.
        Intent fromProfile = new Intent().putExtra("CURRENT-HOSPITAL", hospital("Nasarawa", 7));
        SurveyFeedbackActivity ask = Robolectric.buildActivity(SurveyFeedbackActivity.class, fromProfile).setup().get();
        // No finishes the prompt, so a second prompt is built from the same intent to take the Yes
        // path.
        ask.findViewById(R.id.btnNo).performClick();
        assertTrue(ask.isFinishing());
        ask = Robolectric.buildActivity(SurveyFeedbackActivity.class, fromProfile).setup().get();
        ask.findViewById(R.id.btnYes).performClick();

        // The survey is built from the intent that Yes started, so it gets whatever extras the
        // prompt passed on.
        SurveyFeedbackQuestionsActivity survey = Robolectric.buildActivity(SurveyFeedbackQuestionsActivity.class,
                shadowOf(ask).getNextStartedActivity()).setup().get();
        ViewPager pager = survey.findViewById(R.id.vpSurveyQuestions);
        // Next with no rating chosen is refused with a toast, and the pager stays on page 0.
        page(pager).findViewById(R.id.btnNext).performClick();
        assertEquals("Please select a rating first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        // Nine rated pages, with even questions getting emoji 5 and odd ones emoji 3, which leaves
        // the pager on page 9, the comment page. Idling after each Next lets the page change land
        // before page() looks up the next view.
        for (int q = 0; q < 9; q++) {
            page(pager).findViewById(q % 2 == 0 ? R.id.ivEmoji5 : R.id.ivEmoji3).performClick();
            page(pager).findViewById(R.id.btnNext).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(9, pager.getCurrentItem());
        ((EditText) page(pager).findViewById(R.id.etComment)).setText("Quick and kind care");
        page(pager).findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil("review sent", survey::isFinishing);

        JsonObject stored = storedReviews(7).get(0);
        assertEquals("Quick and kind care", stored.get("review").getAsString());
        // Five answers of 5 and four of 3 average 37/9 ≈ 4.11, the 4.1 stored here.
        assertEquals("4.1", stored.get("rating").getAsString());
        // The new review is also appended to the kept current user, with the id the server
        // assigned and the hospital nested inside it.
        ReviewResponseModel kept = currentUser().getReviews().get(0);
        assertEquals(stored.get("id").getAsInt(), kept.getId());
        assertEquals("Keffi Health Centre", kept.getHospital().getName());

        HospitalProfileActivity profile = Robolectric.buildActivity(HospitalProfileActivity.class, fromProfile).setup().get();
        // The hospital's other data loads asynchronously, and the reviews tab is opened only after
        // it arrives.
        TestSupport.waitUntil("hospital data", () -> profile.hospitalOtherDataResponse.getResponse() != null);
        profile.findViewById(R.id.llReviews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = rowTexts(profile.findViewById(R.id.lvReviews));
        // Each row shows the question text followed by a question mark, and the comment appears
        // among the row texts.
        assertTrue(shown, shown.contains(profile.getString(R.string.surveyQ1) + "?"));
        assertTrue(shown, shown.contains("Quick and kind care"));
    }

    @Test
    public void surveyHeaderPictureOpensTheHospitalsPicture() throws Exception {
        signInNewUser(0);
        String keffi = hospital("Nasarawa", 7);
        SurveyFeedbackQuestionsActivity survey = Robolectric.buildActivity(SurveyFeedbackQuestionsActivity.class,
                new Intent().putExtra("CURRENT-HOSPITAL", keffi)).setup().get();
        // The header image on the first survey page starts a viewer whose PICTURE-URL is the
        // hospital's profilePictureUrl.
        page(survey.findViewById(R.id.vpSurveyQuestions)).findViewById(R.id.ivHospitalImage).performClick();
        Intent viewer = shadowOf(survey).getNextStartedActivity();
        assertEquals(JsonParser.parseString(keffi).getAsJsonObject().get("profilePictureUrl").getAsString(),
                viewer.getStringExtra("PICTURE-URL"));
    }

    @Test
    public void userProfileShowsAboutSavedAndReviewsTabsAndLogsOut() throws Exception {
        // Saved hospital 7 and one earlier review of hospital 3.
        signInNewUser(7, 3);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Ngozi Okafor", text(profile, R.id.tvUserName));
        assertEquals(user.get("number").getAsString(), text(profile, R.id.tvNumber));

        profile.findViewById(R.id.llSaved).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView saved = profile.findViewById(R.id.rvHospitals);
        // The list gets no layout pass here, so it is measured and laid out by hand at 480x800,
        // which creates the first child before it is clicked.
        saved.measure(0, 0);
        saved.layout(0, 0, 480, 800);
        saved.getChildAt(0).performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(HospitalProfileActivity.class.getName(), opened.getComponent().getClassName());
        HospitalProfileActivity hospital = Robolectric.buildActivity(HospitalProfileActivity.class, opened).setup().get();
        assertEquals("Keffi Health Centre", text(hospital, R.id.tvHospitalName));

        profile.findViewById(R.id.llReviews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reviews written by signInNewUser read "Earlier visit to <hospitalId>".
        assertTrue(rowTexts(profile.findViewById(R.id.lvReviews)).contains("Earlier visit to 3"));

        // Logout starts SplashActivity with FROM_LOGOUT as the string "true" and clears
        // CurrentUser. The start is waited for because it follows an asynchronous step.
        profile.findViewById(R.id.tvLogout).performClick();
        TestSupport.waitUntil("splash", () -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("FROM_LOGOUT"));
        assertNull(AppPreferenceManager.getString("CurrentUser", null));
    }

    @Test
    public void editingTheSecondReviewChangesOnlyItOnTheServerAndInCurrentUser() throws Exception {
        // Reviews are created for hospital 3 and then 7, and row 1 is the review of 7, as the
        // server checks below confirm.
        signInNewUser(0, 3, 7);
        ListView list = myReviews();
        longPressRow(list, 1);
        // Option 0 of the long-press menu opens the edit dialog. In the delete test, option 1 asks
        // for confirmation.
        chooseOption(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etReview)).setText("Better on my second visit");
        edit.findViewById(R.id.tvSaveReview).performClick();
        // The dialog closes once the save completes, so isShowing is the wait condition.
        TestSupport.waitUntil("edit saved", () -> !edit.isShowing());

        // Only the edited review changes, both on the server and at index 1 of the kept reviews,
        // and the order of the kept list is unchanged.
        assertEquals("Better on my second visit", storedReviews(7).get(0).get("review").getAsString());
        assertEquals("Earlier visit to 3", storedReviews(3).get(0).get("review").getAsString());
        List<ReviewResponseModel> reviews = currentUser().getReviews();
        assertEquals("Earlier visit to 3", reviews.get(0).getReview());
        assertEquals("Better on my second visit", reviews.get(1).getReview());
    }

    @Test
    public void deletingTheSecondReviewRemovesOnlyItOnTheServerAndInCurrentUser() throws Exception {
        signInNewUser(0, 3, 7);
        ListView list = myReviews();
        longPressRow(list, 1);
        chooseOption(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("review deleted", () -> "Review deleted".equals(ShadowToast.getTextOfLatestToast()));

        // Only the review of hospital 3 remains, on the server and in the kept current user.
        assertTrue(storedReviews(7).isEmpty());
        assertEquals(1, storedReviews(3).size());
        List<ReviewResponseModel> reviews = currentUser().getReviews();
        assertEquals(1, reviews.size());
        assertEquals(3, reviews.get(0).getHospitalId());
    }

    @Test
    public void ratingAHospitalAgainReplacesTheUsersEarlierReviewOfIt() throws Exception {
        signInNewUser(0, 3, 7);
        Intent extra = new Intent().putExtra("CURRENT-HOSPITAL", hospital("Lagos", 3));
        SurveyFeedbackQuestionsActivity survey = Robolectric.buildActivity(SurveyFeedbackQuestionsActivity.class, extra).setup().get();
        // Answers are set directly on the activity rather than through the pager: rating 2 for
        // each of nine questions, then the comment, then the request.
        for (int q = 0; q < 9; q++) {
            survey.updateReviewToReviewsList(q, 2);
        }
        survey.userComment = "Second visit was slow";
        survey.makeReviewRequest();
        TestSupport.waitUntil("review sent", survey::isFinishing);

        // Rating hospital 3 again leaves a single server review for it. The kept list now starts
        // with 7, and the new review of 3 is last, carrying the stored review's id.
        assertEquals(1, storedReviews(3).size());
        List<ReviewResponseModel> reviews = currentUser().getReviews();
        assertEquals(2, reviews.size());
        assertEquals(7, reviews.get(0).getHospitalId());
        assertEquals("Second visit was slow", reviews.get(1).getReview());
        assertEquals(storedReviews(3).get(0).get("id").getAsInt(), reviews.get(1).getId());
        // The CURRENT-HOSPITAL preference is rewritten with the new rating, and nine answers of 2
        // average 2.0.
        assertTrue(AppPreferenceManager.getString("CURRENT-HOSPITAL", "").contains("\"rating\":2.0"));
    }

    @Test
    public void editProfileIsPrefilledAndSaveStoresTheReturnedUser() throws Exception {
        // One saved hospital and one review, so the counts of 1 checked after saving show that the
        // save keeps both lists.
        signInNewUser(7, 3);
        EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        // The fields are prefilled from the values given at sign-up in signInNewUser.
        assertEquals("Ngozi Okafor", text(edit, R.id.etFullName));
        assertEquals("Female", text(edit, R.id.etGender));
        assertEquals("25-30", text(edit, R.id.etAgeRange));
        assertEquals("Lagos", text(edit, R.id.etStateOfResidence));
        assertEquals("Ikeja", text(edit, R.id.etLocalArea));
        assertEquals("Single", text(edit, R.id.etMS));

        ((EditText) edit.findViewById(R.id.etFullName)).setText("Ngozi Okafor-Eze");
        // Tapping the marital-status field opens an appcompat list dialog, and item 0 is stored as
        // "Married".
        edit.findViewById(R.id.etMS).performClick();
        ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 0, 0);
        edit.findViewById(R.id.btnSave).performClick();
        TestSupport.waitUntil("profile saved", edit::isFinishing);

        // The server field is spelled martial_status, matching the model's getter.
        JsonObject stored = backend.user(user.get("number").getAsString());
        assertEquals("Ngozi Okafor-Eze", stored.get("fullname").getAsString());
        assertEquals("Married", stored.get("martial_status").getAsString());
        SignupResponseUserModel kept = currentUser();
        assertEquals("Ngozi Okafor-Eze", kept.getFullname());
        assertEquals("Married", kept.getMartial_status());
        assertEquals(1, kept.getReviews().size());
        assertEquals(1, kept.getSavedHospitals().size());
    }

    @Test
    public void profileSaveNetworkErrorWithoutMessageShowsBanner() throws Exception {
        signInNewUser(0);
        EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        // The network fails with no message, so the banner shows an empty string and the screen
        // stays open.
        TestSupport.failNetworkWithoutMessage();
        edit.findViewById(R.id.btnSave).performClick();
        TestSupport.waitUntil("error banner", () -> "".equals(Banner.getShownMessage()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void pickedPictureIsUploadedAndSavedWithTheProfile() throws Exception {
        signInNewUser(0);
        // An 8x8 PNG written to the cache directory serves as the picked image.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        edit.findViewById(R.id.ivUser).performClick();
        // The picture is requested through a chooser, and its result is returned with the file URI
        // as data.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // A picked picture makes ivUser2 visible before saving.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ivUser2).getVisibility());
        edit.findViewById(R.id.btnSave).performClick();
        TestSupport.waitUntil("profile saved", edit::isFinishing);

        // The saved URL's path points to the uploaded file, so its length must equal the PNG's and
        // it must sit under /images/<user id>/profile-pictures/.
        String url = currentUser().getProfile_picture_url();
        assertEquals(url, backend.user(user.get("number").getAsString()).get("profile_picture_url").getAsString());
        File uploaded = new File(Uri.parse(url).getPath());
        assertEquals(png.length(), uploaded.length());
        assertTrue(uploaded.getPath().contains("/images/" + user.get("id").getAsInt() + "/profile-pictures/"));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ImageView onProfile = profile.findViewById(R.id.ivUser);
        // Both screens load the picture asynchronously, and showsPicture counts the default avatar
        // as no picture.
        TestSupport.waitUntil("picture on profile", () -> showsPicture(onProfile));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView onHome = home.findViewById(R.id.civProfileBottom);
        TestSupport.waitUntil("picture on home", () -> showsPicture(onHome));
    }

    @Test
    public void discardAndBackLeaveWithoutSaving() throws Exception {
        signInNewUser(0);
        // Each button gets a fresh activity with a changed name. After the loop, the server and
        // the kept user must still hold the original name.
        for (int button : new int[]{R.id.btnDiscard, R.id.btnBack}) {
            EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
            ((EditText) edit.findViewById(R.id.etFullName)).setText("Someone Else");
            edit.findViewById(button).performClick();
            assertTrue(edit.isFinishing());
        }
        assertEquals("Ngozi Okafor", backend.user(user.get("number").getAsString()).get("fullname").getAsString());
        assertEquals("Ngozi Okafor", currentUser().getFullname());
    }

    private ListView myReviews() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.llReviews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return profile.findViewById(R.id.lvReviews);
    }

    private static void longPressRow(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than using a laid-out child, then
        // long-presses its rlReview view to open the options menu.
        list.getAdapter().getView(position, null, list).findViewById(R.id.rlReview).performLongClick();
    }

    private static void chooseOption(int which) {
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the option with both position and id set to which, then idles so the dialog or
        // work the click starts can run.
        options.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(ViewPager pager) {
        // Returns the view of the fragment the adapter gives for the current page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static boolean showsPicture(ImageView view) {
        // A picture counts as shown when a drawable is set and it was not created from the
        // user_avtar resource.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.user_avtar;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of every TextView in every row, one per line, so assertions can search
     * with contains whatever the row layout.
     */
    private static String rowTexts(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts.toString();
    }

    /**
     * Depth-first walk: TextViews are appended, ViewGroups are descended into, and other views are
     * ignored.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static SignupResponseUserModel currentUser() {
        return AppManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserFromPreferences();
    }

    private List<JsonObject> storedReviews(int hospitalId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject review : backend.reviews()) {
            // Keeps only reviews matching both the signed-in user's userId and the given hospital.
            if (review.get("userId").getAsInt() == user.get("userId").getAsInt() && review.get("hospitalId").getAsInt() == hospitalId) {
                found.add(review);
            }
        }
        return found;
    }

    /** Signs up a new user on the stand-in with these saved and reviewed hospitals, then stores her as login does. */
    private void signInNewUser(int savedHospitalId, int... reviewedHospitalIds) throws Exception {
        // The number grows with the user count: with no users it is +2347050000000, and the next
        // one is +2347050000001, so each call signs up a new user.
        String number = "+23470" + (50000000 + backend.users().size());
        int userId = call("POST", "Users/addUser", "{fullname:'Ngozi Okafor',number:'" + number + "',password:'secret12',"
                + "gender:'Female',ageRange:'25-30',state:'Lagos',local_government_area:'Ikeja',martial_status:'Single'}")
                .getAsJsonObject("user").get("userId").getAsInt();
        for (int hospitalId : reviewedHospitalIds) {
            // Each earlier review has the comment "Earlier visit to <id>" and one survey answer, a
            // rating of 4 for question 0.
            call("POST", "Reviews/addReview", "{userId:" + userId + ",hospitalId:" + hospitalId + ",userComments:'Earlier visit to "
                    + hospitalId + "',userSurveyAnswers:[{questionNumber:0,ratingNumber:4}]}");
        }
        if (savedHospitalId != 0) {
            call("POST", "SavedHospitals/saveHospital", "{userId:" + userId + ",hospitalId:" + savedHospitalId + "}");
        }
        // Login is form-encoded, so no JSON content type is set, and it takes the number without
        // its leading plus.
        user = call("POST", "Users/login", "password=secret12&contact_no=" + number.substring(1)).getAsJsonObject("user");
        AppPreferenceManager.setString("CurrentUser", user.toString());
    }

    private String hospital(String state, int id) throws Exception {
        // Searches the state's hospitals and returns the one whose id matches, as raw JSON. A
        // missing id fails the test.
        for (JsonElement h : call("GET", "Hospitals/searchByLocation?location=" + state, null).getAsJsonArray("hospitals")) {
            if (h.getAsJsonObject().get("id").getAsInt() == id) return h.toString();
        }
        throw new AssertionError("no hospital " + id);
    }

    private JsonObject call(String method, String path, String body) throws Exception {
        // Requests go to baseUrl plus the path.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            // Bodies starting with a brace are marked as JSON, and other bodies are sent without a
            // content type set here.
            if (body.startsWith("{")) {
                connection.setRequestProperty("Content-Type", "application/json");
            }
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be a JSON object, and its response member is returned. An error status
        // makes getInputStream throw, which fails the test.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("response");
        }
    }
}
