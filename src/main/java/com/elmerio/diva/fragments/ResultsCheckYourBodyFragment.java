/*
 * Shows the results of the check-your-body questions. onCreateView runs initView, which binds the
 * views, loads the stored user's profile picture and wires the navigation buttons. It then runs
 * populateViews, which reads four question scores and a gender flag from the hosting
 * CheckYourBodyHomeActivity, shows their total with a risk band and meter image, and fills or
 * hides one description block per question. makeLinks turns set phrases into clickable links. The
 * 'click more' texts and most links open KnowYourBodyHomeActivity on a topic through
 * startKnowYourBodyActivity. Every score read casts getActivity(), so only that activity can host
 * this fragment.
 */
package com.elmerio.diva.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.CheckYourBodyHomeActivity;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple {@link Fragment} subclass. to control th check your body results fragment
 *
 */
public class ResultsCheckYourBodyFragment extends Fragment {

        static String ARG_PARAM1 = "param1";
        static String ARG_PARAM2 = "param2";

        /**
         * Each of questions 2 to 5 has a description text and a 'click more' text that opens a
         * topic.
         */
        TextView tvQ2ResultsDescription, tvQ2ResultsDescriptionClickMore, tvQ3ResultsDescription
                , tvQ3ResultsDescriptionClickMore, tvQ4ResultsDescription, tvQ4ResultsDescriptionClickMore
                , tvQ5ResultsDescription, tvQ5ResultsDescriptionClickMore, tvScore, tvRiskValue;

        /**
         * border1 to border4 belong to the Q2 to Q5 blocks in that order and are hidden together
         * with them.
         */
        ImageView ivMeter, border1, border2, border3, border4;


        /**
         * Loaded from preferences in initView and used only for the profile picture URL.
         */
        SignupResponseUserModel currentUser;
        HospitalResponseModel currentHospital;

        private OnListFragmentInteractionListener mListener;

        public ResultsCheckYourBodyFragment() {
        }

        public static ResultsCheckYourBodyFragment newInstance() {
            ResultsCheckYourBodyFragment fragment = new ResultsCheckYourBodyFragment();
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_results_check_your_body, container, false);
            // initView must run first, because populateViews writes to the view fields that
            // initView assigns.
            initView(view);
            populateViews();
            return view;
        }

    /**
     * init all view with its objects
     * @param view passed view
     */
    private void initView(View view) {

            // The user comes from AppManager's stored preferences and is dereferenced below for
            // the picture URL.
            currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();




            ivMeter = view.findViewById(R.id.ivMeter);
            tvRiskValue = view.findViewById(R.id.tvRiskValue);
            tvScore = view.findViewById(R.id.tvScore);
            tvQ2ResultsDescription = view.findViewById(R.id.tvQ2ResultsDescription);
            tvQ2ResultsDescriptionClickMore = view.findViewById(R.id.tvQ2ResultsDescriptionClickMore);

            tvQ3ResultsDescription = view.findViewById(R.id.tvQ3ResultsDescription);
            tvQ3ResultsDescriptionClickMore = view.findViewById(R.id.tvQ3ResultsDescriptionClickMore);

            tvQ4ResultsDescription = view.findViewById(R.id.tvQ4ResultsDescription);
            tvQ4ResultsDescriptionClickMore = view.findViewById(R.id.tvQ4ResultsDescriptionClickMore);

            tvQ5ResultsDescription = view.findViewById(R.id.tvQ5ResultsDescription);
            tvQ5ResultsDescriptionClickMore = view.findViewById(R.id.tvQ5ResultsDescriptionClickMore);


            border1 = view.findViewById(R.id.border1);
            border2 = view.findViewById(R.id.border2);
            border3 = view.findViewById(R.id.border3);
            border4 = view.findViewById(R.id.border4);


            View btnBack = view.findViewById(R.id.btnBack);
            // Back asks the hosting CheckYourBodyHomeActivity to switch views through
            // showAskCheckYourBodyFragment. The cast fails under any other host.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckYourBodyHomeActivity)getActivity()).showAskCheckYourBodyFragment();

                }
            });



            // centerCrop fills the circular view, and user_avtar is shown while the picture loads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(currentUser.getProfile_picture_url()).centerCrop();
            requestBuilder.placeholder(R.drawable.user_avtar).into((CircularImageView)view.findViewById(R.id.civProfileBottom));

            // The profile entry and the search entry below both only finish the hosting activity.
            view.findViewById(R.id.rlMyProfile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            view.findViewById(R.id.rlsearch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

        }

    /**
     * to fill the view with its data
     */
        private void populateViews() {

            // Scores and gender are read from the hosting activity's fields each time and are not
            // cached in the fragment, so the activity must set them before this view is created.
            int q2Score =((CheckYourBodyHomeActivity)getActivity()).q2Score;
            int q3Score =((CheckYourBodyHomeActivity)getActivity()).q3Score;
            int q4Score =((CheckYourBodyHomeActivity)getActivity()).q4Score;
            int q5Score = ((CheckYourBodyHomeActivity)getActivity()).q5Score;
            boolean isMale = ((CheckYourBodyHomeActivity)getActivity()).isMale ;

            // The total is the plain sum of the four scores. For example, 0 + 2 + 0 + 1 = 3.
            int totalScore = ((CheckYourBodyHomeActivity)getActivity()).q2Score
                            +((CheckYourBodyHomeActivity)getActivity()).q3Score
                            +((CheckYourBodyHomeActivity)getActivity()).q4Score
                            +((CheckYourBodyHomeActivity)getActivity()).q5Score;

            tvScore.setText("Score = "+ totalScore);


            // Bands are 2 or less for Low, 3 to 10 for Medium, and above 10 for High. The example
            // total 3 gives Medium, and 1 + 4 + 5 + 6 = 16 gives High. The three tests cover every
            // int, negatives included, so the label and meter are always set.
            if (totalScore <=2){
                tvRiskValue.setText("Low Risk");

                if (((CheckYourBodyHomeActivity)getActivity()).isMale)
                    ivMeter.setImageResource(R.drawable.ic_low_speedometer_male);
                else
                    ivMeter.setImageResource(R.drawable.ic_low_speedometer_female);


            }
            else if (totalScore >2 && totalScore <= 10) {
                // This generic meter image is always replaced by the gender-specific one set just
                // below, as happens in the High branch too.
                ivMeter.setImageResource(R.drawable.ic_medium_spedometer);

                tvRiskValue.setText("Medium Risk");
                if (((CheckYourBodyHomeActivity)getActivity()).isMale)
                    ivMeter.setImageResource(R.drawable.ic_medium_speedometer_male);
                else
                    ivMeter.setImageResource(R.drawable.ic_medium_speedometer_female);
            }
            else if (totalScore > 10){

                tvRiskValue.setText("High Risk");
                    ivMeter.setImageResource(R.drawable.ic_high_speedometer);

                if (((CheckYourBodyHomeActivity)getActivity()).isMale)
                    ivMeter.setImageResource(R.drawable.ic_high_speedometer_male);
                else
                    ivMeter.setImageResource(R.drawable.ic_high_speedometer_female);
            }




            // A Q2 score of 0 hides the Q3 to Q5 blocks and their borders whatever those scores
            // are. The later per-question checks may still set their text, but nothing in this
            // method sets a view visible again, so those blocks stay hidden.
            if (((CheckYourBodyHomeActivity)getActivity()).q2Score ==0) {
                tvQ3ResultsDescription.setVisibility(View.GONE);
                tvQ3ResultsDescriptionClickMore.setVisibility(View.GONE);
                tvQ4ResultsDescription.setVisibility(View.GONE);
                tvQ4ResultsDescriptionClickMore.setVisibility(View.GONE);
                tvQ5ResultsDescription.setVisibility(View.GONE);
                tvQ5ResultsDescriptionClickMore.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);

                if (((CheckYourBodyHomeActivity)getActivity()).isMale) {
                    // Q2 text is set only on this path. For a Q2 score other than 0 or 1, the
                    // block keeps the layout's text.
                    tvQ2ResultsDescription.setText(getString(R.string.q2lowRiskDescriptionMaleClickHereDescription));
                    tvQ2ResultsDescriptionClickMore.setText(getString(R.string.q2lowRiskDescriptionMaleClickHere));
                }
                else{
                    tvQ2ResultsDescription.setText(getString(R.string.q2lowRiskDescriptionFemaleClickHereDescription));
                    tvQ2ResultsDescriptionClickMore.setText(getString(R.string.q2lowRiskDescriptionFemaleClickHere));
                }

                // Each call turns one phrase into a link in the text the view already shows, so
                // the links of both calls stay on the view.
                List<String> stringsToClick = new ArrayList<>();
                stringsToClick.add("click here to learn more about sexual activities");
                // makeLinks returns without change when the phrase is not in the text.
                makeLinks(tvQ2ResultsDescription.getText(), stringsToClick,tvQ2ResultsDescription);

                // The HIV phrase gets its own list because makeLinks picks the click action from
                // the first phrase of its list.
                List<String>   stringToClick2 = new ArrayList<>();
                stringToClick2 .add("click here to learn more about HIV");
                makeLinks(tvQ2ResultsDescription.getText(),  stringToClick2,tvQ2ResultsDescription);

                // Both genders go to the same topic here.
                tvQ2ResultsDescriptionClickMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((CheckYourBodyHomeActivity)getActivity()).isMale) {

                            startKnowYourBodyActivity("sexual activities");

                        }
                        else {
                            startKnowYourBodyActivity("sexual activities");
                        }
                    }
                });



            }


            // check on each question
        if (((CheckYourBodyHomeActivity)getActivity()).q3Score ==0){
            // A zero score for a question hides its description, its 'click more' text and its
            // border.
            tvQ3ResultsDescription.setVisibility(View.GONE);
            tvQ3ResultsDescriptionClickMore.setVisibility(View.GONE);
            border2.setVisibility(View.GONE);
        }


        if (((CheckYourBodyHomeActivity)getActivity()).q4Score ==0){
            tvQ4ResultsDescription.setVisibility(View.GONE);
            tvQ4ResultsDescriptionClickMore.setVisibility(View.GONE);
            border3.setVisibility(View.GONE);
        }


        if (((CheckYourBodyHomeActivity)getActivity()).q5Score ==0){
            tvQ5ResultsDescription.setVisibility(View.GONE);
            tvQ5ResultsDescriptionClickMore.setVisibility(View.GONE);
            border4.setVisibility(View.GONE);
        }

        // A Q2 score of 1 hides the Q2 block and border1, and leaves the Q3 to Q5 blocks to their
        // own checks.
        if (((CheckYourBodyHomeActivity)getActivity()).q2Score ==1) {
            tvQ2ResultsDescription.setVisibility(View.GONE);
            tvQ2ResultsDescriptionClickMore.setVisibility(View.GONE);
            border1.setVisibility(View.GONE);

        }

        // Q3 scores 1 to 3 get the medium texts, and 4 or 5 get the high texts. Any other non-zero
        // value keeps the layout's text. Both genders link to Contraception.
        if (((CheckYourBodyHomeActivity)getActivity()).q3Score >=1 && ((CheckYourBodyHomeActivity)getActivity()).q3Score <=3){
            if (((CheckYourBodyHomeActivity)getActivity()).isMale) {
                tvQ3ResultsDescription.setText(getString(R.string.q3mediumDescriptionMale));
                tvQ3ResultsDescriptionClickMore.setText(getString(R.string.q3mediumDescriptionMaleClickHere));
            }
            else{
                tvQ3ResultsDescription.setText(getString(R.string.q3mediumDescriptionFemale));
                tvQ3ResultsDescriptionClickMore.setText(getString(R.string.q3mediumDescriptionFemaleClickHere));
            }
            tvQ3ResultsDescriptionClickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckYourBodyHomeActivity)getActivity()).isMale) {


                        startKnowYourBodyActivity("Contraception");
                    }
                    else {

                        startKnowYourBodyActivity("Contraception");
                    }
                }
            });
        }

            if (((CheckYourBodyHomeActivity)getActivity()).q3Score ==4 ||((CheckYourBodyHomeActivity)getActivity()).q3Score ==5){
            if (((CheckYourBodyHomeActivity)getActivity()).isMale) {
                tvQ3ResultsDescription.setText(getString(R.string.q3highDescriptionMale));
                tvQ3ResultsDescriptionClickMore.setText(getString(R.string.q3HighDescriptionMaleClickHere));
            }
            else{
                tvQ3ResultsDescription.setText(getString(R.string.q3HighDescriptionFemale));
                tvQ3ResultsDescriptionClickMore.setText(getString(R.string.q3HighDescriptionFemaleClickHere));
            }


            tvQ3ResultsDescriptionClickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckYourBodyHomeActivity)getActivity()).isMale) {

                        startKnowYourBodyActivity("Contraception");
                    }
                    else {

                        startKnowYourBodyActivity("Contraception");
                    }
                }
            });
        }


            // Q4 scores 1 to 3 get the medium texts and 4 to 6 the high texts. The 'click more'
            // setText here takes the string resource id directly.
            if (((CheckYourBodyHomeActivity)getActivity()).q4Score >=1 && ((CheckYourBodyHomeActivity)getActivity()).q4Score <=3){
            if (((CheckYourBodyHomeActivity)getActivity()).isMale) {
                tvQ4ResultsDescription.setText(getString(R.string.q4MediumMaleClickHereDescription));
                tvQ4ResultsDescriptionClickMore.setText(R.string.q4MediumMaleClickHere);
            }
            else{
                tvQ4ResultsDescription.setText(getString(R.string.q4MediumDescriptionFemaleClickHereDescription));
                tvQ4ResultsDescriptionClickMore.setText(R.string.q4MediumDescriptionFemaleClickHere);
            }


            tvQ4ResultsDescriptionClickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckYourBodyHomeActivity)getActivity()).isMale) {


                        startKnowYourBodyActivity("Contraception");
                    }
                    else {

                        startKnowYourBodyActivity("Contraception");
                    }
                }
            });
        }

            if (((CheckYourBodyHomeActivity)getActivity()).q4Score >=4 && ((CheckYourBodyHomeActivity)getActivity()).q4Score <=6){
            if (((CheckYourBodyHomeActivity)getActivity()).isMale) {
                tvQ4ResultsDescription.setText(getString(R.string.q4HighDescriptionMaleClickHereDescription));
                tvQ4ResultsDescriptionClickMore.setText(R.string.q4HighDescriptionMaleClickHere);
            }
            else{
                tvQ4ResultsDescription.setText(getString(R.string.q4HighDescriptionFemaleClickHereDecription));
                tvQ4ResultsDescriptionClickMore.setText(R.string.q4HighDescriptionFemaleClickHere);
            }
            tvQ4ResultsDescriptionClickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckYourBodyHomeActivity)getActivity()).isMale) {


                        startKnowYourBodyActivity("Contraception");
                    }
                    else {

                        startKnowYourBodyActivity("Contraception");
                    }
                }
            });
        }

            // Q5 scores 1 to 4 get the medium texts and 5 to 7 the high texts. Only the female
            // description gets the service-map link. makeLinks builds it from the string resource
            // rather than the view's text, so it replaces what setText just put there with the
            // same text plus the link.
            if (((CheckYourBodyHomeActivity)getActivity()).q5Score >=1 && ((CheckYourBodyHomeActivity)getActivity()).q5Score <=4){
            if (((CheckYourBodyHomeActivity)getActivity()).isMale) {
                tvQ5ResultsDescription.setText(getString(R.string.q5MediumDescriptionMale));
                tvQ5ResultsDescriptionClickMore.setText(getString(R.string.q5MediumDescriptionMaleClickHere));
            }
            else{
                tvQ5ResultsDescription.setText(getString(R.string.q5MediumDescriptionFemale));
                tvQ5ResultsDescriptionClickMore.setText(getString(R.string.q5MediumDescriptionFemaleClickHere));

                List<String> stringsToClick = new ArrayList<>();

                stringsToClick.add("click here to access the youth friendly service map for locations");
                makeLinks(getString(R.string.q5MediumDescriptionFemale), stringsToClick,tvQ5ResultsDescription);


            }

            tvQ5ResultsDescriptionClickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In both Q5 bands, 'click more' sends males to STIs and females to
                    // Contraception.
                    if (((CheckYourBodyHomeActivity)getActivity()).isMale) {                   startKnowYourBodyActivity("STIs");

                    }
                    else {

                        startKnowYourBodyActivity("Contraception");
                    }
                }
            });
        }


            // Same layout as the medium Q5 band above, with the high strings.
            if (((CheckYourBodyHomeActivity)getActivity()).q5Score >=5 && ((CheckYourBodyHomeActivity)getActivity()).q5Score <=7){
            if (((CheckYourBodyHomeActivity)getActivity()).isMale) {
                tvQ5ResultsDescription.setText(getString(R.string.q5HighDescriptionMale));
                tvQ5ResultsDescriptionClickMore.setText(getString(R.string.q5HighDescriptionMaleClickHere));
            }
            else{
                tvQ5ResultsDescription.setText(getString(R.string.q5HighDescriptionFemale));
                tvQ5ResultsDescriptionClickMore.setText(getString(R.string.q5HighDescriptionFemaleClickHere));

                List<String> stringsToClick = new ArrayList<>();

                stringsToClick.add("click here to access the youth friendly service map for locations");
                makeLinks(getString(R.string.q5HighDescriptionFemale), stringsToClick,tvQ5ResultsDescription);
            }

            tvQ5ResultsDescriptionClickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckYourBodyHomeActivity)getActivity()).isMale) {


                        startKnowYourBodyActivity("STIs");
                    }
                    else {

                        startKnowYourBodyActivity("Contraception");
                    }
                }
            });
        }

    }

    /**
     * to know each desc should take me to which part in know your body
     * @param text full description text
     * @param stringsToClick phrases to turn into links
     * @param tv view that shows the text
     */
    private void makeLinks(CharSequence text, final List<String> stringsToClick, TextView tv) {
        // If the first phrase is missing, tv is left untouched. An empty list throws here. Links
        // already in text are kept.
        if (!text.toString().toLowerCase().contains(stringsToClick.get(0).toLowerCase())) {
            return;
        }
        // SpannableString copies the text together with its existing spans, so earlier links carry
        // over into the new text.
        SpannableString spannableString = new SpannableString(text);

        for (int i = 0; i < stringsToClick.size(); i++) {
            // Each phrase is compiled as a regular expression and matched case-sensitively, unlike
            // the case-insensitive check above. A phrase that differs only in case gets no span,
            // yet the text is still set on tv below.
            Pattern pattern =Pattern.compile(stringsToClick.get(i));
            Matcher matcher = pattern.matcher(spannableString);


            // Every occurrence of the phrase in the text gets its own span.
            while (matcher.find()) {


                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                        // The action is chosen from the first phrase of the list, not from the
                        // matched phrase, so each call passes one phrase per list.
                        if (stringsToClick.get(0).equalsIgnoreCase("click here to learn more about sexual activities")){
                            startKnowYourBodyActivity("sexual activities");
                        }
                        else   if (stringsToClick.get(0).equalsIgnoreCase("click here to learn more about HIV")){
                            startKnowYourBodyActivity("HIV/AIDS");


                        }
                        else   if (stringsToClick.get(0).equalsIgnoreCase("click here to access the youth friendly service map for locations")){

                            // The service-map phrase opens another app, named by a package
                            // constant, through AppManager instead of a topic screen.
                            AppManager.getInstance(getContext()).openApp(getContext(), Constants.LINKUP_PACKAGE_NAME);

                        }








                        // Every span click also logs the tapped view's text. The span lives in a
                        // TextView, so the cast holds.
                        TextView tv = (TextView) view;
                        System.out.println("Clicked textview: " + tv.getText().toString());
                    }
                };

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase out of
                // the link.
                spannableString.setSpan(clickableSpan, matcher.start(), matcher.end()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
        }
        // A transparent highlight hides the selection colour on tap. LinkMovementMethod is what
        // routes taps to the ClickableSpans; without it the links would not respond.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type keeps the spans, so a later makeLinks call on this view's text
        // still carries them.
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


    private void startKnowYourBodyActivity(String topicTitle) {
        // The topic is passed in the 'TopicTitle' extra, and 'FromCheckYourBody' is set to true
        // for the opened activity.
        Intent intent =new Intent(getContext(),KnowYourBodyHomeActivity.class);
        intent.putExtra("FromCheckYourBody", true);
        intent.putExtra("TopicTitle", topicTitle);

        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mListener on detach leaves the fragment holding no listener after it leaves its
        // host.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
