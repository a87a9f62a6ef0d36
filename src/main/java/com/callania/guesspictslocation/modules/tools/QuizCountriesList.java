/*
 * Loads nine country names from string resources when constructed and keeps them in two forms: an
 * ordered list of names in the current language, and a map from each such name to its English
 * name. QuizzesList picks a country by list index and uses the map to reach the English name it
 * builds quiz names from.
 */
package com.callania.guesspictslocation.modules.tools;

import android.app.Activity;

import com.callania.guesspictslocation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizCountriesList {

    /**
     * Order matters because callers read by position: index 0 is the R.string.countries_china
     * entry and index 8 is the R.string.countries_united_states entry. Reordering these adds
     * changes which country every index selects.
     */
    private List<String> quizCountriesList = new ArrayList<>();

    /**
     * Every list entry is also a key here, so a lookup with any list element finds a value. If two
     * localized names were equal, the later put would overwrite the earlier one.
     */
    private Map<String, String> quizCountriesMapCurrentLanguageEng = new HashMap<>();

    /**
     * Both collections are filled once from the activity's resources, so they keep the language
     * that was active at construction.
     */
    public QuizCountriesList(Activity activity) {

        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_china));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_france));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_germany));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_italy));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_spain));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_vietnam));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_thailand));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_united_kingdom));
        this.quizCountriesList.add(activity.getResources().getString(R.string.countries_united_states));

        // Key = country in current language version, value = country in English version
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_china), activity.getResources().getString(R.string.countries_china_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_france), activity.getResources().getString(R.string.countries_france_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_germany), activity.getResources().getString(R.string.countries_germany_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_italy), activity.getResources().getString(R.string.countries_italy_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_spain), activity.getResources().getString(R.string.countries_spain_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_vietnam), activity.getResources().getString(R.string.countries_vietnam_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_thailand), activity.getResources().getString(R.string.countries_thailand_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_united_kingdom), activity.getResources().getString(R.string.countries_united_kingdom_en));
        this.quizCountriesMapCurrentLanguageEng.put(activity.getResources().getString(R.string.countries_united_states), activity.getResources().getString(R.string.countries_united_states_en));

    }

    /**
     * Returns the field itself, so a caller's changes to the list affect every later index lookup.
     */
    public List<String> getQuizCountriesList() {
        return quizCountriesList;
    }


    /**
     * Also returns the field itself, so changes made by a caller are seen by every other user of
     * this instance.
     */
    public Map<String, String> getQuizCountriesMapCurrentLanguageEng() {
        return quizCountriesMapCurrentLanguageEng;
    }


}
