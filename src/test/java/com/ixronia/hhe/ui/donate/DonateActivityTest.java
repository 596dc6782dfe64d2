/*
 * Opens DonateActivity and checks its three donation rows for name, shared detail and price.
 * Clicking an unpaid row buys nothing: the price stays, the result stays canceled, and the
 * interstitial ad held by BillingActivity is still there. Completing the purchase with Store.buy
 * marks only that row OWNED, sets RESULT_OK and drops the ad.
 */
package com.ixronia.hhe.ui.donate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.Store;
import com.ixronia.hhe.ui.base.BillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDonationsAndMarksABoughtOneOwned() throws Exception {
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // Idling lets the product list load into the RecyclerView before the rows are read.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        String[] names = {"Small donation", "Medium donation", "Large donation"};
        String[] prices = {"$0.99", "$2.99", "$4.99"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], text(row, R.id.name));
            assertEquals("Supports the app and removes all ads.", text(row, R.id.detail));
            assertEquals(prices[i], text(row, R.id.price));
        }

        list.getChildAt(1).findViewById(R.id.card_view).performClick(); // unpaid: nothing is bought
        shadowOf(getMainLooper()).idle();
        // The price stays and the result code stays canceled, so the click alone changed nothing.
        assertEquals("$2.99", text(list.getChildAt(1), R.id.price));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // interstitialAd is private to BillingActivity and read by reflection. Non-null means ads
        // are still loaded.
        Field interstitial = BillingActivity.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        assertNotNull(interstitial.get(activity));

        // Completes the purchase of donate2, the product behind the second row.
        Store.buy(activity, "donate2", "donate2");
        shadowOf(getMainLooper()).idle();
        assertEquals("OWNED", text(list.getChildAt(1), R.id.price));
        // The other rows keep their prices, so only the bought product shows OWNED.
        assertEquals("$0.99", text(list.getChildAt(0), R.id.price));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After the purchase the ad reference is null, so no interstitial remains to show.
        assertNull(interstitial.get(activity));
    }
}
