/*
 * Lists check-your-body question models in a ListView. Each row binds only the signed-in user's
 * profile picture, loaded with Glide. The user is read once from preferences in the constructor,
 * so a picture changed later appears only after a new adapter is created. setData swaps the list
 * and redraws.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.CheckYourBodyHomeActivity;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.CheckYourBodyQuestionModel;

import java.util.List;

public class CheckYourBodyQuestionsAdapter extends BaseAdapter {

    CheckYourBodyHomeActivity activity;
    Context context;
    private static LayoutInflater inflater = null;
    List<CheckYourBodyQuestionModel> mValues;
    SignupResponseUserModel currentUser;

    public CheckYourBodyQuestionsAdapter(CheckYourBodyHomeActivity mactivity, List<CheckYourBodyQuestionModel> mValues) {
        activity = mactivity;
        context = mactivity;
        this.mValues = mValues;
        // Read once here; every row reuses this snapshot.
        currentUser = AppManager.getInstance(mactivity).getCurrentUserFromPreferences();
    }

    /**
     * Replaces the list reference and makes the ListView call getCount and getView again.
     */
    public void setData(List<CheckYourBodyQuestionModel> mValues){
        this.mValues = mValues;
        notifyDataSetChanged();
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
        // The position serves as the ID, so IDs are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // A new row is inflated on each call with a null parent, so convertView is never reused
        // and the layout's root layout_ attributes are not applied.
        rowView = LayoutInflater.from(context).inflate(R.layout.list_item_check_your_body_question, null);
        CircularImageView ivUserImage = (CircularImageView) rowView.findViewById(R.id.ivUserImage);
        // The placeholder avatar is shown until Glide delivers the user's picture.
        Glide.with(activity).load(currentUser.getProfile_picture_url()).centerCrop().placeholder(R.drawable.user_avtar).into(ivUserImage);
        return rowView;
    }

}
