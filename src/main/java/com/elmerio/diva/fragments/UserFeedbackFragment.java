/*
 * Handles the survey's final page. Back moves the host pager to page 0. Submit stores the trimmed
 * comment on the host activity and then calls makeReviewRequest there. The fragment keeps nothing
 * itself, and both buttons cast the host to SurveyFeedbackQuestionsActivity, so any other host
 * throws ClassCastException on a tap.
 */
package com.elmerio.diva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.SurveyFeedbackQuestionsActivity;

/**
 * The survey's last page: an optional comment, then the review is sent.
 */
public class UserFeedbackFragment extends Fragment {

    public UserFeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_feedback, container, false);
        // Declared final so the anonymous click listener can read it.
        final EditText etComment = view.findViewById(R.id.etComment);

        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SurveyFeedbackQuestionsActivity) getActivity()).scrollViewPagerPage(0);
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurveyFeedbackQuestionsActivity activity = (SurveyFeedbackQuestionsActivity) getActivity();
                // Trimming turns a comment made only of spaces into an empty string. The field is
                // set before makeReviewRequest runs, so the current text is already in place when
                // the request starts.
                activity.userComment = etComment.getText().toString().trim();
                activity.makeReviewRequest();
            }
        });
        return view;
    }
}
