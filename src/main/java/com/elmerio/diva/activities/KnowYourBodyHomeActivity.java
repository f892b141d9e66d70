/*
 * Hosts a two-page ViewPager (a topic list and a video list) together with a separate full-screen
 * container for the detail view of one topic. A currentFragment tag records which of the two is
 * showing, and the back key uses it either to close the activity or to return from the detail view
 * to the pager. populateViews rebuilds the pager fragments on every resume. When the intent
 * carries the FromCheckYourBody flag, onResume looks up the topic whose title matches TopicTitle,
 * stores its index in selectedIndex and opens the detail view directly.
 */
package com.elmerio.diva.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.diva.R;
import com.elmerio.diva.adapters.KnowYourBodyHomeParentViewPagerAdapter;
import com.elmerio.diva.fragments.KnowYourBodyHomeFragment;
import com.elmerio.diva.fragments.KnowYourBodyIndividualContentOptionFragment;
import com.elmerio.diva.fragments.KnowYourBodyWatchVideoHomeFragment;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;

import java.util.List;

public class KnowYourBodyHomeActivity extends BaseActivity implements KnowYourBodyHomeFragment.OnListFragmentInteractionListener,
        KnowYourBodyWatchVideoHomeFragment.OnListFragmentInteractionListener,
        KnowYourBodyIndividualContentOptionFragment.OnListFragmentInteractionListener{
    SignupResponseUserModel currentUser;
    KnowYourBodyHomeParentViewPagerAdapter tabsAdapter;
    ViewPager viewPagerTabs;
    public KnowYourBodyHomeFragment knowYourBodyFragment;

    public KnowYourBodyHomeFragment knowYourBodyHomeFragment;
    public KnowYourBodyWatchVideoHomeFragment watchVideoHomeFragment;
    /**
     * Holds HOME_FRAGMENT or CONTENT_OPTION_FRAGMENT; onBackPressed reads it and relies on
     * populateViews having set it first.
     */
    String currentFragment;
    String HOME_FRAGMENT="fragment1";
    String CONTENT_OPTION_FRAGMENT="fragment2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_your_body_home);
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        AppManager.getInstance(KnowYourBodyHomeActivity.this);
        populateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the adapter and fragments are rebuilt on first start as
        // well as on every return. An open detail view stays open.
        populateViews();
        if (getIntent().getBooleanExtra("FromCheckYourBody", false)) {
            // Clearing the flag means later resumes skip the lookup, so the detail view is not
            // forced open again each time the activity returns.
            getIntent().removeExtra("FromCheckYourBody");
            List<KnowYourBodyExcelSheetRow> knowYourDataList = AppManager.getInstance(this).getKnowYourDataList();
            for (int i = 0; i < knowYourDataList.size(); i++) {
                // The match ignores case and stops at the first hit; if no title matches, the
                // pager stays visible.
                if (knowYourDataList.get(i).getContentTitle().equalsIgnoreCase(getIntent().getStringExtra("TopicTitle"))) {
                    // selectedIndex is set before the detail fragment is created, so the index is
                    // already in place when that fragment starts.
                    selectedIndex = i;
                    showKnowYourBodyIndividualContentOptionFragment();
                    break;
                }
            }
        }
    }

    private void changeStatusBarColor(String hexColor){
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(hexColor));
        }
    }

    /**
     * Index into AppManager's know-your-body list; it is public and is written here before the
     * detail view is shown.
     */
    public int selectedIndex = 0;
    private void populateViews() {
        currentUser = AppManager.getInstance(KnowYourBodyHomeActivity.this).getCurrentUserFromPreferences();
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getFragments();
        // A fresh adapter with new fragment instances replaces the previous one on each call, so
        // the pager content is rebuilt on every resume.
        tabsAdapter = new KnowYourBodyHomeParentViewPagerAdapter(getSupportFragmentManager(),
                knowYourBodyHomeFragment,
                watchVideoHomeFragment);
        viewPagerTabs= (ViewPager) findViewById(R.id.pager);
        viewPagerTabs.setAdapter(tabsAdapter);

        // Only the first call starts on the pager; a return keeps an open detail view, so back
        // still leads from it to the pager.
        if (currentFragment == null) {
            currentFragment=HOME_FRAGMENT;
        }
    }

    private void getFragments() {
        knowYourBodyHomeFragment = KnowYourBodyHomeFragment.newInstance();
        watchVideoHomeFragment=KnowYourBodyWatchVideoHomeFragment.newInstance();
    }

    @Override
    public void onListFragmentInteraction(String item) {

    }

    public KnowYourBodyIndividualContentOptionFragment knowYourBodyIndividualContentOptionFragment;
    /**
     * Swaps the screen to the detail view: the header, back button and pager are hidden and the
     * container is shown. Each call commits a new fragment instance that replaces the previous
     * one.
     */
    public void showKnowYourBodyIndividualContentOptionFragment(){
        currentFragment=CONTENT_OPTION_FRAGMENT;
        findViewById(R.id.llHeader).setVisibility(View.GONE);
        findViewById(R.id.btnBack).setVisibility(View.GONE);
        findViewById(R.id.flContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.pager).setVisibility(View.GONE);

        knowYourBodyIndividualContentOptionFragment = KnowYourBodyIndividualContentOptionFragment.newInstance();
        FragmentManager fm= getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.flContainer, knowYourBodyIndividualContentOptionFragment);
        ft.commit();


    }
    /**
     * Only view visibility is restored here; the detail fragment stays in the hidden container
     * until the next replace.
     */
    public void showKnowYourBodyHomeFragment(){
        currentFragment=HOME_FRAGMENT;
        findViewById(R.id.flContainer).setVisibility(View.GONE);
        findViewById(R.id.pager).setVisibility(View.VISIBLE);
        findViewById(R.id.llHeader).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
    }

    /**
     * super is never called, so the back key is fully handled here: it finishes on the pager and
     * otherwise returns from the detail view to the pager.
     */
    public void onBackPressed() {
        if (currentFragment.equalsIgnoreCase(HOME_FRAGMENT)) {
            finish();
        }else{
            showKnowYourBodyHomeFragment();
        }
    }
}
