package com.callania.guesspictslocation.models;

/**
 * Score record for one completed quiz, keyed by quiz name with its category and target.
 */
public class StatsQuizDone {//class which contained the quiz stats done parameters

    //data variables
    private String quiz_name;
    private String category;
    private String target;
    /**
     * best_score and last_try_score are set independently. Nothing here keeps best_score at or
     * above last_try_score, so callers must update both.
     */
    private int best_score;
    private int last_try_score;

    public StatsQuizDone(String quiz_name, String category, String target, int best_score, int last_try_score) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.quiz_name = quiz_name;
        this.category = category;
        this.target = target;
        this.best_score = best_score;
        this.last_try_score = last_try_score;
    }

    // Getters and setters for the data variables
    public String getQuiz_name() {
        return quiz_name;
    }
    public String getCategory() {
        return category;
    }
    public String getTarget() {
        return target;
    }
    public int getBest_score() {
        return best_score;
    }
    public void setBest_score(int best_score) {
        this.best_score = best_score;
    }
    public int getLast_try_score() {
        return last_try_score;
    }
    public void setLast_try_score(int last_try_score) {
        this.last_try_score = last_try_score;
    }
}
