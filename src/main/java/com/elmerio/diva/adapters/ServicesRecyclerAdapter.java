/*
 * Backs a RecyclerView of service names on a hospital profile screen. onCreateViewHolder inflates
 * one shared row layout. onBindViewHolder writes the name, picks a rounded background drawable
 * from the position, and attaches a click handler. The holder finds the tvName view once when it
 * is created, so binding never searches the view tree again. Tapping any row starts a new
 * HospitalProfileActivity from the activity given to the constructor.
 */
package com.elmerio.diva.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.HospitalProfileActivity;

import java.util.List;

public class ServicesRecyclerAdapter extends RecyclerView.Adapter<ServicesRecyclerAdapter.ViewHolder> {

    int selectedPosition = -1;
    HospitalProfileActivity hospitalsProfileActivity;
    private List<String> mValues;

    /**
     * Stores the caller's list reference. There is no setter, so any change to that list needs a
     * notify call from outside before the RecyclerView sees it.
     */
    public ServicesRecyclerAdapter(HospitalProfileActivity hospitalProfileActivity, List<String> mValues) {
        this.hospitalsProfileActivity = hospitalProfileActivity;
        this.mValues = mValues;
    }

    @Override
    public ServicesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row take the parent's layout
        // parameters while the RecyclerView stays in charge of attaching it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item_hospital_about, parent, false);
        return new ServicesRecyclerAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ServicesRecyclerAdapter.ViewHolder holder, final int position) {
        holder.serviceName.setText(mValues.get(position));
        // The test order picks the colour: multiples of 10 get bg 1 before the % 2 test can catch
        // them. Every other even number gets bg 3, so bg 5, 7, 9 and 10 are never chosen. Odd
        // multiples of 3, such as 3, 9 and 15, get bg 4, multiples of 5 not caught earlier, such
        // as 5 and 25, get bg 6, and 7 gets bg 8. Remaining odd positions such
        // as 11 fall back to bg 1.
        if (position == 0 || position % 10 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_1);
        } else if (position == 1) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_2);
        } else if (position % 2 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_3);
        } else if (position % 3 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_4);
        } else if (position % 4 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_5);
        } else if (position % 5 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_6);
        } else if (position % 6 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_7);
        } else if (position % 7 == 0) {
            // 49 and 77 also land here: both are odd and not multiples of 3 or 5. 21 and 35 were
            // already taken by the % 3 and % 5 tests.
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_8);
        } else if (position % 8 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_9);
        } else if (position % 9 == 0) {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_10);
        } else {
            holder.serviceName.setBackgroundResource(R.drawable.item_round_bg_1);
        }
        // The holder is recycled across positions, so mItem is overwritten on each bind to match
        // the string now shown.
        holder.mItem = mValues.get(position);
        // Each bind installs a new listener, replacing the one from the holder's previous
        // position. The listener reads nothing from the item, so every row opens the same screen.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so the new screen gets no information about which
                // service was tapped.
                Intent i = new Intent(hospitalsProfileActivity, HospitalProfileActivity.class);
                hospitalsProfileActivity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the same list as onBindViewHolder, so the count and the bound items stay in step.
        return mValues.size();
    }

    /**
     * This is an inner class rather than a static one, so each holder keeps a reference to the
     * adapter that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView serviceName;
        public String mItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // Looked up once per holder. The row layout must provide a TextView with id tvName for
            // setText in onBindViewHolder to work.
            serviceName = (TextView) itemView.findViewById(R.id.tvName);
        }

        @Override
        public String toString() {
            return super.toString() + " '";
        }
    }
}
