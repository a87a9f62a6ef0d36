/*
 * Shows the cities-by-country menu with nine buttons whose labels come, in order, from
 * QuizCountriesList. Clicking any of the first six opens the quizzes menu with a selection string
 * ending in that button's label. The last three are greyed out and only build and log the string.
 * onCreate needs this order: settings, view lookup, labels, then greying. The confirmation dialog
 * and the 50-coin unlock follow the continent sub-menu's flow, but unlocking restarts this country
 * screen.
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
import com.callania.guesspictslocation.views.popups.AddCreditDialog;
import com.callania.guesspictslocation.views.popups.ConfirmationDialog;

public class CitiesSubMenu2Activity extends AppCompatActivity implements ActivityInterface {

    private ImageView toolbarHomeButton;
    /**
     * Buttons 1 to 9 take list entries 0 to 8 in setButtonValues. Buttons 7 to 9 are greyed by
     * isAllQuizzesActivatedCheck.
     */
    private Button citiesSubMenuBCountry_1, citiesSubMenuBCountry_2, citiesSubMenuBCountry_3, citiesSubMenuBCountry_4, citiesSubMenuBCountry_5,
            citiesSubMenuBCountry_6, citiesSubMenuBCountry_7, citiesSubMenuBCountry_8, citiesSubMenuBCountry_9;
    /**
     * Built in setButtonValues from this activity and kept as a field after the labels are set.
     */
    private QuizCountriesList quizCountriesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities_submenu_2);
        loadPlayerSettings();
        initializeActivity();
        // Needs the buttons found by initializeActivity. The labels it sets are what
        // loadQuizzesMenu later sends.
        setButtonValues();
        // Runs after the labels are set and only restyles buttons 7 to 9.
        isAllQuizzesActivatedCheck();
    }

    @Override
    public void initializeActivity() {
        ConstraintLayout includeAdsBanner = findViewById(R.id.includeAdsBanner);
        if(!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()){
            includeAdsBanner.setVisibility(View.VISIBLE);
            initAdMobAds();
        }else{
            includeAdsBanner.setVisibility(View.GONE);
        }
        initToolBar();
        toolbarHomeButton = findViewById(R.id.toolbarHomeButton);
        toolbarHomeButton.setVisibility(View.VISIBLE);
        toolbarHomeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                backToHome();
            }
        });

        citiesSubMenuBCountry_1 = findViewById(R.id.citiesSubMenuBCountry_1);
        citiesSubMenuBCountry_2 = findViewById(R.id.citiesSubMenuBCountry_2);
        citiesSubMenuBCountry_3 = findViewById(R.id.citiesSubMenuBCountry_3);
        citiesSubMenuBCountry_4 = findViewById(R.id.citiesSubMenuBCountry_4);
        citiesSubMenuBCountry_5 = findViewById(R.id.citiesSubMenuBCountry_5);
        citiesSubMenuBCountry_6 = findViewById(R.id.citiesSubMenuBCountry_6);
        citiesSubMenuBCountry_7 = findViewById(R.id.citiesSubMenuBCountry_7);
        citiesSubMenuBCountry_8 = findViewById(R.id.citiesSubMenuBCountry_8);
        citiesSubMenuBCountry_9 = findViewById(R.id.citiesSubMenuBCountry_9);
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
        toolBarTitle.setText(getResources().getString(R.string.activity_guess_cities_country_title));
        setSupportActionBar(toolbar);
    }

    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    /**
     * Selection string format is "<cities>:<country>:<button label>", so the label set by
     * setButtonValues becomes the value passed on to the quizzes menu.
     */
    public void loadQuizzesMenu(View v){
        Bundle extras = new Bundle();
        String valueExtras = getResources().getString(R.string.intent_extras_quizzes_value_cities) + ":" +
                              getResources().getString(R.string.intent_extras_quizzes_value_country) + ":";
        // Identity checks against the nine fields. A view that matches none leaves the string
        // ending in the colon.
        if(v == citiesSubMenuBCountry_1){
            valueExtras += citiesSubMenuBCountry_1.getText().toString();
        }else if(v == citiesSubMenuBCountry_2){
            valueExtras += citiesSubMenuBCountry_2.getText().toString();
        }else if(v == citiesSubMenuBCountry_3){
            valueExtras += citiesSubMenuBCountry_3.getText().toString();
        }else if(v == citiesSubMenuBCountry_4){
            valueExtras += citiesSubMenuBCountry_4.getText().toString();
        }else if(v == citiesSubMenuBCountry_5){
            valueExtras += citiesSubMenuBCountry_5.getText().toString();
        }else if(v == citiesSubMenuBCountry_6){
            valueExtras += citiesSubMenuBCountry_6.getText().toString();
        }else if(v == citiesSubMenuBCountry_7){
            valueExtras += citiesSubMenuBCountry_7.getText().toString();
        }else if(v == citiesSubMenuBCountry_8){
            valueExtras += citiesSubMenuBCountry_8.getText().toString();
        }else if(v == citiesSubMenuBCountry_9){
            valueExtras += citiesSubMenuBCountry_9.getText().toString();
        }
        // The options-selected key doubles as the log tag and the extras key.
        Log.d(getResources().getString(R.string.intent_extras_to_quizzes_menu_options_selected), valueExtras);
        extras.putString(getResources().getString(R.string.intent_extras_to_quizzes_menu_options_selected),valueExtras);

        // Countries 7 to 9 are disabled and do not open a quiz
        if(v != citiesSubMenuBCountry_7 && v != citiesSubMenuBCountry_8 && v != citiesSubMenuBCountry_9) {
            ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.QUIZZES_MENU, extras);
        }
    }

    /**
     * No bought-states map is read here, unlike the continent menu. Buttons 7 to 9 only get a grey
     * background and light grey text. Their clicks still reach loadQuizzesMenu, which then does
     * not start the quizzes menu.
     */
    private void isAllQuizzesActivatedCheck() {
        citiesSubMenuBCountry_7.setBackgroundResource(R.drawable.button_background_grey);
        citiesSubMenuBCountry_8.setBackgroundResource(R.drawable.button_background_grey);
        citiesSubMenuBCountry_9.setBackgroundResource(R.drawable.button_background_grey);
        citiesSubMenuBCountry_7.setTextColor(getResources().getColor(R.color.colorGreyLight));
        citiesSubMenuBCountry_8.setTextColor(getResources().getColor(R.color.colorGreyLight));
        citiesSubMenuBCountry_9.setTextColor(getResources().getColor(R.color.colorGreyLight));
    }

    /**
     * Builds a yes/no dialog whose positive button passes quizName, a key in the bought-states
     * map, to unlockQuiz.
     */
    private void displayConfirmationQuizUnlockDialog(final String quizName) {
        String positiveButtonMessage = getResources().getString(R.string.button_unlock);
        String confirmationMessage = getResources().getString(R.string.label_unlock_quiz_confirmation);

        final ConfirmationDialog informationConfirmationDialog = new ConfirmationDialog(this, positiveButtonMessage, confirmationMessage, getResources().getString(R.string.label_question_no_answer), getResources().getString(R.string.label_question_yes_answer));

        // Declining only closes the dialog and leaves the player unchanged.
        informationConfirmationDialog.getConfirmationDialogNegative().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                informationConfirmationDialog.dismiss();
            }
        });

        informationConfirmationDialog.getConfirmationDialogPositive().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockQuiz(quizName);
            }
        });

        // Skipped when the activity is already finishing, so no dialog is shown over a closing
        // window.
        if (!isFinishing()) {
            informationConfirmationDialog.show();
        }
    }

    private void displayNotEnoughCreditsDialog() {
        AddCreditDialog.displayAskBuyCreditDialog(this);
    }

    /**
     * Deducts the same 50-coin price, saves, and restarts this sub-menu so the updated state is shown.
     */
    private void unlockQuiz(String quizName) {
        // Subtracts the price without checking the balance: 120 coins become 70, while 30 would
        // become -20.
        PlayerDataManager.getPlayer().setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() - 50);
        // Removing and then re-putting the key leaves it mapped to true, whatever it held before.
        PlayerDataManager.getPlayer().getListQuizzesBoughtStates().remove(quizName);
        PlayerDataManager.getPlayer().getListQuizzesBoughtStates().put(quizName, true);

        // Saved before this screen restarts, which loads the player settings again in its
        // onCreate.
        PlayerDataManager.updatePlayersSettings(this);
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.CITIES_SUBMENU_2);
        finish();
    }

    /**
     * Entries 0 to 8 of the list go to buttons 1 to 9 in order, so the list must hold at least
     * nine entries for these get calls to succeed.
     */
    private void setButtonValues(){
        quizCountriesList = new QuizCountriesList(this);
        citiesSubMenuBCountry_1.setText(quizCountriesList.getQuizCountriesList().get(0));
        citiesSubMenuBCountry_2.setText(quizCountriesList.getQuizCountriesList().get(1));
        citiesSubMenuBCountry_3.setText(quizCountriesList.getQuizCountriesList().get(2));
        citiesSubMenuBCountry_4.setText(quizCountriesList.getQuizCountriesList().get(3));
        citiesSubMenuBCountry_5.setText(quizCountriesList.getQuizCountriesList().get(4));
        citiesSubMenuBCountry_6.setText(quizCountriesList.getQuizCountriesList().get(5));
        citiesSubMenuBCountry_7.setText(quizCountriesList.getQuizCountriesList().get(6));
        citiesSubMenuBCountry_8.setText(quizCountriesList.getQuizCountriesList().get(7));
        citiesSubMenuBCountry_9.setText(quizCountriesList.getQuizCountriesList().get(8));
    }

    private void backToHome(){
        // Opens the home screen and closes this sub-menu.
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
        finish();
    }

}
