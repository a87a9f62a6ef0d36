/*
 * Checks the menu screens from the player's side. Country and city menus start QuizzesMenuActivity
 * with a selection string extra such as "countries:Africa", and locked country quizzes ask for
 * coins through a ConfirmationDialog. The quizzes menu turns a selection into a QuizGameActivity
 * intent that carries a quiz file path and a level name. Each test first writes the player with
 * savePlayer, giving a JSON fragment, then drives screens with the TestSupport helpers.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.callania.guesspictslocation.views.activities.QuizGameActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.CitiesMenuActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.CitiesSubMenu1Activity;
import com.callania.guesspictslocation.views.activities.menu_screens.CitiesSubMenu2Activity;
import com.callania.guesspictslocation.views.activities.menu_screens.CountriesMenuActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.QuizzesMenuActivity;
import com.callania.guesspictslocation.views.popups.ConfirmationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Takes the next queued start intent from the menu's shadow, checks that it targets the
     * quizzes menu and returns its selection extra. getNextStartedActivity removes the intent it
     * returns, so each call sees the next start in order.
     */
    private static String selectionStarted(Activity menu) {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(QuizzesMenuActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(app().getString(R.string.intent_extras_to_quizzes_menu_options_selected));
    }

    @Test
    public void countriesOpenTheQuizzesMenuAndLockedOnesAreBoughtWith50Coins() throws Exception {
        // 49 coins is one short of the 50 the name gives as the price. Africa opens straight away,
        // but America only shows the get-credit dialog.
        savePlayer("\"availableCoins\": 49");
        CountriesMenuActivity menu = start(CountriesMenuActivity.class);
        click(menu, R.id.countriesMenuAfricaButton);
        assertEquals("countries:Africa", selectionStarted(menu));
        click(menu, R.id.countriesMenuAmericaButton);
        // A null here proves the locked button queued no activity start before the dialog.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.label_get_credit_title),
                ((ConfirmationDialog) latestDialog()).getConfirmationDialogTitle().getText().toString());

        // With exactly 50 coins the dialog still appears instead of a start. Confirming it spends
        // all 50, leaving 0, and saves countriesAmerica as bought. It then finishes the menu and
        // queues a fresh CountriesMenuActivity, where America now opens directly.
        savePlayer("\"availableCoins\": 50");
        menu = start(CountriesMenuActivity.class);
        click(menu, R.id.countriesMenuAmericaButton);
        assertNull(shadowOf(menu).getNextStartedActivity());
        ((ConfirmationDialog) latestDialog()).getConfirmationDialogPositive().performClick();
        assertEquals(0, savedPlayer().getInt("availableCoins"));
        assertTrue(menu.isFinishing());
        assertTrue(savedPlayer().getJSONObject("listQuizzesBoughtStates").getBoolean("countriesAmerica"));
        Activity restarted = follow(menu);
        assertTrue(restarted instanceof CountriesMenuActivity);
        click(restarted, R.id.countriesMenuAmericaButton);
        assertEquals("countries:America", selectionStarted(restarted));
    }

    @Test
    public void citiesMenuLeadsToContinentsAndCountriesAndGreyCountriesOpenNothing() throws Exception {
        // An empty fragment keeps the saved player's base values, with nothing bought.
        savePlayer("");
        CitiesMenuActivity cities = start(CitiesMenuActivity.class);
        clickText(cities, R.string.menu_guess_cities_by_continent);
        Activity byContinent = follow(cities);
        assertTrue(byContinent instanceof CitiesSubMenu1Activity);
        click(byContinent, R.id.citiesSubMenuAfricaButton);
        assertEquals("cities:continent:Africa", selectionStarted(byContinent));

        // The same cities menu is clicked again after the continent submenu was followed, so both
        // routes start from one menu instance.
        clickText(cities, R.string.menu_guess_cities_by_country);
        Activity byCountry = follow(cities);
        assertTrue(byCountry instanceof CitiesSubMenu2Activity);
        click(byCountry, R.id.citiesSubMenuBCountry_1);
        assertEquals("cities:country:China", selectionStarted(byCountry));
        // Country buttons 7 to 9 are expected to queue nothing at all, with no dialog check,
        // unlike locked country quizzes.
        for (int grey : new int[]{R.id.citiesSubMenuBCountry_7, R.id.citiesSubMenuBCountry_8, R.id.citiesSubMenuBCountry_9}) {
            click(byCountry, grey);
            assertNull(shadowOf(byCountry).getNextStartedActivity());
        }
    }

    @Test
    @Config(qualifiers = "fr")
    public void quizzesMenuLevelsStartTheGameWithTheLanguagesFileOfTheCountryFolder() throws Exception {
        // The fr qualifier and the French language setting together make the app choose the _fr
        // file. The selection names the country in French ("Chine"), yet the expected path uses
        // the folder china.
        savePlayer("\"language\": \"Français\"");
        Intent intent = new Intent(app(), QuizzesMenuActivity.class)
                .putExtra(app().getString(R.string.intent_extras_to_quizzes_menu_options_selected), "cities:country:Chine");
        QuizzesMenuActivity menu = start(QuizzesMenuActivity.class, intent);
        // Each row holds a button id, the string expected as its label (the timer text) and the
        // string expected as the level extra.
        int[][] levels = {{R.id.quizzesMenuQuiz_1, R.string.level_easy_timer, R.string.level_easy},
                {R.id.quizzesMenuQuiz_2, R.string.level_intermediate_timer, R.string.level_intermediate},
                {R.id.quizzesMenuQuiz_3, R.string.level_hard_timer, R.string.level_hard}};
        // Every level of the same selection maps to the same quiz file; only the level extra
        // differs.
        for (int[] level : levels) {
            assertEquals(menu.getString(level[1]), ((Button) menu.findViewById(level[0])).getText().toString());
            click(menu, level[0]);
            Intent game = shadowOf(menu).getNextStartedActivity();
            assertEquals(QuizGameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals("cities_countries/china/quiz_cities_china_fr.json",
                    game.getStringExtra(menu.getString(R.string.intent_extras_to_quiz_game_selected_quiz_name)));
            assertEquals(menu.getString(level[2]), game.getStringExtra(menu.getString(R.string.intent_extras_to_quiz_game_selected_quiz_level)));
        }
    }

    @Test
    @Config(qualifiers = "tr")
    public void italysCityQuizIsFoundOnATurkishDevice() throws Exception {
        savePlayer("");
        Intent intent = new Intent(app(), QuizzesMenuActivity.class)
                .putExtra(app().getString(R.string.intent_extras_to_quizzes_menu_options_selected), "cities:country:Italy");
        QuizzesMenuActivity menu = start(QuizzesMenuActivity.class, intent);
        click(menu, R.id.quizzesMenuQuiz_1);
        assertEquals("cities_countries/italy/quiz_cities_italy_en.json", shadowOf(menu).getNextStartedActivity()
                .getStringExtra(menu.getString(R.string.intent_extras_to_quiz_game_selected_quiz_name)));
    }
}
