/*
 * Supplies two fixed fragment instances to a pager.
 */
package com.elmerio.diva.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of Know your body: the article list, then the video list.
 */
public class KnowYourBodyHomeParentViewPagerAdapter extends FragmentPagerAdapter {

    private final Fragment articlesFragment;
    private final Fragment videosFragment;

    public KnowYourBodyHomeParentViewPagerAdapter(FragmentManager fm, Fragment articlesFragment, Fragment videosFragment) {
        // Only the visible page is resumed; pages already created stay in the fragment manager.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.articlesFragment = articlesFragment;
        this.videosFragment = videosFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the videos page; getCount limits positions to 0 and 1.
        return position == 0 ? articlesFragment : videosFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
