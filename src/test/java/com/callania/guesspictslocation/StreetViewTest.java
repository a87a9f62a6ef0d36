/*
 * Opens BrowserStreetViewActivity for question 2 of the AFRICA quiz, loaded first so the expected
 * place is known. A lifecycle callback taps zoom in right after creation, before the map is ready.
 * The test then checks the WebView's loaded URL and the title, and that the map has one marker at
 * the place with the camera there at zoom 3. Zoom buttons must stop at 18 and 2, and back must
 * finish the screen.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.GameTest.AFRICA;
import static com.callania.guesspictslocation.GameTest.text;
import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.callania.guesspictslocation.models.Location;
import com.callania.guesspictslocation.modules.managers.QuizManager;
import com.callania.guesspictslocation.views.activities.others.BrowserStreetViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreetViewTest {

    @Test
    public void streetViewOpensAfterTheAdFailsWithTheQuestionsPlaceAndAZoomableMap() throws Exception {
        savePlayer("");
        QuizManager.loadQuiz(Robolectric.buildActivity(Activity.class).get(), AFRICA);
        Location place = QuizManager.getQuiz().getQuestionsList().get(2).getLocation();
        // Zoom in is tapped as soon as the screen is created: the ad is loading and the map isn't ready.
        app().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Only onActivityPostCreated does work here; it runs after onCreate returns, earlier
            // than any later map or ad callback. The other overrides are empty because the
            // interface requires them.
            @Override public void onActivityPostCreated(Activity activity, Bundle state) { ((BrowserStreetViewActivity) activity).mapZoomIn(null); }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        BrowserStreetViewActivity streetView = start(BrowserStreetViewActivity.class, new Intent(app(), BrowserStreetViewActivity.class)
                .putExtra(app().getString(R.string.intent_extras_to_streetView_question_number), 2));

        assertEquals(place.getStreetViewUrl(), shadowOf((WebView) streetView.findViewById(R.id.browserWebViewStreetView)).getLastLoadedUrl());
        assertEquals(place.getLocationName(), text(streetView, R.id.toolBarTitle));
        // A one-element array lets the lambda store the map, since it can only capture effectively
        // final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) streetView.getSupportFragmentManager().findFragmentById(R.id.smallGoogleMap)).getMapAsync(ready -> map[0] = ready);
        // getMapAsync hands the map over in a callback, so the array is read only after idle() has
        // run pending work.
        idle();
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(place.getLocationLatLng().latitude, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(place.getLocationLatLng().longitude, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);
        // Zoom is still 3 here, so the early tap made before the map was ready did not change the
        // camera.
        assertEquals(3f, map[0].getCameraPosition().zoom, 0f);
        assertEquals(place.getLocationLatLng().latitude, map[0].getCameraPosition().target.latitude, 1e-9);

        // 16 taps start from zoom 3, more than the 15 single steps to 18, so the assertion shows
        // 18 is the ceiling.
        for (int i = 0; i < 16; i++) {
            clickText(streetView, R.string.button_zoom_in);
        }
        assertEquals(18f, map[0].getCameraPosition().zoom, 0f);
        // Likewise 17 taps back from 18 go past 2, which the next assertion shows is the floor.
        for (int i = 0; i < 17; i++) {
            clickText(streetView, R.string.button_zoom_out);
        }
        assertEquals(2f, map[0].getCameraPosition().zoom, 0f);
        clickText(streetView, R.string.button_back);
        assertTrue(streetView.isFinishing());
    }
}
