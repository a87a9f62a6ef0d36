package com.callania.guesspictslocation.modules.managers;

import android.app.Activity;
import android.util.Log;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.models.Question;

import java.util.List;

/**
 * This class is a wrapper class for "QuizManager" class.
 */

public class GameManager {

    private String selectedQuizName;
    private int currentQuestionNumber;
    private int numberTipRemaining;

    public GameManager(String selectedQuizName) {
        this.selectedQuizName = selectedQuizName;
    }

    /**
     * This method will load the current selected quiz, shuffle its questions order,
     * set the current question number to 0, and set the number of location tip
     * remaining.
     */
    public void initGame(Activity activity, String json_file_path) {
        QuizManager.loadQuiz(activity, selectedQuizName);
        QuizManager.getQuiz().shuffleQuestionsOrder();
        // The counter restarts and indexes the shuffled list, so question order differs between
        // games.
        currentQuestionNumber = 0;
        numberTipRemaining = 3;
    }

    /**
     * Call this method to get the current question and increment the quiz
     * current question number.
     *
     * @return Return current question
     */
    public Question loadCurrentQuestion() {
        // Fetching happens before the increment, so the returned question is the one at the old
        // index.
        Question temp_question =
                QuizManager.getQuiz().getQuestionsList().get(currentQuestionNumber);

        // The guard keeps the counter at most equal to the question count.
        if (currentQuestionNumber
                < QuizManager.getQuiz().getQuestionsList().size())
            currentQuestionNumber++;

        Log.d("currentQuestionNumber", Integer.toString(currentQuestionNumber));
        return temp_question;
    }

    /**
     * Check if we're on the last question
     *
     * @return boolean
     */
    public boolean isLastQuestion() {
        // This is true once the final question has been loaded, because loading already advanced
        // the counter. With five questions, it is true after the fifth call.
        return currentQuestionNumber
                == QuizManager.getQuiz().getQuestionsList().size();
    }

    /**
     * This method takes as parameter the player's answer and save it.
     *
     * @param player_answer This string is the player's answer
     */
    public void savePlayerAnswer(String player_answer) {
        // Answers are appended in load order, so index i must match question i for scoring to line
        // up.
        QuizManager.getQuiz().getPlayersAnswers().add(player_answer);
    }

    public int getCurrentQuestionNumber() {
        return currentQuestionNumber;
    }

    public int getNumberTipRemaining() {
        return numberTipRemaining;
    }

    public void setNumberTipRemaining(int numberTipRemaining) {
        this.numberTipRemaining = numberTipRemaining;
    }

    /**
     * This method compares the player's answers and the list of correct answers
     * of the quiz to calculate and return the number of good answers.
     *
     * @return Return the number of good answers
     */
    public static int calculateNumberGoodAnswers() {

        int number_good_answers = 0;
        List<String> player_answers = QuizManager.getQuiz().getPlayersAnswers();

        for (int i = 0; i < player_answers.size(); i++) {
            // Only the first 20 answers are scored. Any later answers are ignored.
            if (i < 20) {
                // The answer at index i is compared with the correct choice of the question at the
                // same index in the shuffled list.
                if (QuizManager.getQuiz().getQuestionsList().get(i).getPossibleAnswers().getCorrect_choice().equals(player_answers.get(i)))
                    number_good_answers++;
            }
        }

        return number_good_answers;
    }

    /**
     * This method compares the player's answers and the list of correct answers
     * of the quiz to calculate and return the number of wrongs answers.
     *
     * @param activity This is a reference to the current activity
     * @return return the number of wrong answers
     */
    public static int calculateNumberWrongAnswers(Activity activity) {

        int number_wrong_answers = 0;
        List<String> player_answers = QuizManager.getQuiz().getPlayersAnswers();

        for (int i = 0; i < player_answers.size(); i++) {
            if (i < 20) {
                // Timed-out answers are counted neither right nor wrong. With 10 answers, 6
                // correct and 1 timeout, this returns 3.
                if (!QuizManager.getQuiz().getQuestionsList().get(i).getPossibleAnswers().getCorrect_choice().equals(player_answers.get(i))
                        && !player_answers.get(i).equals(activity.getResources().getString(R.string.player_run_out_time_value)))
                    number_wrong_answers++;
            }
        }

        return number_wrong_answers;
    }
}
