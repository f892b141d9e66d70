/*
 * Supplies the survey pager with the question fragments in list order, followed by one feedback
 * fragment.
 */
package com.elmerio.diva.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elmerio.diva.fragments.FeedbackSurveyQuestionFragment;
import com.elmerio.diva.fragments.UserFeedbackFragment;

import java.util.List;

/**
 * The survey pages: one per question, then the comment page.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<FeedbackSurveyQuestionFragment> questionFragments;
    private final UserFeedbackFragment feedbackFragment;

    public ViewPagerAdapter(FragmentManager fm, List<FeedbackSurveyQuestionFragment> questionFragments,
                            UserFeedbackFragment feedbackFragment) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.questionFragments = questionFragments;
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 questions the count is 4, positions 0 to 2 are questions and 3 is the comment
        // page; an empty list leaves only the comment page.
        return position < questionFragments.size() ? questionFragments.get(position) : feedbackFragment;
    }

    @Override
    public int getCount() {
        // The extra page is the comment page.
        return questionFragments.size() + 1;
    }
}
