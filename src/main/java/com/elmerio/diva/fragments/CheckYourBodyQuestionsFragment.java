/*
 * Runs a short questionnaire inside a host activity. The user first picks one of two option
 * buttons; that hides the choice panel and fills a swipe-less pager with one child fragment per
 * question. The chosen option decides which of two fixed question lists buildDataSet creates, 11
 * entries in one branch and 10 in the other, all taken from string resources. A page-change
 * listener keeps currentPage in step with the visible page. moveToNextPage reads currentPage to
 * drop the following questions after a no answer, then advances or asks the activity for the
 * results screen.
 */
package com.elmerio.diva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.CheckYourBodyHomeActivity;
import com.elmerio.diva.adapters.CheckYourBodyQuestionsViewPagerAdapter;
import com.elmerio.diva.custom_views.ScrollLessCustomViewPager;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.CheckYourBodyQuestionModel;

import java.util.ArrayList;
import java.util.List;

public class CheckYourBodyQuestionsFragment extends Fragment {

    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";
    /**
     * Read from preferences in onCreateView before initView runs, because initView uses it at once
     * to load the profile picture.
     */
    SignupResponseUserModel currentUser;

    private OnListFragmentInteractionListener mListener;
    private ScrollLessCustomViewPager viewPager;
    private CheckYourBodyQuestionsViewPagerAdapter mAdapter;
    /**
     * Question models in the same order as questionsFragmentsList; replaced by a new list on every
     * buildDataSet call.
     */
    private List<CheckYourBodyQuestionModel> data;
    /**
     * Pager pages in display order. moveToNextPage removes entries from this list, so after a no
     * answer every later index shifts down by the number removed.
     */
    public List<CheckYourBodyQuestionFragment> questionsFragmentsList;

    /**
     * Index of the page the pager last reported as selected; as an int field it starts at 0.
     */
    int currentPage;

    /**
     * Picks which question list buildDataSet builds; stays true unless the second option button is
     * pressed.
     */
    boolean isMale = true;

    public CheckYourBodyQuestionsFragment() {
    }

    /**
     * Creates the fragment with no arguments bundle attached.
     */
    public static CheckYourBodyQuestionsFragment newInstance() {
        return new CheckYourBodyQuestionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_your_body_questions, container, false);
        // Must run before initView, which reads the profile picture URL from this user straight
        // away.
        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();
        initView(view);
        return view;
    }

    /**
     * Wires the user image and the three buttons; the pager is not set up until one of the two
     * option buttons is pressed.
     */
    public void initView(View view) {

        // set user image
        Glide.with(this).load(currentUser.getProfile_picture_url()).centerCrop()
                .placeholder(R.drawable.user_avtar).into((CircularImageView) view.findViewById(R.id.ivUserImage));

        // First option: sets the flag here and on the host activity, then builds the pager with
        // the first question list.
        view.findViewById(R.id.btnOption1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMale = true;
                ((CheckYourBodyHomeActivity) getActivity()).isMale = true;
                initViewPagerView();
            }
        });

        // Second option: selects the other question list, which has 10 questions instead of 11,
        // before the pager is built.
        view.findViewById(R.id.btnOption2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMale = false;
                initViewPagerView();
                ((CheckYourBodyHomeActivity) getActivity()).isMale = false;
            }
        });

        // Hands control back to the host activity through showAskCheckYourBodyFragment.
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckYourBodyHomeActivity) getActivity()).showAskCheckYourBodyFragment();
            }
        });

    }

    /**
     * Reads views through getView(), so it only works after onCreateView has returned a view; the
     * option click handlers meet that condition.
     */
    private void initViewPagerView() {
        View view = getView();
        // Hides the panel with id rlMaleFemale and shows the pager in its place.
        view.findViewById(R.id.rlMaleFemale).setVisibility(View.GONE);
        // viewPager must be assigned here before buildDataSet runs, because buildDataSet sets the
        // adapter on it.
        viewPager = (ScrollLessCustomViewPager) view.findViewById(R.id.vpQuestions);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page selection is the only thing that updates currentPage; moveToNextPage relies
                // on it to know where to remove pages and which page comes next.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Passes the current flag; the lists and the adapter are created fresh.
        buildDataSet(isMale);
    }

    /**
     * Advances the questionnaire after an answer on the current page. On a no answer with
     * skipCount 2 to 5, that many entries right after the current page are removed; any other
     * skipCount removes nothing. Example: on page 1 of the 11-entry list, skipCount 2 removes
     * index 2 twice and drops the 3b and 3c pages. The list then has 9 entries, and the pager
     * moves to index 2, which now holds 4a. If fewer than skipCount entries follow, remove throws
     * IndexOutOfBoundsException. buildDataSet must have run first, or the list and pager are null.
     */
    public void moveToNextPage(boolean isYes, int skipCount) {
        if (isYes == false) {
            // remove question and update adapter
            if (skipCount == 2) {
                // Each removal at the same index takes the next following entry, because the later
                // entries shift down by one.
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
            } else if (skipCount == 3) {
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
            } else if (skipCount == 4) {
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
            } else if (skipCount == 5) {
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
                questionsFragmentsList.remove(currentPage + 1);
            }
            // Hands the list to the adapter on every no answer, even when skipCount removed
            // nothing.
            updateDataSetInAdapter();
        }

        // Compares against the size after any removal. Example: on index 10 of 11 entries, 10 < 10
        // is false, so the activity's results screen is shown instead of moving on.
        if (currentPage < questionsFragmentsList.size() - 1) {
            // Moves one page forward with the smooth-scroll animation.
            viewPager.setCurrentItem(currentPage + 1, true);
        } else {
            ((CheckYourBodyHomeActivity) getActivity()).showResultsReadyCheckYourBodyQuestionsFragment();
        }
    }

    /**
     * Builds both lists in step: each question gets its option strings, a model and a child
     * fragment made from that model. The model's last argument counts up from 0 in the order
     * entries are added, so it equals the entry's starting index. The fourth argument is non-zero
     * only on entries whose first argument is true.
     */
    public void buildDataSet(boolean isMale) {
        ((CheckYourBodyHomeActivity) getActivity()).isMale = true;
        // New lists on each call, so a second call discards the earlier pages and any removals.
        data = new ArrayList<>();
        questionsFragmentsList = new ArrayList<>();

        if (isMale) {
            // True branch: eleven entries, 2, 3a to 3c, 4a to 4c and 5a to 5d, each using the MO
            // option strings.
            List<String> options = new ArrayList<>();
            options.add(getString(R.string.q2MO1));
            options.add(getString(R.string.q2MO2));
            // Question 2
            CheckYourBodyQuestionModel questionModel1 = new CheckYourBodyQuestionModel(true, getString(R.string.q2), options, 0, 0);
            data.add(questionModel1);
            CheckYourBodyQuestionFragment questionFragment1 = CheckYourBodyQuestionFragment.newInstance(questionModel1);
            questionsFragmentsList.add(questionFragment1);

            // Question 3a
            List<String> options3 = new ArrayList<>();
            options3.add(getString(R.string.q3aMO1));
            options3.add(getString(R.string.q3aMO2));
            CheckYourBodyQuestionModel questionModel2 = new CheckYourBodyQuestionModel(true, getString(R.string.q3a), options3,
                    2, 1);
            data.add(questionModel2);
            CheckYourBodyQuestionFragment questionFragment2 = CheckYourBodyQuestionFragment.newInstance(questionModel2);
            questionsFragmentsList.add(questionFragment2);

            // Question 3b
            List<String> options3b = new ArrayList<>();
            options3b.add(getString(R.string.q3bMO1));
            options3b.add(getString(R.string.q3bMO2));
            options3b.add(getString(R.string.q3bMO3));
            CheckYourBodyQuestionModel questionModel3 = new CheckYourBodyQuestionModel(false, getString(R.string.q3b), options3b,
                    0, 2);
            data.add(questionModel3);
            CheckYourBodyQuestionFragment questionFragment3 = CheckYourBodyQuestionFragment.newInstance(questionModel3);
            questionsFragmentsList.add(questionFragment3);

            // question 3c
            List<String> options3c = new ArrayList<>();
            options3c.add(getString(R.string.q3cMO1));
            options3c.add(getString(R.string.q3cMO2));
            CheckYourBodyQuestionModel questionModel4 = new CheckYourBodyQuestionModel(false, getString(R.string.q3c), options3c,
                    0, 3);
            data.add(questionModel4);
            CheckYourBodyQuestionFragment questionFragment4 = CheckYourBodyQuestionFragment.newInstance(questionModel4);
            questionsFragmentsList.add(questionFragment4);

            // Question 4a
            List<String> options4 = new ArrayList<>();
            options4.add(getString(R.string.q4aMO1));
            options4.add(getString(R.string.q4aMO2));
            CheckYourBodyQuestionModel questionModel5 = new CheckYourBodyQuestionModel(true, getString(R.string.q4a), options4,
                    2, 4);
            data.add(questionModel5);
            CheckYourBodyQuestionFragment questionFragment5 = CheckYourBodyQuestionFragment.newInstance(questionModel5);
            questionsFragmentsList.add(questionFragment5);

            // Question 4b
            List<String> options5 = new ArrayList<>();
            options5.add(getString(R.string.q4bMO1));
            options5.add(getString(R.string.q4bMO2));
            options5.add(getString(R.string.q4bMO3));
            options5.add(getString(R.string.q4bMO4));
            options5.add(getString(R.string.q4bMO5));
            CheckYourBodyQuestionModel questionModel6 = new CheckYourBodyQuestionModel(false, getString(R.string.q4b), options5,
                    0, 5);
            data.add(questionModel6);
            CheckYourBodyQuestionFragment questionFragment6 = CheckYourBodyQuestionFragment.newInstance(questionModel6);
            questionsFragmentsList.add(questionFragment6);

            // Question 4c
            List<String> options6 = new ArrayList<>();
            options6.add(getString(R.string.q4cMO1));
            options6.add(getString(R.string.q4cMO2));
            options6.add(getString(R.string.q4cMO3));
            CheckYourBodyQuestionModel questionModel7 = new CheckYourBodyQuestionModel(false, getString(R.string.q4c), options6,
                    0, 6);
            data.add(questionModel7);
            CheckYourBodyQuestionFragment questionFragment7 = CheckYourBodyQuestionFragment.newInstance(questionModel7);
            questionsFragmentsList.add(questionFragment7);

            // Question 5a
            List<String> options7 = new ArrayList<>();
            options7.add(getString(R.string.q5aMO1));
            options7.add(getString(R.string.q5aMO2));
            // 5a passes 3 as its fourth argument here and is followed by three entries, 5b to 5d.
            CheckYourBodyQuestionModel questionModel8 = new CheckYourBodyQuestionModel(true, getString(R.string.q5a), options7,
                    3, 7);
            data.add(questionModel8);
            CheckYourBodyQuestionFragment questionFragment8 = CheckYourBodyQuestionFragment.newInstance(questionModel8);
            questionsFragmentsList.add(questionFragment8);

            // Question 5b
            List<String> options8 = new ArrayList<>();
            options8.add(getString(R.string.q5bMO1));
            options8.add(getString(R.string.q5bMO2));
            options8.add(getString(R.string.q5bMO3));
            CheckYourBodyQuestionModel questionModel9 = new CheckYourBodyQuestionModel(false, getString(R.string.q5b), options8,
                    0, 8);
            data.add(questionModel9);
            CheckYourBodyQuestionFragment questionFragment9 = CheckYourBodyQuestionFragment.newInstance(questionModel9);
            questionsFragmentsList.add(questionFragment9);

            // Question 5c
            List<String> options9 = new ArrayList<>();
            options9.add(getString(R.string.q5cMO1));
            options9.add(getString(R.string.q5cMO2));
            CheckYourBodyQuestionModel questionModel10 = new CheckYourBodyQuestionModel(false, getString(R.string.q5c), options9,
                    0, 9);
            data.add(questionModel10);
            CheckYourBodyQuestionFragment questionFragment10 = CheckYourBodyQuestionFragment.newInstance(questionModel10);
            questionsFragmentsList.add(questionFragment10);

            // Question 5d
            List<String> options10 = new ArrayList<>();
            options10.add(getString(R.string.q5dMO1));
            options10.add(getString(R.string.q5dMO2));
            options10.add(getString(R.string.q5dMO3));
            CheckYourBodyQuestionModel questionModel11 = new CheckYourBodyQuestionModel(false, getString(R.string.q5d), options10,
                    0, 10);
            data.add(questionModel11);
            CheckYourBodyQuestionFragment questionFragment11 = CheckYourBodyQuestionFragment.newInstance(questionModel11);
            questionsFragmentsList.add(questionFragment11);

        } else {

            // Question 2
            List<String> options2 = new ArrayList<>();
            // False branch: ten entries using the FO option strings. There is no 5b, so 5a is
            // followed only by 5c and 5d, and their last arguments are 8 and 9.
            options2.add(getString(R.string.q2FO1));
            options2.add(getString(R.string.q2FO2));
            CheckYourBodyQuestionModel questionModel1 = new CheckYourBodyQuestionModel(true, getString(R.string.q2), options2, 0, 0);
            data.add(questionModel1);
            CheckYourBodyQuestionFragment questionFragment1 = CheckYourBodyQuestionFragment.newInstance(questionModel1);
            questionsFragmentsList.add(questionFragment1);

            // Question 3a
            List<String> options3 = new ArrayList<>();
            options3.add(getString(R.string.q3aFO1));
            options3.add(getString(R.string.q3aFO2));
            CheckYourBodyQuestionModel questionModel2 = new CheckYourBodyQuestionModel(true, getString(R.string.q3a), options3,
                    2, 1);
            data.add(questionModel2);
            CheckYourBodyQuestionFragment questionFragment2 = CheckYourBodyQuestionFragment.newInstance(questionModel2);
            questionsFragmentsList.add(questionFragment2);

            // Question 3b
            List<String> options3b = new ArrayList<>();
            options3b.add(getString(R.string.q3bFO1));
            options3b.add(getString(R.string.q3bFO2));
            options3b.add(getString(R.string.q3bFO3));
            CheckYourBodyQuestionModel questionModel3 = new CheckYourBodyQuestionModel(false, getString(R.string.q3b), options3b,
                    0, 2);
            data.add(questionModel3);
            CheckYourBodyQuestionFragment questionFragment3 = CheckYourBodyQuestionFragment.newInstance(questionModel3);
            questionsFragmentsList.add(questionFragment3);

            // Question 3c
            List<String> options3c = new ArrayList<>();
            options3c.add(getString(R.string.q3cFO1));
            options3c.add(getString(R.string.q3cFO2));
            CheckYourBodyQuestionModel questionModel4 = new CheckYourBodyQuestionModel(false, getString(R.string.q3c), options3c,
                    0, 3);
            data.add(questionModel4);
            CheckYourBodyQuestionFragment questionFragment4 = CheckYourBodyQuestionFragment.newInstance(questionModel4);
            questionsFragmentsList.add(questionFragment4);

            // Question 4a
            List<String> options4 = new ArrayList<>();
            options4.add(getString(R.string.q4aFO1));
            options4.add(getString(R.string.q4aFO2));
            CheckYourBodyQuestionModel questionModel5 = new CheckYourBodyQuestionModel(true, getString(R.string.q4a), options4,
                    2, 4);
            data.add(questionModel5);
            CheckYourBodyQuestionFragment questionFragment5 = CheckYourBodyQuestionFragment.newInstance(questionModel5);
            questionsFragmentsList.add(questionFragment5);

            // Question 4b
            List<String> options5 = new ArrayList<>();
            options5.add(getString(R.string.q4bFO1));
            options5.add(getString(R.string.q4bFO2));
            options5.add(getString(R.string.q4bFO3));
            options5.add(getString(R.string.q4bFO4));
            options5.add(getString(R.string.q4bFO5));
            CheckYourBodyQuestionModel questionModel6 = new CheckYourBodyQuestionModel(false, getString(R.string.q4b), options5,
                    0, 5);
            data.add(questionModel6);
            CheckYourBodyQuestionFragment questionFragment6 = CheckYourBodyQuestionFragment.newInstance(questionModel6);
            questionsFragmentsList.add(questionFragment6);

            // Question 4c
            List<String> options6 = new ArrayList<>();
            options6.add(getString(R.string.q4cFO1));
            options6.add(getString(R.string.q4cFO2));
            options6.add(getString(R.string.q4cFO3));
            CheckYourBodyQuestionModel questionModel7 = new CheckYourBodyQuestionModel(false, getString(R.string.q4c), options6,
                    0, 6);
            data.add(questionModel7);
            CheckYourBodyQuestionFragment questionFragment7 = CheckYourBodyQuestionFragment.newInstance(questionModel7);
            questionsFragmentsList.add(questionFragment7);

            // Question 5a
            List<String> options7 = new ArrayList<>();
            options7.add(getString(R.string.q5aFO1));
            options7.add(getString(R.string.q5aFO2));
            // 5a passes 2 here where the other branch passes 3; this branch has two entries after
            // 5a instead of three.
            CheckYourBodyQuestionModel questionModel8 = new CheckYourBodyQuestionModel(true, getString(R.string.q5a), options7,
                    2, 7);
            data.add(questionModel8);
            CheckYourBodyQuestionFragment questionFragment8 = CheckYourBodyQuestionFragment.newInstance(questionModel8);
            questionsFragmentsList.add(questionFragment8);

            // Question 5c
            List<String> options9 = new ArrayList<>();
            options9.add(getString(R.string.q5cFO1));
            options9.add(getString(R.string.q5cFO2));
            CheckYourBodyQuestionModel questionModel9 = new CheckYourBodyQuestionModel(false, getString(R.string.q5c), options9,
                    0, 8);
            data.add(questionModel9);
            CheckYourBodyQuestionFragment questionFragment9 = CheckYourBodyQuestionFragment.newInstance(questionModel9);
            questionsFragmentsList.add(questionFragment9);

            // Question 5d
            List<String> options10 = new ArrayList<>();
            options10.add(getString(R.string.q5dFO1));
            options10.add(getString(R.string.q5dFO2));
            options10.add(getString(R.string.q5dFO3));
            CheckYourBodyQuestionModel questionModel10 = new CheckYourBodyQuestionModel(false, getString(R.string.q5d), options10,
                    0, 9);
            data.add(questionModel10);
            CheckYourBodyQuestionFragment questionFragment10 = CheckYourBodyQuestionFragment.newInstance(questionModel10);
            questionsFragmentsList.add(questionFragment10);
        }

        // The adapter gets the same list object that moveToNextPage later edits. It uses the child
        // fragment manager because the pages are nested inside this fragment.
        mAdapter = new CheckYourBodyQuestionsViewPagerAdapter(getChildFragmentManager(), questionsFragmentsList);
        viewPager.setAdapter(mAdapter);
    }

    private void updateDataSetInAdapter() {
        // Passes the list after removals so that the adapter's page list follows it.
        mAdapter.updateList(questionsFragmentsList);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        mListener = null;
    }

    /**
     * Callback contract with one method that takes a string item.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
