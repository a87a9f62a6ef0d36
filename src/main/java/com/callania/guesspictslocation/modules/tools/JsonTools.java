/*
 * Converts player data into org.json objects. One method nests the player's settings, pending
 * flags, coin count and bought-quiz states under a "player" key, and the other lists each finished
 * quiz under "quizzesDone". Both catch JSONException themselves and still return the root object.
 * That object is empty if any put throws, because the nested content is attached to the root only
 * as the last step.
 */
package com.callania.guesspictslocation.modules.tools;

import android.app.Activity;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.models.Player;
import com.callania.guesspictslocation.models.PlayerStats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {

    /**
     * The activity is used only to resolve string resources, which are the keys of the player's
     * bought-quiz map. The JSON keys written are fixed names.
     */
    public static JSONObject convertPlayerSettingsToJsonObject(Activity activity, Player player) {

        JSONObject rootJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {

            // JSONObject.put with a null value removes the key instead of storing null, so a null
            // nickname or language simply leaves that key out.
            jsonObject.put("nickname", player.getNickname());
            jsonObject.put("removeAdsPending", player.getRemoveAdsPending());
            jsonObject.put("activateQuizzesPending", player.getActivateQuizzesPending());
            jsonObject.put("addCreditPending", player.isAddCreditPending());
            jsonObject.put("appFirstStart", player.isAppFirstStart());
            jsonObject.put("displayGuide", player.getSettings().isDisplayGuide());
            jsonObject.put("language", player.getSettings().getLanguage());
            jsonObject.put("soundActivated", player.getSettings().isSoundActivated());
            jsonObject.put("timerActivated", player.getSettings().isTimerActivated());
            jsonObject.put("noAdsActivated", player.getSettings().isNoAdsActivated());
            jsonObject.put("availableCoins", player.getAvailableCoins());

            // Each line looks up the bought-states map by a localized resource string and stores
            // the result under a fixed English key, so the JSON does not change with the app
            // language. A key missing from the map gives null, and that entry is then left out.
            JSONObject quizzesBoughtStatesJsonObject = new JSONObject();
            quizzesBoughtStatesJsonObject.put("countriesAmerica", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_countries_unlock_america)));
            quizzesBoughtStatesJsonObject.put("countriesAsia", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_countries_unlock_asia)));
            quizzesBoughtStatesJsonObject.put("countriesEurope", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_countries_unlock_europe)));
            quizzesBoughtStatesJsonObject.put("citiesAsia", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_asia)));
            quizzesBoughtStatesJsonObject.put("citiesAustralia", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_australia)));
            quizzesBoughtStatesJsonObject.put("citiesEurope", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_europe)));
            quizzesBoughtStatesJsonObject.put("citiesGermany", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_germany)));
            quizzesBoughtStatesJsonObject.put("citiesItaly", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_italy)));
            quizzesBoughtStatesJsonObject.put("citiesSpain", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_spain)));
            quizzesBoughtStatesJsonObject.put("citiesThailand", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_thailand)));
            quizzesBoughtStatesJsonObject.put("citiesVietnam", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_vietnam)));
            quizzesBoughtStatesJsonObject.put("citiesUK", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_uk)));
            quizzesBoughtStatesJsonObject.put("citiesUSA", player.getListQuizzesBoughtStates().get(activity.getResources().getString(R.string.quiz_cities_unlock_usa)));

            jsonObject.put("listQuizzesBoughtStates", quizzesBoughtStatesJsonObject);

            rootJsonObject.put("player", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootJsonObject;
    }

    /**
     * Produces {"quizzesDone": [...]} with one object per finished quiz, in list order. For
     * example, two finished quizzes give an array of two objects, and an empty list gives
     * "quizzesDone": [].
     */
    public static JSONObject convertPlayerStatsToJsonObject(PlayerStats playerStats) {

        JSONObject rootJsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();


        try {

            for (int i=0; i<playerStats.getQuizzesDoneList().size(); i++) {

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("quiz_name", playerStats.getQuizzesDoneList().get(i).getQuiz_name());
                jsonObject.put("category", playerStats.getQuizzesDoneList().get(i).getCategory());
                jsonObject.put("target", playerStats.getQuizzesDoneList().get(i).getTarget());
                jsonObject.put("best_score", playerStats.getQuizzesDoneList().get(i).getBest_score());
                jsonObject.put("last_try_score", playerStats.getQuizzesDoneList().get(i).getLast_try_score());

                jsonArray.put(jsonObject);
            }


            // The array is attached only after the loop, so a put that fails inside the loop
            // leaves the root without a "quizzesDone" key.
            rootJsonObject.put("quizzesDone", jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootJsonObject;
    }
}
