/*
 * Shows one hospital photo in a zoomable image view. newInstance stores the photo as JSON text in
 * the fragment arguments, and onCreate parses it back into a HospitalPhotoModel. onCreateView
 * inflates the layout and hands it to initView, which sets the zoom view's save options, starts a
 * save with toast feedback, and then loads the photo's picture URL into the view with Glide.
 */
package com.elmerio.diva.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.helping_models.HospitalPhotoModel;

import java.io.File;

import ozaydin.serkan.com.image_zoom_view.ImageViewZoom;
import ozaydin.serkan.com.image_zoom_view.ImageViewZoomConfig;
import ozaydin.serkan.com.image_zoom_view.SaveFileListener;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class PhotosViewerFragment extends Fragment {

    static String ARG_PARAM1 = "param1";
    HospitalPhotoModel photo;

    private OnListFragmentInteractionListener mListener;

    public PhotosViewerFragment() {

    }

    /**
     * photo is expected to be the JSON form of a HospitalPhotoModel. It is kept in the arguments
     * bundle, which the framework restores when it re-creates the fragment, so onCreate can parse
     * it again after re-creation.
     */
    public static PhotosViewerFragment newInstance(String photo) {
        PhotosViewerFragment fragment = new PhotosViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // photo stays null when the fragment has no arguments, and initView reads it without a
            // check, so the fragment must be built through newInstance.
            photo = new Gson().fromJson(getArguments().getString(ARG_PARAM1), HospitalPhotoModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
        // onCreate runs before onCreateView, so photo is already parsed when initView loads its
        // URL.
        initView(view);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    private void initView(View view) {
        ImageViewZoomConfig imageViewZoomConfig = new ImageViewZoomConfig();

        imageViewZoomConfig.saveProperty(true);
        imageViewZoomConfig.setImageViewZoomConfigSaveMethod(ImageViewZoomConfig.ImageViewZoomConfigSaveMethod.onlyOnDialog);

        ImageViewZoom imageViewZoom = (ImageViewZoom) view.findViewById(R.id.ivPhoto);
        imageViewZoom.setConfig(imageViewZoomConfig);
        // The listener reports the outcome of saveImage only as a short toast, using the
        // fragment's context.
        imageViewZoom.saveImage(getActivity(), "Linkup Photos", "test", Bitmap.CompressFormat.JPEG, 1, imageViewZoomConfig, new SaveFileListener() {
            @Override
            public void onSuccess(File filepath) {
                Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(getContext(), "Error Save", Toast.LENGTH_SHORT).show();
            }
        });




        // Glide.with(this) ties the request to this fragment's lifecycle. The picture URL is
        // loaded into the same ivPhoto view that was configured above.
        RequestManager requestManager = Glide.with(this);
        requestManager.load(photo.getPicture_url()).into ((ImageViewZoom) view.findViewById(R.id.ivPhoto));


    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
