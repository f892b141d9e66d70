/*
 * Shows hospital search results in a RecyclerView. Each row binds the name, a one-decimal rating
 * or "-", the address followed by the state, and a logo loaded with Glide. Tapping a row opens
 * HospitalProfileActivity with that result serialised to JSON under the "CURRENT-HOSPITAL" extra.
 * The adapter accepts any Activity as its host.
 */
package com.elmerio.diva.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.HospitalProfileActivity;
import com.elmerio.diva.helping_models.HospitalResponseModel;

import java.util.List;

public class SearchHospitalsAdapter extends RecyclerView.Adapter<SearchHospitalsAdapter.ViewHolder> {
    int selectedPosition = -1;
    Activity searchActivity;
    private List<HospitalResponseModel> mValues;

    public SearchHospitalsAdapter(Activity activity, List<HospitalResponseModel> items) {
        searchActivity = activity;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_hospital, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.tvName.setText(holder.mItem.getName());

        // A rating of exactly 0.0 is treated as no rating and shows the layout's default "-".
        if (holder.mItem.getRating() != 0.0) {
            // Formatted in the default locale, so a rating of 4.0 shows as "4.0".
            holder.tvRating.setText("" + String.format("%.1f", holder.mItem.getRating()));
        } else {
            holder.tvRating.setText("-");
        }
        // Joined with a single space; a null part appears as "null" through string concatenation.
        holder.tvAddress.setText(holder.mItem.getAddress() + " " + holder.mItem.getState());
        searchActivity.getResources().getDimensionPixelSize(R.dimen.corner_radius);
        // The placeholder logo stays until Glide loads the picture; appending "" turns a null URL
        // into the text "null".
        Glide.with(searchActivity).load(holder.mItem.getProfilePictureUrl() + "").centerCrop().placeholder(R.drawable.kelina_hospital_logo).into(holder.ivHospital);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(searchActivity, HospitalProfileActivity.class);
                // The item at the bound position is looked up when the row is clicked, not when it
                // is bound.
                i.putExtra("CURRENT-HOSPITAL", new Gson().toJson(mValues.get(position)));
                searchActivity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView ivHospital;
        public final TextView tvName;
        public final TextView tvRating;
        public final TextView tvAddress;

        public HospitalResponseModel mItem;

        public ViewHolder(View view) {
            super(view);
            // mView is the whole row root, so tapping anywhere on the row opens the profile.
            mView = view;
            ivHospital = (ImageView) view.findViewById(R.id.ivHospitalImage);
            tvName = (TextView) view.findViewById(R.id.tvHospitalName);
            tvRating = (TextView) view.findViewById(R.id.tvRating);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvName.getText() + "'";
        }
    }
}
