package com.callania.guesspictslocation.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A quiz: name, category, target, lock state, the next quiz and its questions.
 */
public class Quiz {//class which contained the quiz parameters

    //data variables
    private String quizName;
    private String category;
    private String target;
    /**
     * A Boolean object, so getLocked can return null when null was passed in.
     */
    private Boolean isLocked;
    private String nextQuizName;
    private List<Question> questionsList;
    private List<String> playersAnswers;


    public Quiz(String quizName, String category, String target, Boolean isLocked, String nextQuizName, List<Question> questionsList) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.quizName = quizName;
        this.category = category;
        this.target = target;
        this.isLocked = isLocked;
        this.nextQuizName = nextQuizName;
        this.questionsList = questionsList;
        // Always starts as a new empty list, filled later through getPlayersAnswers.
        this.playersAnswers = new ArrayList<>();
    }


    // This method allow to shuffle the orders of the questions
    public void shuffleQuestionsOrder() {

        // Shuffles the list passed to the constructor in place, so every holder of that list sees
        // the new order. An unmodifiable list makes this throw.
        Collections.shuffle(this.questionsList);//shuffle the order for the questions list
    }


    // Getters for the data variables
    public String getQuizName() {
        return quizName;
    }
    public String getCategory() {
        return category;
    }
    public String getTarget() {
        return target;
    }
    public Boolean getLocked() {
        return isLocked;
    }
    public String getNextQuizName() {
        return nextQuizName;
    }
    public List<Question> getQuestionsList() {
        return questionsList;
    }
    public List<String> getPlayersAnswers() {
        return playersAnswers;
    }

}
