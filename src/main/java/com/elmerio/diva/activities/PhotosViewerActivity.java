/*
 * Reads a hospital's data as JSON from the CURRENT-HOSPITAL extra and takes its photo list. It
 * shows one PhotosViewerFragment per photo in a ViewPager, passing each page its photo as JSON,
 * and opens at startingPhotoIndex.
 */
package com.elmerio.diva.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.diva.R;
import com.elmerio.diva.fragments.PhotosViewerFragment;
import com.elmerio.diva.helping_models.HospitalPhotoModel;
import com.elmerio.diva.network_response_models.GetHospitalOtherDataByIdResponseModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * Pages through a hospital's photos, starting at the one that was tapped.
 */
public class PhotosViewerActivity extends BaseActivity {

    /**
     * Static, so the caller sets it before starting this screen; onCreate reads it once.
     */
    public static int startingPhotoIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_viewer);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Gson gson = new Gson();
        final List<HospitalPhotoModel> photos = gson.fromJson(getIntent().getStringExtra("CURRENT-HOSPITAL"),
                GetHospitalOtherDataByIdResponseModel.class).getResponse().getPhotos();

        ViewPager vpPhotos = findViewById(R.id.vpPhotos);
        // The state adapter keeps only the saved state of pages out of view, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes just the visible page.
        vpPhotos.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return PhotosViewerFragment.newInstance(gson.toJson(photos.get(position)));
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });
        // Must follow setAdapter so the pager knows the page count; passing false jumps to the
        // page without a scroll animation.
        vpPhotos.setCurrentItem(startingPhotoIndex, false);
    }
}
