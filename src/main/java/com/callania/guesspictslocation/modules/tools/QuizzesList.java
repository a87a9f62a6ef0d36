/*
 * Builds, for each quiz, a map from three language labels read from resources to a quiz name such
 * as "quiz_countries_asia_en". Every getter clears its own map, sets the shared quiz_name field to
 * a type prefix plus a region part, and puts three entries ending in "en", "fr" and "vi". The nine
 * numbered country-city getters take their region part from QuizCountriesList by fixed index. They
 * use the English country name, lowercased, with spaces turned into underscores. Maps and
 * quiz_name are reused across calls, so a returned map is refilled whenever its getter runs again.
 */
package com.callania.guesspictslocation.modules.tools;

import android.app.Activity;

import com.callania.guesspictslocation.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QuizzesList {

    private Activity activity;
    /**
     * Created from the same activity, so its country names share the language of the labels below.
     */
    private QuizCountriesList quizCountriesList;

    /**
     * One map per quiz, and each is reused: a getter clears and refills its own map and returns
     * that same instance. A map a caller kept from an earlier call is therefore refilled by the
     * next call.
     */
    private Map<String, String> countriesAllContinentsQuizzesList = new HashMap<>();
    private Map<String, String> countriesAfricaQuizzesList = new HashMap<>();
    private Map<String, String> countriesAmericaQuizzesList = new HashMap<>();
    private Map<String, String> countriesAsiaQuizzesList = new HashMap<>();
    private Map<String, String> countriesEuropeQuizzesList = new HashMap<>();
    private Map<String, String> citiesAfricaQuizzesList = new HashMap<>();
    private Map<String, String> citiesAmericaQuizzesList = new HashMap<>();
    private Map<String, String> citiesAsiaQuizzesList = new HashMap<>();
    private Map<String, String> citiesAustraliaQuizzesList = new HashMap<>();
    private Map<String, String> citiesEuropeQuizzesList = new HashMap<>();
    /**
     * The suffix 1 to 9 matches list index 0 to 8 of QuizCountriesList.
     */
    private Map<String, String> citiesCountryQuizzesList_1 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_2 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_3 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_4 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_5 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_6 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_7 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_8 = new HashMap<>();
    private Map<String, String> citiesCountryQuizzesList_9 = new HashMap<>();

    /**
     * Language labels read from resources and used as map keys. If two were equal, the later put
     * would overwrite the earlier one, and the map would hold two entries instead of three.
     */
    private String english_version;
    private String french_version;
    private String vietnamese_version;

    /**
     * Shared scratch value: every getter overwrites it before use, so after a call it holds only
     * the prefix built last.
     */
    private String quiz_name;
    private String quiz_countries;
    private String quiz_cities;

    private String english;
    private String french;
    private String vietnamese;

    /**
     * Reads all resources once here, so the keys of maps built later stay in the language that was
     * active at construction.
     */
    public QuizzesList(Activity activity) {

        this.activity = activity;

        this.quizCountriesList = new QuizCountriesList(activity);

        this.english_version = activity.getResources().getString(R.string.language_english);
        this.french_version = activity.getResources().getString(R.string.language_french);
        this.vietnamese_version = activity.getResources().getString(R.string.language_vietnamese);

        // Prefixes of every quiz name. A region part with a trailing underscore goes after them,
        // e.g. "quiz_countries_" + "asia_".
        this.quiz_countries = "quiz_countries_";
        this.quiz_cities = "quiz_cities_";

        // Language suffixes appended last. Each pairs with one label; for example, english_version
        // maps to a name ending in "en".
        this.english = "en";
        this.french = "fr";
        this.vietnamese = "vi";

    }

    /**
     * Returns english_version -> "quiz_countries_all_en", french_version ->
     * "quiz_countries_all_fr" and vietnamese_version -> "quiz_countries_all_vi".
     */
    public Map<String, String> getCountriesAllContinentsQuizzesList() {

        // Clearing first removes any entries a caller added to the returned map, so the map ends
        // with just the entries put below.
        countriesAllContinentsQuizzesList.clear();

        quiz_name = quiz_countries+"all_";

        countriesAllContinentsQuizzesList.put(english_version, quiz_name+english);
        countriesAllContinentsQuizzesList.put(french_version, quiz_name+french);
        countriesAllContinentsQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return countriesAllContinentsQuizzesList;
    }

    /**
     * Same three entries with region part "africa_", e.g. "quiz_countries_africa_fr" for
     * french_version.
     */
    public Map<String, String> getCountriesAfricaQuizzesList() {

        countriesAfricaQuizzesList.clear();

        quiz_name = quiz_countries+"africa_";

        countriesAfricaQuizzesList.put(english_version, quiz_name+english);
        countriesAfricaQuizzesList.put(french_version, quiz_name+french);
        countriesAfricaQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return countriesAfricaQuizzesList;
    }

    /**
     * Region part "america_", e.g. "quiz_countries_america_vi" for vietnamese_version.
     */
    public Map<String, String> getCountriesAmericaQuizzesList() {

        countriesAmericaQuizzesList.clear();

        quiz_name = quiz_countries+"america_";

        countriesAmericaQuizzesList.put(english_version, quiz_name+english);
        countriesAmericaQuizzesList.put(french_version, quiz_name+french);
        countriesAmericaQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return countriesAmericaQuizzesList;
    }

    /**
     * Region part "asia_", e.g. "quiz_countries_asia_en" for english_version.
     */
    public Map<String, String> getCountriesAsiaQuizzesList() {

        countriesAsiaQuizzesList.clear();

        quiz_name = quiz_countries+"asia_";

        countriesAsiaQuizzesList.put(english_version, quiz_name+english);
        countriesAsiaQuizzesList.put(french_version, quiz_name+french);
        countriesAsiaQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return countriesAsiaQuizzesList;
    }

    /**
     * Region part "europe_" under the countries prefix, e.g. "quiz_countries_europe_fr".
     */
    public Map<String, String> getCountriesEuropeQuizzesList() {

        countriesEuropeQuizzesList.clear();

        quiz_name = quiz_countries+"europe_";

        countriesEuropeQuizzesList.put(english_version, quiz_name+english);
        countriesEuropeQuizzesList.put(french_version, quiz_name+french);
        countriesEuropeQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return countriesEuropeQuizzesList;
    }

    /**
     * Cities variant: the prefix is "quiz_cities_", so this gives names such as
     * "quiz_cities_africa_en".
     */
    public Map<String, String> getCitiesAfricaQuizzesList() {

        citiesAfricaQuizzesList.clear();

        quiz_name = quiz_cities+"africa_";

        citiesAfricaQuizzesList.put(english_version, quiz_name+english);
        citiesAfricaQuizzesList.put(french_version, quiz_name+french);
        citiesAfricaQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return citiesAfricaQuizzesList;
    }

    /**
     * Region part "america_", e.g. "quiz_cities_america_fr".
     */
    public Map<String, String> getCitiesAmericaQuizzesList() {

        citiesAmericaQuizzesList.clear();

        quiz_name = quiz_cities+"america_";

        citiesAmericaQuizzesList.put(english_version, quiz_name+english);
        citiesAmericaQuizzesList.put(french_version, quiz_name+french);
        citiesAmericaQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return citiesAmericaQuizzesList;
    }

    /**
     * Region part "asia_", e.g. "quiz_cities_asia_vi".
     */
    public Map<String, String> getCitiesAsiaQuizzesList() {

        citiesAsiaQuizzesList.clear();

        quiz_name = quiz_cities+"asia_";

        citiesAsiaQuizzesList.put(english_version, quiz_name+english);
        citiesAsiaQuizzesList.put(french_version, quiz_name+french);
        citiesAsiaQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return citiesAsiaQuizzesList;
    }

    /**
     * Region part "australia_", e.g. "quiz_cities_australia_en".
     */
    public Map<String, String> getCitiesAustraliaQuizzesList() {

        citiesAustraliaQuizzesList.clear();

        quiz_name = quiz_cities+"australia_";

        citiesAustraliaQuizzesList.put(english_version, quiz_name+english);
        citiesAustraliaQuizzesList.put(french_version, quiz_name+french);
        citiesAustraliaQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return citiesAustraliaQuizzesList;
    }

    /**
     * Region part "europe_", e.g. "quiz_cities_europe_fr".
     */
    public Map<String, String> getCitiesEuropeQuizzesList() {

        citiesEuropeQuizzesList.clear();

        quiz_name = quiz_cities+"europe_";

        citiesEuropeQuizzesList.put(english_version, quiz_name+english);
        citiesEuropeQuizzesList.put(french_version, quiz_name+french);
        citiesEuropeQuizzesList.put(vietnamese_version, quiz_name+vietnamese);

        return citiesEuropeQuizzesList;
    }

    /**
     * Takes the localized name at index 0 (the R.string.countries_china entry), then its English
     * form from the map. The quiz name is therefore the same whatever the display language.
     */
    public Map<String, String> getCitiesCountryQuizzesList_1() {

        citiesCountryQuizzesList_1.clear();

        // The lookup finds a value because QuizCountriesList puts every list element into its map
        // as a key.
        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(0));
        // Lowercases and turns spaces into underscores, e.g. "United Kingdom" becomes
        // "united_kingdom". Locale.ROOT keeps letters such as "I" the same under a Turkish locale.
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_1.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_1.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_1.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_1;
    }

    /**
     * Same steps as _1, for index 1 (the R.string.countries_france entry).
     */
    public Map<String, String> getCitiesCountryQuizzesList_2() {

        citiesCountryQuizzesList_2.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(1));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_2.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_2.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_2.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_2;
    }

    /**
     * Same steps as _1, for index 2 (the R.string.countries_germany entry).
     */
    public Map<String, String> getCitiesCountryQuizzesList_3() {

        citiesCountryQuizzesList_3.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(2));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_3.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_3.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_3.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_3;
    }

    /**
     * Same steps as _1, for index 3 (the R.string.countries_italy entry).
     */
    public Map<String, String> getCitiesCountryQuizzesList_4() {

        citiesCountryQuizzesList_4.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(3));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_4.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_4.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_4.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_4;
    }

    /**
     * Same steps as _1, for index 4 (the R.string.countries_spain entry).
     */
    public Map<String, String> getCitiesCountryQuizzesList_5() {

        citiesCountryQuizzesList_5.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(4));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_5.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_5.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_5.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_5;
    }

    /**
     * Same steps as _1, for index 5 (the R.string.countries_vietnam entry).
     */
    public Map<String, String> getCitiesCountryQuizzesList_6() {

        citiesCountryQuizzesList_6.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(5));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_6.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_6.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_6.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_6;
    }

    /**
     * Same steps as _1, for index 6 (the R.string.countries_thailand entry).
     */
    public Map<String, String> getCitiesCountryQuizzesList_7() {

        citiesCountryQuizzesList_7.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(6));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_7.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_7.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_7.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_7;
    }

    /**
     * Same steps as _1, for index 7 (the R.string.countries_united_kingdom entry). Spaces in its
     * English name become underscores in the quiz name.
     */
    public Map<String, String> getCitiesCountryQuizzesList_8() {

        citiesCountryQuizzesList_8.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(7));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_8.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_8.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_8.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_8;
    }

    /**
     * Same steps as _1, for index 8, the last list entry (R.string.countries_united_states).
     */
    public Map<String, String> getCitiesCountryQuizzesList_9() {

        citiesCountryQuizzesList_9.clear();

        String country_name_eng = quizCountriesList.getQuizCountriesMapCurrentLanguageEng().get(quizCountriesList.getQuizCountriesList().get(8));
        quiz_name = quiz_cities+country_name_eng.toLowerCase(Locale.ROOT).replace(" ", "_")+"_";

        citiesCountryQuizzesList_9.put(english_version, quiz_name+english);
        citiesCountryQuizzesList_9.put(french_version, quiz_name+french);
        citiesCountryQuizzesList_9.put(vietnamese_version, quiz_name+vietnamese);

        return citiesCountryQuizzesList_9;
    }
}
