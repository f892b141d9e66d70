/*
 * Switches one container between the intro view rlAsk, the questions fragment and the results
 * fragment. Starting a run resets the four public scores to zero and keeps the new questions
 * fragment in a public field, so that other code can reach both. The fragment changes are not put
 * on the back stack, so onBackPressed handles Back itself. From any fragment it returns to the
 * intro, and only from the intro does it leave the screen.
 */
package com.elmerio.diva.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.fragments.CheckYourBodyQuestionsFragment;
import com.elmerio.diva.fragments.ResultsCheckYourBodyFragment;

/**
 * Check your body: the intro, then the questions, then the results. The question pages add to
 * the scores here, and every new run starts from zero.
 */
public class CheckYourBodyHomeActivity extends BaseActivity {

    /**
     * Defaults to true, and btnStart does not reset it.
     */
    public boolean isMale = true;
    public int q2Score;
    public int q3Score;
    public int q4Score;
    public int q5Score;
    public CheckYourBodyQuestionsFragment startCheckYourBodyFragment;

    private View rlAsk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_your_body);
        rlAsk = findViewById(R.id.rlAsk);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                q2Score = 0;
                q3Score = 0;
                q4Score = 0;
                q5Score = 0;
                startCheckYourBodyFragment = CheckYourBodyQuestionsFragment.newInstance();
                showFragment(startCheckYourBodyFragment);
            }
        });
    }

    public void showAskCheckYourBodyFragment() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (current != null) {
            // Removing the fragment and showing rlAsk drops the current run; the next start resets
            // the scores.
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
        rlAsk.setVisibility(View.VISIBLE);
    }

    public void showResultsReadyCheckYourBodyQuestionsFragment() {
        showFragment(ResultsCheckYourBodyFragment.newInstance());
    }

    private void showFragment(Fragment fragment) {
        // Hidden each time a fragment is shown; onBackPressed reads this visibility to tell
        // whether a fragment is on screen.
        rlAsk.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (rlAsk.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            showAskCheckYourBodyFragment();
        }
    }
}
