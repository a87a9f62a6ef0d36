/*
 * Checks StatsActivity against a hand-written player_stats.json. There is one row per quiz entry,
 * with category, target and scores out of 4, plus nickname editing. The edit button shows the
 * field prefilled with the current nickname. Pressing edit again hides it and keeps the old name,
 * while validate saves and shows the new one. writeStats and readStats are also used by
 * ResultsTest to seed and inspect the same file.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.GameTest.text;
import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callania.guesspictslocation.views.activities.others.StatsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void statsShowTheNicknameAndEachQuizDoneAndTheNicknameCanBeEdited() throws Exception {
        savePlayer("");
        // The nickname Tester expected below comes from the player saved by savePlayer, not from
        // this stats file.
        writeStats("{\"quiz_name\": \"quiz_countries_africa_en\", \"category\": \"Countries\", \"target\": \"Africa\", \"best_score\": 3, \"last_try_score\": 2}",
                "{\"quiz_name\": \"quiz_cities_europe_en\", \"category\": \"Cities\", \"target\": \"Europe\", \"best_score\": 4, \"last_try_score\": 4}");
        StatsActivity stats = start(StatsActivity.class);
        assertEquals("Tester", text(stats, R.id.playerStatsUsernameValue));
        ListView list = stats.findViewById(R.id.playerStatsListView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.rowStatsQuizName)).getText().toString().contains("Countries - Africa"));
        assertTrue(((TextView) row.findViewById(R.id.rowStatsBestScore)).getText().toString().contains("3/4"));
        assertTrue(((TextView) row.findViewById(R.id.rowStatsLastScore)).getText().toString().contains("2/4"));

        EditText edit = stats.findViewById(R.id.playerStatsEditText);
        click(stats, R.id.playerStatsEditButton);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("Tester", edit.getText().toString());
        edit.setText("Ada");
        // A second tap on edit hides the field and discards the typed "Ada", both on screen and in
        // the saved player.
        click(stats, R.id.playerStatsEditButton);
        assertEquals(View.INVISIBLE, edit.getVisibility());
        assertEquals("Tester", text(stats, R.id.playerStatsUsernameValue));
        assertEquals("Tester", savedPlayer().getString("nickname"));

        click(stats, R.id.playerStatsEditButton);
        edit.setText("Ada");
        // Only validate copies the edited text into the label and the saved nickname.
        click(stats, R.id.playerStatsValidateButton);
        assertEquals("Ada", text(stats, R.id.playerStatsUsernameValue));
        assertEquals("Ada", savedPlayer().getString("nickname"));
    }

    /**
     * Joins the given entries into the quizzesDone array. Two entries a and b give {"quizzesDone":
     * [a,b]}, and none gives an empty array. Mode 0 (MODE_PRIVATE) overwrites the file.
     */
    static void writeStats(String... quizzesDone) throws Exception {
        try (FileOutputStream out = app().openFileOutput("player_stats.json", 0)) {
            out.write(("{\"quizzesDone\": [" + String.join(",", quizzesDone) + "]}").getBytes("UTF-8"));
        }
    }

    static JSONArray readStats() throws Exception {
        // Reads the whole file as UTF-8 and returns only the quizzesDone array; a missing file or
        // key throws.
        return new JSONObject(new String(Files.readAllBytes(app().getFileStreamPath("player_stats.json").toPath()), "UTF-8"))
                .getJSONArray("quizzesDone");
    }
}
