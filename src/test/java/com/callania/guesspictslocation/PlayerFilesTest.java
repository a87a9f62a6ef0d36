/*
 * Exercises PlayerDataManager and QuizManager directly, with a bare Activity as the Context. The
 * first load has no player_settings.json in internal storage, so it writes the asset defaults
 * there. Later loads and updates read and rewrite that copy. Hand-written settings files show
 * which fields fall back to defaults and which one makes loading fail. The AFRICA quiz file is
 * parsed into its four questions.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.GameTest.AFRICA;
import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.callania.guesspictslocation.models.Player;
import com.callania.guesspictslocation.models.Question;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;
import com.callania.guesspictslocation.modules.managers.QuizManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PlayerFilesTest {

    /**
     * The activity is built but never created; it only serves as the Context handed to the
     * managers.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void firstLoadCopiesTheAssetSettingsAndLaterLoadsReadTheInternalCopy() throws Exception {
        // This assertion fixes the precondition that the load below is a first load.
        assertFalse(app().getFileStreamPath("player_settings.json").exists());
        assertTrue(PlayerDataManager.loadPlayerSettings(activity));
        assertEquals("Player", savedPlayer().getString("nickname"));
        assertTrue(savedPlayer().getBoolean("appFirstStart"));

        // The update must reach both the file and the in-memory player after a reload; false is
        // checked on each.
        PlayerDataManager.updatePlayerAudioSettings(activity, false);
        assertTrue(PlayerDataManager.loadPlayerSettings(activity));
        assertFalse(PlayerDataManager.getPlayer().getSettings().isSoundActivated());
        assertFalse(savedPlayer().getBoolean("soundActivated"));
    }

    @Test
    public void missingOptionalSettingsFallBackAndAMissingLanguageFailsTheLoad() throws Exception {
        // Only nickname and language are given. Sound falls back to on, the timer to off and coins
        // to 0, and all 13 bought states are false.
        writeSettings("{\"player\": {\"nickname\": \"Old\", \"language\": \"French\"}}");
        assertTrue(PlayerDataManager.loadPlayerSettings(activity));
        Player player = PlayerDataManager.getPlayer();
        assertEquals("French", player.getSettings().getLanguage());
        assertTrue(player.getSettings().isSoundActivated());
        assertFalse(player.getSettings().isTimerActivated());
        assertEquals(0, player.getAvailableCoins());
        assertEquals(13, player.getListQuizzesBoughtStates().size());
        assertFalse(player.getListQuizzesBoughtStates().containsValue(true));

        // Without language, loadPlayerSettings returns false instead of filling a default.
        writeSettings("{\"player\": {\"nickname\": \"Old\"}}");
        assertFalse(PlayerDataManager.loadPlayerSettings(activity));
    }

    @Test
    public void aQuizFileLoadsWithItsFourQuestions() {
        assertTrue(QuizManager.loadQuiz(activity, AFRICA));
        assertEquals("quiz_countries_africa_en", QuizManager.getQuiz().getQuizName());
        // The first question is checked field by field; its latitude is compared to within 1e-9.
        assertEquals(4, QuizManager.getQuiz().getQuestionsList().size());
        Question first = QuizManager.getQuiz().getQuestionsList().get(0);
        assertEquals("Tanzania", first.getPossibleAnswers().getCorrect_choice());
        assertEquals("Mount Kilimanjaro", first.getLocation().getLocationName());
        assertEquals(-3.0758, first.getLocation().getLocationLatLng().latitude, 1e-9);
    }

    private static void writeSettings(String json) throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any existing settings file instead of
        // appending to it.
        try (FileOutputStream out = app().openFileOutput("player_settings.json", 0)) {
            out.write(json.getBytes("UTF-8"));
        }
    }
}
