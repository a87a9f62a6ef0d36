/*
 * Plays the Africa countries quiz through QuizGameActivity at the easy level, under Robolectric.
 * The tests answer right or wrong by comparing each button's text with the current question's
 * correct choice, and let the timer run out by advancing the main looper's clock. They then check
 * the tips, the tones played, the switching of the timer setting, the intent to the results screen
 * and the counts it shows. The static helpers are package-visible for use by other tests.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callania.guesspictslocation.models.Question;
import com.callania.guesspictslocation.modules.managers.QuizManager;
import com.callania.guesspictslocation.views.activities.QuizGameActivity;
import com.callania.guesspictslocation.views.activities.ResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    static final String AFRICA = "countries/africa/quiz_countries_africa_en.json";
    private static final int[] ANSWERS = {R.id.quizGameAnswer_1, R.id.quizGameAnswer_2, R.id.quizGameAnswer_3, R.id.quizGameAnswer_4};

    @Test
    public void playingRecordsAnswersAndTimeoutsGivesThreeTipsAndOpensTheResults() throws Exception {
        // Timer and sound are both on, so the easy level gives 30 seconds per question and every
        // answer plays a tone.
        savePlayer("\"timerActivated\": true, \"soundActivated\": true");
        QuizGameActivity game = startGame(AFRICA);
        assertEquals("1 / 4", text(game, R.id.quizGameQuestionCounter));
        assertTipShowsDescription(game);
        answer(game, true);
        assertTipShowsDescription(game);
        answer(game, false);
        assertTipShowsDescription(game);
        // The third question is left unanswered. After 29 seconds, 29 ticks have shown 28 down to
        // 0... that is, the count has reached 1, so the counter still reads "3 / 4".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("3 / 4", text(game, R.id.quizGameQuestionCounter));
        // Two more seconds take in the thirtieth tick, which records the timeout and moves the
        // counter to "4 / 4".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("4 / 4", text(game, R.id.quizGameQuestionCounter));
        // Three tips were used on the first three questions, so a fourth brings only the no-tip
        // toast and leaves the tip text empty.
        click(game, R.id.quizGameTipButton);
        assertEquals(game.getString(R.string.label_no_tip_remaining), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(game, R.id.quizGameTipText));
        answer(game, true);

        List<Integer> tones = ShadowToneGenerator.getPlayedTones().stream().map(ShadowToneGenerator.Tone::type).collect(Collectors.toList());
        // One tone per recorded answer, in order: right, wrong, the timeout (which counts as
        // wrong), then right.
        assertEquals(List.of(ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_PROP_ACK), tones);
        Intent toResults = shadowOf(game).peekNextStartedActivity();
        assertEquals(AFRICA, toResults.getStringExtra(game.getString(R.string.intent_extras_to_quiz_results_selected_quiz_name)));
        assertEquals(game.getString(R.string.level_easy), toResults.getStringExtra(game.getString(R.string.intent_extras_to_quiz_game_selected_quiz_level)));
        ResultsActivity results = (ResultsActivity) follow(game);
        // The results count 2 right answers, 1 wrong answer and 1 missed answer for the timeout.
        assertEquals("2", text(results, R.id.quizResultDetailsGoodValue));
        assertEquals("1", text(results, R.id.quizResultDetailsWrongValue));
        assertEquals("1", text(results, R.id.quizResultDetailsMissedValue));
    }

    @Test
    public void timerButtonSwitchesAndSavesTheTimerAndSoundOffPlaysNothing() throws Exception {
        savePlayer("\"timerActivated\": true, \"soundActivated\": false");
        QuizGameActivity game = startGame(AFRICA);
        // Turning the timer off saves the setting and hides the value. A full 60 seconds then
        // passes without the question changing.
        click(game, R.id.quizGameTimerButton);
        assertFalse(savedPlayer().getBoolean("timerActivated"));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.quizGameTimerValue).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("1 / 4", text(game, R.id.quizGameQuestionCounter));

        click(game, R.id.quizGameTimerButton);
        assertTrue(savedPlayer().getBoolean("timerActivated"));
        // Switching back on restarts at the full easy time of 30, not at a resumed value.
        assertEquals("30", text(game, R.id.quizGameTimerValue));
        answer(game, true);
        // Sound is off in the saved player, so no tone is played even for a right answer.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    static QuizGameActivity startGame(String path) {
        Intent intent = new Intent(app(), QuizGameActivity.class)
                .putExtra(app().getString(R.string.intent_extras_to_quiz_game_selected_quiz_name), path)
                .putExtra(app().getString(R.string.intent_extras_to_quiz_game_selected_quiz_level), app().getString(R.string.level_easy));
        return start(QuizGameActivity.class, intent);
    }

    /**
     * Takes the number before the first space of a counter such as "2 / 4" and reads entry 2 - 1 =
     * 1 of the quiz that QuizManager holds for the running game.
     */
    static Question current(Activity game) {
        String counter = text(game, R.id.quizGameQuestionCounter);
        return QuizManager.getQuiz().getQuestionsList().get(Integer.parseInt(counter.split(" ")[0]) - 1);
    }

    // Clicks the right answer, or a wrong one, and returns its text.
    static String answer(Activity game, boolean right) {
        String correct = current(game).getPossibleAnswers().getCorrect_choice();
        for (int id : ANSWERS) {
            String choice = ((Button) game.findViewById(id)).getText().toString();
            // This picks the first button whose text matches the correct choice when right is
            // true, or the first one that differs when right is false.
            if (choice.equals(correct) == right) {
                click(game, id);
                return choice;
            }
        }
        throw new AssertionError("no such answer shown");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each tip shows the current question's location description.
     */
    private static void assertTipShowsDescription(Activity game) {
        click(game, R.id.quizGameTipButton);
        assertEquals(current(game).getLocation().getDescription(), text(game, R.id.quizGameTipText));
    }
}
