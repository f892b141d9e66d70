/*
 * Shows one check-your-body question with two to five answer buttons, records the chosen answer
 * and adds its points to score totals kept on the host activity. The question model travels as a
 * Gson JSON string in the fragment arguments: newInstance writes it, onCreate parses it into
 * questionObj, and initView fills the texts, colours the stored choice and wires the buttons. A
 * click writes the choice into the matching fragment's arguments in the list held by the
 * activity's startCheckYourBodyFragment, calls updateScore, then asks that fragment to move on or
 * to build its data set. The host must be a CheckYourBodyHomeActivity, since the handlers and
 * updateScore cast getActivity() to it.
 */
package com.elmerio.diva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.CheckYourBodyHomeActivity;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.CheckYourBodyQuestionModel;

public class CheckYourBodyQuestionFragment extends Fragment {
    /**
     * Key under which the question JSON is stored, read both from this fragment's arguments and
     * from the other question fragments' bundles in the click handlers.
     */
    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";
    /**
     * Parsed question; every click sets its selected option, so it holds this instance's latest
     * answer, while the arguments bundle holds the copy a later onCreate parses.
     */
    public CheckYourBodyQuestionModel questionObj;
    SignupResponseUserModel currentUser;
    private OnListFragmentInteractionListener mListener;
    /**
     * Raw JSON taken from the arguments; it stays empty when the fragment was created without
     * arguments.
     */
    String question = "";
    HospitalResponseModel currentHospital;
    // What this question's last answer added to q2Score, q3Score, q4Score and q5Score.
    int[] addedScores = new int[4];



    /**
     * The framework uses this empty constructor when it recreates the fragment and then restores
     * the arguments, which is why the question travels in the Bundle and not through a constructor
     * parameter.
     */
    public CheckYourBodyQuestionFragment() {
    }

    /**
     * Serialises the whole model, selected option included, so it can be carried in a Bundle as a
     * plain string. Example: a model with selectedOption 3 comes back from onCreate with
     * selectedOption 3 and is shown highlighted.
     */
    public static CheckYourBodyQuestionFragment newInstance(CheckYourBodyQuestionModel param1) {
        CheckYourBodyQuestionFragment fragment = new CheckYourBodyQuestionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, new Gson().toJson(param1));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments questionObj stays null, which onResume checks for before touching it.
        if (getArguments() != null) {
            question = getArguments().getString(ARG_PARAM1);
            // Each parse gives a new object; only the bundle, rewritten by the click handlers,
            // carries an answer into a newly created instance.
            questionObj = new Gson().fromJson(question, CheckYourBodyQuestionModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_check_your_body_question, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener when the fragment leaves its activity, so it keeps no reference to
        // the departed host.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the highlight from initView on every resume, marking the option kept in
        // questionObj in light blue; a value outside 1 to 5 marks nothing, and no other option's
        // colour is reset here.
        if (questionObj != null) {
            if (questionObj.getSelectedOption() == 1) {
                ((TextView) getView().findViewById(R.id.tvOption1)).setTextColor(getResources().getColor(R.color.light_blue));
            } else if (questionObj.getSelectedOption() == 2) {
                ((TextView) getView().findViewById(R.id.tvOption2)).setTextColor(getResources().getColor(R.color.light_blue));
            } else if (questionObj.getSelectedOption() == 3) {
                ((TextView) getView().findViewById(R.id.tvOption3)).setTextColor(getResources().getColor(R.color.light_blue));
            } else if (questionObj.getSelectedOption() == 4) {
                ((TextView) getView().findViewById(R.id.tvOption4)).setTextColor(getResources().getColor(R.color.light_blue));
            } else if (questionObj.getSelectedOption() == 5) {
                ((TextView) getView().findViewById(R.id.tvOption5)).setTextColor(getResources().getColor(R.color.light_blue));
            }
        }

    }

    /**
     * Builds the whole screen from questionObj, so onCreate must already have parsed it; it also
     * reads the current user to show the avatar.
     */
    private void initView(View view) {
        ((TextView) view.findViewById(R.id.tvQuestion)).setText(questionObj.getQuestion());
        // Back returns to the activity's ask screen without changing the stored answer or any
        // score.
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckYourBodyHomeActivity) getActivity()).showAskCheckYourBodyFragment();
            }
        });

        // selectedOption is 1-based and matches the button numbers, so coming back to an answered
        // question shows its earlier choice.
        if (questionObj.getSelectedOption() == 1) {
            ((TextView) view.findViewById(R.id.tvOption1)).setTextColor(getResources().getColor(R.color.light_blue));
        } else if (questionObj.getSelectedOption() == 2) {
            ((TextView) view.findViewById(R.id.tvOption2)).setTextColor(getResources().getColor(R.color.light_blue));
        } else if (questionObj.getSelectedOption() == 3) {
            ((TextView) view.findViewById(R.id.tvOption3)).setTextColor(getResources().getColor(R.color.light_blue));
        } else if (questionObj.getSelectedOption() == 4) {
            ((TextView) view.findViewById(R.id.tvOption4)).setTextColor(getResources().getColor(R.color.light_blue));
        } else if (questionObj.getSelectedOption() == 5) {
            ((TextView) view.findViewById(R.id.tvOption5)).setTextColor(getResources().getColor(R.color.light_blue));
        }

        //region option1 click listener
        view.findViewById(R.id.btnOption1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The q1 text is matched ignoring case; for that question option 1 only asks
                // startCheckYourBodyFragment to build its data set with true, and neither the
                // answer nor any score is stored.
                if (!questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q1))) {

                    //region update selected option in bundle
                    for (int i = 0; i < ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.size(); i++) {
                        // Walks the fragment list, skipping fragments without arguments, decodes
                        // each bundle and stops at the first whose question number equals this
                        // one; with no match nothing is written and the handler carries on.
                        if (((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments() != null) {
                            String selectedQuestion = ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments().getString(ARG_PARAM1);
                            CheckYourBodyQuestionModel currentQuestionObj = new Gson().fromJson(selectedQuestion, CheckYourBodyQuestionModel.class);
                            // Matching is by question number, not by object, since every bundle
                            // holds its own JSON copy; two questions sharing a number would leave
                            // the answer only on the first in the list.
                            if (currentQuestionObj.getQuestionNumber() == questionObj.getQuestionNumber()) {
                                currentQuestionObj.setSelectedOption(1);
                                // A new Bundle with the updated JSON replaces the old arguments,
                                // so a later onCreate of that fragment parses the chosen option.
                                Bundle args = new Bundle();
                                args.putString(ARG_PARAM1, new Gson().toJson(currentQuestionObj));
                                ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).setArguments(args);
                                break;
                            }
                        }

                    }
                    //endregion

                    questionObj.setSelectedOption(1);
                    // Scores are added before navigation, so the activity's totals already include
                    // this answer when the page changes; option 1 passes true along with the
                    // sub-question count.
                    updateScore(1);
                    ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.moveToNextPage(true, questionObj.getSubQuestionsCount());
                } else {
                    ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.buildDataSet(true);
                }
            }
        });
        //endregion

        //region option 2 click listener
        view.findViewById(R.id.btnOption2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For q1, option 2 calls buildDataSet(false) instead, again storing nothing.
                if (!questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q1))) {

                    //region update selected option in bundle
                    for (int i = 0; i < ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.size(); i++) {
                        if (((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments() != null) {
                            String selectedQuestion = ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments().getString(ARG_PARAM1);
                            CheckYourBodyQuestionModel currentQuestionObj = new Gson().fromJson(selectedQuestion, CheckYourBodyQuestionModel.class);
                            if (currentQuestionObj.getQuestionNumber() == questionObj.getQuestionNumber()) {
                                currentQuestionObj.setSelectedOption(2);
                                Bundle args = new Bundle();
                                args.putString(ARG_PARAM1, new Gson().toJson(currentQuestionObj));
                                ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).setArguments(args);
                                break;
                            }
                        }
                    }
                    //endregion

                    questionObj.setSelectedOption(2);
                    // Example: on q2, option 2 adds 0 to q2Score, and the check below then opens
                    // the results screen directly.
                    updateScore(2);

                    // Only option 2 of q2 ends the questions here; any other question answered
                    // with option 2 moves the page with false.
                    if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q2))) {
                        ((CheckYourBodyHomeActivity) getActivity()).showResultsReadyCheckYourBodyQuestionsFragment();
                    } else {
                        ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.moveToNextPage(false, questionObj.getSubQuestionsCount());
                    }
                } else {
                    ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.buildDataSet(false);
                }
            }
        });
        //endregion

        //region option 3 click listener
        view.findViewById(R.id.btnOption3).setOnClickListener(new View.OnClickListener() {
            // Options 3 to 5 have no q1 check, so for any question they store the answer, score it
            // and move the page with true.
            @Override
            public void onClick(View v) {
                //region update selected option in bundle
                for (int i = 0; i < ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.size(); i++) {
                    if (((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments() != null) {
                        String selectedQuestion = ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments().getString(ARG_PARAM1);
                        CheckYourBodyQuestionModel currentQuestionObj = new Gson().fromJson(selectedQuestion, CheckYourBodyQuestionModel.class);
                        if (currentQuestionObj.getQuestionNumber() == questionObj.getQuestionNumber()) {
                            currentQuestionObj.setSelectedOption(3);
                            Bundle args = new Bundle();
                            args.putString(ARG_PARAM1, new Gson().toJson(currentQuestionObj));
                            ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).setArguments(args);
                            break;
                        }
                    }
                }
                //endregion

                questionObj.setSelectedOption(3);
                // Example: on q3b option 3 adds 2 to q3Score; choosing option 4 afterwards first
                // takes back those 2 and then adds 3.
                updateScore(3);

                ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.moveToNextPage(true, questionObj.getSubQuestionsCount());
            }
        });
        //endregion

        //region option4 click listener
        view.findViewById(R.id.btnOption4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //region update selected option in bundle
                for (int i = 0; i < ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.size(); i++) {
                    if (((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments() != null) {
                        String selectedQuestion = ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments().getString(ARG_PARAM1);
                        CheckYourBodyQuestionModel currentQuestionObj = new Gson().fromJson(selectedQuestion, CheckYourBodyQuestionModel.class);
                        if (currentQuestionObj.getQuestionNumber() == questionObj.getQuestionNumber()) {
                            currentQuestionObj.setSelectedOption(4);
                            Bundle args = new Bundle();
                            args.putString(ARG_PARAM1, new Gson().toJson(currentQuestionObj));
                            ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).setArguments(args);
                            break;
                        }
                    }
                }
                //endregion

                questionObj.setSelectedOption(4);
                // Example: on q4b option 4 adds 3 to q4Score, the same as option 5 there.
                updateScore(4);

                ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.moveToNextPage(true, questionObj.getSubQuestionsCount());
            }
        });
        //endregion

        //region option5 click listener
        view.findViewById(R.id.btnOption5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //region update selected option in bundle
                for (int i = 0; i < ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.size(); i++) {
                    if (((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments() != null) {
                        String selectedQuestion = ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).getArguments().getString(ARG_PARAM1);
                        CheckYourBodyQuestionModel currentQuestionObj = new Gson().fromJson(selectedQuestion, CheckYourBodyQuestionModel.class);
                        if (currentQuestionObj.getQuestionNumber() == questionObj.getQuestionNumber()) {
                            currentQuestionObj.setSelectedOption(5);
                            Bundle args = new Bundle();
                            args.putString(ARG_PARAM1, new Gson().toJson(currentQuestionObj));
                            ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.questionsFragmentsList.get(i).setArguments(args);
                            break;
                        }
                    }
                }
                //endregion

                questionObj.setSelectedOption(5);
                // Option 5 adds 3 on q4b, 1 on q2 and q3a through their catch-all branches, and
                // nothing on the other matched questions.
                updateScore(5);

                ((CheckYourBodyHomeActivity) getActivity()).startCheckYourBodyFragment.moveToNextPage(true, questionObj.getSubQuestionsCount());
            }
        });
        //endregion

        if (questionObj.getOptions().size() == 2) {
            ((TextView) view.findViewById(R.id.tvOption1)).setText(questionObj.getOptions().get(0));
            ((TextView) view.findViewById(R.id.tvOption2)).setText(questionObj.getOptions().get(1));
            // Hiding buttons 3 to 5 also keeps their click handlers out of reach. A list of any
            // size other than 2 to 5 matches no branch, leaving the layout's texts and all five
            // buttons shown.
            view.findViewById(R.id.btnOption3).setVisibility(View.GONE);
            view.findViewById(R.id.btnOption4).setVisibility(View.GONE);
            view.findViewById(R.id.btnOption5).setVisibility(View.GONE);
        } else if (questionObj.getOptions().size() == 3) {
            ((TextView) view.findViewById(R.id.tvOption1)).setText(questionObj.getOptions().get(0));
            ((TextView) view.findViewById(R.id.tvOption2)).setText(questionObj.getOptions().get(1));
            ((TextView) view.findViewById(R.id.tvOption3)).setText(questionObj.getOptions().get(2));
            // With three options only buttons 4 and 5 are hidden.
            view.findViewById(R.id.btnOption4).setVisibility(View.GONE);
            view.findViewById(R.id.btnOption5).setVisibility(View.GONE);
        } else if (questionObj.getOptions().size() == 4) {
            ((TextView) view.findViewById(R.id.tvOption1)).setText(questionObj.getOptions().get(0));
            ((TextView) view.findViewById(R.id.tvOption2)).setText(questionObj.getOptions().get(1));
            ((TextView) view.findViewById(R.id.tvOption3)).setText(questionObj.getOptions().get(2));
            ((TextView) view.findViewById(R.id.tvOption4)).setText(questionObj.getOptions().get(3));
            // With four options only button 5 is hidden; with five, every button stays visible.
            view.findViewById(R.id.btnOption5).setVisibility(View.GONE);
        } else if (questionObj.getOptions().size() == 5) {
            ((TextView) view.findViewById(R.id.tvOption1)).setText(questionObj.getOptions().get(0));
            ((TextView) view.findViewById(R.id.tvOption2)).setText(questionObj.getOptions().get(1));
            ((TextView) view.findViewById(R.id.tvOption3)).setText(questionObj.getOptions().get(2));
            ((TextView) view.findViewById(R.id.tvOption4)).setText(questionObj.getOptions().get(3));
            ((TextView) view.findViewById(R.id.tvOption5)).setText(questionObj.getOptions().get(4));
        }

        // The user is read from stored preferences each time the view is built and is used here
        // only for the picture URL.
        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();
        // Glide.with(this) ties the load to the fragment's lifecycle; centerCrop fills the
        // circular view, and the placeholder shows until the image arrives.
        Glide.with(this).load(currentUser.getProfile_picture_url()).centerCrop().placeholder(R.drawable.user_avtar).into(((CircularImageView) view.findViewById(R.id.ivUserImage)));

    }

    /**
     * Adds the score for the chosen option to the host activity's running total for the question
     * group, matched by comparing the question text with string resources, ignoring case. An
     * option with no branch for its question adds nothing. Answering a question again first takes
     * back the points of its earlier answer, so the new points replace them.
     */
    public void updateScore(int option) {
        // One cast reference serves the undo and the delta bookkeeping; the branches below reach
        // the same activity through getActivity().
        CheckYourBodyHomeActivity host = (CheckYourBodyHomeActivity) getActivity();
        // Subtracting this instance's previous contribution makes re-answering replace, not stack:
        // answering q5b with option 3 twice leaves q5Score up by 2, not 4. On the first answer
        // addedScores is all zeros, so these lines change nothing.
        host.q2Score -= addedScores[0];
        host.q3Score -= addedScores[1];
        host.q4Score -= addedScores[2];
        host.q5Score -= addedScores[3];
        // Snapshot taken after the undo, so the differences computed at the end are exactly what
        // the branch below added in this call.
        int[] before = {host.q2Score, host.q3Score, host.q4Score, host.q5Score};
        // Branches are tried in order and the first text match wins; a question matching none of
        // q2 to q5d changes no total and records zero differences.
        if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q2))) {
            // q2: option 2 adds 0 and any other option adds 1 to q2Score.
            if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q2Score = ((CheckYourBodyHomeActivity) getActivity()).q2Score + 0;
            } else {
                ((CheckYourBodyHomeActivity) getActivity()).q2Score = ((CheckYourBodyHomeActivity) getActivity()).q2Score + 1;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q3a))) {
            // q3a always gains 1 from the line after this if/else, so option 2 yields 2 in total
            // and every other option yields 1.
            if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 1;
            } else {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 0;
            }
            ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 1;
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q3b))) {
            // q3b: options 1 and 2 add 1, option 3 adds 2, option 4 adds 3, and option 5 adds
            // nothing to q3Score.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 1;
            } else if (option == 3) {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 2;
            } else if (option == 4) {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 3;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q3c))) {
            // q3c: option 2 adds 1 to q3Score; every other option adds nothing.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 0;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q3Score = ((CheckYourBodyHomeActivity) getActivity()).q3Score + 1;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q4a))) {
            // q4a: option 1 adds 1 to q4Score; every other option adds nothing.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 0;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q4b))) {
            // q4b: option 1 adds 1, option 2 adds 2, option 3 adds 0, and options 4 and 5 each add
            // 3 to q4Score.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 2;
            } else if (option == 3) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 0;
            } else if (option == 4) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 3;
            } else if (option == 5) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 3;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q4c))) {
            // q4c: option 1 adds 1, option 2 adds 0, option 3 adds 2; options 4 and 5 add nothing.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 0;
            } else if (option == 3) {
                ((CheckYourBodyHomeActivity) getActivity()).q4Score = ((CheckYourBodyHomeActivity) getActivity()).q4Score + 2;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q5a))) {
            // q5a: option 1 adds 1 to q5Score; every other option adds nothing.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 0;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q5b))) {
            // q5b: options 1 and 2 add 1, option 3 adds 2; options 4 and 5 add nothing.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 1;
            } else if (option == 3) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 2;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q5c))) {
            // q5c: option 1 adds 1 to q5Score; every other option adds nothing.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 0;
            }
        } else if (questionObj.getQuestion().equalsIgnoreCase(getString(R.string.q5d))) {
            // q5d: option 1 adds 1, option 2 adds 0, option 3 adds 2; options 4 and 5 add nothing.
            if (option == 1) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 1;
            } else if (option == 2) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 0;
            } else if (option == 3) {
                ((CheckYourBodyHomeActivity) getActivity()).q5Score = ((CheckYourBodyHomeActivity) getActivity()).q5Score + 2;
            }
        }
        // Records this call's difference for all four totals so the next call can undo it.
        // Example: q4c with option 3 and q4Score at 5 after the undo gives 7 and stores {0, 0, 2,
        // 0}; the array lives only in this instance, so a new instance starts from zeros.
        addedScores = new int[]{host.q2Score - before[0], host.q3Score - before[1], host.q4Score - before[2], host.q5Score - before[3]};
    }


    /**
     * Callback type for the host; in the code here mListener is only cleared in onDetach and never
     * called.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
