/*
 * Shows hospital photo thumbnails in a RecyclerView. Tapping a thumbnail opens
 * PhotosViewerActivity with a shared-element transition from the tapped card. The hospital data
 * goes as JSON under the "CURRENT-HOSPITAL" extra, and the tapped index goes through the static
 * PhotosViewerActivity.startingPhotoIndex. The static index must be set before the activity
 * starts, because it is not carried in the Intent.
 */
package com.elmerio.diva.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.HospitalProfileActivity;
import com.elmerio.diva.activities.PhotosViewerActivity;
import com.elmerio.diva.helping_models.HospitalPhotoModel;

import java.util.List;

public class HospitalPhotosAdapter extends RecyclerView.Adapter<HospitalPhotosAdapter.ViewHolder> {
    int selectedPosition = -1;
    HospitalProfileActivity hospitalsProfileActivity;
    private List<HospitalPhotoModel> mValues;

    public HospitalPhotosAdapter(HospitalProfileActivity activity, List<HospitalPhotoModel> items) {
        hospitalsProfileActivity = activity;
        mValues = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_hospital_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        // Appending "" makes the load argument a String; a null URL becomes the text "null" by
        // Java string concatenation.
        Glide.with(hospitalsProfileActivity).load(holder.mItem.getPicture_url() + "").centerCrop().placeholder(R.drawable.sample_photo_hospital).into(holder.ivHospital);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(hospitalsProfileActivity, PhotosViewerActivity.class);
                // Serialises the activity's hospitalOtherDataResponse at click time, not at bind
                // time, so it reflects whatever the activity holds when tapped.
                i.putExtra("CURRENT-HOSPITAL", new Gson().toJson(hospitalsProfileActivity.hospitalOtherDataResponse));
                // Uses the position captured when this holder was bound; it is shared through a
                // static field rather than an Intent extra.
                PhotosViewerActivity.startingPhotoIndex = position;
                // Apply activity transition
                String transitionName = hospitalsProfileActivity.getBaseContext().getString(R.string.transition_string);
                // The transition animates from the tapped card to the viewer's view carrying the
                // same transition name, so that name must stay equal on both sides.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        hospitalsProfileActivity, holder.mView, transitionName);
                ActivityCompat.startActivity(hospitalsProfileActivity, i, options.toBundle());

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

        public HospitalPhotoModel mItem;

        public ViewHolder(View view) {
            super(view);
            // mView is the cv_profile_picture child rather than the row root, so both the click
            // listener and the shared-element transition attach to that card only.
            mView = view.findViewById(R.id.cv_profile_picture);
            ivHospital = (ImageView) view.findViewById(R.id.ivHospitalImage);
        }

        @Override
        public String toString() {
            return super.toString() + " '";
        }
    }
}
