/*
 * Renders one calendar grid cell for each CalendarPeriodDayModel in monthlyDates. Cells whose date
 * falls in the same month and year as currentDate show the day number, a period colour, a
 * highlight for today and the event icons. All other cells are blank and have every icon hidden.
 * getView stores the five icon views in fields and then calls setEventViewsVisibility, which reads
 * those fields, so the icons must be looked up before that call within the same getView. Count,
 * item and position lookups read monthlyDates directly, because the superclass is built without a
 * list.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.diva.R;
import com.elmerio.diva.models.CalendarPeriodDayModel;
import com.elmerio.diva.models.PeriodDayModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDaysAdapter extends ArrayAdapter {

    private static final String TAG = CalendarDaysAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    /**
     * Backing list for getCount, getItem and getPosition; the ArrayAdapter's own list stays empty
     * because none is handed to super.
     */
    private List<CalendarPeriodDayModel> monthlyDates;
    /**
     * Month being displayed; only its MONTH and YEAR fields are compared, so the day it holds does
     * not matter.
     */
    private Calendar currentDate;

    /**
     * Reassigned on every getView call and read by setEventViewsVisibility, so they only refer to
     * the most recently built cell.
     */
    private ImageView ivPeriods;
    private ImageView ivCramps;
    private ImageView ivContraceptions;
    private ImageView ivFertileDays;
    private ImageView ivSex;

    public CalendarDaysAdapter(Context context, List<CalendarPeriodDayModel> monthlyDates, Calendar currentDate) {
        super(context, R.layout.calendar_day_item);
        this.monthlyDates = monthlyDates;
        this.currentDate = currentDate;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Calendar today = Calendar.getInstance();
        // getPeriod() is called for every cell, including out-of-month ones, so it is expected to
        // return a model for each entry.
        PeriodDayModel tempModel = monthlyDates.get(position).getPeriod();

        Date mDate = monthlyDates.get(position).getDate();
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(mDate);
        final int dayValue = mCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so a March date gives 2 + 1 = 3; currentMonth gets the
        // same +1, keeping the comparison consistent.
        final int month = mCal.get(Calendar.MONTH) + 1;
        final int year = mCal.get(Calendar.YEAR);

        int currentMonth = currentDate.get(Calendar.MONTH) + 1;
        int currentYear = currentDate.get(Calendar.YEAR);

        // A fresh view is inflated on every call and convertView is ignored, so no colours or
        // visibilities carry over from a previous cell.
        View view = mInflater.inflate(R.layout.calendar_day_item, parent, false);

        // Grid entries from neighbouring months, such as the last days of the previous month that
        // fill the first row, fail this test and go to the blank branch.
        if (month == (currentMonth) && year == currentYear) {

            if (tempModel.isPeriod()) {
                view.findViewById(R.id.rlParent).setBackgroundColor(Color.parseColor("#580798"));
                ((TextView) view.findViewById(R.id.tvDate)).setTextColor(Color.parseColor("#ffffff"));
            } else {
                view.findViewById(R.id.rlParent).setBackgroundColor(Color.parseColor("#F2F2F2"));
                ((TextView) view.findViewById(R.id.tvDate)).setTextColor(Color.parseColor("#000000"));
            }
            // highlight today
            if (today.get(Calendar.DAY_OF_MONTH) == dayValue && ((today.get(Calendar.MONTH) + 1) == month) && today.get(Calendar.YEAR) == year) {
                // Sets the root view's background, while the period colour above goes on the
                // rlParent child, so both colours are applied to the same cell.
                view.setBackgroundColor(Color.parseColor("#73BD4B"));
            }
            view.findViewById(R.id.tvDate).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvDate)).setText(String.valueOf(dayValue));
        } else {
            // Out-of-month cells are white and their number is removed from layout with GONE, not
            // just made invisible.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            view.findViewById(R.id.tvDate).setVisibility(View.GONE);
        }

        // These lookups must come before setEventViewsVisibility, which works only through these
        // fields.
        ivPeriods = (ImageView) view.findViewById(R.id.ivPeriods);
        ivCramps = (ImageView) view.findViewById(R.id.ivCramps);
        ivContraceptions = (ImageView) view.findViewById(R.id.ivContraceptives);
        ivFertileDays = (ImageView) view.findViewById(R.id.ivFertileDays);
        ivSex = (ImageView) view.findViewById(R.id.ivSex);

        if (month == (currentMonth) && year == currentYear) {
            setEventViewsVisibility(monthlyDates.get(position), true);
        } else {
            setEventViewsVisibility(monthlyDates.get(position), false);
        }

        return view;
    }

    /**
     * Each icon is VISIBLE only when show is true and its matching flag is set. Because &&
     * short-circuits, getPeriod() is not consulted when show is false, and all five icons are
     * hidden. Example: an in-month day with period and cramps set shows exactly those two icons.
     */
    void setEventViewsVisibility(CalendarPeriodDayModel day, boolean show) {

        if (show  && day.getPeriod().isPeriod()) {
            ivPeriods.setVisibility(View.VISIBLE);
        } else {
            ivPeriods.setVisibility(View.GONE);
        }

        if (show  && day.getPeriod().isSexualIntercourse()) {
            ivSex.setVisibility(View.VISIBLE);
        } else {
            ivSex.setVisibility(View.GONE);
        }
        if (show  && day.getPeriod().isCramps()) {
            ivCramps.setVisibility(View.VISIBLE);
        } else {
            ivCramps.setVisibility(View.GONE);
        }
        if (show  && day.getPeriod().isContraceptives()) {
            ivContraceptions.setVisibility(View.VISIBLE);
        } else {
            ivContraceptions.setVisibility(View.GONE);
        }
        if (show  && day.getPeriod().isFertieDays()) {
            ivFertileDays.setVisibility(View.VISIBLE);
        } else {
            ivFertileDays.setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
        return monthlyDates.size();
    }

    @Override
    public Object getItem(int position) {
        return monthlyDates.get(position);
    }

    @Override
    public int getPosition(Object item) {
        // Uses the model's equals via indexOf and returns -1 when the item is not in monthlyDates.
        return monthlyDates.indexOf(item);
    }
}
