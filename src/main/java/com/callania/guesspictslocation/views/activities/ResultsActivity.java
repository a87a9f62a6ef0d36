/*
 * Shows the end-of-quiz results: it reads the quiz name and level from the intent, counts good,
 * wrong and missed answers from GameManager and the shared quiz in QuizManager, and awards coins
 * by score tier. It lists each question with the player's answer, updates the stored stats and may
 * show a usage guide. Back is disabled, so the screen is left only through replayQuiz, which
 * reuses the same quiz name and level, or backToHome.
 */
package com.callania.guesspictslocation.views.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.ActivitiesDispatcherController;
import com.callania.guesspictslocation.controllers.AdMobAdsController;
import com.callania.guesspictslocation.modules.adaptaters.ResultItemAdapter;
import com.callania.guesspictslocation.modules.interfaces.ActivityInterface;
import com.callania.guesspictslocation.modules.managers.GameManager;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;
import com.callania.guesspictslocation.modules.managers.QuizManager;
import com.callania.guesspictslocation.views.popups.ResultGuideDialog;

public class ResultsActivity extends AppCompatActivity implements ActivityInterface {

    private String selectedQuizName;
    /**
     * Stays null when the intent carries no level; replayQuiz passes it on unchanged.
     */
    private String quizLevelStr;

    private TextView quizResultScore;
    private TextView quizResultDetailsGoodValue;
    private TextView quizResultDetailsWrongValue;
    private TextView quizResultDetailsMissedValue;
    private TextView quizResultDetailsCreditsWon;
    private ListView quizResultsList;

    /**
     * These counts are set in displayPlayersResults; onCreate then passes numberGoodAnswers to
     * updatePlayersStats, so that method must run first.
     */
    private int numberGoodAnswers;
    private int numberWrongAnswers;
    private int numberMissed;

    public ResultsActivity() {

    }

    /**
     * The empty body swallows the back press, so the results screen cannot be dismissed that way.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        // Also fills quizLevelStr as a side effect, so it must run before replayQuiz can use the
        // level.
        selectedQuizName = getSelectedQuizName();
        loadPlayerSettings();

        initializeActivity();
        // A non-null saved state means the activity was recreated, which stops the coin award from
        // being saved twice.
        displayPlayersResults(savedInstanceState != null);

        //UPDATE DATA
        PlayerDataManager.loadPlayerStats(this);
        PlayerDataManager.updatePlayersStats(this, numberGoodAnswers);

        //Display usage guide
        if(PlayerDataManager.getPlayer().getSettings().isDisplayGuide()) {
            displayResultGuideDialog();
        }
    }

    @Override
    public void initializeActivity() {
        ConstraintLayout adMobAdsLayout =  findViewById(R.id.includeAdsBanner);
        //Init adMob ads only if .noAds option is not activated
        if(!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {
            adMobAdsLayout.setVisibility(View.VISIBLE);
            initAdMobAds();
        }
        else {
            adMobAdsLayout.setVisibility(View.GONE);
        }
        initToolBar();
        quizResultScore = findViewById(R.id.quizResultScore);
        quizResultDetailsGoodValue = findViewById(R.id.quizResultDetailsGoodValue);
        quizResultDetailsWrongValue = findViewById(R.id.quizResultDetailsWrongValue);
        quizResultDetailsMissedValue = findViewById(R.id.quizResultDetailsMissedValue);
        quizResultDetailsCreditsWon = findViewById(R.id.quizResultDetailsCreditsWon);
        quizResultsList = findViewById(R.id.quizResultsList);
    }

    @Override
    public void initAdMobAds() {
        AdMobAdsController.displayAdMobAdsBanners(this);
    }

    @Override
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolBarTitle);
        toolbarTitle.setGravity(Gravity.CENTER);
        toolbarTitle.setText(getResources().getString(R.string.activity_results_title));
        setSupportActionBar(toolbar);
    }

    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    /**
     * Returns an empty string when there are no extras or no name. The level is read with the quiz
     * game's level key, which is the same key replayQuiz writes.
     */
    private String getSelectedQuizName() {
        Bundle extras = getIntent().getExtras();

        String selectedQuizNameKey = getResources().getString(R.string.intent_extras_to_quiz_results_selected_quiz_name);
        String selectedQuizLevelKey = getResources().getString(R.string.intent_extras_to_quiz_game_selected_quiz_level);

        if(extras != null) {
            if(extras.getString(selectedQuizLevelKey) != null) { //Check if a level is received
                quizLevelStr = extras.getString(selectedQuizLevelKey);
            }
            if(extras.getString(selectedQuizNameKey) != null) {
                return extras.getString(selectedQuizNameKey);
            }
            else {
                return "";
            }
        }
        else {
            return "";
        }
    }

    /**
     * Example: 20 questions with 12 good and 5 wrong gives 3 missed, a score of "12/20" and the
     * 10-or-more tier, so +3 coins. availableCoins holds the balance from before the award so that
     * a recreated screen can restore it.
     */
    private void displayPlayersResults(boolean recreated) {
        int availableCoins = PlayerDataManager.getPlayer().getAvailableCoins();
        numberGoodAnswers = GameManager.calculateNumberGoodAnswers();
        numberWrongAnswers = GameManager.calculateNumberWrongAnswers(this);
        numberMissed = QuizManager.getQuiz().getQuestionsList().size() - numberGoodAnswers - numberWrongAnswers;

        quizResultScore.setText(numberGoodAnswers + "/" + QuizManager.getQuiz().getQuestionsList().size());

        quizResultDetailsGoodValue.setText(Integer.toString(numberGoodAnswers));
        quizResultDetailsWrongValue.setText(Integer.toString(numberWrongAnswers));
        quizResultDetailsMissedValue.setText(Integer.toString(numberMissed));

        // Only exactly 20 good answers gives +5. The tiers are then 15 or more for +4, 10 or more
        // for +3 and 5 or more for +2, so every result earns at least 1 coin.
        if(numberGoodAnswers == 20) {
            quizResultDetailsCreditsWon.setText(getResources().getString(R.string.label_you_won) + " +5");
            PlayerDataManager.getPlayer().setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() + 5);
        }
        else if(numberGoodAnswers >= 15) {
            quizResultDetailsCreditsWon.setText(getResources().getString(R.string.label_you_won) + " +4");
            PlayerDataManager.getPlayer().setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() + 4);
        }
        else if(numberGoodAnswers >= 10) {
            quizResultDetailsCreditsWon.setText(getResources().getString(R.string.label_you_won) + " +3");
            PlayerDataManager.getPlayer().setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() + 3);
        }
        else if(numberGoodAnswers >= 5) {
            quizResultDetailsCreditsWon.setText(getResources().getString(R.string.label_you_won) + " +2");
            PlayerDataManager.getPlayer().setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() + 2);
        }
        else { //numberGoodAnswers < 5
            quizResultDetailsCreditsWon.setText(getResources().getString(R.string.label_you_won) + " +1");
            PlayerDataManager.getPlayer().setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() + 1);
        }
        // Coins are stored in settings, so this saves the award. A recreated screen (after a
        // rotation, for example) shows the award again but keeps the balance saved the first time.
        if(recreated) {
            // Restores the in-memory balance to its pre-award value, because the award was already
            // saved when the screen was first created.
            PlayerDataManager.getPlayer().setAvailableCoins(availableCoins);
        }
        else {
            PlayerDataManager.updatePlayersSettings(this);
        }

        fillResultListView();
    }

    private void fillResultListView() {
        // Copies each player answer onto its question by index for the first 20 questions only.
        // This needs the answers list to hold at least that many entries.
        for(int i = 0 ; i < QuizManager.getQuiz().getQuestionsList().size() ; i++) {
            if(i < 20) {
                QuizManager.getQuiz().getQuestionsList().get(i).setPlayerAnswer(QuizManager.getQuiz().getPlayersAnswers().get(i));
            }
        }

        // The adapter receives the quiz name along with the questions, so each row can be drawn
        // with that quiz's context.
        ResultItemAdapter resultItemAdapter = new ResultItemAdapter(this, android.R.layout.simple_spinner_dropdown_item, QuizManager.getQuiz().getQuestionsList(), selectedQuizName);
        quizResultsList.setAdapter(resultItemAdapter);
    }

    private void displayResultGuideDialog() { //Display game guide dialog
        final ResultGuideDialog resultGuideDialog = new ResultGuideDialog(this, PlayerDataManager.getPlayer().getSettings().getLanguage());

        resultGuideDialog.getResultDialogCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ticked "stop showing" box saves the guide flag as false before closing, so the
                // guide is skipped on later results screens.
                if(((CheckBox)resultGuideDialog.findViewById(R.id.resultDialogStopShow)).isChecked()) {
                    updatePlayerSettings();
                }
                resultGuideDialog.dismiss();
            }
        });

        if(!isFinishing()) { //Show this dialog only if activity is running
            resultGuideDialog.show();
        }
    }

    private void updatePlayerSettings() {
        PlayerDataManager.getPlayer().getSettings().setDisplayGuide(false);
        PlayerDataManager.updatePlayersSettings(this);
    }

    public void replayQuiz(View view) {
        Bundle extras = new Bundle();
        extras.putString(getResources().getString(R.string.intent_extras_to_quiz_game_selected_quiz_name), selectedQuizName);
        extras.putString(getResources().getString(R.string.intent_extras_to_quiz_game_selected_quiz_level), quizLevelStr);

        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.QUIZ_GAME, extras);
    }

    /**
     * Home is started and this screen finished, so the results are not kept behind it in the back
     * stack.
     */
    public void backToHome(View view) {
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
        finish();
    }

}
