/*
 * Runs BeatsActivity with Rx io and computation work on one TestScheduler, frames paused, a
 * MockWebServer on port 8080 and beat files under HHE/beats. The helpers work together: start
 * builds and settles the activity. run alternates due Rx actions with 20 ms of main-thread time,
 * and playFor moves both clocks and reads the first old row's length. Rows come from the fragment
 * whose beat_mode equals the page, and dialogs are matched by message before a button is pressed.
 */
package com.ixronia.hhe.ui.beats;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.Store;
import com.ixronia.hhe.utils.FileHandlerTest;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The beats screen as a user meets it. RxJava's io and computation work runs on a test scheduler,
 * so each step of a chain, the poller and the ad timer run when the test says.
 */
@RunWith(RobolectricTestRunner.class)
public class BeatsActivityTest {

    /**
     * Backs both io and computation through the handlers in setUp; nothing on it runs until
     * triggerActions or advanceTimeBy.
     */
    private final TestScheduler rx = new TestScheduler();
    private final MockWebServer server = new MockWebServer();
    /**
     * The folder beats are downloaded into; tests create it or read files from it.
     */
    private final File beats = new File(Environment.getExternalStorageDirectory(), "HHE/beats");
    private ActivityController<BeatsActivity> controller;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> rx);
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        ShadowChoreographer.setPaused(true); // frames follow the clock, so blinking ends
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default schedulers so this TestScheduler does not carry into other tests.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    @Test
    public void listsOldAndNewBeatsWithOwnedStateAndFile() throws Exception {
        assertTrue(beats.mkdirs());
        File delta = new File(beats, "newbeatdelta.mp3");
        assertTrue(delta.createNewFile());
        start();
        RuntimeEnvironment.setQualifiers("+land"); // turning the phone keeps the screen and its rows
        BeatsActivity activity = controller.configurationChange().get();
        // Rows are read from the recreated activity's fragments once its work has run.
        run();

        assertRow(row(0, 0), "Alpha", "Old school beat, 90 BPM", "01:30", "$4.99");
        assertRow(row(0, 1), "Bravo", "Old school beat, 94 BPM", "02:05", "$4.99");
        // k2 switches to the new beats list, the fragment with beat_mode 1.
        activity.findViewById(R.id.k2).performClick();
        run();
        assertTrue(activity.findViewById(R.id.k2).isActivated());
        assertRow(row(1, 0), "Charlie", "New beat, 140 BPM", "01:45", "$9.99");
        assertRow(row(1, 1), "Delta", "New beat, 128 BPM", "02:20", "$9.99");
        BeatsAdapter adapter = (BeatsAdapter) list(1).getAdapter();
        // Delta has a file because newbeatdelta.mp3 existed before start, yet it is not owned
        // since this test bought nothing.
        assertEquals(delta, adapter.getBeatBy("newbeatdelta").getFile());
        assertFalse(adapter.getBeatBy("newbeatdelta").isOwned());
        assertNull(adapter.getBeatBy("newbeatcharlie").getFile());
    }

    @Test
    public void previewBuffersPlaysCountsDownPausesResumesAndStops() {
        // Every preview lasts 95800 ms, so the row shows 01:35, 30 s of play leaves 01:05, and 5
        // more after resuming leave 01:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95800, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();

        toggle(0).performClick();
        // Only 20 ms of looper time and no Rx actions, so the preview is caught while still
        // buffering.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.VISIBLE, row(0, 0).findViewById(R.id.buffering).getVisibility());
        assertEquals(View.GONE, toggle(0).getVisibility());
        run();
        assertTrue(toggle(0).isChecked());
        assertEquals(View.GONE, row(0, 0).findViewById(R.id.buffering).getVisibility());
        assertEquals("01:05", playFor(30));

        toggle(0).performClick();
        run();
        assertFalse(toggle(0).isChecked());
        // While paused, ten more seconds leave the length unchanged.
        assertEquals("01:05", playFor(10));
        toggle(0).performClick();
        run();
        assertTrue(toggle(0).isChecked());
        assertEquals("01:00", playFor(5));

        controller.get().findViewById(R.id.k2).performClick();
        // Starting a preview on page 1 ends page 0's player, and its row returns to the full
        // 01:35.
        toggle(1).performClick();
        run();
        assertFalse(toggle(0).isChecked());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals("01:35", playFor(0));
        assertTrue(toggle(1).isChecked());

        // Pausing and stopping the screen ends the playing preview and unchecks its toggle.
        controller.pause().stop();
        run();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertFalse(toggle(1).isChecked());
    }

    @Test
    public void tapsPurchaseDownloadShareAndDownloadAgain() throws Exception {
        // Two copies of the zip serve two downloads, since a Buffer body is consumed when sent;
        // the third request gets a 404.
        Buffer zip = new Buffer().write(FileHandlerTest.zip("oldbeatalpha.mp3"));
        server.enqueue(new MockResponse().setBody(zip.clone()));
        server.enqueue(new MockResponse().setBody(zip));
        server.enqueue(new MockResponse().setResponseCode(404));
        // The downloads below must reach this server, so the fixed port has to match where the app
        // downloads from.
        server.start(8080);
        BeatsActivity activity = start();

        row(0, 0).performClick();
        run();
        assertNull(ShadowDialog.getLatestDialog());
        // Buying alpha is what brings up its download dialog; before that the tap showed none.
        Store.buy(activity, "oldbeatalpha", "oldbeatalpha");
        answer("Download ALPHA?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("/beats/oldbeatalpha.zip", server.takeRequest().getPath());
        assertEquals("oldbeatalpha.mp3".length(), new File(beats, "oldbeatalpha.mp3").length());
        answer("ALPHA is downloaded. Share it?", AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.file_provider_authorities), uri.getAuthority());

        // Tapping a downloaded beat offers sharing; declining downloads it again, the second
        // request, after which sharing is offered again.
        row(0, 0).performClick();
        answer("ALPHA is downloaded. Share it?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, server.getRequestCount());
        dialog("ALPHA is downloaded. Share it?");

        // Bravo's download gets the queued 404.
        Store.buy(activity, "oldbeatbravo", "oldbeatbravo");
        dialog("Download BRAVO?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        // Within 20 ms the row shows its downloading indicator, before Rx runs the request.
        assertEquals(View.VISIBLE, row(0, 1).findViewById(R.id.downloading).getVisibility());
        run();
        assertEquals("Oops! Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(0, 1).findViewById(R.id.downloading).getVisibility());
        // After the failure the beat still offers a download, not sharing.
        row(0, 1).performClick();
        dialog("Download BRAVO?");
    }

    @Test
    public void backShowsTheAdOnlyAfterThreeMinutes() {
        BeatsActivity early = start();
        early.onBackPressed();
        assertTrue(early.isFinishing());

        BeatsActivity late = start();
        // Three minutes of Rx time arm the ad, so back shows it first and finishing waits for the
        // looper.
        rx.advanceTimeBy(3, TimeUnit.MINUTES);
        run();
        late.onBackPressed();
        assertFalse(late.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertTrue(late.isFinishing());
    }

    /**
     * Also runs playFor(0), so the first 100 ms of Rx time has passed before the test looks.
     */
    private BeatsActivity start() {
        controller = Robolectric.buildActivity(BeatsActivity.class).setup();
        run();
        playFor(0);
        return controller.get();
    }

    private void run() {
        // Eight rounds let a chain that hops between an Rx scheduler and the main thread several
        // times reach its end.
        for (int i = 0; i < 8; i++) {
            rx.triggerActions();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the player run for the given seconds and returns the first old row's length. */
    private String playFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // 100 ms of Rx time lets the position poller publish the player's new time.
        rx.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        run();
        return ((TextView) row(0, 0).findViewById(R.id.length)).getText().toString();
    }

    private AlertDialog dialog(String message) {
        run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private void answer(String message, int button) {
        dialog(message).getButton(button).performClick();
        run();
    }

    private RecyclerView list(int page) {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("beat_mode") == page) {
                return (RecyclerView) fragment.getView();
            }
        }
        return null;
    }

    private View row(int page, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only rows on
        // screen can be read.
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private ToggleButton toggle(int page) {
        return row(page, 0).findViewById(R.id.playing);
    }

    private static void assertRow(View row, String... texts) {
        // Expected texts are given in this order: name, detail, length, price.
        int[] ids = {R.id.name, R.id.detail, R.id.length, R.id.price};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }
}
