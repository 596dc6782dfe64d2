/*
 * Drives MainActivity through pads, beats, paging, locks, purchases and the settings result.
 * SoundPool is replaced by the Pool shadow, and MediaPlayer shadows report a one-second length and
 * are collected as they are made. Pads are reached through the fragments KitPagerAdapter keeps,
 * and samples through raw resource ids looked up by name. A page counts as loaded once its ninth
 * sample is reported to the current Pool.
 */
package com.ixronia.hhe.ui.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixronia.hhe.R;
import com.ixronia.hhe.Store;
import com.ixronia.hhe.data.manager.MediaManagerImplTest.Pool;
import com.ixronia.hhe.ui.MainActivity;
import com.ixronia.hhe.ui.SettingsActivity;
import com.ixronia.hhe.ui.view.KitPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen (jobs 1-7). In this package so the activity's interstitial can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pool.class)
public class MainActivityTest {

    /**
     * Filled in creation order by the listener in setUp, so indexes in the beat test count every
     * player made during the test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) gives every source a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Set before the activity is built so players made during setup are captured too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.container);
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Gets the view of the fragment the adapter holds for a position, so pad lookups hit that page
     * only.
     */
    private static View page(ViewPager pager, int position) {
        return ((KitPagerAdapter) pager.getAdapter()).getKitFragment(position).getView();
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt sample makes the checks fail
     * rather than throw.
     */
    private int raw(String name) {
        return activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
    }

    private static void go(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        idle();
    }

    private static void touch(View pad) {
        // A single ACTION_DOWN at 0,0 with no ACTION_UP is what triggers a pad in these tests.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void kitOneOpensOnPageZeroAndLoadingEndsWithTheNinthSample() {
        View progress = activity.findViewById(R.id.progress_bar);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(20, pager.getAdapter().getCount());
        // The spinner stays visible through the first eight load reports and is gone only after
        // the ninth.
        for (int i = 1; i <= 9; i++) {
            assertEquals(View.VISIBLE, progress.getVisibility());
            Pool.last.notifyResourceLoaded(raw("song1_" + i), true);
        }
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void padPlaysItsSampleAndCutsThePreviousOne() {
        touch(page(pager, 0).findViewById(R.id.button5));
        assertTrue(Pool.last.wasResourcePlayed(raw("song1_5")));
        touch(page(pager, 0).findViewById(R.id.button6));
        assertTrue(Pool.last.wasResourcePlayed(raw("song1_6")));
        // Only button5's stream 1 was stopped when button6 played, so one pad cuts the previous
        // pad's sound.
        assertEquals(Collections.singletonList(1), Pool.last.stopped);

        // Clears the record so plays checked after the turn cannot be left over from before it.
        Pool.last.clearPlayed();
        RuntimeEnvironment.setQualifiers("+land"); // turning the phone keeps the screen playing
        // configurationChange recreates the activity, so the pager is looked up again on the new
        // instance.
        View turned = page(controller.configurationChange().get().findViewById(R.id.container), 0);
        touch(turned.findViewById(R.id.button1));
        touch(turned.findViewById(R.id.button5));
        assertTrue(Pool.last.wasResourcePlayed(raw("song1_1")) && Pool.last.wasResourcePlayed(raw("song1_5")));
    }

    @Test
    public void beatLoopsUntilUncheckedOrAnotherBeatIsChecked() {
        RadioButton beat = page(pager, 0).findViewById(R.id.beat1);
        beat.performClick();
        assertEquals(2, players.size()); // the playing one and the next in the loop
        for (ShadowMediaPlayer player : players) {
            assertEquals(raw("song1_beat_1"), player.getSourceResId());
            assertNotSame(ShadowMediaPlayer.State.END, player.getState());
        }
        // A second click unchecks the beat and ends its queued next player.
        beat.performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        beat.performClick();
        page(pager, 0).findViewById(R.id.beat3).performClick(); // same page: beat 1 stops
        assertFalse(beat.isChecked());
        // Two players are made per checked beat: the second check of beat 1 made players 2 and 3,
        // and beat 3 made 4 and 5.
        assertEquals(ShadowMediaPlayer.State.END, players.get(3).getState());
        assertEquals(raw("song1_beat_3"), players.get(4).getSourceResId());

        page(pager, 1).findViewById(R.id.beat2).performClick(); // another page: page 0's stops
        assertFalse(((RadioButton) page(pager, 0).findViewById(R.id.beat3)).isChecked());
        // Player 5 is beat 3's queued player; beat 2 on page 1 makes players 6 and 7.
        assertEquals(ShadowMediaPlayer.State.END, players.get(5).getState());
        assertEquals(raw("song2_beat_2"), players.get(6).getSourceResId());
        assertNotSame(ShadowMediaPlayer.State.END, players.get(6).getState());

        controller.destroy(); // leaving the screen stops it
        assertEquals(ShadowMediaPlayer.State.END, players.get(6).getState());
    }

    @Test
    public void swipeMovesTheSamplesAndEachAdPageShowsItsAdOnce() throws Exception {
        // Buying the full kit first keeps page 17 from snapping back to 10.
        Store.buy(activity, "fullkit0", "fullkit0");
        Pool first = Pool.last;
        go(pager, 1);
        // Leaving page 0 released its pool, and Pool.last now points at page 1's.
        assertTrue(first.released);
        Pool.last.notifyResourceLoaded(raw("song2_9"), true);

        InterstitialAd ad = activity.getInterstitialAd();
        // The ad is reloaded before each swipe, and a + in shown marks a swipe after which the ad
        // is no longer loaded. Pages 2, 8 and 17 show it on their first visit only, and page 3
        // never does.
        int[] pages = {2, 3, 2, 8, 17, 8};
        String shown = "+--++-";
        for (int i = 0; i < pages.length; i++) {
            ad.loadAd(new AdRequest.Builder().build());
            idle();
            go(pager, pages[i]);
            assertEquals("page " + pages[i], shown.charAt(i) == '+', !ad.isLoaded());
        }
    }

    @Test
    public void lockedPagesSnapBackToTenUntilTheKitIsBought() throws Exception {
        View lock = activity.findViewById(R.id.lock_screen);
        // Page 10 itself can be reached but is covered by the lock, with its pads disabled.
        go(pager, 10);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(page(pager, 10).findViewById(R.id.button1).isEnabled());

        lock.performClick(); // unpaid: nothing unlocks
        idle();
        go(pager, 12);
        // The jump to 12 is refused and the pager snaps back to 10.
        assertEquals(10, pager.getCurrentItem());
        assertEquals(View.VISIBLE, lock.getVisibility());

        Store.buy(activity, "fullkit0", "fullkit0");
        assertEquals(View.GONE, lock.getVisibility());
        assertTrue(page(pager, 10).findViewById(R.id.button1).isEnabled());
        Pool.last.notifyResourceLoaded(raw("song11_9"), true); // page 10 loads at once
        go(pager, 12);
        assertEquals(12, pager.getCurrentItem());
    }

    @Test
    public void kitTwoIsBuiltOnFirstUseAndKitOneComesBack() {
        View lock = activity.findViewById(R.id.lock_screen);
        ViewPager pager2 = activity.findViewById(R.id.container2);
        // Kit two's pager has no adapter until k2 is first pressed.
        assertNull(pager2.getAdapter());
        go(pager, 10);
        activity.findViewById(R.id.k2).performClick();
        idle();
        assertEquals(View.VISIBLE, pager2.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.GONE, lock.getVisibility());
        // Kit two's pages have a solid color background, compared here with the exact ARGB value
        // expected.
        assertEquals(0xFF212121, ((ColorDrawable) page(pager2, 0).getBackground()).getColor());
        Pool.last.notifyResourceLoaded(raw("kit2_song1_9"), true);
        // Kit two starts loaded from its ninth kit2_ sample, and its jump to 12 still lands on 10.
        go(pager2, 12); // kit two has its own lock
        assertEquals(10, pager2.getCurrentItem());
        assertEquals(View.VISIBLE, lock.getVisibility());
        go(pager2, 3);
        assertEquals(View.GONE, lock.getVisibility());

        activity.findViewById(R.id.k1).performClick(); // back on kit one's locked page 10
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, pager2.getVisibility());
        // The lock returns because kit one is still on its page 10.
        assertEquals(View.VISIBLE, lock.getVisibility());
    }

    @Test
    public void settingsResultOkUnlocksBothKitsAndRemovesAds() {
        ViewGroup banner = activity.findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        activity.findViewById(R.id.menu).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());

        // An empty RESULT_OK intent is enough; no extras are needed to unlock.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertEquals(0, banner.getChildCount());
        // The interstitial is dropped, not merely left unshown.
        assertNull(activity.getInterstitialAd());
        go(pager, 12);
        assertEquals(12, pager.getCurrentItem());
        activity.findViewById(R.id.k2).performClick();
        idle();
        ViewPager pager2 = activity.findViewById(R.id.container2);
        // Page 15 of kit two passes its lock as well, so one result unlocks both kits.
        go(pager2, 15);
        assertEquals(15, pager2.getCurrentItem());
    }
}
