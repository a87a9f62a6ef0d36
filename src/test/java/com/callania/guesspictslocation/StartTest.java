/*
 * Starts HomeActivity twice. The first start, with the app's first-start flag set, goes to
 * HowToPlayActivity and saves the flag as false. The second stays on the home screen, showing 0
 * coins, the home title and a visible ad banner.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.callania.guesspictslocation.views.activities.HomeActivity;
import com.callania.guesspictslocation.views.activities.others.HowToPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartOpensHowToPlayThenLaterStartsShowHome() throws Exception {
        // No player is saved first, so this start runs on the default settings where appFirstStart
        // is true.
        HomeActivity first = start(HomeActivity.class);
        assertTrue(follow(first) instanceof HowToPlayActivity);
        assertFalse(savedPlayer().getBoolean("appFirstStart"));

        HomeActivity later = start(HomeActivity.class);
        // Because the first start saved appFirstStart as false, this start queues no activity.
        assertNull(shadowOf(later).getNextStartedActivity());
        assertEquals("0", ((TextView) later.findViewById(R.id.homeMenuRemainingCoinsValue)).getText().toString());
        assertEquals(later.getString(R.string.activity_home_title), ((TextView) later.findViewById(R.id.toolBarTitle)).getText().toString());
        assertEquals(View.VISIBLE, later.findViewById(R.id.includeAdsBanner).getVisibility());
    }
}
