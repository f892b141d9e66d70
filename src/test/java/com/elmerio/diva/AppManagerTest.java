/*
 * Exercises the app manager singleton under Robolectric: spreadsheet assets, phone number
 * building, date arithmetic, and the preference-backed stores for period days, hospitals, the
 * signed-in user and prediction data. Each test gets the instance only after TestSupport.freshApp
 * has run, and several tests begin by asserting that a store is still null or empty. The day-list
 * test depends on the order of its calls, because adds to the synced list change what the pending
 * list holds.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.PreferrenceHospitalsModel.PreferrenceHospitalModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;
import com.elmerio.diva.models.LocalAreaExcelSheetRow;
import com.elmerio.diva.models.PeriodDayModel;
import com.elmerio.diva.models.PredictionDataModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private AppManager app;

    @Before
    public void setUp() {
        // The reset must come before getInstance so that the instance sees the state freshApp
        // leaves. The null and empty checks at the start of later tests depend on this order.
        TestSupport.freshApp();
        app = AppManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void localAreasAreReadWithTheirStates() {
        List<LocalAreaExcelSheetRow> rows = app.getLocalAreasFromAssets(RuntimeEnvironment.getApplication());
        // The sheet gives 144 rows across 37 distinct states. The Lagos list keeps the order in
        // which the rows appear in the sheet.
        assertEquals(144, rows.size());
        Set<String> states = new HashSet<>();
        List<String> lagos = new ArrayList<>();
        for (LocalAreaExcelSheetRow row : rows) {
            states.add(row.getState());
            // The match ignores case and uses containment, so any state name that includes "lagos"
            // counts.
            if (row.getState().toLowerCase().contains("lagos")) {
                lagos.add(row.getLocalGovernmentArea());
            }
        }
        assertEquals(37, states.size());
        assertEquals(Arrays.asList("Ikeja", "Alimosho", "Eti-Osa", "Lagos Island", "Lagos Mainland",
                "Surulere", "Ikorodu", "Epe"), lagos);
    }

    @Test
    public void contentSheetKeepsTwelveOfItsThirteenRows() {
        // These are the same twelve titles, in the same order, that the article list in
        // BodyContentTest shows.
        List<KnowYourBodyExcelSheetRow> rows = app.getKnowYourDataList();
        assertEquals(12, rows.size());
        assertEquals("sexual activities", rows.get(0).getContentTitle());
        assertEquals("Healthy relationships", rows.get(11).getContentTitle());
    }

    @Test
    public void phoneNumberDropsOneLeadingZero() {
        // Only the first leading zero is removed before "+" and the code are prefixed. So "0008"
        // becomes "008", and a number without a zero passes through unchanged.
        assertEquals("+2348012345678", app.makePhoneNumber("08012345678".toCharArray(), "234"));
        assertEquals("+2348012345678", app.makePhoneNumber("8012345678".toCharArray(), "234"));
        assertEquals("+234008", app.makePhoneNumber("0008".toCharArray(), "234"));
    }

    @Test
    public void dateHelpers() {
        // The result is the first date minus the second, with months counted from 1. In 2020, 28
        // February to 1 March spans the 29th, giving -2.
        assertEquals(9, app.getDaysDifferenceInDates(2020, 1, 10, 2020, 1, 1));
        assertEquals(-2, app.getDaysDifferenceInDates(2020, 2, 28, 2020, 3, 1));
        // Month overflow rolls forward, and unpadded input is accepted but output is padded. For
        // example, 7 March plus 28 days is 35 March, which is 4 April.
        assertEquals("2020-03-01", app.addDayToDate("2020-02-28", 2));
        assertEquals("2024-04-04", app.addDayToDate("2024-3-7", 28));
        // The result is the first day of an n-day span ending on the given date, so it moves back
        // n-1 days. For example, 10 minus 4 gives 6, and 29 minus 17 gives 12.
        assertEquals("2020-01-06", app.subtractDaysFromGivenDate("2020-01-10", 5));
        assertEquals("2020-01-12", app.subtractDaysFromGivenDate("2020-01-29", 18));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        // The same inclusive count applies to today: 1 returns today, and 5 returns four days
        // back.
        assertEquals(format.format(day.getTime()), app.subtractDaysFromToday(1));
        day.add(Calendar.DATE, -4);
        assertEquals(format.format(day.getTime()), app.subtractDaysFromToday(5));
    }

    @Test
    public void dayListsUpsertByDateDropSynchedDaysAndMerge() {
        // With nothing saved yet, the merged list is null rather than empty.
        assertNull(app.getAllSynchedAndUnsynchedDaysFromPreferences());
        app.addUpdatedDivaDayToUnsynchedPeriodsDaysList(day(0, "2024-05-01", true, false));
        // Adding the same date again adds no row. The stored 2024-05-01 entry keeps id 0 and has
        // cramps set.
        app.addUpdatedDivaDayToUnsynchedPeriodsDaysList(day(5, "2024-05-01", true, true));
        app.addUpdatedDivaDayToUnsynchedPeriodsDaysList(day(0, "2024-05-02", true, false));
        List<PeriodDayModel> unsynched = app.getUnsynchedDaysFromPreferences();
        assertEquals(2, unsynched.size());
        assertEquals(0, unsynched.get(0).getId());
        assertTrue(unsynched.get(0).isCramps());

        // The synced 2024-05-02 day has the same flags as the pending one and removes it. The
        // pending 2024-05-01 differs from its synced copy and stays.
        app.addUpdatedDivaDayToSynchedPeriodsDaysList(day(7, "2024-05-01", false, false));
        app.addUpdatedDivaDayToSynchedPeriodsDaysList(day(8, "2024-05-02", true, false));
        unsynched = app.getUnsynchedDaysFromPreferences();
        assertEquals(1, unsynched.size());
        assertEquals("2024-05-01", unsynched.get(0).getDate());

        app.addUpdatedDivaDayToUnsynchedPeriodsDaysList(day(0, "2024-05-03", false, true));
        // In the merge, a date present in both lists keeps the synced id 7 but takes the pending
        // flags. A date that exists only as pending is appended last.
        List<PeriodDayModel> all = app.getAllSynchedAndUnsynchedDaysFromPreferences();
        assertEquals(3, all.size());
        assertEquals(7, all.get(0).getId());
        assertTrue(all.get(0).isPeriod());
        assertTrue(all.get(0).isCramps());
        assertEquals(8, all.get(1).getId());
        assertEquals("2024-05-03", all.get(2).getDate());
    }

    @Test
    public void hospitalsAreAddedOnceByIdWithTheirService() {
        assertTrue(app.getAllSavedHospitals().isEmpty());
        // With the flag false, the stored service name is empty even though "Ikeja" was passed. Id
        // 2 repeats in the second call, is not re-added, and keeps that empty name.
        app.saveHospitalsInPreferences(hospitals(1, 2), "Ikeja", false);
        app.saveHospitalsInPreferences(hospitals(2, 3), "Family planning", true);
        List<PreferrenceHospitalModel> saved = app.getAllSavedHospitals();
        assertEquals(3, saved.size());
        assertEquals(2, saved.get(1).getHospitalResponseModel().getId());
        assertEquals("", saved.get(1).getServiceName());
        assertEquals(3, saved.get(2).getHospitalResponseModel().getId());
        assertEquals("Family planning", saved.get(2).getServiceName());
    }

    @Test
    public void currentUserAndPredictionDataReadBack() {
        assertNull(app.getCurrentUserFromPreferences());
        assertNull(app.getPredictionDataFromPreferences());
        TestSupport.signIn("+2348012345678");
        SignupResponseUserModel user = app.getCurrentUserFromPreferences();
        assertEquals(1, user.getUserId());
        assertEquals("Amina Bello", user.getFullname());
        assertTrue(user.isNumberVerified());
        assertFalse(user.isEmailVerified());

        // Gson builds the model straight from JSON, and every field is a plain string that must
        // read back unchanged.
        app.savePredictionDataToPreferences(new Gson().fromJson("{\"cycleType\":\"Regular\",\"cycleLength\":"
                + "\"28 days\",\"periodLength\":\"5 days\",\"firstDayOfLastPeriod\":\"2024-05-01\"}",
                PredictionDataModel.class));
        PredictionDataModel prediction = app.getPredictionDataFromPreferences();
        assertEquals("Regular", prediction.getCycleType());
        assertEquals("28 days", prediction.getCycleLength());
        assertEquals("5 days", prediction.getPeriodLength());
        assertEquals("2024-05-01", prediction.getFirstDayOfLastPeriod());
    }

    /**
     * Sets only id, date, period and cramps, which are the fields the list assertions inspect.
     */
    private static PeriodDayModel day(int id, String date, boolean period, boolean cramps) {
        PeriodDayModel day = new PeriodDayModel();
        day.setId(id);
        day.setDate(date);
        day.setPeriod(period);
        day.setCramps(cramps);
        return day;
    }

    private static List<HospitalResponseModel> hospitals(int... ids) {
        List<HospitalResponseModel> list = new ArrayList<>();
        for (int id : ids) {
            // Gson is used here so that only id and name need to be set.
            list.add(new Gson().fromJson("{\"id\":" + id + ",\"name\":\"Clinic " + id + "\"}",
                    HospitalResponseModel.class));
        }
        return list;
    }
}
