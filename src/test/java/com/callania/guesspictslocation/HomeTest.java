/*
 * Checks the home screen and the screens it opens, under Robolectric. The tests cover the sound
 * switch, the language cycle and the quiz files it selects, the how-to-play pages, sharing and
 * rating, the exit confirmation, and the need for a network when ads are on. Each test writes its
 * own saved player through TestSupport and reads the written fields back. The refresh-language
 * flag of PlayerDataManager and the billing test store are static, so they are restored and
 * cleared around each test.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;
import com.callania.guesspictslocation.views.activities.HomeActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.CitiesMenuActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.CountriesMenuActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.QuizzesMenuActivity;
import com.callania.guesspictslocation.views.activities.others.HowToPlayActivity;
import com.callania.guesspictslocation.views.popups.ConfirmationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Holds the static refresh-language flag from before the test, so that tearDown can put it
     * back after the language clicks have changed it.
     */
    private boolean refreshLanguageRequired;

    @Before
    public void setUp() {
        BillingClient.clearPurchasesForTest();
        refreshLanguageRequired = PlayerDataManager.isRefreshLanguageRequired();
    }

    @After
    public void tearDown() {
        BillingClient.clearPurchasesForTest();
        PlayerDataManager.setRefreshLanguageRequired(refreshLanguageRequired);
    }

    /**
     * Returns the resource id that the view's drawable was created from, as recorded by
     * Robolectric's drawable shadow.
     */
    private static int imageOf(Activity activity, int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolBarTitle)).getText().toString();
    }

    @Test
    public void soundLogoFlipsAndSavesTheSoundSetting() throws Exception {
        savePlayer("\"soundActivated\": false");
        HomeActivity home = start(HomeActivity.class);
        assertEquals(R.drawable.ic_sound_off, imageOf(home, R.id.homeMenuSoundLogo));

        // Each click flips the sound setting, saves it and swaps the logo between the on and off
        // pictures.
        click(home, R.id.homeMenuSoundLogo);
        assertTrue(savedPlayer().getBoolean("soundActivated"));
        assertEquals(R.drawable.ic_sound_on, imageOf(home, R.id.homeMenuSoundLogo));

        click(home, R.id.homeMenuSoundLogo);
        assertFalse(savedPlayer().getBoolean("soundActivated"));
        assertEquals(R.drawable.ic_sound_off, imageOf(home, R.id.homeMenuSoundLogo));
    }

    @Test
    public void languageLogoCyclesLanguagesAndHomeAndQuizFilesFollow() throws Exception {
        savePlayer("");
        Activity home = start(HomeActivity.class);
        // Each row holds the saved language name, the home title in that language, the Africa
        // option label, and the file suffix of the Africa quiz.
        String[][] steps = {{"Français", "Devinez le lieu", "Afrique", "fr"}, {"Tiếng Việt", "Đoán địa điểm", "Châu Phi", "vi"}};
        for (String[] step : steps) {
            click(home, R.id.homeMenuLanguageLogo);
            assertEquals(step[0], savedPlayer().getString("language"));
            // A language change finishes home and starts a new one, and the new screen shows the
            // translated title.
            assertTrue(home.isFinishing());
            home = follow(home);
            assertEquals(step[1], title(home));

            Intent intent = new Intent(app(), QuizzesMenuActivity.class)
                    .putExtra(app().getString(R.string.intent_extras_to_quizzes_menu_options_selected), "countries:" + step[2]);
            QuizzesMenuActivity menu = start(QuizzesMenuActivity.class, intent);
            click(menu, R.id.quizzesMenuQuiz_1);
            // The first quiz of the countries Africa menu opens the file with the suffix of the
            // current language, for example "fr" after the first click.
            assertEquals("countries/africa/quiz_countries_africa_" + step[3] + ".json", shadowOf(menu).getNextStartedActivity()
                    .getStringExtra(app().getString(R.string.intent_extras_to_quiz_game_selected_quiz_name)));
        }
        // A third click returns to English, closing the cycle.
        click(home, R.id.homeMenuLanguageLogo);
        assertEquals("English", savedPlayer().getString("language"));
        assertEquals("Guess the Location", title(follow(home)));
    }

    @Test
    public void homeLeftUnderHowToPlayOnTheFirstStartStillChangesLanguage() throws Exception {
        // With no player saved by this test, home first opens the how-to-play screen. The language
        // logo on the home screen left under it still works.
        HomeActivity home = start(HomeActivity.class);
        assertTrue(follow(home) instanceof HowToPlayActivity);
        click(home, R.id.homeMenuLanguageLogo);
        assertEquals("Français", savedPlayer().getString("language"));
        assertTrue(follow(home) instanceof HomeActivity);
    }

    @Test
    public void howToPlayPagesThroughTheLanguagesImagesAndGoesBackHome() throws Exception {
        savePlayer("\"language\": \"Français\"");
        HowToPlayActivity how = start(HowToPlayActivity.class);
        TextView counter = how.findViewById(R.id.howToPlayCounter);
        View previous = how.findViewById(R.id.howToPlayPreviousButton);
        View next = how.findViewById(R.id.howToPlayNextButton);
        assertEquals("1 / 4", counter.getText().toString());
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(R.drawable.fr_help_start, imageOf(how, R.id.howToPlayImage));

        // Four clicks from page 1 reach page 4 on the third, and the fourth leaves it at "4 / 4",
        // so paging stops at the last page.
        for (int i = 0; i < 4; i++) {
            click(how, R.id.howToPlayNextButton);
        }
        assertEquals("4 / 4", counter.getText().toString());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(R.drawable.fr_help_streetview, imageOf(how, R.id.howToPlayImage));

        click(how, R.id.howToPlayPreviousButton);
        assertEquals("3 / 4", counter.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(R.drawable.fr_help_results, imageOf(how, R.id.howToPlayImage));
        click(how, R.id.howToPlayPreviousButton);
        click(how, R.id.howToPlayPreviousButton);
        // Three steps back from page 4 return to page 1, where the previous button is hidden
        // again.
        click(how, R.id.howToPlayPreviousButton);
        assertEquals("1 / 4", counter.getText().toString());
        assertEquals(View.INVISIBLE, previous.getVisibility());

        clickText(how, R.string.button_back_to_home);
        assertTrue(follow(how) instanceof HomeActivity);
        assertTrue(how.isFinishing());
    }

    @Test
    public void shareOffersTheInvitationAndRateOpensTheStoreOrTheWebPage() throws Exception {
        savePlayer("");
        HomeActivity home = start(HomeActivity.class);
        // The store page of this package. The share text carries it with http, and rating falls
        // back to it.
        String page = "play.google.com/store/apps/details?id=" + home.getPackageName();
        clickText(home, R.string.menu_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://" + page));

        // While activity checks are off, the market link is started even though nothing handles
        // it.
        clickText(home, R.string.menu_rate_me);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // Robolectric now fails any start that no activity resolves. Only the http page has a
        // handler, so rating has to fall back from the market link to the web page.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + page)), browser);
        clickText(home, R.string.menu_rate_me);
        assertEquals("http://" + page, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndYesClosesHome() throws Exception {
        savePlayer("");
        HomeActivity home = start(HomeActivity.class);
        // The first back press only opens the exit question. Declining closes it and keeps home
        // open.
        home.onBackPressed();
        ConfirmationDialog dialog = (ConfirmationDialog) latestDialog();
        assertEquals(home.getString(R.string.label_question_exit_app_title), dialog.getConfirmationDialogTitle().getText().toString());
        dialog.getConfirmationDialogNegative().performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((ConfirmationDialog) latestDialog()).getConfirmationDialogPositive().performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withAdsTheMenusNeedANetworkButNotWithNoAds() throws Exception {
        // No active network from this point, so the check for a network fails.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        savePlayer("");
        HomeActivity home = start(HomeActivity.class);
        for (int menu : new int[]{R.string.menu_guess_countries, R.string.menu_guess_cities}) {
            // Resetting the toasts each time means the toast read comes from this click and not
            // from the previous one.
            ShadowToast.reset();
            clickText(home, menu);
            assertEquals(home.getString(R.string.label_error_internet_required), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }

        savePlayer("\"noAdsActivated\": true");
        // The remove-ads purchase is put in the store as well, because home clears a saved no-ads
        // flag that no purchase backs.
        BillingClient.putPurchaseForTest(app().getString(R.string.billing_sku_remove_ads), Purchase.PurchaseState.PURCHASED, "no-ads");
        home = start(HomeActivity.class);
        // With no ads, both menus open without a network.
        clickText(home, R.string.menu_guess_countries);
        assertTrue(follow(home) instanceof CountriesMenuActivity);
        clickText(home, R.string.menu_guess_cities);
        assertTrue(follow(home) instanceof CitiesMenuActivity);
    }
}
