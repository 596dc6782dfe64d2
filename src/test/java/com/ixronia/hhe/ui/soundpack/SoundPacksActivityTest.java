/*
 * Runs SoundPacksActivity end to end with both ViewPager tabs, free on page 0 and paid on page 1,
 * against a MockWebServer. A pack counts as owned when its folder exists under external storage at
 * HHE/free/<id> or HHE/paid/<id>. Row text is checked against the app's string arrays, and taps
 * are followed to dialogs, ads, the store page, purchases and downloads. Toast text is the signal
 * that a download started, finished or failed. A served download is unzipped beside its archive
 * and then offered to a loop or one-shot kit.
 */
package com.ixronia.hhe.ui.soundpack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixronia.hhe.R;
import com.ixronia.hhe.Store;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.model.SoundPackState;
import com.ixronia.hhe.ui.customkit.CustomKitActivity;
import com.ixronia.hhe.ui.soundpack.adapter.SoundPackAdapter;
import com.ixronia.hhe.utils.FileHandlerTest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundPacksActivityTest {

    /**
     * Started on port 8080 in setUp and shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<SoundPacksActivity> controller;
    private SoundPacksActivity activity;

    @Before
    public void setUp() throws Exception {
        // Serves the "Starter" pack; every other pack is missing. Answers late, so a test sees
        // the row while it downloads.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A 300 ms header delay keeps a download in progress long enough to see its
                // progress bar.
                MockResponse response = new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS);
                // Any path but the Starter archive gets 404, which the app reports as "Download
                // failed".
                if (!request.getPath().equals("/free/starter.zip")) {
                    return response.setResponseCode(404);
                }
                try {
                    // A zip of two entries, each holding its own name, built by FileHandlerTest's
                    // helper.
                    return response.setBody(new Buffer().write(FileHandlerTest.zip("sample1.wav", "beat1.wav")));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        });
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds. Each round idles the main looper so
        // callbacks posted from download threads run. The final assert fails if the condition
        // never became true.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private RecyclerView start(int page) {
        // Storage permissions are granted before the activity is built, so no permission request
        // interrupts the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(SoundPacksActivity.class).setup();
        return list(page);
    }

    private RecyclerView list(int page) {
        activity = controller.get();
        idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return (RecyclerView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first binds the row; findViewHolderForAdapterPosition returns null for a row
        // with no holder.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean downloading(String name) {
        // The toast text ends with a single ellipsis character, not three dots.
        return ShadowToast.showedToast("Downloading " + name + "…");
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void bothTabsListEveryPackWithItsState() {
        // An existing Dust folder makes that free pack show OWNED instead of its condition.
        storage("HHE/free/dust").mkdirs();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[][] arrays = {{R.array.names_free, R.array.details_free, R.array.sizes_free,
                R.array.conditions_free}, {R.array.names_paid, R.array.details_paid,
                R.array.sizes_paid, R.array.conditions_paid}};
        start(0);
        // The configuration change recreates the activity. The loop below then reads both tabs
        // from the new one.
        RuntimeEnvironment.setQualifiers("+land"); // turning the phone keeps the screen and its rows
        controller.configurationChange();
        for (int page = 0; page < 2; page++) {
            RecyclerView list = list(page);
            String[] names = res.getStringArray(arrays[page][0]);
            String[] conditions = res.getStringArray(arrays[page][3]);
            assertEquals(names.length, list.getAdapter().getItemCount());
            for (int i = 0; i < names.length; i++) {
                View row = row(list, i);
                assertEquals(names[i], text(row, R.id.name));
                assertEquals(res.getStringArray(arrays[page][1])[i], text(row, R.id.detail));
                assertEquals(res.getStringArray(arrays[page][2])[i], text(row, R.id.size));
                assertEquals(names[i].equals("Dust") ? "OWNED" : conditions[i], text(row, R.id.condition));
                // Free rows use the sampl_pack2 cover and paid rows use sampl_pack.
                assertEquals(page == 0 ? R.drawable.sampl_pack2 : R.drawable.sampl_pack, shadowOf(
                        ((ImageView) row.findViewById(R.id.sample_cover)).getDrawable()).getCreatedFromResId());
            }
        }
        // A pack made free by the no-ads purchase says so, and a tap downloads it.
        RecyclerView list = list(0);
        SoundPackAdapter adapter = (SoundPackAdapter) list.getAdapter();
        SoundPack pack = adapter.getSoundPackByPosition(3);
        // Forcing row 3 to NO_ADS and pushing it back through the adapter redraws the row as FREE.
        // A tap then downloads Dip Dip without any ad.
        pack.setState(SoundPackState.NO_ADS);
        adapter.setSoundPack(pack, 3);
        assertEquals("FREE", text(row(list, 3), R.id.condition));
        row(list, 3).performClick();
        assertTrue(downloading("Dip Dip"));
    }

    @Test
    public void freeTapRoutes() {
        // A bling folder makes free row 0 owned, so tapping it offers the owned dialog.
        storage("HHE/free/bling").mkdirs();
        RecyclerView list = start(0);
        row(list, 0).performClick(); // downloaded
        assertEquals("You own BLING. Add it to a kit?", dialogMessage());
        row(list, 24).performClick(); // "Owned"
        assertEquals("You own CLASSIC. Add it to a kit?", dialogMessage());

        row(list, 2).performClick(); // reward pack: the video rewards, then it downloads
        // The reward callback is posted, so the download toast appears only after the looper
        // idles.
        assertFalse(downloading("Kitchen"));
        idle();
        assertTrue(downloading("Kitchen"));
        row(list, 20).performClick(); // "Watch Ads": downloads once the interstitial closes
        assertFalse(downloading("Night Drive"));
        idle();
        assertTrue(downloading("Night Drive"));
        for (int i = 21; i <= 22; i++) { // "Rate App", "Leave A Review": back from the store page
            String name = i == 21 ? "Sunday" : "Boom Bap";
            row(list, i).performClick();
            IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("market://details?id=com.ixronia.hhe", store.intent.getDataString());
            // The store page is opened for a result with the row's position as request code. Even
            // a canceled return then starts the download.
            assertEquals(i, store.requestCode);
            assertFalse(downloading(name));
            shadowOf(activity).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
            assertTrue(downloading(name));
        }
        row(list, 23).performClick(); // "Free"
        assertTrue(downloading("Starter"));
    }

    @Test
    public void paidTapRoutesAndPurchasedDownloadFailure() throws Exception {
        // A whodat folder makes paid row 0 owned.
        storage("HHE/paid/whodat").mkdirs();
        RecyclerView list = start(1);
        row(list, 0).performClick(); // reward pack, downloaded
        assertEquals("You own WHO DAT. Add it to a kit?", dialogMessage());
        Dialog owned = ShadowDialog.getLatestDialog();
        row(list, 1).performClick(); // reward pack
        assertFalse(downloading("School"));
        idle();
        assertTrue(downloading("School"));
        // School is not served, so the 404 ends in a failure toast. The reset stops that toast
        // from satisfying the later await.
        await(() -> ShadowToast.showedToast("Download failed")); // not served
        ShadowToast.reset();

        row(list, 2).performClick(); // unpaid: the store is not there, nothing happens
        idle();
        // With no store available, the latest dialog is still the owned one, so no new dialog
        // appeared.
        assertSame(owned, ShadowDialog.getLatestDialog());
        assertFalse(downloading("Gold Rush"));

        // Completing the Gold Rush purchase starts its download at once. The progress bar shows
        // until the 404 failure hides it again.
        Store.buy(activity, "goldrush", "2");
        assertTrue(downloading("Gold Rush"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.progress_bar).getVisibility());
        await(() -> ShadowToast.showedToast("Download failed"));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void downloadUnzipsThePackAndOffersItToAKit() throws Exception {
        RecyclerView list = start(0);
        // Row 23 is Starter, the only pack the server answers.
        row(list, 23).performClick();
        assertEquals(View.VISIBLE, row(list, 23).findViewById(R.id.progress_bar).getVisibility());
        await(() -> ShadowToast.showedToast("Starter downloaded"));
        // takeRequest returns the first recorded request, the archive fetch.
        assertEquals("/free/starter.zip", server.takeRequest().getPath());
        assertTrue(storage("HHE/free/starter/sample1.wav").isFile());
        assertTrue(storage("HHE/free/starter/beat1.wav").isFile());
        // The archive was saved as a file named starter inside the starter folder. It is gone
        // after extraction, and its entries sit directly in the folder.
        assertFalse(storage("HHE/free/starter/starter").exists());
        View row = row(list, 23);
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("OWNED", text(row, R.id.condition));

        assertEquals("STARTER is ready. Add it to a kit?", dialogMessage());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button only closes the dialog and starts no activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Positive opens the loop kit and negative the one-shot kit. Both pass the pack as the
        // "sample" extra.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            dialog.getButton(button).performClick();
            idle();
            Intent kit = shadowOf(activity).getNextStartedActivity();
            assertEquals(CustomKitActivity.class.getName(), kit.getComponent().getClassName());
            assertEquals("starter", ((SoundPack) kit.getSerializableExtra("sample")).getId());
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE,
                    kit.getBooleanExtra("one_shot_custom_kit", false));
        }
    }
}
