package com.callania.guesspictslocation.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.callania.guesspictslocation.views.activities.HomeActivity;
import com.callania.guesspictslocation.views.activities.QuizGameActivity;
import com.callania.guesspictslocation.views.activities.ResultsActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.CitiesMenuActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.CitiesSubMenu1Activity;
import com.callania.guesspictslocation.views.activities.menu_screens.CitiesSubMenu2Activity;
import com.callania.guesspictslocation.views.activities.menu_screens.CountriesMenuActivity;
import com.callania.guesspictslocation.views.activities.menu_screens.QuizzesMenuActivity;
import com.callania.guesspictslocation.views.activities.others.BrowserStreetViewActivity;
import com.callania.guesspictslocation.views.activities.others.HowToPlayActivity;
import com.callania.guesspictslocation.views.activities.others.StatsActivity;

/**
 * Maps the integer screen IDs below to activity classes and starts them without a transition
 * animation. Callers pass one of these constants rather than a class.
 */
public class ActivitiesDispatcherController {

    // Variables which contain IDs to check for possibles target activity when starting a new activity
    public static final int HOME = 1;
    /**
     * Each ID must stay unique and have a matching case in getActivityClass. An ID with no case is
     * silently ignored by startActivity.
     */
    public static final int COUNTRIES_MENU = 2;
    public static final int CITIES_MENU = 3;
    public static final int CITIES_SUBMENU_1 = 4;
    public static final int CITIES_SUBMENU_2 = 5;
    public static final int QUIZZES_MENU = 6;
    public static final int QUIZ_GAME = 7;
    public static final int RESULTS = 8;
    public static final int BROWSER_STREET_VIEW = 9;
    public static final int STATS = 10;
    public static final int HOW_TO_PLAY = 11;


    /**
     * Returns null for any ID without a case, including 0 and negative values. Both startActivity
     * overloads depend on that null to do nothing.
     */
    private static Class<?> getActivityClass(int activityId) {//method which return a class regarding to an int value
        switch (activityId) {
            case HOME:
                return HomeActivity.class;
            case COUNTRIES_MENU:
                return CountriesMenuActivity.class;
            case CITIES_MENU:
                return CitiesMenuActivity.class;
            case CITIES_SUBMENU_1:
                return CitiesSubMenu1Activity.class;
            case CITIES_SUBMENU_2:
                return CitiesSubMenu2Activity.class;
            case QUIZZES_MENU:
                return QuizzesMenuActivity.class;
            case QUIZ_GAME:
                return QuizGameActivity.class;
            case RESULTS:
                return ResultsActivity.class;
            case BROWSER_STREET_VIEW:
                return BrowserStreetViewActivity.class;
            case STATS:
                return StatsActivity.class;
            case HOW_TO_PLAY:
                return HowToPlayActivity.class;
            default:
                return null;
        }
    }

    /**
     * An unknown target is ignored: nothing starts and no exception is thrown.
     */
    public static void startActivity(Activity currentActivity, int target) {//method to start a new activity with no data

        Class<?> activityClassToStart = getActivityClass(target);//get the class of the activity to create

        //if it is the case create the activity to the screen
        if (activityClassToStart != null) {
            displayActivity(currentActivity, activityClassToStart);
        }
    }

    /**
     * The bundle is only used when the target ID is known; otherwise the call does nothing.
     */
    public static void startActivity(Activity currentActivity, int target, Bundle bdl) {//method to start a new activity with data details

        Class<?> activityClassToStart = getActivityClass(target);//get the class of the activity to create

        //if it is the case create the activity to the screen
        if (activityClassToStart != null) {
            displayActivity(currentActivity, activityClassToStart, bdl);
        }
    }

    public static void displayActivity(Activity currentActivity, Class<?> target) {//this methods creates the activity
        Intent myIntent = new Intent(currentActivity, target);//create an intent which goes to the target activity
        // setFlags replaces any flags already on the intent rather than adding to them.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//set the no-animation flag on the intent
        currentActivity.startActivity(myIntent);//start the activity
        // Must run after startActivity, because passing 0, 0 here clears the enter and exit
        // animations of the transition just started.
        currentActivity.overridePendingTransition(0, 0);//disable the transition animation between the activities
    }

    public static void displayActivity(Activity currentActivity, Class<?> target, Bundle bdl) {//this methods creates the activity
        Intent myIntent = new Intent(currentActivity, target);//create an intent which goes to the target activity
        // putExtras copies the bundle's entries into the intent, so changing bdl after this line
        // does not affect the launched activity.
        myIntent.putExtras(bdl);//add given data to the intent object

        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//set the no-animation flag on the intent
        currentActivity.startActivity(myIntent);//start the activity
    }
}
