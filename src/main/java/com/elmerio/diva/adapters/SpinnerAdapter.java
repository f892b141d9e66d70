/*
 * Draws each string of a list as a row from the spinner_item_signup layout, using the same custom
 * view for the closed spinner and its drop-down. The constructor hands the list to ArrayAdapter
 * and also keeps its own reference, so getCustomView and the base class read the same items.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmerio.diva.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> statuses;
    public Resources res;
    LayoutInflater inflater;

    public SpinnerAdapter(
            Context context,
            int textViewResourceId,
            ArrayList<String> Status,
            Resources resLocal
    ) {
        super(context, textViewResourceId, Status);

        this.context = context;
        statuses = Status;
        res = resLocal;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call without reusing convertView. attachToRoot false applies the
     * parent's layout parameters and leaves attaching to the caller.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.spinner_item_signup, parent, false);
        TextView label = (TextView) row.findViewById(R.id.tvSpinnerItem);
        label.setText(statuses.get(position));
        return row;
    }
}
