/*
 * Shows a list of strings in a list widget by inflating, for each position, one of the
 * service_state_list_item layouts and writing the string into its tvName view. The
 * position-to-layout rule is the same one ServicesAdapter uses, and the adapter is also built from
 * a ServiceActivity. setData replaces the list and triggers a redraw, after which getCount,
 * getItem and getView all read the new list.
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

public class TipsFeedAdapter extends BaseAdapter {

    String activityName;
    ServiceActivity servicesActivity;
    int selectedPosition = -1;
    List<String> mValues;
    Context context;
    String cityName;
    private int selectedIndex;

    private static LayoutInflater inflater = null;

    /**
     * The list is kept by reference, not copied, so later changes by the caller show up on the
     * next redraw.
     */
    public TipsFeedAdapter(ServiceActivity activity, List<String> items) {
        this.servicesActivity = activity;
        context = activity;
        this.mValues = items;
    }

    /**
     * Swapping the list and calling notifyDataSetChanged makes the widget ask for the count and
     * rows again. A null list makes getCount throw at that point.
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
        // The id is the position, so ids do not follow an item when a new list reorders the
        // strings.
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
     * Inflates a new row every time instead of reusing convertView. The null root means the root
     * layout parameters in each XML file are not applied. Each layout variant must contain a
     * TextView with id tvName for the text step after the branches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The test order picks the layout: 10, 20 and 30 take type 1, other even positions take
        // type 3, so types 5, 7, 9 and 10 are never used. 3 and 9 get type 4, 5 gets type 6, 7 gets
        // type 8, and odd positions such as 11 fall back to type 1.
        if (position == 0 || position % 10 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_1, null);
        } else if (position == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_2, null);
        } else if (position % 2 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_3, null);
        } else if (position % 3 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_4, null);
        } else if (position % 4 == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.service_state_list_item_type_5, null);
        } else if (position % 5 == 0) {
            // Odd multiples of 5 without a factor 3 reach this, such as 5, 25 and 35. The % 3 test
            // already took 15.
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
