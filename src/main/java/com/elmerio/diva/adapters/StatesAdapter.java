/*
 * Feeds a list widget with one row per state name. Every row uses the list_item_state layout, and
 * its tvName view gets both the text and a rounded background drawable chosen from the position.
 * The constructor keeps the caller's list and uses the activity as the inflation context, while
 * setData swaps the list and asks the widget to redraw. getCount, getItem and getView all index
 * that same list, so they agree only while the list changes together with a notify call.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.StatesActivity;

import java.util.List;

public class StatesAdapter extends BaseAdapter {

    String activityName;
    StatesActivity statesActivity;
    int selectedPosition = -1;
    List<String> mValues;
    Context context;
    String cityName;
    private int selectedIndex;

    private static LayoutInflater inflater = null;

    /**
     * Holds the given list by reference, so edits the caller makes later show up on the next
     * redraw.
     */
    public StatesAdapter(StatesActivity activity, List<String> items) {
        this.statesActivity = activity;
        context = activity;
        this.mValues = items;
    }

    /**
     * notifyDataSetChanged makes the widget requery getCount and getView against the new list. A
     * null list would make getCount throw.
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
        // Ids equal positions, so an id refers to a different state once setData supplies a list
        // in another order.
        return position;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is ignored, so scrolling never reuses
        // views. The null root drops the layout parameters declared on the layout's root element,
        // and the layout must contain a tvName view for the background and text calls below.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_state, null);
        // The test order picks the background: multiples of 10 get bg 1 first, all other even
        // positions get bg 3, so bg 5, 7, 9 and 10 never appear. Odd multiples of 3 get bg 4, such
        // as 3 and 9, odd multiples of 5 get bg 6, such as 5 and 15, 7 gets bg 8, and odd
        // positions such as 11 fall back to bg 1.
        if (position == 0 || position % 10 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_1);
        } else if (position == 1) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_2);
        } else if (position % 2 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_3);
        } else if (position % 3 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_4);
        } else if (position % 4 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_5);
        } else if (position % 5 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_6);
        } else if (position % 6 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_7);
        } else if (position % 7 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_8);
        } else if (position % 8 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_9);
        } else if (position % 9 == 0) {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_10);
        } else {
            (view.findViewById(R.id.tvName)).setBackgroundResource(R.drawable.item_round_bg_1);
        }
        ((TextView) view.findViewById(R.id.tvName)).setText(mValues.get(position));
        return view;
    }
}
