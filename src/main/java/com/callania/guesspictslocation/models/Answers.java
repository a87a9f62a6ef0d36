package com.callania.guesspictslocation.models;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds one correct choice and three wrong choices for a question.
 */
public class Answers {//class which contained the answer parameters

    //data variables
    private String correct_choice;
    private String wrong_choice_1;
    private String wrong_choice_2;
    private String wrong_choice_3;
    private List<String> answersList;


    public Answers(String correctChoice, String wrongChoice1, String wrongChoice2, String wrongChoice3) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.correct_choice = correctChoice;
        this.wrong_choice_1 = wrongChoice1;
        this.wrong_choice_2 = wrongChoice2;
        this.wrong_choice_3 = wrongChoice3;

        // Arrays.asList gives a fixed-size list backed by its own array. It can be shuffled, but
        // add or remove calls throw.
        this.answersList = Arrays.asList(correctChoice, wrongChoice1, wrongChoice2, wrongChoice3);//group all the possible answers in a list
    }

    // This method allow to shuffle the orders of the answers, to avoid to let always the correct answer at first place
    public void shuffleAnswersOrder() {

        // Shuffles in place, so the list from getAnswersList changes order. The four choice fields
        // keep their original values, so getCorrect_choice stays reliable after shuffling.
        Collections.shuffle(answersList);//shuffle the order for the answers list
    }


    // Getters for the data variables
    public String getCorrect_choice() {
        return correct_choice;
    }
    public String getWrong_choice_1() {
        return wrong_choice_1;
    }
    public String getWrong_choice_2() {
        return wrong_choice_2;
    }
    public String getWrong_choice_3() {
        return wrong_choice_3;
    }

    public List<String> getAnswersList() {
        return answersList;
    }
}
