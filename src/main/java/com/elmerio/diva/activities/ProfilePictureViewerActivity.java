/*
 * Shows one picture in a zoomable ImageViewZoom, loaded either from the app's assets or through
 * Glide.
 */
package com.elmerio.diva.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elmerio.diva.R;

import java.io.IOException;
import java.io.InputStream;

import ozaydin.serkan.com.image_zoom_view.ImageViewZoom;

/**
 * Shows one picture, zoomable: PICTURE-URL is a web address, or an asset path when IS-ASSET is
 * true.
 */
public class ProfilePictureViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture_viewer);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageViewZoom ivPicture = findViewById(R.id.ivPicture);
        String picture = getIntent().getStringExtra("PICTURE-URL");
        // A missing IS-ASSET extra counts as false, so Glide loads the value.
        if (getIntent().getBooleanExtra("IS-ASSET", false)) {
            // The stream closes once the drawable is built; on IOException the stack trace is
            // printed and the view stays empty.
            try (InputStream stream = getAssets().open(picture)) {
                ivPicture.setImageDrawable(Drawable.createFromStream(stream, picture));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The user_avtar drawable shows while Glide loads the picture.
            Glide.with(this).load(picture).placeholder(R.drawable.user_avtar).into(ivPicture);
        }
    }
}
