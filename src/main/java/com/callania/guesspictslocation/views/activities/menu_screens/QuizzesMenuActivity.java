/*
 * Lists three difficulty levels for one quiz group chosen in an earlier menu, and starts the quiz
 * game with the matching JSON asset. initializeActivity reads the selection string from the intent
 * extras. loadQuizzesListSelected parses it into two fields: the asset folder in subFolder, and a
 * map from language string to quiz file name in quizzesListSelected. loadQuizGame combines these
 * with the player's language and the clicked level button, and starts the game only if the file is
 * found in that asset folder.
 */
package com.callania.guesspictslocation.views.activities.menu_screens;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.ActivitiesDispatcherController;
import com.callania.guesspictslocation.controllers.AdMobAdsController;
import com.callania.guesspictslocation.modules.interfaces.ActivityInterface;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;
import com.callania.guesspictslocation.modules.tools.QuizCountriesList;
import com.callania.guesspictslocation.modules.tools.QuizzesList;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuizzesMenuActivity extends AppCompatActivity implements ActivityInterface {

	/**
	 * Keyed by the language resource strings; each value is a quiz file name without extension,
	 * since loadQuizGame appends ".json".
	 */
	private Map<String, String> quizzesListSelected;

	private Button quizzesMenuQuiz_1, quizzesMenuQuiz_2, quizzesMenuQuiz_3;
	/**
	 * Asset folder for the chosen group, such as countries/europe or cities_continents/asia; built
	 * in loadQuizzesListSelected and listed in loadQuizGame.
	 */
	private String subFolder;
	private ImageView toolbarHomeButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_quizzes_menu);

		// Loaded before initializeActivity, which reads the no-ads flag from the player settings.
		loadPlayerSettings();
		initializeActivity();
	}


	@Override
	public void initializeActivity() {

		ConstraintLayout includeAdsBanner = findViewById(R.id.includeAdsBanner);

		if (!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {

			includeAdsBanner.setVisibility(View.VISIBLE);
			initAdMobAds();
		} else {
			includeAdsBanner.setVisibility(View.GONE);
		}

		initToolBar();

		toolbarHomeButton = findViewById(R.id.toolbarHomeButton);
		toolbarHomeButton.setVisibility(View.VISIBLE);
		toolbarHomeButton.setOnClickListener(view -> backToHome());

		quizzesMenuQuiz_1 = findViewById(R.id.quizzesMenuQuiz_1);
		quizzesMenuQuiz_2 = findViewById(R.id.quizzesMenuQuiz_2);
		quizzesMenuQuiz_3 = findViewById(R.id.quizzesMenuQuiz_3);

		// Sets subFolder and quizzesListSelected before any level button can be clicked, since
		// loadQuizGame reads both.
		quizzesListSelected = loadQuizzesListSelected();
		displayQuizzesListSelected();
	}

	@Override
	public void initAdMobAds() {
		AdMobAdsController.displayAdMobAdsBanners(this);
	}

	@Override
	public void initToolBar() {

		Toolbar toolbar = findViewById(R.id.toolbar);

		toolbar.setTitle("");

		TextView toolBarTitle = findViewById(R.id.toolBarTitle);
		toolBarTitle.setGravity(Gravity.CENTER);
		toolBarTitle.setText(getResources().getString(R.string.activity_quizzes_menu_title));

		setSupportActionBar(toolbar);
	}

	@Override
	public void loadPlayerSettings() {
		PlayerDataManager.loadPlayerSettings(this);
	}


	/**
	 * Returns the selection string stored under the options-selected key, the one
	 * CountriesMenuActivity writes; null when the intent has no extras or no such string.
	 */
	private String getIntentExtrasReceived() {

		Bundle data = getIntent().getExtras();
		String extrasIntentReceived = getResources().getString(R.string.intent_extras_to_quizzes_menu_options_selected);

		if (data != null && data.getString(extrasIntentReceived) != null) {

			return data.getString(extrasIntentReceived);
		}

		return null;
	}

	/**
	 * Splits the selection on colons. If the first part is the countries value, the second part
	 * must equal one of the menu_guess_countries strings; for example "<countries value>:<europe
	 * text>" gives subFolder countries/europe and the Europe countries list. Otherwise it is a
	 * cities selection: if the second part is the continent value, the third part names a
	 * continent; if not, the third part is matched against the nine localized country names. A
	 * region matching no branch leaves the returned map null.
	 */
	private Map<String, String> loadQuizzesListSelected() {

		QuizzesList quizzesList = new QuizzesList(this);
		String valuesOptionsMenu = getIntentExtrasReceived();

		Map<String, String> resultQuizzesList = null;

		if (!valuesOptionsMenu.isEmpty()) {

			String[] splitQuizzesMenuOptions = valuesOptionsMenu.split(":");

			// countries
			if (splitQuizzesMenuOptions[0].equals(getResources().getString(
					R.string.intent_extras_quizzes_value_countries))) {

				// Every branch ends in a region name with no trailing slash, and loadQuizGame adds
				// the slash before the file name.
				subFolder = "countries/";

				if (splitQuizzesMenuOptions[1].equals(getResources().getString(R.string.menu_guess_countries_all))) {

					subFolder += "all_continents";
					resultQuizzesList = quizzesList.getCountriesAllContinentsQuizzesList();

				} else if (splitQuizzesMenuOptions[1].equals(
						getResources().getString(R.string.menu_guess_countries_africa))) {

					subFolder += "africa";
					resultQuizzesList = quizzesList.getCountriesAfricaQuizzesList();
				} else if (splitQuizzesMenuOptions[1].equals(
						getResources().getString(R.string.menu_guess_countries_america))) {

					subFolder += "america";
					resultQuizzesList = quizzesList.getCountriesAmericaQuizzesList();
				} else if (splitQuizzesMenuOptions[1].equals(
						getResources().getString(R.string.menu_guess_countries_asia))) {

					subFolder += "asia";
					resultQuizzesList = quizzesList.getCountriesAsiaQuizzesList();
				} else if (splitQuizzesMenuOptions[1].equals(
						getResources().getString(R.string.menu_guess_countries_europe))) {

					subFolder += "europe";
					resultQuizzesList = quizzesList.getCountriesEuropeQuizzesList();
				}

			} else {

				// cities
				if (splitQuizzesMenuOptions[1].equals(getResources().getString(
						R.string.intent_extras_quizzes_value_continent))) {

					subFolder = "cities_continents/";

					if (splitQuizzesMenuOptions[2].equals(
							getResources().getString(R.string.menu_guess_countries_africa))) {

						subFolder += "africa";
						resultQuizzesList = quizzesList.getCitiesAfricaQuizzesList();
					} else if (splitQuizzesMenuOptions[2].equals(
							getResources().getString(R.string.menu_guess_countries_america))) {

						subFolder += "america";
						resultQuizzesList = quizzesList.getCitiesAmericaQuizzesList();
					} else if (splitQuizzesMenuOptions[2].equals(
							getResources().getString(R.string.menu_guess_countries_asia))) {

						subFolder += "asia";
						resultQuizzesList = quizzesList.getCitiesAsiaQuizzesList();
					} else if (splitQuizzesMenuOptions[2].equals(
							getResources().getString(R.string.menu_guess_countries_australia))) {

						subFolder += "australia";
						resultQuizzesList = quizzesList.getCitiesAustraliaQuizzesList();
					} else if (splitQuizzesMenuOptions[2].equals(
							getResources().getString(R.string.menu_guess_countries_europe))) {

						subFolder += "europe";
						resultQuizzesList = quizzesList.getCitiesEuropeQuizzesList();
					}
				} else {

					// The matched name's position in the localized list picks the quiz list: index
					// 0 maps to getCitiesCountryQuizzesList_1 and index 8 to _9, so the list order
					// must match those numbered getters.
					QuizCountriesList quizCountriesList = new QuizCountriesList(this);
					List<String> quizCountries = quizCountriesList.getQuizCountriesList();
					subFolder = "cities_countries/";

					if (splitQuizzesMenuOptions[2].equals(quizCountries.get(0))) {

						// The folder uses the country's English name, looked up by its localized
						// name. It is lowercased with Locale.ROOT so locale case rules such as the
						// Turkish dotted i cannot change it, and spaces become underscores: "New
						// Zealand" becomes "new_zealand".
						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(0)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_1();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(1))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(1)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_2();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(2))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(2)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_3();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(3))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(3)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_4();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(4))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(4)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_5();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(5))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(5)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_6();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(6))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(6)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_7();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(7))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(7)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_8();
					} else if (splitQuizzesMenuOptions[2].equals(quizCountries.get(8))) {

						subFolder += quizCountriesList.getQuizCountriesMapCurrentLanguageEng()
								.get(quizCountries.get(8)).toLowerCase(Locale.ROOT).replace(" ", "_");
						resultQuizzesList = quizzesList.getCitiesCountryQuizzesList_9();
					}
				}
			}
		}

		Log.d("subFolder", subFolder);
		Log.d("quizzesListSelected", resultQuizzesList.toString());

		return resultQuizzesList;
	}

	/**
	 * The three labels come from fixed level strings, so they are the same for every selected
	 * group.
	 */
	private void displayQuizzesListSelected() {

		quizzesMenuQuiz_1.setText(getResources().getString(R.string.level_easy_timer));
		quizzesMenuQuiz_2.setText(getResources().getString(R.string.level_intermediate_timer));
		quizzesMenuQuiz_3.setText(getResources().getString(R.string.level_hard_timer));
	}

	public void loadQuizGame(View view) {

		Bundle bundleResult = new Bundle();

		String quizFileName;
		String languageCurrentTag = PlayerDataManager.getPlayer().getSettings().getLanguage();
		String level = "";

		// English and French pick their own entries; any other language tag falls back to the
		// Vietnamese entry.
		if (languageCurrentTag.equals(getResources().getString(R.string.language_english))) {

			quizFileName = quizzesListSelected.get(getResources().getString(R.string.language_english));
		} else if (languageCurrentTag.equals(getResources().getString(R.string.language_french))) {

			quizFileName = quizzesListSelected.get(getResources().getString(R.string.language_french));
		} else {
			quizFileName = quizzesListSelected.get(getResources().getString(R.string.language_vietnamese));
		}

		// Any view other than the first two buttons counts as hard, so the third button needs no
		// check of its own.
		if (view == quizzesMenuQuiz_1) {
			level = getResources().getString(R.string.level_easy);
		} else if (view == quizzesMenuQuiz_2) {
			level = getResources().getString(R.string.level_intermediate);
		} else {
			level = getResources().getString(R.string.level_hard);
		}

		Log.d("quizFileName", quizFileName);

		try {

			// The map's name has no extension. With ".json" added it must exactly match a file
			// listed in subFolder: base name q1 in countries/asia starts the game with
			// "countries/asia/q1.json". A missing file starts nothing and shows no message.
			quizFileName += ".json";

			// AssetManager.list can throw IOException; the catch below only prints it, so the user
			// stays on this menu.
			String[] listFiles = getResources().getAssets().list(subFolder);

			if (Arrays.asList(listFiles).contains(quizFileName)) {

				bundleResult.putString(getResources().getString(
						R.string.intent_extras_to_quiz_game_selected_quiz_name), subFolder + "/" + quizFileName);
				bundleResult.putString(getResources().getString(
						R.string.intent_extras_to_quiz_game_selected_quiz_level), level);
				// The game is started with the quiz path and level.
				ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.QUIZ_GAME, bundleResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void backToHome() {

		// Starts HOME, then finishes this menu so back does not lead to it again.
		ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
		finish();
	}
}
