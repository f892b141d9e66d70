/*
 * Shows the signed-in user's reviews of hospitals as list rows and lets the user edit or delete
 * one by long-pressing it. Each row pairs the current user's picture, read once from preferences
 * through AppManager, with the reviewed hospital's picture, name and rating, plus the review text
 * and the user's rating. A long press opens an option list. Edit opens a form prefilled from the
 * review whose Save button passes the new text to the activity's editReview, while Delete asks for
 * confirmation before calling deleteReview. Both calls also pass the row's position.
 */
package com.elmerio.diva.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.UserProfileActivity;
import com.elmerio.diva.helping_models.ReviewResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

import java.util.ArrayList;
import java.util.List;

public class UserReviewsAdapter extends BaseAdapter {

    /**
     * A field rather than a local, so each getView call overwrites it and it refers only to the
     * row being bound at that moment.
     */
    ViewHolder holder;
    List<ReviewResponseModel> mValues;

    /**
     * Loaded once in the constructor, so every row and the edit form show this one user's picture
     * from that moment.
     */
    private SignupResponseUserModel currentUser;

    /**
     * Typed as the concrete activity because the dialogs call its editReview, deleteReview and
     * getLayoutInflater methods.
     */
    UserProfileActivity context;

    UserProfileActivity userProfileActivity;

    private LayoutInflater inflater = null;

    public UserReviewsAdapter(UserProfileActivity activity, List<ReviewResponseModel> reviews) {
        this.userProfileActivity = activity;
        context = activity;
        this.mValues = reviews;
        currentUser = AppManager.getInstance(userProfileActivity).getCurrentUserFromPreferences();
    }

    public void setData(List<ReviewResponseModel> reviews) {
        this.mValues = reviews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is replaced with an empty one, so the widget shows no rows instead of
        // throwing. getItem and getView do not repeat this check.
        if (mValues == null) mValues = new ArrayList<>();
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

    public class ViewHolder {
        ImageView ivHospital;
        CircularImageView ivUser;
        RelativeLayout rlReview;
        TextView tvHospitalName, tvHospitalRating, tvUserName, tvUserRating, tvReview;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        // Reuses convertView when the widget offers one. The holder stored as the view's tag on
        // first inflation means the findViewById lookups run only once per row view.
        View vi = v;
        if (v == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.list_item_user_reviews_layout, null);
            holder = new ViewHolder();
            holder.ivUser = (CircularImageView) vi.findViewById(R.id.ivUserImage);
            holder.tvUserName = (TextView) vi.findViewById(R.id.tvUserName);
            holder.tvReview = (TextView) vi.findViewById(R.id.tvReview);
            holder.tvUserRating = (TextView) vi.findViewById(R.id.tvRatingUser);
            holder.ivHospital = (ImageView) vi.findViewById(R.id.ivHospitalImage);
            holder.tvHospitalName = (TextView) vi.findViewById(R.id.tvHospitalName);
            holder.tvHospitalRating = (TextView) vi.findViewById(R.id.tvRating);
            holder.rlReview = (RelativeLayout) vi.findViewById(R.id.rlReview);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Both images are requested on every bind, so Glide replaces whatever a recycled view
        // showed before. The placeholder stays visible until loading finishes.
        Glide.with(context)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into(holder.ivUser);

        Glide.with(context)
                .load(mValues.get(position).getHospital().getProfilePictureUrl())
                .centerCrop()
                .placeholder(R.drawable.kelina_hospital_logo)
                .into(holder.ivHospital);

        // Each bind installs a new long-click listener that captures this call's final position.
        // The dialogs therefore act on the review the row was last bound to.
        holder.rlReview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Edit is index 0 and Delete index 1, and the which tests in the click callback
                // depend on this order.
                final ArrayList<String> statusList = new ArrayList<>();
                statusList.add("Edit");
                statusList.add("Delete");

                SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item_signup, statusList, context.getResources());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Each option is drawn with the signup spinner row through SpinnerAdapter, and the
                // click callback receives the tapped option's index.
                builder.setTitle("Select an option").setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            // Assigns this adapter's inflater, which lives no longer than the
                            // activity that owns the adapter.
                            inflater = context.getLayoutInflater();
                            final View dialogView = inflater.inflate(R.layout.item_edit_review_layout,
                                    null);
                            dialogBuilder.setView(dialogView);
                            TextView t = new TextView(context);
                            // Loads the font from the app's assets each time the edit form opens.
                            Typeface type = Typeface.createFromAsset(context.getAssets(),"gilroy_extrabold.ttf");
                            t.setTypeface(type);
                            t.setText("Edit Review");
                            t.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                            t.setPadding(10, 10, 10, 10);
                            t.setGravity(Gravity.CENTER);
                            t.setTextColor(Color.WHITE);
                            t.setTextSize(20);
                            dialogBuilder.setCustomTitle(t);
                            // The dialog is created before its views are filled. The save and
                            // discard listeners capture it so they can pass it on or close it.
                            final android.app.AlertDialog alertDialog = dialogBuilder.create();

                            ((EditText) dialogView.findViewById(R.id.etReview)).setText(mValues.get(position).getReview());

                            Glide.with(userProfileActivity)
                                    .load(currentUser.getProfile_picture_url())
                                    .centerCrop()
                                    .placeholder(R.drawable.user_avtar)
                                    .into((CircularImageView) dialogView.findViewById(R.id.ivUserImage));

                            // Unlike the row image, the URL is concatenated onto a string here, so
                            // a null URL reaches Glide as the text null rather than as null.
                            Glide.with(userProfileActivity)
                                    .load("" + mValues.get(position).getHospital().getProfilePictureUrl())
                                    .centerCrop()
                                    .placeholder(R.drawable.kelina_hospital_logo)
                                    .into((ImageView) dialogView.findViewById(R.id.ivHospitalImage));

                            ((TextView) dialogView.findViewById(R.id.tvHospitalName)).setText(mValues.get(position).getHospital().getName());

                            ((TextView) dialogView.findViewById(R.id.tvRating)).setText(String.format("%.1f", mValues.get(position).getHospital().getRating()));
                            ((TextView) dialogView.findViewById(R.id.tvUserName)).setText(mValues.get(position).getUsername());

                            ((TextView) dialogView.findViewById(R.id.tvSaveReview)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the form's current text, not the stored review,
                                    // together with the dialog. This listener does not dismiss the
                                    // dialog itself; editReview receives it instead.
                                    context.editReview(mValues.get(position), position, ((TextView) dialogView.findViewById(R.id.etReview)).getText().toString(),
                                            alertDialog);
                                }
                            });

                            ((TextView) dialogView.findViewById(R.id.tvDiscardReview)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            alertDialog.show();

                        } else if (which == 1) {
                            // This confirmation dialog is separate from the option list, and its
                            // builder shadows the outer builder inside this callback.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Delete Review");
                            builder.setMessage("Are you sure you want to delete this comment?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Only the review's id and position go to the activity. The No
                                    // button adds nothing beyond the default close on tap.
                                    context.deleteReview(mValues.get(position).getId(), position);
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        // Closes the option list after either branch has opened its own dialog,
                        // which stays on screen.
                        dialog.dismiss();
                    }
                }).create().show();
                // Returning true consumes the long press, so no ordinary click follows it on the
                // row.
                return true;
            }
        });

        // Text fields are set on every bind, so a recycled row never keeps another review's text.
        holder.tvUserName.setText(mValues.get(position).getUsername());
        holder.tvReview.setText(mValues.get(position).getReview());
        // A null or empty rating clears the text, so a recycled row does not show the old rating.
        // A non-numeric string makes parseDouble throw.
        if (mValues.get(position).getRating() != null && !mValues.get(position).getRating().equals("")) {
            holder.tvUserRating.setText(String.format("%.1f", Double.parseDouble(mValues.get(position).getRating())));
        } else {
            holder.tvUserRating.setText("");
        }
        holder.tvHospitalName.setText(mValues.get(position).getHospital().getName());
        // String.format without a locale uses the device's default, so the decimal mark can be a
        // comma, for example 4,5 instead of 4.5.
        holder.tvHospitalRating.setText(String.format("%.1f", mValues.get(position).getHospital().getRating()));
        return vi;
    }
}
