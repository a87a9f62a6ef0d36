/*
 * Runs one quiz game: it loads the quiz named in the intent through GameManager, shows each
 * question's picture and its four shuffled answers, and counts down an optional per-question
 * timer. A tap on an answer, or the timer reaching zero, goes through one recording path. That
 * path stops the timer, saves the answer, may play a tone, and then moves to the next question or
 * to the results screen. The timer runs on a main-thread Handler with a single self-reposting
 * Runnable, so every start first removes any pending tick. Player settings must be loaded before
 * any view is set up, because the ads, timer and sound choices all read them.
 */
package com.callania.guesspictslocation.views.activities;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.ActivitiesDispatcherController;
import com.callania.guesspictslocation.controllers.AdMobAdsController;
import com.callania.guesspictslocation.models.Question;
import com.callania.guesspictslocation.modules.interfaces.ActivityInterface;
import com.callania.guesspictslocation.modules.managers.GameManager;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;
import com.callania.guesspictslocation.modules.managers.QuizManager;
import com.callania.guesspictslocation.views.popups.MessageToast;

/**
 * Game screen: shows each question's picture and its four shuffled answers, records the player's
 * answers (or the run-out-of-time value), offers location tips, then opens the results.
 */
public class QuizGameActivity extends AppCompatActivity implements ActivityInterface {

    // Seconds per question of each level, as the quizzes menu's level labels state
    private static final int TIMER_EASY = 30;
    /**
     * With the easy level the question moves on after 30 one-second ticks, at 20 for intermediate
     * and at 10 for hard.
     */
    private static final int TIMER_INTERMEDIATE = 20;
    private static final int TIMER_HARD = 10;

    /**
     * Kept so the same quiz name and level can be passed on to the results screen.
     */
    private String selectedQuizName;
    private String quizLevelStr;
    private GameManager gameManager;
    /**
     * The question on screen, used to compare the recorded answer with its correct choice and to
     * show its tip.
     */
    private Question currentQuestion;

    private TextView quizGameQuestionCounter;
    private TextView quizGameTimerValue;
    private ImageView quizGameTimerButton;
    private ImageView quizGameImage;
    private TextView quizGameTipText;
    private Button quizGameTipButton;
    private Button[] quizGameAnswerButtons;

    //Timer of the current question
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left for the current question. It is set to the full level value on every start of
     * the timer, so a restarted count never resumes.
     */
    private int remainingSeconds;
    /**
     * Each tick removes one second and shows the new value. With the easy level the first tick
     * shows 29, and the thirtieth tick reaches 0 and records the run-out-of-time value instead of
     * reposting itself.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            quizGameTimerValue.setText(Integer.toString(remainingSeconds));
            // The timeout value is compared with the correct choice like any answer, so it counts
            // as wrong and plays the wrong-answer tone.
            if (remainingSeconds <= 0) { //time is over, the answer recorded is the run out of time value
                recordPlayerAnswer(getResources().getString(R.string.player_run_out_time_value));
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Settings are loaded before initializeActivity because that method reads the no-ads and timer
     * settings straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_game);
        loadPlayerSettings();
        initializeActivity();
    }

    @Override
    protected void onDestroy() {
        // Removes the queued tick so it cannot fire after the screen is gone and record an answer
        // for a finished game.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void initializeActivity() {
        ConstraintLayout adMobAdsLayout = findViewById(R.id.includeAdsBanner);
        //Init adMob ads only if .noAds option is not activated
        if (!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {
            adMobAdsLayout.setVisibility(View.VISIBLE);
            initAdMobAds();
        } else {
            adMobAdsLayout.setVisibility(View.GONE);
        }
        initToolBar();

        quizGameQuestionCounter = findViewById(R.id.quizGameQuestionCounter);
        quizGameTimerValue = findViewById(R.id.quizGameTimerValue);
        quizGameTimerButton = findViewById(R.id.quizGameTimerButton);
        quizGameImage = findViewById(R.id.quizGameImage);
        quizGameTipText = findViewById(R.id.quizGameTipText);
        quizGameTipButton = findViewById(R.id.quizGameTipButton);
        // The four buttons are filled in order from the answers list, so each question needs at
        // least four possible answers.
        quizGameAnswerButtons = new Button[]{findViewById(R.id.quizGameAnswer_1), findViewById(R.id.quizGameAnswer_2),
                findViewById(R.id.quizGameAnswer_3), findViewById(R.id.quizGameAnswer_4)};

        //Load the quiz sent by the quizzes menu or the results screen
        Bundle extras = getIntent().getExtras();
        // Both extras are read under the game screen's keys. The level must be present whenever
        // the timer is on, because equals is called on it.
        selectedQuizName = extras.getString(getResources().getString(R.string.intent_extras_to_quiz_game_selected_quiz_name));
        quizLevelStr = extras.getString(getResources().getString(R.string.intent_extras_to_quiz_game_selected_quiz_level));
        gameManager = new GameManager(selectedQuizName);
        gameManager.initGame(this, selectedQuizName);

        // The timer image and tip label are set before the first question so they already match
        // the saved setting and the tip count.
        updateTimerLogoImage();
        updateTipButton();
        displayNextQuestion();
    }

    @Override
    public void initAdMobAds() {
        AdMobAdsController.displayAdMobAdsBanners(this);
    }

    @Override
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is emptied so the text shown is the centered title view's.
        toolbar.setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolBarTitle);
        toolbarTitle.setGravity(Gravity.CENTER);
        toolbarTitle.setText(getResources().getString(R.string.activity_quiz_game_title));
        setSupportActionBar(toolbar);
    }

    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    private void displayNextQuestion() {
        currentQuestion = gameManager.loadCurrentQuestion();
        // The counter reads "current / total", for example "1 / 4" on the first of four questions.
        // The tests read the first number back to find the question on screen.
        quizGameQuestionCounter.setText(gameManager.getCurrentQuestionNumber() + " / " + QuizManager.getQuiz().getQuestionsList().size());

        //Picture of the location, found by its name as the results list does
        int id = getResources().getIdentifier(currentQuestion.getLocation().getPicture_name(), "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name.
        quizGameImage.setImageResource(id);
        // Clears the tip of the previous question, so each tip shows only for the question it was
        // bought on.
        quizGameTipText.setText("");

        //Answers in a new order for each question
        currentQuestion.getPossibleAnswers().shuffleAnswersOrder();
        for (int i = 0; i < quizGameAnswerButtons.length; i++) {
            quizGameAnswerButtons[i].setText(currentQuestion.getPossibleAnswers().getAnswersList().get(i));
        }
        startTimer();
    }

    /**
     * The button's shown text is recorded as the answer, so it must equal the stored choice text
     * for the correct-answer check to succeed.
     */
    public void selectAnswer(View view) {
        recordPlayerAnswer(((Button) view).getText().toString());
    }

    private void recordPlayerAnswer(String answer) {
        // The count is stopped first so that no tick can record a second answer for the same
        // question.
        stopTimer();
        gameManager.savePlayerAnswer(answer);
        if (PlayerDataManager.getPlayer().getSettings().isSoundActivated()) {
            playAnswerSound(answer.equals(currentQuestion.getPossibleAnswers().getCorrect_choice()));
        }

        // The answer is saved before this check, so the last question's answer is stored before
        // the results open.
        if (gameManager.isLastQuestion()) {
            displayResults();
        } else {
            displayNextQuestion();
        }
    }

    private void playAnswerSound(boolean rightAnswer) {
        // The volume of 80 is on the 0 to 100 scale of ToneGenerator. Each tone lasts 200
        // milliseconds.
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        toneGenerator.startTone(rightAnswer ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, 200);
    }

    private void displayResults() {
        if (!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {
            // The interstitial is shown only while the no-ads option is off, as with the banner.
            AdMobAdsController.displayAdMobAdsInterstitial(this);
        }
        Bundle extras = new Bundle();
        extras.putString(getResources().getString(R.string.intent_extras_to_quiz_results_selected_quiz_name), selectedQuizName);
        // The level goes under the game screen's level key, which is also the key the tests read
        // from the results intent.
        extras.putString(getResources().getString(R.string.intent_extras_to_quiz_game_selected_quiz_level), quizLevelStr);
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.RESULTS, extras);
        // Finishing the game means the back button from the results cannot return to a completed
        // game.
        finish();
    }

    private void startTimer() {
        // Removing any queued tick first keeps exactly one count running. Without it, a new
        // question or a second switch of the timer would stack ticks and count down faster.
        stopTimer();
        if (PlayerDataManager.getPlayer().getSettings().isTimerActivated()) {
            if (quizLevelStr.equals(getResources().getString(R.string.level_easy))) {
                remainingSeconds = TIMER_EASY;
            } else if (quizLevelStr.equals(getResources().getString(R.string.level_intermediate))) {
                remainingSeconds = TIMER_INTERMEDIATE;
            } else {
                // Any level other than easy or intermediate gets the hard time.
                remainingSeconds = TIMER_HARD;
            }
            quizGameTimerValue.setText(Integer.toString(remainingSeconds));
            quizGameTimerValue.setVisibility(View.VISIBLE);
            timerHandler.postDelayed(timerTick, 1000);
        } else {
            // With the timer off, no tick is queued, so a question waits for an answer however
            // long it takes.
            quizGameTimerValue.setVisibility(View.INVISIBLE);
        }
    }

    private void stopTimer() {
        timerHandler.removeCallbacks(timerTick);
    }

    public void updatePlayerTimerSettings(View view) {
        //Switch the timer setting, then restart or stop the count of the current question
        PlayerDataManager.updatePlayerTimerSettings(this, !PlayerDataManager.getPlayer().getSettings().isTimerActivated());
        updateTimerLogoImage();
        // Switching on restarts the current question at the full level time, for example 30 on
        // easy. Switching off leaves the count stopped.
        startTimer();
    }

    private void updateTimerLogoImage() {
        if (PlayerDataManager.getPlayer().getSettings().isTimerActivated()) {
            quizGameTimerButton.setImageResource(R.drawable.ic_timer_on);
        } else {
            quizGameTimerButton.setImageResource(R.drawable.ic_timer_off);
        }
    }

    public void displayTip(View view) {
        // The remaining tip count is held by GameManager for the whole game, not per question.
        if (gameManager.getNumberTipRemaining() > 0) {
            gameManager.setNumberTipRemaining(gameManager.getNumberTipRemaining() - 1);
            quizGameTipText.setText(currentQuestion.getLocation().getDescription());
            // The label is refreshed after the decrement so it shows the new count.
            updateTipButton();
        } else {
            MessageToast.displayInfoToast(this, R.string.label_no_tip_remaining, Toast.LENGTH_SHORT);
        }
    }

    private void updateTipButton() {
        quizGameTipButton.setText(getResources().getString(R.string.button_tip, gameManager.getNumberTipRemaining()));
    }
}
