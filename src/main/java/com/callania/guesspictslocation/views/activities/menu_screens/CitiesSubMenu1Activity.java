/*
 * Shows the cities-by-continent menu, where each continent button opens the quizzes menu with a
 * selection string built from that button's label. After the views are looked up, the player's
 * bought-states map is read. Each locked continent gets a lock background and a listener that
 * either opens the buy-credits dialog or asks the player to confirm a 50-coin unlock. Confirming
 * deducts the coins, marks the quiz bought, saves the player and restarts this screen so the new
 * state is drawn. All coins and bought states are read from and written to the shared player
 * object held by PlayerDataManager.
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

public class CitiesSubMenu1Activity extends AppCompatActivity implements ActivityInterface {

    private ImageView toolbarHomeButton;
    /**
     * Looked up in initializeActivity. loadQuizzesMenu compares the clicked view against these
     * fields by identity to pick the label it appends.
     */
    private Button citiesSubMenuAfricaButton, citiesSubMenuAmericaButton, citiesSubMenuAsiaButton, citiesSubMenuAustraliaButton, citiesSubMenuEuropeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities_submenu_1);
        // Loads the player before initializeActivity reads the no-ads setting and before the
        // bought-states map is checked.
        loadPlayerSettings();
        initializeActivity();
        // Must follow initializeActivity, which looks up the buttons it locks.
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

        // These lookups must stay in initializeActivity, because isAllQuizzesActivatedCheck uses
        // the fields right after it returns.
        citiesSubMenuAfricaButton = findViewById(R.id.citiesSubMenuAfricaButton);
        citiesSubMenuAmericaButton = findViewById(R.id.citiesSubMenuAmericaButton);
        citiesSubMenuAsiaButton = findViewById(R.id.citiesSubMenuAsiaButton);
        citiesSubMenuAustraliaButton = findViewById(R.id.citiesSubMenuAustraliaButton);
        citiesSubMenuEuropeButton = findViewById(R.id.citiesSubMenuEuropeButton);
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
        toolBarTitle.setText(getResources().getString(R.string.activity_guess_cities_continent_title));
        setSupportActionBar(toolbar);
    }

    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    /**
     * Bound from the layout to the continent buttons. The string is the cities value, a colon, the
     * continent value, a colon, then the clicked button's label. A view that matches none of the
     * five leaves the string ending in the colon. It is stored under the options-selected key,
     * which also serves as the log tag.
     */
    public void loadQuizzesMenu(View v){
        Bundle extras = new Bundle();
        String valueExtras = getResources().getString(R.string.intent_extras_quizzes_value_cities) + ":" +
                              getResources().getString(R.string.intent_extras_quizzes_value_continent) + ":";
        if(v == citiesSubMenuAfricaButton){
            valueExtras += citiesSubMenuAfricaButton.getText().toString();
        }else if(v == citiesSubMenuAmericaButton){
            valueExtras += citiesSubMenuAmericaButton.getText().toString();
        }else if(v == citiesSubMenuAsiaButton){
            valueExtras += citiesSubMenuAsiaButton.getText().toString();
        }else if(v == citiesSubMenuAustraliaButton){
            valueExtras += citiesSubMenuAustraliaButton.getText().toString();
        }else if(v == citiesSubMenuEuropeButton){
            valueExtras += citiesSubMenuEuropeButton.getText().toString();
        }
        Log.d(getResources().getString(R.string.intent_extras_to_quizzes_menu_options_selected), valueExtras);
        extras.putString(getResources().getString(R.string.intent_extras_to_quizzes_menu_options_selected),valueExtras);

        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.QUIZZES_MENU, extras);
    }

    /**
     * Only Asia, Australia and Europe are checked here; a lock background and a purchase listener
     * replace the layout click handler for any not yet bought. The map value is unboxed, so a
     * missing key would throw a NullPointerException. onCreate calls it after initializeActivity.
     */
    private void isAllQuizzesActivatedCheck() {
        // A false value locks the Asia button. A true value leaves the layout's own click handler
        // in place.
        if(!PlayerDataManager.getPlayer().getListQuizzesBoughtStates().get(getResources().getString(R.string.quiz_cities_unlock_asia))){
            citiesSubMenuAsiaButton.setBackgroundResource(R.drawable.button_background_blue_lock);
            citiesSubMenuAsiaButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Exactly 50 coins is enough. With 50 the confirmation dialog opens, and
                    // unlocking brings the balance to 0. With 49 the buy-credits dialog opens
                    // instead.
                    if(PlayerDataManager.getPlayer().getAvailableCoins() < 50) {
                        displayNotEnoughCreditsDialog();
                    } else {
                        displayConfirmationQuizUnlockDialog(getResources().getString(R.string.quiz_cities_unlock_asia));
                    }
                }
            });
        }

        // Same lock, price check and unlock flow as Asia, keyed by the Australia unlock string and
        // using a dark red lock background.
        if(!PlayerDataManager.getPlayer().getListQuizzesBoughtStates().get(getResources().getString(R.string.quiz_cities_unlock_australia))){
            citiesSubMenuAustraliaButton.setBackgroundResource(R.drawable.button_background_dark_red_lock);
            citiesSubMenuAustraliaButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(PlayerDataManager.getPlayer().getAvailableCoins() < 50) {
                        displayNotEnoughCreditsDialog();
                    } else {
                        displayConfirmationQuizUnlockDialog(getResources().getString(R.string.quiz_cities_unlock_australia));
                    }
                }
            });
        }

        // Same flow again for Europe, using a green-blue lock background.
        if(!PlayerDataManager.getPlayer().getListQuizzesBoughtStates().get(getResources().getString(R.string.quiz_cities_unlock_europe))){
            citiesSubMenuEuropeButton.setBackgroundResource(R.drawable.button_background_greenblue_lock);
            citiesSubMenuEuropeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(PlayerDataManager.getPlayer().getAvailableCoins() < 50) {
                        displayNotEnoughCreditsDialog();
                    } else {
                        displayConfirmationQuizUnlockDialog(getResources().getString(R.string.quiz_cities_unlock_europe));
                    }
                }
            });
        }
    }

    /**
     * quizName is the unlock string that is also the key in the bought-states map. It is declared
     * final so the positive-button listener can capture it.
     */
    private void displayConfirmationQuizUnlockDialog(final String quizName) {
        String positiveButtonMessage = getResources().getString(R.string.button_unlock);
        String confirmationMessage = getResources().getString(R.string.label_unlock_quiz_confirmation);

        final ConfirmationDialog informationConfirmationDialog = new ConfirmationDialog(this, positiveButtonMessage, confirmationMessage, getResources().getString(R.string.label_question_no_answer), getResources().getString(R.string.label_question_yes_answer));

        // The negative button only closes the dialog. The player's coins and bought states stay as
        // they were.
        informationConfirmationDialog.getConfirmationDialogNegative().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                informationConfirmationDialog.dismiss();
            }
        });

        // Confirming passes the quiz key to unlockQuiz, which saves the change and restarts this
        // screen.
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
        // Reached when the balance is below the 50-coin price.
        AddCreditDialog.displayAskBuyCreditDialog(this);
    }

    /**
     * The price is subtracted with no balance check; callers check that at least 50 coins are
     * available first. Changes are saved before the next screen is started. A new copy of this
     * sub-menu is started and this one finished, so the buttons are rebuilt with their unlocked
     * state.
     */
    private void unlockQuiz(String quizName) {
        PlayerDataManager.getPlayer().setAvailableCoins(PlayerDataManager.getPlayer().getAvailableCoins() - 50);
        // The key is removed and then put back mapped to true. On the restarted screen,
        // isAllQuizzesActivatedCheck finds it bought and leaves the button unlocked.
        PlayerDataManager.getPlayer().getListQuizzesBoughtStates().remove(quizName);
        PlayerDataManager.getPlayer().getListQuizzesBoughtStates().put(quizName, true);

        // Saved before the new copy of this screen starts, which loads the player settings again
        // in its onCreate.
        PlayerDataManager.updatePlayersSettings(this);
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.CITIES_SUBMENU_1);
        finish();
    }

    private void backToHome(){
        // Opens the home screen and closes this sub-menu.
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
        finish();
    }

}
