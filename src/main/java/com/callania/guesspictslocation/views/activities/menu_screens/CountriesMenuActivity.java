/*
 * Shows the countries quiz region menu and turns a region click into a selection string for the
 * quizzes menu, or, for a locked region, into a paid unlock. onCreate loads the player data first,
 * because the ad banner check and the lock check both read it. initializeActivity then finds the
 * buttons, and isAllQuizzesActivatedCheck gives unbought regions new click listeners. A locked
 * click checks the coin balance and opens either the credit dialog or a confirmation dialog. That
 * dialog's Yes button calls unlockQuiz, which takes 50 coins, marks the quiz bought and rebuilds
 * the screen.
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
import com.callania.guesspictslocation.views.popups.AddCreditDialog;
import com.callania.guesspictslocation.views.popups.ConfirmationDialog;

public class CountriesMenuActivity extends AppCompatActivity implements ActivityInterface {

	/**
	 * All five are set in initializeActivity and compared by reference in loadQuizzesMenu to find
	 * which region was clicked.
	 */
	private Button countriesMenuAllContinentsButton, countriesMenuAfricaButton, countriesMenuAmericaButton,
			countriesMenuAsiaButton, countriesMenuEuropeButton;
	private ImageView toolbarHomeButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_countries_menu);

		// Runs before initializeActivity because the no-ads flag and the bought states read later
		// come from the player data loaded here.
		loadPlayerSettings();
		initializeActivity();
		// Must follow initializeActivity, which looks up the buttons it locks.
		isAllQuizzesActivatedCheck();
	}


	@Override
	public void initializeActivity() {

		ConstraintLayout includeAdsBanner = findViewById(R.id.includeAdsBanner);

		// With no-ads active the banner include is set to GONE, so it takes no layout space, and
		// the ad controller is never called.
		if (!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {

			includeAdsBanner.setVisibility(View.VISIBLE);
			initAdMobAds();
		} else {
			includeAdsBanner.setVisibility(View.GONE);
		}

		initToolBar();

		// MENUS
		countriesMenuAllContinentsButton = findViewById(R.id.countriesMenuAllContinentsButton);
		countriesMenuAfricaButton = findViewById(R.id.countriesMenuAfricaButton);
		countriesMenuAmericaButton = findViewById(R.id.countriesMenuAmericaButton);
		countriesMenuAsiaButton = findViewById(R.id.countriesMenuAsiaButton);
		countriesMenuEuropeButton = findViewById(R.id.countriesMenuEuropeButton);

		toolbarHomeButton = findViewById(R.id.toolbarHomeButton);
		toolbarHomeButton.setVisibility(View.VISIBLE);
		toolbarHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backToHome();
			}
		});
	}

	@Override
	public void initAdMobAds() {
		AdMobAdsController.displayAdMobAdsBanners(this);
	}

	@Override
	public void initToolBar() {

		Toolbar toolbar = findViewById(R.id.toolbar);

		// The empty title keeps the action bar from showing a title of its own, so only the
		// centered text view set below shows one.
		toolbar.setTitle("");

		TextView toolBarTitle = findViewById(R.id.toolBarTitle);
		toolBarTitle.setGravity(Gravity.CENTER);
		toolBarTitle.setText(getResources().getString(R.string.activity_guess_countries_title));


		setSupportActionBar(toolbar);
	}

	@Override
	public void loadPlayerSettings() {
		PlayerDataManager.loadPlayerSettings(this);
	}


	// ================================================================================
	// PUBLIC METHODS
	// ================================================================================
	public void loadQuizzesMenu(View view) {

		Bundle bundleResult = new Bundle();

		// The selection is the countries value, a colon, then the clicked button's text: a button
		// whose text is T gives "<countries value>:T". QuizzesMenuActivity splits this on the
		// colon and compares T with the menu_guess_countries strings, so the button texts must
		// equal those strings. A view matching none of the five buttons leaves only the prefix and
		// colon.
		String quizzesSelectedResult = getResources().getString(R.string.intent_extras_quizzes_value_countries) + ":";

		if (view == countriesMenuAllContinentsButton) {
			quizzesSelectedResult += countriesMenuAllContinentsButton.getText().toString();
		} else if (view == countriesMenuAfricaButton) {
			quizzesSelectedResult += countriesMenuAfricaButton.getText().toString();
		} else if (view == countriesMenuAmericaButton) {
			quizzesSelectedResult += countriesMenuAmericaButton.getText().toString();
		} else if (view == countriesMenuAsiaButton) {
			quizzesSelectedResult += countriesMenuAsiaButton.getText().toString();
		} else if (view == countriesMenuEuropeButton) {
			quizzesSelectedResult += countriesMenuEuropeButton.getText().toString();
		}

		Log.d(getResources().getString(R.string.intent_extras_to_quizzes_menu_options_selected), quizzesSelectedResult);

		// The key is the same resource string that QuizzesMenuActivity reads back in
		// getIntentExtrasReceived.
		bundleResult.putString(getResources().getString(R.string.intent_extras_to_quizzes_menu_options_selected),
				quizzesSelectedResult);
		// The quizzes menu is started with the selection bundle.
		ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.QUIZZES_MENU, bundleResult);
	}

	/**
	 * Only America, Asia and Europe can be locked; the all-continents and Africa buttons are left
	 * as they are. Each unbought region gets a lock background and a listener that replaces the
	 * button's previous click listener. Each bought state is looked up by the
	 * quiz_countries_unlock string that unlockQuiz later stores as true.
	 */
	private void isAllQuizzesActivatedCheck() {

		if (!PlayerDataManager.getPlayer().getListQuizzesBoughtStates()
				.get(getResources().getString(R.string.quiz_countries_unlock_america))) {

			countriesMenuAmericaButton.setBackgroundResource(R.drawable.button_background_blue_lock);
			countriesMenuAmericaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Uses the same 50-coin price that unlockQuiz deducts: a balance of exactly 50
					// passes and drops to 0, while 49 opens the credit dialog.
					if (PlayerDataManager.getPlayer().getAvailableCoins() < 50) {

						displayNotEnoughCreditsDialog();
					} else {
						displayConfirmationQuizUnlockDialog(
								getResources().getString(R.string.quiz_countries_unlock_america));
					}
				}
			});
		}

		if (!PlayerDataManager.getPlayer().getListQuizzesBoughtStates()
				.get(getResources().getString(R.string.quiz_countries_unlock_asia))) {

			countriesMenuAsiaButton.setBackgroundResource(R.drawable.button_background_dark_red_lock);
			countriesMenuAsiaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (PlayerDataManager.getPlayer().getAvailableCoins() < 50) {

						displayNotEnoughCreditsDialog();
					} else {
						displayConfirmationQuizUnlockDialog(
								getResources().getString(R.string.quiz_countries_unlock_asia));
					}
				}
			});
		}

		if (!PlayerDataManager.getPlayer().getListQuizzesBoughtStates()
				.get(getResources().getString(R.string.quiz_countries_unlock_europe))) {

			countriesMenuEuropeButton.setBackgroundResource(R.drawable.button_background_greenblue_lock);
			countriesMenuEuropeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (PlayerDataManager.getPlayer().getAvailableCoins() < 50) {

						displayNotEnoughCreditsDialog();
					} else {
						displayConfirmationQuizUnlockDialog(
								getResources().getString(R.string.quiz_countries_unlock_europe));
					}
				}
			});
		}
	}

	/**
	 * No only dismisses the dialog; Yes passes quizName, which is also the bought-state key, to
	 * unlockQuiz.
	 */
	private void displayConfirmationQuizUnlockDialog(String quizName) {

		String title = getResources().getString(R.string.button_unlock);
		String content = getResources().getString(R.string.label_unlock_quiz_confirmation);
		String negativeBtnTxt = getResources().getString(R.string.label_question_no_answer);
		String positiveBtnTxt = getResources().getString(R.string.label_question_yes_answer);
		final ConfirmationDialog informationConfirmationDialog = new ConfirmationDialog(this, title, content,
				negativeBtnTxt, positiveBtnTxt);

		informationConfirmationDialog.getConfirmationDialogNegative().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				informationConfirmationDialog.dismiss();
			}
		});

		informationConfirmationDialog.getConfirmationDialogPositive().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				unlockQuiz(quizName);
			}
		});

		// Skipped while the activity is finishing, since a dialog needs a live activity window to
		// attach to.
		if (!isFinishing()) {
			informationConfirmationDialog.show();
		}
	}

	private void displayNotEnoughCreditsDialog() {
		AddCreditDialog.displayAskBuyCreditDialog(this);
	}


	// ================================================================================
	// PRIVATE METHODS
	// ================================================================================
	private void unlockQuiz(String quizName) {

		// Deducts the price, so 120 coins become 70, and sets the quiz's bought state to true. The
		// updated player is handed to updatePlayersSettings before the redisplay, because the new
		// instance reloads player data in onCreate before it applies locks.
		PlayerDataManager.getPlayer()
				.setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() - 50);
		PlayerDataManager.getPlayer().getListQuizzesBoughtStates().remove(quizName);
		PlayerDataManager.getPlayer().getListQuizzesBoughtStates().put(quizName, true);
		PlayerDataManager.updatePlayersSettings(this);

		// Redisplays this screen so buttons are rebuilt from the updated bought states, and
		// closes this one with its dialog so the unlock can't be paid twice.
		ActivitiesDispatcherController.displayActivity(this, CountriesMenuActivity.class);
		finish();
	}

	private void backToHome() {

		// HOME is the home target; this activity is finished so back does not return
		// here.
		ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
		finish();
	}
}
