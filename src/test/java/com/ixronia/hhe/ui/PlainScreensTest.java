/*
 * Opens TermsActivity and ListActivity in turn. For each, it checks that the banner container is
 * shown with a first child reading AD, and that tapping BACK finishes the screen.
 */
package com.ixronia.hhe.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronia.hhe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void termsAndListShowTheirLayoutAndBannerAndGoBack() {
        for (Class<? extends Activity> screen : new Class[]{TermsActivity.class, ListActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Queued main-thread work is run before the banner is inspected.
            shadowOf(getMainLooper()).idle();
            ViewGroup adView = activity.findViewById(R.id.adView);
            assertTrue(adView.isShown());
            assertEquals("AD", ((TextView) adView.getChildAt(0)).getText().toString());

            // The back button has no id here, so it is found by its text through
            // SettingsActivityTest.tap.
            SettingsActivityTest.tap(activity, "BACK");
            assertTrue(activity.isFinishing());
        }
    }
}
