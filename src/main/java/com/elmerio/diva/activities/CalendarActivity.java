/*
 * Builds a six-week grid around the shown month and hands it to CalendarDaysAdapter. Each cell
 * holds the stored day for its date, or a placeholder day with id -1. The previous and next
 * buttons move shownMonth by one month and rebuild the grid, and onResume rebuilds it as well, so
 * days saved on another screen appear on return. A tap on a cell of the shown month makes sure
 * AppManager holds today's day model, then opens QuestionareActivity with the tapped day as JSON.
 */
package com.elmerio.diva.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elmerio.diva.R;
import com.elmerio.diva.adapters.CalendarDaysAdapter;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.models.CalendarPeriodDayModel;
import com.elmerio.diva.models.PeriodDayModel;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month grid of the stored days. Tapping a day of the shown month opens its questionnaire.
 */
public class CalendarActivity extends BaseActivity {

    /**
     * Six rows of seven days: a 31-day month whose 1st is a Saturday needs 6 leading cells plus
     * 31, which is 37, so 42 cells always cover the month.
     */
    private static final int CELLS = 42;

    /**
     * Kept at day 1 of the shown month, so adding months never clamps the day and the grid start
     * is computed from the 1st.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    /**
     * Produces the yyyy-MM-dd text that is compared with each stored day's date.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private GridView gvDays;
    private TextView tvMonth;
    private List<CalendarPeriodDayModel> days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        gvDays = findViewById(R.id.gvDays);
        tvMonth = findViewById(R.id.tvMonth);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnPreviousMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownMonth.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        findViewById(R.id.btnNextMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownMonth.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        gvDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar day = Calendar.getInstance();
                day.setTime(days.get(position).getDate());
                // Cells from the neighbouring months are shown, but tapping them does nothing.
                if (day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)) {
                    openQuestionnaire(days.get(position).getPeriod());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMonth();
    }

    private void showMonth() {
        // The month name follows the device locale.
        tvMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime()));

        List<PeriodDayModel> storedDays = AppManager.getInstance(this).getAllSynchedAndUnsynchedDaysFromPreferences();
        int userId = AppManager.getInstance(this).getCurrentUserFromPreferences().getUserId();

        Calendar cell = (Calendar) shownMonth.clone();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so this steps back to the Sunday on
        // or before the 1st; if the 1st is a Wednesday (4), it moves back 3 days.
        cell.add(Calendar.DAY_OF_MONTH, 1 - cell.get(Calendar.DAY_OF_WEEK));
        days = new ArrayList<>();
        for (int i = 0; i < CELLS; i++) {
            String date = dateFormat.format(cell.getTime());
            PeriodDayModel period = null;
            // With no stored days, every cell gets a placeholder.
            if (storedDays != null) {
                for (PeriodDayModel stored : storedDays) {
                    // The loop has no break, so when dates are duplicated the last matching stored
                    // entry wins.
                    if (date.equalsIgnoreCase(stored.getDate())) {
                        period = stored;
                    }
                }
            }
            // Unsaved dates get a placeholder with id -1, the current user and the date, so every
            // cell has a day to pass on when tapped.
            if (period == null) {
                period = new PeriodDayModel();
                period.setId(-1);
                period.setUserId(userId);
                period.setDate(date);
            }
            CalendarPeriodDayModel day = new CalendarPeriodDayModel();
            // The Date is taken now because the same Calendar is advanced at the end of the loop.
            day.setDate(cell.getTime());
            day.setPeriod(period);
            days.add(day);
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
        gvDays.setAdapter(new CalendarDaysAdapter(this, days, shownMonth));
    }

    /**
     * The questionnaire compares the saved day with the app's day model to decide whether today's
     * cached day changes, so that model is today's, never the tapped day.
     */
    private void openQuestionnaire(PeriodDayModel period) {
        AppManager appManager = AppManager.getInstance(this);
        // An existing model is left alone; only a missing one is filled in.
        if (appManager.getPeriodDayModel() == null) {
            // Reads today's day saved as JSON under USER_TODAY_PERIODS_DATA_ACROSS_APP; when the
            // key is absent, fromJson receives null and returns null.
            PeriodDayModel today = new Gson().fromJson(
                    AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null), PeriodDayModel.class);
            // Without a saved today, a placeholder with id -1, dated today and owned by the tapped
            // day's user, is used instead.
            if (today == null) {
                today = new PeriodDayModel();
                today.setId(-1);
                today.setUserId(period.getUserId());
                today.setDate(dateFormat.format(Calendar.getInstance().getTime()));
            }
            appManager.setPeriodDayModel(today);
        }
        Intent intent = new Intent(this, QuestionareActivity.class);
        intent.putExtra(Constants.USER_PERIODS_DATA_CALENDAR, new Gson().toJson(period));
        startActivity(intent);
    }
}
