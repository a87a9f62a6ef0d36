/*
 * Drives full rounds of the four-question AFRICA quiz through QuizGameActivity and checks the
 * ResultsActivity that follows. It covers the shown score, the coins awarded and saved, and the
 * stats entry. It also checks one colored row per answer, picture details and street view from a
 * row, the guide dialog, and the replay and home buttons. play records the text of each answer
 * given in the answered field, so rows can be compared with it. One test instead fills a
 * 20-question quiz by hand to pin the coin tiers.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.GameTest.*;
import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callania.guesspictslocation.models.Location;
import com.callania.guesspictslocation.models.Question;
import com.callania.guesspictslocation.models.Quiz;
import com.callania.guesspictslocation.modules.managers.QuizManager;
import com.callania.guesspictslocation.views.activities.HomeActivity;
import com.callania.guesspictslocation.views.activities.QuizGameActivity;
import com.callania.guesspictslocation.views.activities.ResultsActivity;
import com.callania.guesspictslocation.views.activities.others.BrowserStreetViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Refilled by every play call, one entry per question in question order.
     */
    private final List<String> answered = new ArrayList<>();

    @Test
    public void resultsShowTheScoreSaveCoinsAndStatsAndListEveryAnswer() throws Exception {
        // Starting at 7 coins, 3 good answers out of 4 earn +1, so 8 coins are saved.
        savePlayer("\"availableCoins\": 7");
        ResultsActivity results = play(startGame(AFRICA), 3);
        assertEquals("3/4", text(results, R.id.quizResultScore));
        assertEquals(results.getString(R.string.label_you_won) + " +1", text(results, R.id.quizResultDetailsCreditsWon));
        assertEquals(8, savedPlayer().getInt("availableCoins"));
        // Recreating the screen from the same intent with a saved-state Bundle still shows +1 but
        // leaves coins at 8, so the award is not granted again.
        ResultsActivity recreated = Robolectric.buildActivity(ResultsActivity.class, results.getIntent()).setup(new Bundle()).get();
        assertEquals(results.getString(R.string.label_you_won) + " +1", text(recreated, R.id.quizResultDetailsCreditsWon));
        assertEquals(8, savedPlayer().getInt("availableCoins"));
        JSONObject stats = StatsTest.readStats().getJSONObject(0);
        assertEquals("quiz_countries_africa_en", stats.getString("quiz_name"));
        assertEquals(3, stats.getInt("best_score"));
        assertEquals(3, stats.getInt("last_try_score"));

        for (int i = 0; i < 4; i++) {
            View row = row(results, i);
            Question question = QuizManager.getQuiz().getQuestionsList().get(i);
            assertEquals(answered.get(i), ((TextView) row.findViewById(R.id.rowResultPlayerAnswer)).getText().toString());
            assertEquals(question.getPossibleAnswers().getCorrect_choice(), ((TextView) row.findViewById(R.id.rowResultCorrectAnswer)).getText().toString());
            // play answers the first good questions correctly, so with good = 3 rows 0 to 2 are
            // green and row 3 uses the error color.
            int color = i < 3 ? R.color.colorGreenRightAnswerBackground : R.color.design_default_color_error;
            assertEquals(results.getColor(color), ((ColorDrawable) row.findViewById(R.id.rowResultQuestionNumber).getBackground()).getColor());
        }
    }

    @Test
    public void rowsOpenPictureDetailsAndStreetViewWhenOnline() throws Exception {
        // With the guide turned off, the only dialog opened below is the picture details one.
        savePlayer("\"displayGuide\": false");
        ResultsActivity results = play(startGame(AFRICA), 2);
        row(results, 0).findViewById(R.id.rowResultImageDetailsButton).performClick();
        Dialog details = latestDialog();
        assertTrue(details.isShowing());
        // For the first question's picture, both the original and licence buttons are expected
        // disabled.
        assertFalse(details.findViewById(R.id.pictureDetailsOriginalButton).isEnabled());
        assertFalse(details.findViewById(R.id.pictureDetailsLicenceButton).isEnabled());
        details.dismiss();

        // A recycled row for a place without a picture shows the placeholder and opens nothing.
        List<Question> questions = QuizManager.getQuiz().getQuestionsList();
        // Question 2 is replaced by a copy of its location with the five string fields emptied and
        // both ints zero. Its player answer is set to "".
        Location place = questions.get(1).getLocation();
        questions.set(1, new Question(2, new Location(place.getCountry(), place.getCity(), place.getLocationName(), "", "", "", "",
                place.getLocationLatLng(), 0, 0, ""), questions.get(1).getPossibleAnswers()));
        questions.get(1).setPlayerAnswer("");
        ListView list = results.findViewById(R.id.quizResultsList);
        // Passing row 0 as convertView makes the adapter rebind a recycled row. Its image must
        // switch to the placeholder, and tapping it must not open a new dialog.
        ImageView image = list.getAdapter().getView(1, row(results, 0), list).findViewById(R.id.rowResultImage);
        assertEquals(R.drawable.ic_picture_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertSame(details, latestDialog());

        row(results, 2).findViewById(R.id.rowResultStreetViewButton).performClick();
        Intent streetView = shadowOf(results).getNextStartedActivity();
        assertEquals(BrowserStreetViewActivity.class.getName(), streetView.getComponent().getClassName());
        // The street view intent carries the 0-based row position, here 2, and -1 would mean the
        // extra was missing.
        assertEquals(2, streetView.getIntExtra(results.getString(R.string.intent_extras_to_streetView_question_number), -1));

        // With no active network the same button starts nothing and only shows the
        // internet-required toast.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(results, 2).findViewById(R.id.rowResultStreetViewButton).performClick();
        assertNull(shadowOf(results).getNextStartedActivity());
        assertEquals(results.getString(R.string.label_error_internet_required_street_view), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideShowsUntilStopShowingIsTickedAndReplayAndHomeNavigate() throws Exception {
        // With the guide on by default, it appears after results, and closing it without ticking
        // keeps displayGuide true.
        savePlayer("");
        ResultsActivity results = play(startGame(AFRICA), 0);
        click(latestDialog(), R.id.resultDialogCloseButton);
        assertTrue(savedPlayer().getBoolean("displayGuide"));

        // Replay must start the same quiz at the easy level.
        clickText(results, R.string.button_replay);
        QuizGameActivity replay = (QuizGameActivity) follow(results);
        assertEquals(AFRICA, replay.getIntent().getStringExtra(app().getString(R.string.intent_extras_to_quiz_game_selected_quiz_name)));
        assertEquals(app().getString(R.string.level_easy), replay.getIntent().getStringExtra(app().getString(R.string.intent_extras_to_quiz_game_selected_quiz_level)));
        results = play(replay, 4);
        Dialog guide = latestDialog();
        assertTrue(guide.isShowing());
        // Ticking stop-show before closing is what saves displayGuide as false.
        click(guide, R.id.resultDialogStopShow);
        click(guide, R.id.resultDialogCloseButton);
        assertFalse(guide.isShowing());
        assertFalse(savedPlayer().getBoolean("displayGuide"));

        results = play(startGame(AFRICA), 1);
        // The latest dialog is still the old guide, so the next results screen opened none.
        assertSame(guide, latestDialog());
        clickText(results, R.string.button_back_to_home);
        assertTrue(follow(results) instanceof HomeActivity);
        assertTrue(results.isFinishing());
    }

    @Test
    public void statsKeepTheLastScoreAndRaiseTheBestOneForAQuizInAnyLanguage() throws Exception {
        savePlayer("\"displayGuide\": false");
        // An existing entry for the French version of the same quiz is treated as this quiz.
        // Playing the English file updates that one entry instead of adding a second. A score of 1
        // replaces only the last score, while 4 also raises the best.
        StatsTest.writeStats("{\"quiz_name\": \"quiz_countries_africa_fr\", \"category\": \"Pays\", \"target\": \"Afrique\", \"best_score\": 3, \"last_try_score\": 3}");
        play(startGame(AFRICA), 1);
        assertEquals(1, StatsTest.readStats().length());
        assertEquals(3, StatsTest.readStats().getJSONObject(0).getInt("best_score"));
        assertEquals(1, StatsTest.readStats().getJSONObject(0).getInt("last_try_score"));
        play(startGame(AFRICA), 4);
        assertEquals(4, StatsTest.readStats().getJSONObject(0).getInt("best_score"));
        assertEquals(4, StatsTest.readStats().getJSONObject(0).getInt("last_try_score"));
    }

    // A longer quiz: the loaded questions repeated, answered as the game records answers.
    @Test
    public void coinsWonFollowTheTiersOfGoodAnswers() throws Exception {
        // Each pair is good answers then expected coins. 5 and 9 give 2, 10 and 14 give 3, 15 and
        // 19 give 4 and 20 gives 5, which places tier edges at 10, 15 and 20.
        int[][] goodToCoins = {{5, 2}, {9, 2}, {10, 3}, {14, 3}, {15, 4}, {19, 4}, {20, 5}};
        for (int[] tier : goodToCoins) {
            savePlayer("\"displayGuide\": false");
            // Reloading for each tier resets the question and answer lists to the four loaded
            // questions, so nothing carries over between tiers.
            QuizManager.loadQuiz(Robolectric.buildActivity(Activity.class).get(), AFRICA);
            Quiz quiz = QuizManager.getQuiz();
            List<Question> loaded = new ArrayList<>(quiz.getQuestionsList());
            // Question i is loaded question i % 4. The first four are already in the list, so only
            // i >= 4 is appended, giving 20. Answers are stored directly as the game stores them:
            // correct for the first tier[0], then a wrong choice.
            for (int i = 0; i < 20; i++) {
                Question question = loaded.get(i % 4);
                if (i >= 4) {
                    quiz.getQuestionsList().add(question);
                }
                quiz.getPlayersAnswers().add(i < tier[0] ? question.getPossibleAnswers().getCorrect_choice() : question.getPossibleAnswers().getWrong_choice_1());
            }
            // ResultsActivity is started on its own with only the quiz name, so it scores the
            // hand-built lists.
            ResultsActivity results = start(ResultsActivity.class, new Intent(app(), ResultsActivity.class)
                    .putExtra(app().getString(R.string.intent_extras_to_quiz_results_selected_quiz_name), AFRICA));
            assertEquals(tier[0] + "/20", text(results, R.id.quizResultScore));
            assertEquals(results.getString(R.string.label_you_won) + " +" + tier[1], text(results, R.id.quizResultDetailsCreditsWon));
            // The saved player starts with no coins set, so the balance equals the award.
            assertEquals(tier[1], savedPlayer().getInt("availableCoins"));
        }
    }

    /**
     * Answers all four questions in order, the first good of them correctly. It then follows the
     * game to the results screen it opened.
     */
    private ResultsActivity play(QuizGameActivity game, int good) throws Exception {
        answered.clear();
        for (int i = 0; i < 4; i++) {
            answered.add(answer(game, i < good));
        }
        return (ResultsActivity) follow(game);
    }

    private static View row(ResultsActivity results, int position) {
        ListView list = results.findViewById(R.id.quizResultsList);
        // A null convertView makes the adapter build a new row each call, so clicks act on a fresh
        // view bound to that position.
        return list.getAdapter().getView(position, null, list);
    }
}
