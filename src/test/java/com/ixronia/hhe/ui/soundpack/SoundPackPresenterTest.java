/*
 * Checks which view method the free and paid pack presenters call when a row is clicked, for
 * combinations of SoundPackState and the pack's condition text. The views are dynamic proxies that
 * log each method name, so every expected outcome is a comma-joined string of calls. The download
 * service is overridden to return a Completable that never completes, so a download can start but
 * never finishes or fails.
 */
package com.ixronia.hhe.ui.soundpack;

import static com.ixronia.hhe.data.model.SoundPackState.FOR_REWARD;
import static com.ixronia.hhe.data.model.SoundPackState.NO_ADS;
import static com.ixronia.hhe.data.model.SoundPackState.OWNED;
import static com.ixronia.hhe.data.model.SoundPackState.REWARDED;
import static com.ixronia.hhe.data.model.SoundPackState.UNKNOWN;
import static org.junit.Assert.assertEquals;

import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.model.SoundPackState;

import io.reactivex.Completable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundPackPresenterTest {

    private final List<String> calls = new ArrayList<>();

    /** A view that records the names of the methods called on it. */
    private <T> T view(Class<T> type) {
        // Every proxied call returns null. That works for void methods, but a method returning a
        // primitive would throw NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
    }

    private static SoundPackDownloadService service() {
        // Built with null collaborators. Overriding download means they are never reached during a
        // click.
        return new SoundPackDownloadService(null, null) {
            @Override
            Completable download(SoundPack soundPack) {
                // Never completes, so the log shows only the download-start notification and no
                // finish or failure.
                return Completable.never();
            }
        };
    }

    /**
     * Builds a pack with the given state and condition, clears the log, clicks, and returns the
     * calls joined by commas. An empty string means no view method was called.
     */
    private String route(Consumer<SoundPack> click, SoundPackState state, String condition) {
        SoundPack pack = new SoundPack("id", "Name", "", "", condition, "", true);
        pack.setState(state);
        calls.clear();
        click.accept(pack);
        return String.join(",", calls);
    }

    @Test
    public void freeRoutesByStateThenCondition() {
        FreeSoundPackPresenter presenter = new FreeSoundPackPresenter(service());
        presenter.onAttach(view(FreeSoundPackMvpView.class));
        Consumer<SoundPack> click = pack -> presenter.onSampleClick(pack, 3);
        // State decides first: OWNED, NO_ADS, FOR_REWARD and REWARDED route the same whatever the
        // condition says. Only UNKNOWN falls through to the condition text, and an unrecognised
        // condition such as "Watch Video" calls nothing.
        assertEquals("showOwnedDialog", route(click, OWNED, "Free"));
        assertEquals("onDownloadingStarted", route(click, NO_ADS, "Watch Ads"));
        assertEquals("showVideoAds", route(click, FOR_REWARD, "Free"));
        assertEquals("showAds", route(click, UNKNOWN, "Watch Ads"));
        assertEquals("showRateApp", route(click, UNKNOWN, "Rate App"));
        assertEquals("showRateApp", route(click, REWARDED, "Leave A Review"));
        assertEquals("onDownloadingStarted", route(click, UNKNOWN, "Free"));
        assertEquals("showOwnedDialog", route(click, UNKNOWN, "Owned"));
        assertEquals("", route(click, UNKNOWN, "Watch Video"));
    }

    @Test
    public void paidRoutesByState() {
        PaidSoundPackPresenter presenter = new PaidSoundPackPresenter(service());
        presenter.onAttach(view(PaidSoundPackMvpView.class));
        Consumer<SoundPack> click = pack -> presenter.onSampleClick(pack, 3);
        // Paid packs ignore the condition. OWNED opens the owned dialog, FOR_REWARD shows the
        // video, and every other state goes to purchase.
        assertEquals("showOwnedDialog", route(click, OWNED, "$1.99"));
        assertEquals("showVideoAds", route(click, FOR_REWARD, "$1.99"));
        assertEquals("purchase", route(click, NO_ADS, "Free"));
        assertEquals("purchase", route(click, UNKNOWN, "Owned"));
    }
}
