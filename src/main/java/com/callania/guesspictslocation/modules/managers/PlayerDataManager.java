/*
 * Holds the player's settings and quiz statistics in static fields shared by the whole app,
 * loading each from a JSON file in internal storage when one exists and otherwise from the bundled
 * asset of the same name. loadPlayerSettings must succeed before updatePlayersSettings,
 * updatePlayerAudioSettings or updatePlayerTimerSettings run, since they read the loaded player.
 * loadPlayerStats and QuizManager.loadQuiz must both succeed before updatePlayersStats, which
 * reads the current quiz, merges the score into the stats and saves them. Each update rewrites the
 * whole internal file from the in-memory object.
 */
package com.callania.guesspictslocation.modules.managers;

import android.app.Activity;
import android.util.Log;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.models.Player;
import com.callania.guesspictslocation.models.PlayerStats;
import com.callania.guesspictslocation.models.Settings;
import com.callania.guesspictslocation.models.StatsQuizDone;
import com.callania.guesspictslocation.modules.files.JsonFileReader;
import com.callania.guesspictslocation.modules.files.JsonFileWriter;
import com.callania.guesspictslocation.modules.tools.InOutTools;
import com.callania.guesspictslocation.modules.tools.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDataManager {

    /**
     * Null until loadPlayerSettings parses a settings file; a failed load keeps whatever value was
     * here before.
     */
    private static Player player;
    /**
     * Assigned only once the whole quizzesDone array has parsed, so it is never partly filled.
     */
    private static PlayerStats playerStats;
    /**
     * Starts true; this class only stores the flag, and callers decide when to read or clear it.
     */
    private static boolean refreshLanguageRequired = true;

    /**
     * Read data inside json player_settings first in internal storage if exists or if not, read in assets
     *
     * @param context from which function is called
     */
    public static boolean loadPlayerSettings(Activity context) {
        Log.d("AppConfigsManager: loadPlayerSettings", "Begin");
        JSONObject playerSettings;

        // check if exists internal file for player settings
        if (InOutTools.isInternalFileExist(context, context.getResources().getString(R.string.file_player_settings))) {
            playerSettings = JsonFileReader.readJsonFileInternalStorage(context, context.getResources().getString(R.string.file_player_settings));
        } else {
            playerSettings = JsonFileReader.readJsonFileAsset(context, context.getResources().getString(R.string.file_player_settings));
        }

        try {
            // Nickname and language are mandatory: if either is missing, a JSONException skips the
            // rest and the method returns false with player unchanged.
            String nickname = playerSettings.getJSONObject("player").getString("nickname");
            String language = playerSettings.getJSONObject("player").getString("language");
            // Absent optional keys take defaults: sound, first start and guide default to true,
            // timer and no-ads flags to false, and counters to 0. For example, a player object
            // holding only nickname and language yields sound on, timer off and 0 coins.
            boolean soundActivated = playerSettings.getJSONObject("player").has("soundActivated") ? playerSettings.getJSONObject("player").getBoolean("soundActivated") : true;
            boolean timerActivated = playerSettings.getJSONObject("player").has("timerActivated") ? playerSettings.getJSONObject("player").getBoolean("timerActivated") : false;
            boolean noAdsActivated = playerSettings.getJSONObject("player").has("noAdsActivated") ? playerSettings.getJSONObject("player").getBoolean("noAdsActivated") : false;
            int removeAdsPending = playerSettings.getJSONObject("player").has("removeAdsPending") ? playerSettings.getJSONObject("player").getInt("removeAdsPending") : 0;
            int activateQuizzesPending = playerSettings.getJSONObject("player").has("activateQuizzesPending") ? playerSettings.getJSONObject("player").getInt("activateQuizzesPending") : 0;
            boolean addCreditPending = playerSettings.getJSONObject("player").has("addCreditPending") ? playerSettings.getJSONObject("player").getBoolean("addCreditPending") : false;
            boolean appFirstStart = playerSettings.getJSONObject("player").has("appFirstStart") ? playerSettings.getJSONObject("player").getBoolean("appFirstStart") : true;
            boolean displayGuide = playerSettings.getJSONObject("player").has("displayGuide") ? playerSettings.getJSONObject("player").getBoolean("displayGuide") : true;
            int availableCoins = playerSettings.getJSONObject("player").has("availableCoins") ? playerSettings.getJSONObject("player").getInt("availableCoins") : 0;
            Map<String, Boolean> listQuizzesBoughtStates = new HashMap<>();
            // If the purchase object is present, all thirteen keys must be present and boolean, or
            // the whole load fails; if it is absent, every quiz is marked not bought. Map keys
            // come from string resources, while the JSON keys are fixed names.
            if (playerSettings.getJSONObject("player").has("listQuizzesBoughtStates")) {
                JSONObject listQuizzesBoughtStatesJson = playerSettings.getJSONObject("player").getJSONObject("listQuizzesBoughtStates");
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_countries_unlock_america), listQuizzesBoughtStatesJson.getBoolean("countriesAmerica"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_countries_unlock_asia), listQuizzesBoughtStatesJson.getBoolean("countriesAsia"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_countries_unlock_europe), listQuizzesBoughtStatesJson.getBoolean("countriesEurope"));

                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_asia), listQuizzesBoughtStatesJson.getBoolean("citiesAsia"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_australia), listQuizzesBoughtStatesJson.getBoolean("citiesAustralia"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_europe), listQuizzesBoughtStatesJson.getBoolean("citiesEurope"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_germany), listQuizzesBoughtStatesJson.getBoolean("citiesGermany"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_italy), listQuizzesBoughtStatesJson.getBoolean("citiesItaly"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_spain), listQuizzesBoughtStatesJson.getBoolean("citiesSpain"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_thailand), listQuizzesBoughtStatesJson.getBoolean("citiesThailand"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_vietnam), listQuizzesBoughtStatesJson.getBoolean("citiesVietnam"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_uk), listQuizzesBoughtStatesJson.getBoolean("citiesUK"));
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_usa), listQuizzesBoughtStatesJson.getBoolean("citiesUSA"));
            } else {
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_countries_unlock_america), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_countries_unlock_asia), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_countries_unlock_europe), false);

                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_asia), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_australia), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_europe), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_germany), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_italy), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_spain), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_thailand), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_vietnam), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_uk), false);
                listQuizzesBoughtStates.put(context.getResources().getString(R.string.quiz_cities_unlock_usa), false);
            }
            // The player is replaced only here, after every field has parsed, so a failure above
            // leaves the previous player in place.
            player = new Player(nickname, removeAdsPending, activateQuizzesPending, addCreditPending, appFirstStart,
                    new Settings(language, soundActivated, timerActivated, noAdsActivated, displayGuide), availableCoins, listQuizzesBoughtStates);
            // Saving at once writes any defaults into the internal file as explicit values, so
            // later loads read that file instead of the asset.
            updatePlayersSettings(context);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("AppConfigsManager: loadPlayerSettings", e.getMessage());
            return false;
        }

        Log.d("AppConfigsManager: loadPlayerSettings", "Finish");
        return true;
    }

    /**
     * Load the data inside the json player_stats file, from internal storage if it exists or else from assets
     *
     * @param context from which the fonction is called
     */
    public static boolean loadPlayerStats(Activity context) {
        Log.d("AppConfigsManager: loadPlayerStats", "Begin");
        JSONObject playerStatsJson;

        // check if internal file exists
        if (InOutTools.isInternalFileExist(context, context.getResources().getString(R.string.file_player_stats))) {
            playerStatsJson = JsonFileReader.readJsonFileInternalStorage(context, context.getResources().getString(R.string.file_player_stats));
        } else {
            playerStatsJson = JsonFileReader.readJsonFileAsset(context, context.getResources().getString(R.string.file_player_stats));
        }
        try {
            // The quizzesDone array is required; an empty array gives an empty stats list, not a
            // failure.
            JSONArray quizzesDone = playerStatsJson.getJSONArray("quizzesDone");
            List<StatsQuizDone> quizzesDoneList = new ArrayList<>();
            // Each entry needs all five keys, and the two scores must parse as ints; one bad entry
            // makes the method return false.
            for (int i = 0; i < quizzesDone.length(); i++) {
                String quiz_name = quizzesDone.getJSONObject(i).getString("quiz_name");
                String category = quizzesDone.getJSONObject(i).getString("category");
                String target = quizzesDone.getJSONObject(i).getString("target");
                int best_score = quizzesDone.getJSONObject(i).getInt("best_score");
                int last_try_score = quizzesDone.getJSONObject(i).getInt("last_try_score");
                quizzesDoneList.add(new StatsQuizDone(quiz_name, category, target, best_score, last_try_score));
            }
            playerStats = new PlayerStats(quizzesDoneList);
            Log.d("playerStatsLoaded", playerStats.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        Log.d("AppConfigsManager: loadPlayerStats", "Finish");
        return true;
    }

    /**
     * Update the local user settings
     *
     * @param context main activity context
     */
    public static boolean updatePlayersSettings(Activity context) {
        // Serializes the whole current player and overwrites the internal settings file; every
        // path through this method returns true.
        JSONObject toBeSaved = JsonTools.convertPlayerSettingsToJsonObject(context, player);
        JsonFileWriter.writeToJsonFileInternalStorage(context, context.getResources().getString(R.string.file_player_settings), toBeSaved);
        return true;
    }


    /**
     * update the player stats in local file
     *
     * @param context   main activity context
     * @param finalTest test result
     * @return true
     */
    public static boolean updatePlayersStats(Activity context, int finalTest) {
        // get the category and target from the quiz data
        String currentQuizName = QuizManager.getQuiz().getQuizName();
        // Stored and current quiz names are compared with their last three characters removed, so
        // names must be at least three characters long. For example, "abcdef" and "abcxyz" both
        // reduce to "abc" and share one stats entry.
        String currentQuizNameTemp = currentQuizName.substring(0, currentQuizName.length() - 3);

        StatsQuizDone finalStatsQuizDoneTemp = null;
        int index = -1;
        // The loop does not stop at the first match, so if several stored names reduce to the same
        // prefix, the last one is updated.
        for (int i = 0; i < playerStats.getQuizzesDoneList().size(); i++) {
            String quizNameTemp = playerStats.getQuizzesDoneList().get(i).getQuiz_name();
            quizNameTemp = quizNameTemp.substring(0, quizNameTemp.length() - 3);
            if (quizNameTemp.equals(currentQuizNameTemp)) {
                finalStatsQuizDoneTemp = playerStats.getQuizzesDoneList().get(i);
                index = i;
            }
        }

        // For an existing entry, the last score is always overwritten and the best score only when
        // beaten strictly. With best 7, a result of 5 gives last 5 and best 7; a result of 9 sets
        // both to 9.
        if (finalStatsQuizDoneTemp != null) {
            finalStatsQuizDoneTemp.setLast_try_score(finalTest);
            if (finalTest > finalStatsQuizDoneTemp.getBest_score()) {
                finalStatsQuizDoneTemp.setBest_score(finalTest);
            }
            // Stores the updated entry back at the position where it matched.
            playerStats.getQuizzesDoneList().set(index, finalStatsQuizDoneTemp);
        } else {
            // A first attempt stores the full, unshortened quiz name with best and last score both
            // equal to the result.
            playerStats.getQuizzesDoneList().add(new StatsQuizDone(QuizManager.getQuiz().getQuizName(),
                    QuizManager.getQuiz().getCategory(),
                    QuizManager.getQuiz().getTarget(),
                    finalTest,
                    finalTest));
        }

        // save the player stats
        JSONObject playerStatsJson = JsonTools.convertPlayerStatsToJsonObject(playerStats);
        // The whole stats list is serialized and replaces the internal stats file on every call.
        JsonFileWriter.writeToJsonFileInternalStorage(context, context.getResources().getString(R.string.file_player_stats), playerStatsJson);
        return true;
    }

    /**
     * Set volume activated or not
     *
     * @param context parent activity
     * @param active  volume activated or not
     */
    public static void updatePlayerAudioSettings(Activity context, boolean active) {
        // Changes the loaded player in memory, then saves the entire settings file; the log reads
        // the value back after the save.
        player.getSettings().setSoundActivated(active);
        updatePlayersSettings(context);
        Log.d("updatePlayerAudioSettings", Boolean.toString(player.getSettings().isSoundActivated()));
    }

    /**
     * Set timer activated or not
     *
     * @param context parent activity
     * @param active  timer activated or not
     */
    public static void updatePlayerTimerSettings(Activity context, boolean active) {
        // Same pattern as the audio setting: change in memory first, then rewrite the full
        // settings file.
        player.getSettings().setTimerActivated(active);
        updatePlayersSettings(context);
        Log.d("updatePlayerTimerSettings", Boolean.toString(player.getSettings().isTimerActivated()));
    }

    /**
     * Get player object
     *
     * @return player object
     */
    public static Player getPlayer() {
        return player;
    }

    /**
     * Get player stats
     *
     * @return players stats object
     */
    public static PlayerStats getPlayerStats() {
        return playerStats;
    }

    /**
     * Check if language needs to be refreshed
     *
     */
    public static boolean isRefreshLanguageRequired() {
        return refreshLanguageRequired;
    }

    /**
     * set if language needs to be refreshed
     *
     * @param refreshLanguageRequired if we need to refresh the language
     */
    public static void setRefreshLanguageRequired(boolean refreshLanguageRequired) {
        // A static flag, so the value is shared across all callers in the process.
        PlayerDataManager.refreshLanguageRequired = refreshLanguageRequired;
    }
}
