/*
 * Launches the app the way a user would: it takes the launcher intent's activity and then follows
 * each activity that the shown screen starts on its own, up to 10 screens. For every screen it
 * prints the texts of all visible text views. It then saves a PNG of the last window. It runs
 * under Robolectric with native graphics, so drawing the window produces real pixels.
 */
package com.callania.guesspictslocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does (not a test: `mvn test -Dtest=AppStart`): the launcher intent's
 * activity, then each activity the shown one starts, printing every screen's texts, and a PNG of
 * the last window in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity shown = null;
        // The walk stops when no activity was started, when the started intent names no component
        // (a chooser, for example), or after 10 screens so that screens starting each other cannot
        // loop forever.
        for (int screens = 0; intent != null && intent.getComponent() != null && screens < 10; screens++) {
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs the work the screen posted to the main looper, so that any activity it starts
            // after setup is recorded before the check.
            shadowOf(shown.getMainLooper()).idle();
            StringBuilder texts = new StringBuilder();
            collectTexts(shown.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + shown.getClass().getSimpleName() + texts);
            intent = shadowOf(shown).getNextStartedActivity();
        }
        View decor = shown.getWindow().getDecorView();
        // The bitmap takes the size of the decor view after layout. ARGB_8888 keeps full color for
        // the saved image.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last window: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all of its children, so hidden texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
