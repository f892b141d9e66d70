/*
 * Pages a list of Check your body question fragments, and the list can be swapped through
 * updateList. getItemPosition lets the pager keep pages still in the new list and drop the rest.
 */
package com.elmerio.diva.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elmerio.diva.fragments.CheckYourBodyQuestionFragment;

import java.util.List;

/**
 * The question pages of Check your body. Skipped questions are removed from the list, so every
 * page is rebuilt when the list changes.
 */
public class CheckYourBodyQuestionsViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<CheckYourBodyQuestionFragment> questionFragments;

    public CheckYourBodyQuestionsViewPagerAdapter(FragmentManager fm, List<CheckYourBodyQuestionFragment> questionFragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.questionFragments = questionFragments;
    }

    /**
     * Must be called with the new list after questions are dropped; notifyDataSetChanged makes the
     * pager ask getItemPosition about every existing page.
     */
    public void updateList(List<CheckYourBodyQuestionFragment> questionFragments) {
        this.questionFragments = questionFragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so the same fragment object serves the page each time it is
        // recreated.
        return questionFragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages still in the list move to their new index, and any others get POSITION_NONE and
        // are destroyed; when [A, B, C] becomes [A, C], C moves from 2 to 1 and B is removed.
        int index = questionFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return questionFragments.size();
    }
}
