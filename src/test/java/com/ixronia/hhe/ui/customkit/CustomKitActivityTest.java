/*
 * Drives CustomKitActivity under Robolectric in two modes: the loop kit from a plain intent, and
 * the one-shot kit from the one_shot_custom_kit extra. Slot sounds live in the app's external
 * cache as files named by prefix and index (sample0, beat0, new_sample0, one_shot0), each written
 * with its own name as content so a copy can be identified by its bytes. The tests check several
 * behaviours: cached files light up their pads, touches play through the SoundPool shadow, and
 * empty or long-pressed slots open an audio picker with 1000, 2000 and 3000 request codes. Picked
 * results are copied into the slot's cache file. The computation scheduler is a TestScheduler, so
 * the back-press ad timer moves only when a test advances it.
 */
package com.ixronia.hhe.ui.customkit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.MediaManagerImpl;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.ui.SettingsActivityTest;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomKitActivityTest {

    /**
     * The background drawable a pad shows once its slot has a sound.
     */
    private static final int LOADED = R.drawable.btn_kit2_normal_selector;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Virtual time for computation-scheduler timers, which advance only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Every data source a ShadowMediaPlayer is asked about, in order, so a test can count how many
     * players opened one file.
     */
    private final List<DataSource> players = new ArrayList<>();
    private CustomKitActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            players.add(source);
            // Each media file reports a 1000 ms duration and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private CustomKitActivity open(Intent intent) {
        // setup() runs the lifecycle through resume. The idle then runs posted main-looper tasks,
        // so restored slots are drawn before any assertion.
        activity = Robolectric.buildActivity(CustomKitActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private Intent oneShotKit() {
        return new Intent().putExtra("one_shot_custom_kit", true);
    }

    private SampleKitFragment kit() {
        // The kit fragment hosted in the activity's container, used to reach its presenter and to
        // feed results directly.
        return (SampleKitFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private File cached(String name) {
        return new File(app.getExternalCacheDir(), name);
    }

    private static File write(File file) throws Exception {
        // Creates missing parent folders, then writes the file's name as its content.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), file.getName().getBytes());
        return file;
    }

    private Intent picked() throws Exception {
        // A result intent pointing at a file that holds the bytes "picked".
        return new Intent().setData(Uri.fromFile(write(new File(app.getFilesDir(), "picked"))));
    }

    private void touch(int id) {
        // Pads are pressed with a raw ACTION_DOWN at time zero rather than a click.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private int look(int id) {
        // The resource id the view's background drawable was created from, compared against LOADED
        // or a beat toggle.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private boolean played(File file) throws Exception {
        // The SoundPool is a private field of MediaManagerImpl, read by reflection. Its shadow
        // records every path played.
        Field pool = MediaManagerImpl.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool soundPool = (SoundPool) pool.get(kit().getPresenter().getMediaManager());
        return shadowOf(soundPool).wasPathPlayed(file.getAbsolutePath());
    }

    /** Checks that the audio picker was opened for the request code. */
    private Intent picker(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode & 0xffff); // the host adds the fragment's index above
        // The started intent is a chooser wrapping a GET_CONTENT request for audio. The chooser
        // itself is returned so it can be handed back to receiveResult.
        Intent content = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("audio/*", content.getType());
        return started.intent;
    }

    private void pick(Intent picker) throws Exception {
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked());
        // Idling lets the copy and redraw that follow the result finish before the test checks
        // them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loopKitRestoresPlaysAndPicksSamplesAndBeats() throws Exception {
        // Slot 0's sample and beat are cached before opening, so the activity restores them and
        // leaves slot 1 empty.
        File sample = write(cached("sample0"));
        File beat = write(cached("beat0"));
        open(new Intent());
        assertEquals(LOADED, look(R.id.button1));
        assertNotEquals(LOADED, look(R.id.button2));
        // A beat slot with a cached file shows the btn_toggle2 background.
        assertEquals(R.drawable.btn_toggle2, look(R.id.beat1));

        touch(R.id.button1);
        assertTrue(played(sample));
        activity.findViewById(R.id.beat1).performClick();
        // a loop chains two players on the cached beat
        assertEquals(2, Collections.frequency(players, DataSource.toDataSource(app, Uri.parse(beat.getPath()))));

        // Pad n maps to request code 1000+n-1 and beat n to 2000+n-1. Long-pressing a loaded slot
        // re-opens the picker, and so does clicking the empty beat2.
        activity.findViewById(R.id.button1).performLongClick();
        picker(1000);
        activity.findViewById(R.id.beat1).performLongClick();
        picker(2000);
        activity.findViewById(R.id.beat2).performClick();
        picker(2001);

        // Touching an empty pad opens the picker instead of playing. The picked file is then
        // copied into sample1 and the pad becomes LOADED.
        touch(R.id.button2);
        pick(picker(1001));
        assertArrayEquals("picked".getBytes(), Files.readAllBytes(cached("sample1").toPath()));
        assertEquals(LOADED, look(R.id.button2));
        touch(R.id.button2);
        assertTrue(played(cached("sample1")));
    }

    @Test
    public void oneShotKitRestoresPlaysAndPicksPadsAndOneShots() throws Exception {
        // The one-shot kit uses the new_sample and one_shot prefixes, so the loop kit's cache
        // files do not load here.
        File pad = write(cached("new_sample0"));
        File shot = write(cached("one_shot0"));
        open(oneShotKit());
        assertEquals(LOADED, look(R.id.button1));
        assertEquals(LOADED, look(R.id.oneshot1));

        touch(R.id.button1);
        touch(R.id.oneshot1);
        assertTrue(played(pad));
        assertTrue(played(shot));

        activity.findViewById(R.id.oneshot1).performLongClick();
        picker(3000);
        // Pads in the one-shot kit share the loop kit's 1000 range; one-shot n uses 3000+n-1.
        touch(R.id.button2);
        picker(1001);

        // Empty oneshot3 maps to code 3002, and the pick lands in one_shot2.
        touch(R.id.oneshot3);
        pick(picker(3002));
        assertEquals(LOADED, look(R.id.oneshot3));
        touch(R.id.oneshot3);
        assertTrue(played(cached("one_shot2")));
    }

    @Test
    public void soundPackLoadsIntoEitherKit() throws Exception {
        // A pack is a folder under external storage at HHE/free/<id>. Each file's role is marked
        // by its sample_, beat_ or oneshot_ prefix.
        File folder = new File(Environment.getExternalStorageDirectory(), "HHE/free/pack1");
        for (String name : new String[]{"sample_kick.wav", "beat_loop.wav", "oneshot_clap.wav"}) {
            write(new File(folder, name));
        }
        SoundPack pack = new SoundPack("pack1", "Pack One", "", "", "", "", true);

        // The loop kit copies the sample_ file into sample0 and the beat_ file into beat0, then
        // toasts the pack name.
        open(new Intent().putExtra("sample", pack));
        assertEquals("Pack One loaded", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("sample_kick.wav".getBytes(), Files.readAllBytes(cached("sample0").toPath()));
        assertArrayEquals("beat_loop.wav".getBytes(), Files.readAllBytes(cached("beat0").toPath()));
        assertEquals(LOADED, look(R.id.button1));
        assertEquals(R.drawable.btn_toggle2, look(R.id.beat1));

        ShadowToast.reset();
        // The same pack opened in the one-shot kit fills new_sample0 and one_shot0. The loop kit's
        // sample0 and beat0 from the first open remain in the cache.
        open(oneShotKit().putExtra("sample", pack));
        assertEquals("Pack One loaded", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("oneshot_clap.wav".getBytes(), Files.readAllBytes(cached("one_shot0").toPath()));
        assertEquals(LOADED, look(R.id.button1));
        assertEquals(LOADED, look(R.id.oneshot1));
        assertEquals(Arrays.asList("beat0", "new_sample0", "one_shot0", "sample0"), sortedCache());
    }

    @Test
    public void backShowsTheInterstitialOnlyAfterThreeMinutes() {
        // Both activities start their timers at the same virtual time, so only the moment of the
        // back press differs.
        CustomKitActivity early = open(new Intent());
        CustomKitActivity late = open(new Intent());
        // At 179 s, one second short of three minutes, back finishes the activity at once.
        clock.advanceTimeBy(179, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        SettingsActivityTest.tap(early, "BACK");
        assertTrue(early.isFinishing());

        // At 180 s, back first shows the interstitial ad, and the activity finishes only after the
        // ad closes.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        SettingsActivityTest.tap(late, "BACK");
        assertFalse(late.isFinishing()); // the ad shows first
        shadowOf(getMainLooper()).idle(); // and closes
        assertTrue(late.isFinishing());
    }

    @Test
    public void requestCodesMapBackToTheirPadOrBeat() throws Exception {
        open(new Intent());
        // In the loop kit only 1004 and 2002 write anything, as sample4 and beat2. The codes 999,
        // 1009, 1999, 2003 and 3000 leave the cache untouched.
        for (int code : new int[]{999, 1004, 1009, 1999, 2002, 2003, 3000}) {
            kit().onActivityResult(code, Activity.RESULT_OK, picked());
        }
        open(oneShotKit());
        // In the one-shot kit only 1002 and 3002 write, as new_sample2 and one_shot2; 2999 and
        // 3003 are ignored.
        for (int code : new int[]{1002, 2999, 3002, 3003}) {
            kit().onActivityResult(code, Activity.RESULT_OK, picked());
        }
        // The exact listing also proves that the ignored codes created no files.
        assertEquals(Arrays.asList("beat2", "new_sample2", "one_shot2", "sample4"), sortedCache());
    }

    private List<String> sortedCache() {
        // Arrays.asList is fixed-size but still sortable in place.
        List<String> names = Arrays.asList(app.getExternalCacheDir().list());
        Collections.sort(names);
        return names;
    }
}
