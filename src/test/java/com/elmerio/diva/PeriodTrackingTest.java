/*
 * Robolectric tests for period tracking cover the initial cycle information form, the daily
 * questionnaire, and the dashboard countdown and fertile window. They also cover the wrong-results
 * correction, the calendar, offline queueing and server error replies. Before each test, the app
 * is reset, the NotificationsManager singleton is cleared by reflection, and a new user is
 * registered over HTTP and signed in, so backend records are read per userId. Helpers write the
 * prediction and the questionnaire-opened date straight into preferences to skip screens. Every
 * date is computed relative to today through day(), so expected texts follow from day counts
 * against a 28-day cycle with a 5-day period.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.diva.activities.CalendarActivity;
import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.InitialPeriodInformationGatherActivity;
import com.elmerio.diva.activities.QuestionareActivity;
import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.managers.NotificationsManager;
import com.elmerio.diva.models.CalendarPeriodDayModel;
import com.elmerio.diva.models.PeriodDayModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shasin.notificationbanner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PeriodTrackingTest {

    /**
     * Static so numbers keep increasing across tests in the same run. The first registration uses
     * 600000, giving +2348066600000.
     */
    private static int users;
    private BackendStandIn backend;
    /**
     * Id of the most recently registered user. dashboardWithFirstDay replaces it with each new
     * user.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.freshApp();
        // The singleton lives in the static field instance. Setting it to null makes the next use
        // build a new one instead of carrying one over from an earlier test.
        Field notifications = NotificationsManager.class.getDeclaredField("instance");
        notifications.setAccessible(true);
        notifications.set(null, null);
        userId = newUser();
    }

    private int newUser() throws Exception {
        // setDoOutput makes HttpURLConnection send a POST, so no request method is set. Reading
        // the input stream completes the request and throws on an error status.
        String phone = "+2348066" + (600000 + users++);
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "Users/addUser").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"fullname\":\"Ngozi Eze\",\"number\":\"" + phone + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        TestSupport.signIn(phone);
        return backend.user(phone).get("userId").getAsInt();
    }

    /**
     * ISO date n days from today, so day(-14) is two weeks ago.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /**
     * Stores a prediction of a regular 28-day cycle with a 5-day period starting on firstDay, as
     * the information form would have saved it.
     */
    private static void predict(String firstDay) {
        AppPreferenceManager.setString(Constants.USER_INITIAL_PREDICTION_DATA, "{\"cycleType\":\"Regular\",\"cycleLength\":\"28 days\","
                + "\"periodLength\":\"5 days\",\"firstDayOfLastPeriod\":\"" + firstDay + "\"}");
    }

    /**
     * Marks the questionnaire as already opened today, so opening the dashboard does not start
     * QuestionareActivity.
     */
    private static void questionnaireDoneToday() {
        AppPreferenceManager.setString(Constants.TODAY_DATE_FOR_APP_OPENED, day(0));
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Returns the root so several taps can run on the same view. Idling runs the work each click
     * posts.
     */
    private static View tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** Opens "wrong results", answers that the period has started on the chosen day, and taps Done. */
    private static void answerWrongResultsPeriodStarted(View dashboard, int periodDay) {
        tap(dashboard, R.id.tvWrongResults);
        // The dialog's root view is reached through its Done button, so its fields can be tapped.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).getRootView();
        tap(dialog, R.id.etPeriodStarted);
        // Each field opens a list dialog. choose(0) picks the first option for the started field,
        // and periodDay picks the day entry: index 0 gives today and index 1 gives yesterday in
        // the tests below.
        choose(0);
        tap(dialog, R.id.etPeriodDay);
        choose(periodDay);
        tap(dialog, R.id.btnDone);
    }

    private static void choose(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Pickers may be either AppCompat or framework alert dialogs, so both are handled. The
        // click goes to the latest one's list.
        ListView list = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        list.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing has been started since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the dashboard tab of Home as the user does and waits for its requests to settle. */
    private static View openDashboard(HomeActivity home) {
        tap(home.getWindow().getDecorView(), R.id.ivDashboard);
        // home.dialog becomes null once Home's progress dialog is gone, which the tests take as
        // all dashboard requests having finished.
        TestSupport.waitUntil("dashboard requests", () -> home.dialog == null);
        return home.getSupportFragmentManager().findFragmentById(R.id.flContainer).getView();
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Each flag taps Yes or No in turn. From Home, the three answers go to intercourse,
     * contraceptives and cramps, in that order.
     */
    private static QuestionareActivity answer(Intent intent, boolean... yes) {
        QuestionareActivity q = Robolectric.buildActivity(QuestionareActivity.class, intent).setup().get();
        for (boolean y : yes) {
            q.findViewById(y ? R.id.rlYes : R.id.rlNo).performClick();
        }
        return q;
    }

    private static PeriodDayModel todayCached() {
        // Gson returns null for a null string, so this is null when no day is cached.
        return new Gson().fromJson(AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null), PeriodDayModel.class);
    }

    private static String notificationText() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Text of the first posted notification, or null when none has been posted.
        return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void initialInformationOpensWithoutPredictionAndIsStoredAndShownAgain() {
        questionnaireDoneToday();
        openDashboard(home());
        Intent intent = nextStarted();
        assertEquals(InitialPeriodInformationGatherActivity.class.getName(), intent.getComponent().getClassName());

        InitialPeriodInformationGatherActivity info = Robolectric.buildActivity(InitialPeriodInformationGatherActivity.class, intent).setup().get();
        View root = info.findViewById(android.R.id.content);
        // Next with every field empty sets an error on all four and keeps the screen open.
        tap(root, R.id.btnNext);
        for (int id : new int[]{R.id.etCycleType, R.id.etCycleLength, R.id.etPeriodRun, R.id.etPeriodFirstDay}) {
            assertNotNull(((TextView) root.findViewById(id)).getError());
        }
        assertFalse(info.isFinishing());

        // Picks are by list index: cycle type 1 gives Irregular, cycle length 10 gives 30 days,
        // and period run 4 gives 6 days, as the stored values below confirm.
        tap(root, R.id.etCycleType);
        choose(1);
        tap(root, R.id.etCycleLength);
        choose(10);
        tap(root, R.id.etPeriodRun);
        choose(4);
        tap(root, R.id.etPeriodFirstDay);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The picker's maximum date is before the start of tomorrow, so no future first day can be
        // picked.
        assertTrue(picker.getDatePicker().getMaxDate() < tomorrow);
        LocalDate first = LocalDate.now().minusDays(12);
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(first.getYear(), first.getMonthValue() - 1, first.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.toString(), text(root, R.id.etPeriodFirstDay));

        tap(root, R.id.btnNext);
        TestSupport.waitUntil("prediction saved", info::isFinishing);
        JsonObject stored = backend.prediction(userId);
        assertEquals("Irregular", stored.get("cycleType").getAsString());
        assertEquals("30 days", stored.get("cycleLength").getAsString());
        assertEquals("6 days", stored.get("periodLength").getAsString());
        assertEquals(first.toString(), stored.get("firstDayOfLastPeriod").getAsString());

        // A new form reads the stored prediction back and prefills all four fields.
        View again = Robolectric.buildActivity(InitialPeriodInformationGatherActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals("Irregular", text(again, R.id.etCycleType));
        assertEquals("30 days", text(again, R.id.etCycleLength));
        assertEquals("6 days", text(again, R.id.etPeriodRun));
        assertEquals(first.toString(), text(again, R.id.etPeriodFirstDay));
    }

    @Test
    public void dashboardAsksOnFirstOpenThenSyncsAndShowsCountdownFertileAndToday() {
        // No questionnaire date is set, so the first dashboard open starts the questionnaire with
        // FROM_HOME set.
        predict(day(-14));
        HomeActivity home = home();
        View dashboard = openDashboard(home);
        Intent questions = nextStarted();
        assertEquals(QuestionareActivity.class.getName(), questions.getComponent().getClassName());
        assertTrue(questions.getBooleanExtra(Constants.FROM_HOME, false));

        // Two answers (intercourse yes, contraceptives no) lead to the cramps question. A yes to
        // cramps saves the day and posts the pain reliever reminder.
        QuestionareActivity q = answer(questions, true, false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.areYouFeelingCrampsToday), text(q.findViewById(android.R.id.content), R.id.tvQuestion));
        q.findViewById(R.id.rlYes).performClick();
        TestSupport.waitUntil("day saved", q::isFinishing);
        assertEquals("Remember to Purchase pain relievers", notificationText());
        assertEquals(1, backend.periodDays(userId).size());
        // The cached day carries the id the backend gave the saved record.
        assertEquals(backend.periodDays(userId).get(0).get("id").getAsInt(), todayCached().getId());

        tap(dashboard, R.id.btnBack);
        dashboard = openDashboard(home);
        assertNull(nextStarted());
        // The first day was 14 days ago in a 28-day cycle, so 28 - 14 = 14 days remain. Day 14
        // also falls in the fertile window, and the 5-day period is over.
        assertEquals("14 days", text(dashboard, R.id.tvDashboardNews));
        assertEquals("remaining to your next period", text(dashboard, R.id.tvDashboardNews2));
        assertTrue(todayCached().isFertieDays());
        assertEquals("No", text(dashboard, R.id.tvPeriodState));
        assertEquals("Yes", text(dashboard, R.id.tvIntercourseState));
        assertEquals("No", text(dashboard, R.id.tvContraceptiveState));
        assertEquals("Yes", text(dashboard, R.id.tvCrampsState));
        assertEquals(day(-14), backend.prediction(userId).get("firstDayOfLastPeriod").getAsString());
    }

    @Test
    public void predictedFirstDayPostsOnePeriodRecord() {
        predict(day(-28));
        questionnaireDoneToday();
        HomeActivity home = home();
        View dashboard = openDashboard(home);
        // 28 days after the first day, a new cycle begins, so today is the 1st day and the period
        // state is Yes.
        assertEquals("1st day", text(dashboard, R.id.tvDashboardNews));
        assertEquals("of your period", text(dashboard, R.id.tvDashboardNews2));
        assertEquals("Yes", text(dashboard, R.id.tvPeriodState));

        int requests = ShadowDialog.getShownDialogs().size();
        // Sync shows exactly one more progress dialog and posts one period record whose start day
        // and month are today's.
        tap(dashboard, R.id.tvSyncData);
        TestSupport.waitUntil("sync", () -> home.dialog == null);
        assertEquals(requests + 1, ShadowDialog.getShownDialogs().size());
        List<JsonObject> records = backend.periodRecords(userId);
        assertEquals(1, records.size());
        LocalDate today = LocalDate.now();
        assertEquals(today.getDayOfMonth(), records.get(0).get("startDay").getAsInt());
        assertEquals(today.getMonthValue(), records.get(0).get("startMonth").getAsInt());
        assertTrue(backend.periodDays(userId).get(0).get("period").getAsBoolean());
    }

    @Test
    public void offlineDashboardComputesFromPreferences() {
        // Offline, the dashboard works from preferences alone. 30 days after the first day, today
        // is 30 - 28 = 2 days into the new cycle, shown as the 3rd day.
        offline();
        predict(day(-30));
        questionnaireDoneToday();
        View dashboard = openDashboard(home());
        assertEquals("3rd day", text(dashboard, R.id.tvDashboardNews));
        assertEquals("Yes", text(dashboard, R.id.tvPeriodState));
        List<PeriodDayModel> queued = AppManager.getInstance(RuntimeEnvironment.getApplication()).getUnsynchedDaysFromPreferences();
        assertEquals(day(0), queued.get(0).getDate());
        assertTrue(queued.get(0).isPeriod());
        // Nothing reaches the backend. The day is queued as unsynced with the period marked.
        assertNull(backend.prediction(userId));
    }

    @Test
    public void wrongResultsCorrectsFirstDayAndRecalculates() {
        predict(day(-10));
        questionnaireDoneToday();
        View dashboard = openDashboard(home());
        // 10 days after the first day, 28 - 10 = 18 days remain.
        assertEquals("18 days", text(dashboard, R.id.tvDashboardNews));

        // Reporting that the period started yesterday moves the first day to day(-1), so 28 - 1 =
        // 27 days remain and the backend stores the new date.
        answerWrongResultsPeriodStarted(dashboard, 1);
        TestSupport.waitUntil("recalculated", () -> text(dashboard, R.id.tvDashboardNews).equals("27 days"));
        assertEquals(day(-1), backend.prediction(userId).get("firstDayOfLastPeriod").getAsString());
    }

    @Test
    public void wrongResultsOnFirstOpenOfTheDaySetsFirstDay() {
        predict(day(-10));
        // Here the questionnaire is started first. The correction on that first open of the day
        // still saves today as the first day.
        View dashboard = openDashboard(home());
        assertEquals(QuestionareActivity.class.getName(), nextStarted().getComponent().getClassName());
        answerWrongResultsPeriodStarted(dashboard, 0);
        TestSupport.waitUntil("first day saved", () -> backend.prediction(userId) != null);
        assertEquals(day(0), backend.prediction(userId).get("firstDayOfLastPeriod").getAsString());
    }

    @Test
    public void syncReplyAfterTheScreenIsGoneIsIgnored() throws Exception {
        predict(day(-10));
        questionnaireDoneToday();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(controller.get().getWindow().getDecorView(), R.id.ivDashboard);
        // The screen is destroyed right after the dashboard tap, while its sync request is still
        // being served.
        controller.pause().stop().destroy();
        TestSupport.waitUntil("sync served", () -> backend.prediction(userId) != null);
        // Idling the looper for about a second lets the late reply be delivered. The test passes
        // if handling it raises nothing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offlineAnswersAreQueuedAndReminderFires() {
        offline();
        openDashboard(home());
        // Offline answers of intercourse yes, contraceptives no and a final No post the dual
        // protection reminder and show the no-internet banner.
        QuestionareActivity q = answer(nextStarted(), true, false, false);
        assertEquals("Know more about dual protection contraceptives", notificationText());
        assertEquals("No internet service", Banner.getShownMessage());
        // The day is queued locally with those answers, and nothing reaches the backend.
        List<PeriodDayModel> queued = AppManager.getInstance(q).getUnsynchedDaysFromPreferences();
        assertEquals(1, queued.size());
        assertEquals(day(0), queued.get(0).getDate());
        assertTrue(queued.get(0).isSexualIntercourse());
        assertFalse(queued.get(0).isContraceptives());
        assertTrue(backend.periodDays(userId).isEmpty());
    }

    @Test
    public void calendarDayOpensFiveQuestionsAndSavedDayShowsWithoutTouchingToday() {
        // Today's cached day, marked with intercourse, must survive saving a different calendar
        // day.
        PeriodDayModel today = new PeriodDayModel();
        today.setId(-1);
        today.setUserId(userId);
        today.setDate(day(0));
        today.setSexualIntercourse(true);
        AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, new Gson().toJson(today));

        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        View root = controller.get().findViewById(android.R.id.content);
        // The header uses the default locale. Stepping back one month and forward again must
        // return to the same header.
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new java.util.Date());
        assertEquals(month, text(root, R.id.tvMonth));
        tap(root, R.id.btnPreviousMonth);
        assertFalse(month.equals(text(root, R.id.tvMonth)));
        tap(root, R.id.btnNextMonth);
        assertEquals(month, text(root, R.id.tvMonth));

        // The first of the month is picked, or the second when today is the first, so the picked
        // day is never today.
        String picked = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1).toString();
        GridView grid = root.findViewById(R.id.gvDays);
        int cell = cellOf(grid, picked);
        grid.performItemClick(null, cell, cell);
        Intent intent = nextStarted();
        assertEquals(picked, new Gson().fromJson(intent.getStringExtra(Constants.USER_PERIODS_DATA_CALENDAR), PeriodDayModel.class).getDate());

        // A calendar day asks five questions. Once the answers are saved, the backend holds a
        // record for the picked date.
        QuestionareActivity q = answer(intent, true, false, false, true);
        TestSupport.waitUntil("day saved", q::isFinishing);
        assertEquals(picked, backend.periodDays(userId).get(0).get("date").getAsString());

        // Pause and resume reload the grid, so the cell is looked up again before its period flag
        // and icon are checked.
        controller.pause().resume();
        cell = cellOf(grid, picked);
        assertTrue(((CalendarPeriodDayModel) grid.getAdapter().getItem(cell)).getPeriod().isPeriod());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(cell, null, grid).findViewById(R.id.ivPeriods).getVisibility());
        assertEquals(day(0), todayCached().getDate());
        assertTrue(todayCached().isSexualIntercourse());
    }

    /**
     * Formats each cell's date as yyyy-MM-dd to find the cell for an ISO date, and throws
     * AssertionError when the month shows no such day.
     */
    private static int cellOf(GridView grid, String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (format.format(((CalendarPeriodDayModel) grid.getAdapter().getItem(i)).getDate()).equals(date)) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    /** A fresh user whose stored prediction (28-day cycle, 5-day period) starts on firstDay; the dashboard syncs once. */
    private View dashboardWithFirstDay(String firstDay) throws Exception {
        // The AppManager singleton and all preferences are cleared and a new user is registered.
        // Each call in one test therefore starts clean, while the same backend keeps earlier
        // users' records.
        AppManager.mAppManager = null;
        AppPreferenceManager.clearAll();
        userId = newUser();
        predict(firstDay);
        questionnaireDoneToday();
        return openDashboard(home());
    }

    @Test
    public void nextPeriodCountdownPeriodDayRollForwardAndFutureFirstDay() throws Exception {
        // Worked cases for a 28-day cycle. 27 days ago leaves 1 day. 32 days ago is 4 days into
        // the next cycle, shown as the 5th day. 33 days ago is 5 days in, past the period, so 23
        // days remain and the stored first day rolls to day(-5).
        assertEquals("1 day", text(dashboardWithFirstDay(day(-27)), R.id.tvDashboardNews));
        assertEquals("5th day", text(dashboardWithFirstDay(day(-32)), R.id.tvDashboardNews));
        assertEquals("23 days", text(dashboardWithFirstDay(day(-33)), R.id.tvDashboardNews));
        assertEquals(day(-5), backend.prediction(userId).get("firstDayOfLastPeriod").getAsString());
        // Two whole cycles are skipped: 62 - 56 = 6, so the first day rolls to day(-6) and 22 days
        // remain.
        assertEquals("22 days", text(dashboardWithFirstDay(day(-62)), R.id.tvDashboardNews));
        assertEquals(day(-6), backend.prediction(userId).get("firstDayOfLastPeriod").getAsString());

        // A first day in the future leaves the countdown empty and shows a toast that points to
        // settings.
        assertEquals("", text(dashboardWithFirstDay(day(1)), R.id.tvDashboardNews));
        assertEquals("Please add first day of the last period correctly by clicking on the settings button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fertileWindowIsSeventeenToTenDaysBeforeNextPeriod() throws Exception {
        // With the next period at day 28, days 11 to 18 are 17 to 10 days before it and count as
        // fertile. Days 10 and 19 fall outside the window.
        int[] daysSinceFirstDay = {10, 11, 18, 19};
        boolean[] fertile = {false, true, true, false};
        for (int i = 0; i < daysSinceFirstDay.length; i++) {
            dashboardWithFirstDay(day(-daysSinceFirstDay[i]));
            assertEquals("day " + daysSinceFirstDay[i], fertile[i], todayCached().isFertieDays());
        }
    }

    @Test
    public void serverErrorCodesShowMessageAndKeepDataLocal() {
        // A user id the backend does not know makes every request fail with "User not found".
        AppPreferenceManager.setString("CurrentUser", "{\"userId\":424242,\"fullname\":\"Ghost User\"}");
        View info = Robolectric.buildActivity(InitialPeriodInformationGatherActivity.class).setup().get().findViewById(android.R.id.content);
        ((TextView) info.findViewById(R.id.etCycleType)).setText("Regular");
        ((TextView) info.findViewById(R.id.etCycleLength)).setText("28 days");
        ((TextView) info.findViewById(R.id.etPeriodRun)).setText("5 days");
        ((TextView) info.findViewById(R.id.etPeriodFirstDay)).setText(day(-3));
        tap(info, R.id.btnNext);
        TestSupport.waitUntil("prediction refused", () -> "User not found".equals(Banner.getShownMessage()));
        // A refused prediction is not stored in preferences either.
        assertNull(AppManager.getInstance(RuntimeEnvironment.getApplication()).getPredictionDataFromPreferences());

        predict(day(-3));
        questionnaireDoneToday();
        // Showing an empty banner resets the shown message, so the next assertion can only pass on
        // a banner raised by the dashboard.
        Banner.make(info, info.getContext(), Banner.INFO, "", Banner.BOTTOM);
        View dashboard = openDashboard(home());
        assertEquals("User not found", Banner.getShownMessage());
        // The dashboard shows the server message and leaves the countdown empty.
        assertEquals("", text(dashboard, R.id.tvDashboardNews));

        Intent questions = new Intent(RuntimeEnvironment.getApplication(), QuestionareActivity.class).putExtra(Constants.FROM_HOME, true);
        Banner.make(info, info.getContext(), Banner.INFO, "", Banner.BOTTOM);
        // Answers of No, Yes and No mark contraceptives. The refused save keeps the questionnaire
        // open and leaves the day in the unsynced queue.
        QuestionareActivity q = answer(questions, false, true, false);
        TestSupport.waitUntil("day refused", () -> "User not found".equals(Banner.getShownMessage()));
        assertFalse(q.isFinishing());
        assertTrue(AppManager.getInstance(q).getUnsynchedDaysFromPreferences().get(0).isContraceptives());
    }
}
