/*
 * Holds one question with its option texts, a main-question flag, a sub-question count, its
 * number, and the option picked for it. After construction only the picked option can change.
 */
package com.elmerio.diva.models;

import java.util.List;

public class CheckYourBodyQuestionModel {

    /**
     * No getter reads mainQuestion, so only code in this package can see it.
     */
    boolean mainQuestion;
    String question;
    List<String> options;
    int subQuestionsCount;
    int questionNumber;
    /**
     * The constructor does not set selectedOption, so it starts at 0.
     */
    int selectedOption;

    public CheckYourBodyQuestionModel(boolean mainQuestion, String question, List<String> options, int subQuestionsCount, int questionNumber) {
        this.mainQuestion = mainQuestion;
        this.question = question;
        // The options list is kept by reference, so changes made through the caller's list show
        // here too.
        this.options = options;
        this.subQuestionsCount = subQuestionsCount;
        this.questionNumber = questionNumber;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getSubQuestionsCount() {
        return subQuestionsCount;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }
}
