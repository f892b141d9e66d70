/*
 * Builds the reviews list on a hospital profile screen with three row kinds. Position 0 is always
 * the header. Rows with reviewType 1 are survey rows showing a question, five emoticons lit
 * according to the score, and score/total. Any other row is a user review with avatar, name, text
 * and an optional rating. The constructor inserts an empty ReviewModel at index 0 of the caller's
 * list so that real entries start at position 1. setData inserts nothing, so element 0 of any list
 * passed there is drawn as the header whatever it holds.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.HospitalProfileActivity;
import com.elmerio.diva.models.ReviewModel;

import java.util.List;

public class ReviewsAdapter extends BaseAdapter {

    HospitalProfileActivity hospitalProfileActivity;
    Context context;
    private static LayoutInflater inflater = null;
    List<ReviewModel> mValues;

    public ReviewsAdapter(HospitalProfileActivity mactivity, List<ReviewModel> mValues) {
        hospitalProfileActivity = mactivity;
        context = mactivity;
        this.mValues = mValues;
        // Mutates the list passed in, so the caller's list also gains this leading entry; building
        // a second adapter on the same list would add another.
        mValues.add(0, new ReviewModel());
    }

    /**
     * No placeholder is inserted here; the list supplied needs its own entry at index 0 to keep
     * its first real review from being drawn as the header.
     */
    public void setData(List<ReviewModel> mValues){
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
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        final int position = pos;
        View rowView;
        // Position 0 is always the header; the constructor puts a placeholder entry there.
        if (position == 0) {
            // The header layout is inflated without any data binding.
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_hospital_reviews_zero_index, null);
        } else if (mValues.get(position).getReviewType() == 1) {
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_reviews_survay_layout, null);
            TextView tvSurvayQ = (TextView) rowView.findViewById(R.id.tvSurvayQ);
            tvSurvayQ.setText(mValues.get(position).getReviewQuestion());
            TextView tvPoints = (TextView) rowView.findViewById(R.id.tvPoints);
            ImageView ivEmo1 = (ImageView) rowView.findViewById(R.id.ivEmo1);
            ImageView ivEmo2 = (ImageView) rowView.findViewById(R.id.ivEmo2);
            ImageView ivEmo3 = (ImageView) rowView.findViewById(R.id.ivEmo3);
            ImageView ivEmo4 = (ImageView) rowView.findViewById(R.id.ivEmo4);
            ImageView ivEmo5 = (ImageView) rowView.findViewById(R.id.ivEmo5);

            int totalScores = 0;

            // The score string is parsed as a double and truncated toward zero, so "3.7" gives 3.
            // A null string throws NullPointerException and non-numeric text throws
            // NumberFormatException.
            totalScores = (int) Double.parseDouble(mValues.get(position).getObtainedScore());

            // A score of n lights the first n emoticons and greys the rest; for example 3 gives
            // three smiles then two grey. Scores outside 0 to 5 match no branch and leave the
            // layout's default backgrounds.
            if (totalScores == 0) {
                ivEmo1.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo2.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo3.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo4.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo5.setBackgroundResource(R.drawable.grey_emoticon);
            } else if (totalScores == 1) {
                ivEmo1.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo2.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo3.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo4.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo5.setBackgroundResource(R.drawable.grey_emoticon);
            } else if (totalScores == 2) {
                ivEmo1.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo2.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo3.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo4.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo5.setBackgroundResource(R.drawable.grey_emoticon);
            } else if (totalScores == 3) {
                ivEmo1.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo2.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo3.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo4.setBackgroundResource(R.drawable.grey_emoticon);
                ivEmo5.setBackgroundResource(R.drawable.grey_emoticon);
            } else if (totalScores == 4) {
                ivEmo1.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo2.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo3.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo4.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo5.setBackgroundResource(R.drawable.grey_emoticon);
            } else if (totalScores == 5) {
                ivEmo1.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo2.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo3.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo4.setBackgroundResource(R.drawable.emoticon_smile);
                ivEmo5.setBackgroundResource(R.drawable.emoticon_smile);
            }
            // Shows the truncated score over the model's total, for example "3/5".
            tvPoints.setText(totalScores + "/" + mValues.get(position).getTotalPoints());
        } else {
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_reviews_layout, null);
            CircularImageView ivUserImage = (CircularImageView) rowView.findViewById(R.id.ivUserImage);
            Glide.with(hospitalProfileActivity).load(mValues.get(position).getUserProfileImageUrl()).centerCrop().placeholder(R.drawable.user_avtar).into(ivUserImage);
            TextView tvUserName = (TextView) rowView.findViewById(R.id.tvUserName);
            tvUserName.setText(mValues.get(position).getUsername());
            TextView tvReview = (TextView) rowView.findViewById(R.id.tvReview);
            tvReview.setText(mValues.get(position).getUserReview());
            // The rating text is set only when the value is non-null and non-empty; otherwise the
            // layout's default text stays.
            if (mValues.get(position).getUserRating() != null && !mValues.get(position).getUserRating().equals("")) {
                TextView tvRating = (TextView) rowView.findViewById(R.id.tvRating);
                // Formatted to one decimal place in the default locale, so "4" shows as "4.0", and
                // the decimal separator may be a comma in some locales.
                tvRating.setText(""+String.format("%.1f",Double.parseDouble(mValues.get(position).getUserRating())));
            }
        }

        return rowView;
    }

}
