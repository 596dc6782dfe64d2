/*
 * Checks that BillingManager.getDeveloperPayload returns the payload of a purchase made with
 * Store.purchase. It returns an empty string for a null intent, a missing or empty purchase extra,
 * JSON without a developerPayload field, and a developerPayload of only three colon-separated
 * parts.
 */
package com.ixronia.hhe.data.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ixronia.hhe.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Wraps purchase JSON in the INAPP_PURCHASE_DATA extra, the input the empty-intent case shows
     * getDeveloperPayload depends on.
     */
    private static Intent data(String purchase) {
        return new Intent().putExtra("INAPP_PURCHASE_DATA", purchase);
    }

    @Test
    public void developerPayloadIsTheFourthFieldElseEmpty() {
        BillingManager manager = new BillingManager(Robolectric.buildActivity(Activity.class).get());

        assertEquals("noads", manager.getDeveloperPayload(Store.purchase("noads", "noads")));
        assertEquals("", manager.getDeveloperPayload(null));
        assertEquals("", manager.getDeveloperPayload(new Intent()));
        assertEquals("", manager.getDeveloperPayload(data("")));
        assertEquals("", manager.getDeveloperPayload(data("{\"productId\":\"noads\"}")));
        assertEquals("", manager.getDeveloperPayload(data("{\"developerPayload\":\"inapp:noads:1234\"}")));
    }
}
