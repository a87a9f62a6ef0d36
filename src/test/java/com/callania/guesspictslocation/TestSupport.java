package com.callania.guesspictslocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * What the tests share: a saved player, launching activities as the system does, and reading
 * what the app saved.
 */
public class TestSupport {

    /** Saves a player who has started the app before, with the given extra settings (JSON fields). */
    public static void savePlayer(String extraFields) throws Exception {
        // appFirstStart false marks a player who has started before; extraFields must be
        // comma-separated JSON members, and an empty string adds none.
        String json = "{\"player\": {\"nickname\": \"Tester\", \"language\": \"English\", \"appFirstStart\": false"
                + (extraFields.isEmpty() ? "" : ", " + extraFields) + "}}";
        // Mode 0 is MODE_PRIVATE, which overwrites a file saved earlier.
        try (FileOutputStream out = app().openFileOutput("player_settings.json", 0)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /** The player's settings as saved in internal storage. */
    public static JSONObject savedPlayer() throws Exception {
        return new JSONObject(new String(java.nio.file.Files.readAllBytes(
                app().getFileStreamPath("player_settings.json").toPath()), "UTF-8")).getJSONObject("player");
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app(), activityClass));
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume; idle() then runs tasks
        // posted meanwhile, such as stub callbacks.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the activity that the given one started last, with its intent, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        // A null intent, or one without a component, fails here with NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** Clicks the view that shows the given text (for views without an id). */
    public static void clickText(Activity activity, int textId) {
        ArrayList<View> views = new ArrayList<>();
        // Matching ignores case and accepts containment, so the first view found whose text
        // contains the string is clicked; no match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
    }

    public static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
