/*
 * Drives SettingsActivity through its buttons and checks the intents it starts and the result it
 * sets. One test walks every button: share, the five screen buttons, the one-shot custom kit,
 * donate for a result, rate and tablet. The other checks that a no-ads purchase or a successful
 * donation disables the no-ads button, swaps its background, returns RESULT_OK and empties the
 * banner.
 */
package com.ixronia.hhe.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.hhe.R;
import com.ixronia.hhe.Store;
import com.ixronia.hhe.ui.beats.BeatsActivity;
import com.ixronia.hhe.ui.customkit.CustomKitActivity;
import com.ixronia.hhe.ui.donate.DonateActivity;
import com.ixronia.hhe.ui.soundpack.SoundPacksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Text the share and rate intents must carry; the tablet intent expects this with a t
     * appended.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.hhe";

    /** Taps the view showing the given text, as a user taps a button without an id. */
    public static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitively by containment, so the first view whose
        // text contains the string is clicked; if none shows it, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    /**
     * Clicks the view and returns the next intent the activity started, or null if it started
     * none; each call consumes one intent from the shadow's queue.
     */
    private static Intent started(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsStartTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Intent share = started(activity, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        int[] ids = {R.id.button_custom, R.id.btn_soundpacks, R.id.button_beats, R.id.btn_terms, R.id.btn_list};
        Class<?>[] screens = {CustomKitActivity.class, SoundPacksActivity.class, BeatsActivity.class,
                TermsActivity.class, ListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = started(activity, ids[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // None of these five carries the one-shot flag; only button_custom2 adds it.
            assertFalse(intent.hasExtra("one_shot_custom_kit"));
        }
        Intent oneShot = started(activity, R.id.button_custom2);
        assertEquals(CustomKitActivity.class.getName(), oneShot.getComponent().getClassName());
        assertTrue(oneShot.getBooleanExtra("one_shot_custom_kit", false));

        activity.findViewById(R.id.btn_donate).performClick();
        ShadowActivity.IntentForResult donate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DonateActivity.class.getName(), donate.intent.getComponent().getClassName());
        assertEquals(1234, donate.requestCode);

        // Each tap is followed at once by reading its intent, so the rate and tablet intents
        // cannot be swapped.
        tap(activity, "RATE");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        tap(activity, "TABLET VERSION");
        Intent tablet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        assertEquals(Intent.ACTION_VIEW, tablet.getAction());
        assertEquals(STORE + "t", tablet.getDataString());

        tap(activity, "BACK");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdsPurchaseOrDonationRemovesAdsAndLocksTheButton() throws Exception {
        SettingsActivity bought = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity donated = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs queued main-thread work for both activities before their button and banner are
        // inspected.
        shadowOf(getMainLooper()).idle();
        View noAds = bought.findViewById(R.id.no_ads);
        ViewGroup adView = bought.findViewById(R.id.adView);
        assertTrue(noAds.isEnabled());
        // getCreatedFromResId tells which drawable the background was inflated from, which tells
        // the enabled and locked no-ads images apart.
        assertEquals(R.drawable.button_noads, shadowOf(noAds.getBackground()).getCreatedFromResId());
        assertEquals(1, adView.getChildCount());

        noAds.performClick(); // unpaid: nothing is bought
        assertTrue(noAds.isEnabled());
        // An activity reports RESULT_CANCELED until setResult is called, so this shows no result
        // was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bought).getResultCode());

        // The checks below follow without idling the looper, so the activity must react to the
        // purchase at once.
        Store.buy(bought, "noads", "noads");
        assertFalse(noAds.isEnabled());
        assertEquals(R.drawable.noads_press, shadowOf(noAds.getBackground()).getCreatedFromResId());
        assertEquals(Activity.RESULT_OK, shadowOf(bought).getResultCode());
        assertEquals(0, adView.getChildCount());

        donated.findViewById(R.id.btn_donate).performClick();
        // Feeds RESULT_OK back as if DonateActivity returned; the second activity checks the
        // donation path apart from the purchase made on the first.
        shadowOf(donated).receiveResult(shadowOf(donated).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertFalse(donated.findViewById(R.id.no_ads).isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(donated).getResultCode());
        assertEquals(0, ((ViewGroup) donated.findViewById(R.id.adView)).getChildCount());
    }
}
