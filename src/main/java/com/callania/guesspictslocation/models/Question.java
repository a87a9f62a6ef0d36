package com.callania.guesspictslocation.models;

/**
 * One quiz question: its number, the location shown, the choices and the player's answer.
 */
public class Question {//class which contained the question parameter

    //data variables
    private int questionNumber;
    private Location location;
    private Answers possibleAnswers;
    /**
     * Null until setPlayerAnswer is called.
     */
    private String playerAnswer;

    public Question(int questionNumber, Location location, Answers possibleAnswers) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.questionNumber = questionNumber;
        this.location = location;
        this.possibleAnswers = possibleAnswers;

    }

    // Getters and setters for the data variables
    public int getQuestionNumber() {
        return questionNumber;
    }
    public Location getLocation() {
        return location;
    }
    public Answers getPossibleAnswers() {
        return possibleAnswers;
    }
    public String getPlayerAnswer() {
        return playerAnswer;
    }
    public void setPlayerAnswer(String playerAnswer) {
        this.playerAnswer = playerAnswer;
    }

}
