/*
 * Supplies a list widget with one row per string, inflating one of several row layouts picked from
 * the row's position and writing the string into the row's tvName text view. The activity passed
 * to the constructor also serves as the inflation context. Callers swap the whole list with
 * setData, which triggers a redraw. getCount, getItem and getView all index that one list, so it
 * has to be non-null before the widget asks for rows.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.ServiceActivity;

import java.util.List;

public class ServicesAdapter extends BaseAdapter {

    String activityName;
    ServiceActivity servicesActivity;
    int selectedPosition = -1;
    List<String> mValues;
    Context context;
    String cityName;
    private int selectedIndex;

    private static LayoutInflater inflater = null;

    /**
     * Keeps the caller's list by reference, so later edits to it appear the next time the widget
     * redraws.
     */
    public ServicesAdapter(ServiceActivity activity, List<String> items) {
        this.servicesActivity = activity;
        context = activity;
        this.mValues = items;
    }

    /**
     * notifyDataSetChanged makes the widget call getCount and getView again against the new list.
     * A null list would make getCount throw on that pass.
     */
    public void setData(List<String> items) {
        this.mValues = items;
        notifyDataSetChanged();
    }

    public void setCityAndActivity(String city, String activity) {
        cityName = city;
        activityName = activity;
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the same id points at a different string after setData
        // supplies a reordered list.
        return position;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvName;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so no view is reused while
     * scrolling. With a null root, the layout parameters on each layout's root element are not
     * applied. Every layout variant must contain a TextView with id tvName, or the text step after
     * the branches fails.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Multiples of 10 take the first branch, so 10, 20 and 30 use type 1 even though they are
        // also even. The order of the tests decides the layout: 6 is caught by % 2 before % 3 or %
        // 6, so types 5, 7, 9 and 10 are never reached. Position 9 gets type 4 via % 3, and odd
        // numbers with no small factor, such as 11 or 13, fall through to type 1.
        if (position == 0 || position % 10 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_1, null);
        } else if (position == 1) {
            // Position 1 is the only odd position handled before the divisibility tests, so the
            // second row always gets its own layout.
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_2, null);
        } else if (position % 2 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_3, null);
        } else if (position % 3 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_4, null);
        } else if (position % 4 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_5, null);
        } else if (position % 5 == 0) {
            // Only odd multiples of 5 that are not multiples of 3 get here, such as 5, 25 and 35.
            // The % 3 test has already taken 15.
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_6, null);
        } else if (position % 6 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_7, null);
        } else if (position % 7 == 0) {
            // Odd multiples of 7 with no factor 3 or 5 end here, such as 7, 49 and 77. 21 went to
            // type 4 and 35 to type 6.
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_8, null);
        } else if (position % 8 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_9, null);
        } else if (position % 9 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_10, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_1, null);
        }

        ((TextView) view.findViewById(R.id.tvName)).setText(mValues.get(position));
        return view;
    }
}
