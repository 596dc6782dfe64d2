package com.ixronia.hhe;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * Test-only: hands an activity the purchase result that the store sends back to the billing
 * library (its request code 32459), so a test can act as a paid user. The app's code and the
 * billing library stay as they are: with no store here, nothing is bought.
 */
public final class Store {

    private Store() {
    }

    /** The store's answer for one bought product; the library prefixes the payload with three fields. */
    public static Intent purchase(String productId, String payload) {
        return new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId
                        + "\",\"developerPayload\":\"inapp:" + productId + ":1234:" + payload + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    /** Delivers a purchase of productId with the given payload to the activity that asked for it. */
    public static void buy(Activity activity, String productId, String payload) throws Exception {
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(activity, 32459, Activity.RESULT_OK, purchase(productId, payload));
    }
}
