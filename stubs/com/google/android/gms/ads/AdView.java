/*
 * Stand-in for the ad service (play-services-ads is not served), written from the app's calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner slot that layouts can hold. A load shows a plain "AD" text inside it, so removeAllViews
 * visibly clears it.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The placeholder is added later, on the view's own queue, as a served banner arrives.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("AD");
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder);
        });
    }
}
