/*
 * Runs the home menu: it loads the saved player settings, then sets up the ad banner, the toolbar,
 * the sound and language icons and the coin count. A first-time player is then sent to How to
 * play; otherwise any pending in-app purchase is checked. The public methods that take a View are
 * click handlers: they toggle sound, cycle the language, open other screens through
 * ActivitiesDispatcherController, or start remove-ads and credit purchases through
 * InAppBillingManager. Player state is read from and saved through PlayerDataManager's shared
 * player object. A language change finishes and restarts this screen so the new locale applies to
 * every view.
 */
package com.callania.guesspictslocation.views.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.ActivitiesDispatcherController;
import com.callania.guesspictslocation.controllers.AdMobAdsController;
import com.callania.guesspictslocation.controllers.InternetController;
import com.callania.guesspictslocation.modules.interfaces.ActivityInterface;
import com.callania.guesspictslocation.modules.managers.InAppBillingManager;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;
import com.callania.guesspictslocation.views.popups.AddCreditDialog;
import com.callania.guesspictslocation.views.popups.ConfirmationDialog;
import com.callania.guesspictslocation.views.popups.MessageToast;

import java.util.Locale;

public class HomeActivity extends AppCompatActivity implements ActivityInterface {

    //ToolBar
    private ImageView homeMenuSoundLogo;
    /**
     * Assigned in initializeActivity; loadSelectedLanguage uses it without a null check, so that
     * method relies on initializeActivity having run first.
     */
    private ImageView homeMenuLanguageLogo;
    /**
     * Filled once in initializeActivity from the player's available coins; nothing else in this
     * class refreshes it.
     */
    private TextView homeMenuRemainingCoinsValue;

    //AdMob Ads
    private Button homeMenuRemoveAdsButton;

    //In-App Billing Dialog
    private Dialog inAppBillingDialog;
    /**
     * These dialog views are looked up again each time displayRemoveAdsDialog builds a new dialog,
     * so they only point at the most recent one.
     */
    private TextView inAppBillingTitle;
    private TextView inAppBillingTextDescription;
    private Button inAppBillingBuyButton;
    private Button inAppBillingCancelButton;

    /**
     * Replaced by a new manager on every purchase or purchase check, so only the latest one is
     * kept.
     */
    private InAppBillingManager inAppBillingManager;

    public HomeActivity() {

    }

    /**
     * Back never leaves the screen directly; it asks for confirmation first. No just closes the
     * dialog, and Yes closes it and then ends the whole task through exitApp.
     */
    @Override
    public void onBackPressed() {
        final ConfirmationDialog exitConfirmationDialog = new ConfirmationDialog(
                this,
                getResources().getString(R.string.label_question_exit_app_title),
                getResources().getString(R.string.label_question_exit_app_value),
                getResources().getString(R.string.label_question_no_answer),
                getResources().getString(R.string.label_question_yes_answer));

        exitConfirmationDialog.getConfirmationDialogNegative().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmationDialog.dismiss();
            }
        });

        exitConfirmationDialog.getConfirmationDialogPositive().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmationDialog.dismiss();
                exitApp();
            }
        });

        if(!isFinishing()) { //Show this dialog only if activity is running
            exitConfirmationDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Settings load first because every branch below reads the first-start flag, the ads,
        // sound and language settings from the player.
        loadPlayerSettings();

        //Check if we launch the app for the first time
        if(PlayerDataManager.getPlayer().isAppFirstStart()) {
            PlayerDataManager.getPlayer().setAppFirstStart(false);
            PlayerDataManager.updatePlayersSettings(this);
            // The views are set up too, as the player can come back here from How to play; the
            // flag is saved before leaving so the next launch takes the normal path.
            initializeActivity();
            ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOW_TO_PLAY);
        }
        else {
            initializeActivity();
            // On the first-start path these two calls are skipped, so the icons keep whatever the
            // layout gives them.
            updateSoundLogoImage();
            updateLanguageLogoImage();

            //Check unprocessed billing items only if application is not asked to stop check
            if(!(getIntent().getExtras() != null && getIntent().getExtras().getString("stopCheckBilling") != null)) {
                checkValidityInAppPurchase();
            }
        }
    }

    @Override
    public void initializeActivity() {
        ConstraintLayout adMobAdsLayout =  findViewById(R.id.includeAdsBanner);
        homeMenuRemoveAdsButton = findViewById(R.id.homeMenuRemoveAdsButton);
        //Init adMob ads only if .noAds option is not activated
        if(!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {
            adMobAdsLayout.setVisibility(View.VISIBLE);
            initAdMobAds();
            // A pending value of 0 gives the normal remove-ads label; any other value gives the
            // check label.
            if(PlayerDataManager.getPlayer().getRemoveAdsPending() == 0) {
                homeMenuRemoveAdsButton.setText(getResources().getString(R.string.button_remove_ads));
            }
            else {
                homeMenuRemoveAdsButton.setText(getResources().getString(R.string.button_remove_ads_check));
            }
        }
        else { //Invisible Layout
            adMobAdsLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the other
            // views do not shift.
            homeMenuRemoveAdsButton.setVisibility(View.INVISIBLE);
        }
        initToolBar();
        homeMenuSoundLogo = findViewById(R.id.homeMenuSoundLogo);
        homeMenuLanguageLogo = findViewById(R.id.homeMenuLanguageLogo);
        homeMenuRemainingCoinsValue = findViewById(R.id.homeMenuRemainingCoinsValue);
        homeMenuRemainingCoinsValue.setText(Integer.toString(PlayerDataManager.getPlayer().getAvailableCoins()));

        //Ensure that language is selected and applied
        if(!PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_english)) && PlayerDataManager.isRefreshLanguageRequired()) {
            loadSelectedLanguage();
        }
    }

    @Override
    public void initAdMobAds() {
        AdMobAdsController.displayAdMobAdsBanners(this);
    }

    @Override
    public void initToolBar() {
        // The toolbar's own title is blanked so that only the centred TextView shows the screen
        // title.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolBarTitle);
        toolbarTitle.setGravity(Gravity.CENTER);
        toolbarTitle.setText(getResources().getString(R.string.activity_home_title));
        setSupportActionBar(toolbar);
    }

    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    /**
     * Saves the opposite of the current sound setting (on becomes false, off becomes true), then
     * redraws the icon from the saved value.
     */
    public void updatePlayerSoundSettings(View view) {
        //Update player settings depending on to soundEnabled attribute
        if(PlayerDataManager.getPlayer().getSettings().isSoundActivated()) {
            PlayerDataManager.updatePlayerAudioSettings(this, false);
        }
        else {
            PlayerDataManager.updatePlayerAudioSettings(this, true);
        }
        updateSoundLogoImage();
        
        Log.d("isSoundActivated", Boolean.toString(PlayerDataManager.getPlayer().getSettings().isSoundActivated()));
    }

    /**
     * Cycles English to French to Vietnamese and back to English; any stored value that matches
     * neither English nor French also goes to English. The new value is saved before
     * loadSelectedLanguage restarts the screen, so the restarted screen reads it.
     */
    public void updatePlayerLanguageSettings(View view) {
        //Update language
        String newLanguage;
        if(PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_english))) {
            newLanguage = getResources().getString(R.string.language_french);
        }
        else if(PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_french))) {
            newLanguage = getResources().getString(R.string.language_vietnamese);
        }
        else {
            newLanguage = getResources().getString(R.string.language_english);
        }
        PlayerDataManager.getPlayer().getSettings().setLanguage(newLanguage);
        PlayerDataManager.updatePlayersSettings(this);

        loadSelectedLanguage();
    }

    /**
     * The menu opens when the no-ads option is active, or else when the connection check passes.
     * For example, with ads on and no network, only the error toast appears.
     */
    public void loadGuessCountriesMenu(View view){
        //Test internet connection if AdsMob ads are displayed
        if(PlayerDataManager.getPlayer().getSettings().isNoAdsActivated() || (InternetController.checkInternetConnection(this) && !PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()))
        {
            ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.COUNTRIES_MENU);
        }
        else { //If not connected to the network
            MessageToast.displayErrorToast(this, getResources().getString(R.string.label_error_internet_required), Toast.LENGTH_LONG);
        }
    }

    /**
     * Same gate as loadGuessCountriesMenu, leading to the cities menu instead.
     */
    public void loadGuessCitiesMenu(View view){
        //Test internet connection if AdsMob ads are displayed
        if(PlayerDataManager.getPlayer().getSettings().isNoAdsActivated() || (InternetController.checkInternetConnection(this) && !PlayerDataManager.getPlayer().getSettings().isNoAdsActivated())) {
            ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.CITIES_MENU);
        }
        else { //If not connected to the network
            MessageToast.displayErrorToast(this, getResources().getString(R.string.label_error_internet_required), Toast.LENGTH_LONG);
        }
    }

    public void loadHowToPlay(View view){
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOW_TO_PLAY);
    }

    public void loadPlayerStats(View view){
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.STATS);
    }

    /**
     * A tap on the remove-ads button while the pending value is exactly 1 goes straight to
     * verification. Every other case builds a fresh confirmation dialog.
     */
    public void displayRemoveAdsDialog(View view) {
        //No dialog opened, we check purchase directly
        if(view == homeMenuRemoveAdsButton && PlayerDataManager.getPlayer().getRemoveAdsPending() == 1) {
            executeBillingRemoveAds(getResources().getString(R.string.billing_sku_remove_ads));
        }
        else {
            inAppBillingDialog = new Dialog(this, android.R.style.Theme_Dialog);
            inAppBillingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps cannot close the dialog; only its cancel and buy buttons do.
            inAppBillingDialog.setCancelable(false);
            if(view == homeMenuRemoveAdsButton) {
                inAppBillingDialog.setContentView(R.layout.dialog_remove_ads);
            }
            // The width fills the screen and the height wraps the content; this is set after the
            // content view so it applies to the inflated layout.
            inAppBillingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inAppBillingTitle = inAppBillingDialog.findViewById(R.id.removeAdsDialogTitle);
            inAppBillingTextDescription = inAppBillingDialog.findViewById(R.id.removeAdsDialogTextDescription);

            //View label (Title, description)
            inAppBillingTitle.setText(getResources().getString(R.string.label_remove_ads_title));
            inAppBillingTextDescription.setText(getResources().getString(R.string.label_remove_ads));

            // Declared final so the buy button's listener can capture it.
            final String item_sku = getResources().getString(R.string.billing_sku_remove_ads);
            String buyButtonText = getResources().getString(R.string.button_remove);

            inAppBillingCancelButton = inAppBillingDialog.findViewById(R.id.removeAdsDialogCancelButton);
            inAppBillingCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inAppBillingDialog.dismiss();
                }
            });

            inAppBillingBuyButton = inAppBillingDialog.findViewById(R.id.removeAdsDialogBuyButton);
            inAppBillingBuyButton.setText(buyButtonText);
            inAppBillingBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before billing starts, so it is gone when the purchase
                    // flow takes over.
                    inAppBillingDialog.dismiss();
                    executeBillingRemoveAds(item_sku);
                }
            });

            if(!isFinishing()) { //Show this dialog only if activity is running
                inAppBillingDialog.show();
            }
        }
    }

    /**
     * Needs a network connection, otherwise only an error toast is shown. With the remove-ads SKU,
     * a pending value of 0 starts a new purchase and 1 starts a check of the earlier purchase.
     * Other values create the manager but start neither.
     */
    private void executeBillingRemoveAds(String item_sku) {
        //Launch billing process
        if(InternetController.checkInternetConnection(this)) {
            inAppBillingManager = new InAppBillingManager(this, item_sku);
            if(item_sku.equals(getResources().getString(R.string.billing_sku_remove_ads)) && PlayerDataManager.getPlayer().getRemoveAdsPending() == 0) { //If we buy the remove ads option
                inAppBillingManager.prepareBillingNewPurchase();
            }
            else if(item_sku.equals(getResources().getString(R.string.billing_sku_remove_ads)) && PlayerDataManager.getPlayer().getRemoveAdsPending() == 1) { //If we buy the remove ads option (pending)
                inAppBillingManager.prepareBillingPreviousPurchaseCheck(false, false); //Ask verification directly
            }

            Log.d("isNoAdsActivated", Boolean.toString(PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()));
        }
        else {
            MessageToast.displayErrorToast(this, getResources().getString(R.string.label_error_internet_required), Toast.LENGTH_LONG);
        }
    }

    /**
     * Runs on each normal home creation unless the stopCheckBilling extra suppresses it; unlike
     * the other flows it creates the manager without a SKU.
     */
    private void checkValidityInAppPurchase() {
        inAppBillingManager = new InAppBillingManager(this); //Init manager to check in-app purchase at home menu loading
        inAppBillingManager.prepareBillingPreviousPurchaseCheck(true, false);
    }

    /**
     * A pending credit purchase is verified instead of opening the purchase dialog, so a new
     * credit purchase waits until that check has run.
     */
    public void displayBuyCreditDialog(View view) {
        if(PlayerDataManager.getPlayer().isAddCreditPending()) { //If we have to check previous purchase
            inAppBillingManager = new InAppBillingManager(this);
            inAppBillingManager.prepareBillingPreviousPurchaseCheck(true, true);
        }
        else { //Open dialog to buy credit
            AddCreditDialog.displayBuyCreditDialog(this);
        }
    }

    /**
     * Does nothing until initializeActivity has assigned the icon view.
     */
    private void updateSoundLogoImage() {
        if(homeMenuSoundLogo != null) {
            if(PlayerDataManager.getPlayer().getSettings().isSoundActivated()) {
                homeMenuSoundLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_on));
            }
            else {
                homeMenuSoundLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off));
            }
        }
    }

    /**
     * Uses the same mapping as loadSelectedLanguage: English and French get their flags, and any
     * other value gets the Vietnamese flag.
     */
    private void updateLanguageLogoImage() {
        if(homeMenuLanguageLogo != null) {
            if(PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_english))) {
                homeMenuLanguageLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_en));
            }
            else if(PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_french))) {
                homeMenuLanguageLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_fr));
            }
            else {
                homeMenuLanguageLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_vi));
            }
        }
    }

    /**
     * Maps the stored language to a locale code ("en", "fr", or "vi" for anything else) and sets
     * the matching flag. It then applies the locale, clears the refresh flag and restarts this
     * screen so that views inflated again pick up strings in the new language.
     */
    private void loadSelectedLanguage() {
        String currentLanguage;

        if (PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_english))) {
            currentLanguage = "en";
            homeMenuLanguageLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_en));
        } else if (PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_french))) {
            currentLanguage = "fr";
            homeMenuLanguageLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_fr));
        } else { //If we choose vietnamese language
            currentLanguage = "vi";
            homeMenuLanguageLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_vi));
        }

        /* Change the language */
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        // Updating this activity's resources configuration makes string lookups done after the
        // restart resolve in the new locale.
        getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        Log.d("currentLanguage", PlayerDataManager.getPlayer().getSettings().getLanguage());

        if(PlayerDataManager.isRefreshLanguageRequired()) {
            PlayerDataManager.setRefreshLanguageRequired(false);
        }

        // finish only marks this instance to close, so the startActivity call below still runs and
        // opens a fresh home screen in its place.
        finish();

        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
    }

    /**
     * Sends a plain-text invitation with this app's package name through the system chooser,
     * letting the user pick any app that accepts text.
     */
    public void share(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareText = "You have been invited to play 'Guess Picts Location\", download it now:\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Play Guess Picts Location");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sendIntent, ""));
    }

    /**
     * Tries the market: scheme first. If no installed app handles it, the
     * ActivityNotFoundException falls back to opening the store page over http.
     */
    public void rateMe(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * finishAffinity closes this activity and those below it in the task that share its affinity.
     */
    private void exitApp() {
        finishAffinity();
    }

}
