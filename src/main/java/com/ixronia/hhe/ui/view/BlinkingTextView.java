/*
 * Text view that blinks while active: the text fades out and back in over two seconds and swaps
 * between a main and a blinking text at each low point, shown in bold. Stopping cancels the loop
 * and shows the main text in a condensed normal face. Both texts should be set before
 * startBlinking, since the swap task reads them on each cycle.
 */
package com.ixronia.hhe.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

public class BlinkingTextView extends AppCompatTextView {

    private final Typeface normal = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    private final Typeface bold = Typeface.DEFAULT_BOLD;

    private final AlphaAnimation fadeIn = new AlphaAnimation(1, 0);
    private final AlphaAnimation fadeOut = new AlphaAnimation(0, 1);

    private CharSequence mainText = "";
    private CharSequence blinkingText = "";

    /**
     * If the blinking text is showing, it switches to the main text; otherwise it shows the
     * blinking text. So the first swap after starting shows the blinking text unless it is already
     * displayed.
     */
    private Runnable textSwitchTask = () -> {
        if (getText().equals(blinkingText)){
            setText(mainText);
        }
        else {
            setText(blinkingText);
        }
    };

    public BlinkingTextView(Context context) {
        super(context);
    }

    public BlinkingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlinkingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes the listeners as well as the running animation. Without this, the end callbacks
     * would start the next animation and the loop would continue.
     */
    private void resetAnimation(){
        clearAnimation();
        removeCallbacks(textSwitchTask);
        fadeOut.setAnimationListener(null);
        fadeIn.setAnimationListener(null);
    }

    /**
     * fadeIn takes alpha from 1 to 0 and fadeOut from 0 to 1, each over 1000 ms. When fadeIn ends
     * it posts the text swap and starts fadeOut, and when fadeOut ends it restarts fadeIn. That
     * gives one swap every 2000 ms.
     */
    private void setAnimation(){
        fadeIn.setDuration(1000);
        fadeIn.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(textSwitchTask);
                startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        fadeOut.setDuration(1000);
        fadeOut.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        startAnimation(fadeIn);
    }

    public void setBlinkingText(@StringRes int resId){
        blinkingText = getContext().getString(resId);
    }

    public void setBlinkingText(CharSequence text){
        // Null is stored as an empty string, so the equals check in textSwitchTask always compares
        // against a non-null value.
        blinkingText = text == null ? "" : text;
    }

    public void setBold(){
        setTypeface(bold);
    }

    public void setMainText(@StringRes int resId){
        mainText = getContext().getString(resId);
    }

    public void setMainText(CharSequence text){
        // Same null handling as setBlinkingText; this is also the text stopBlinking restores.
        mainText = text == null ? "" : text;
    }

    public void setNormal(){
        setTypeface(normal);
    }

    public void startBlinking() {
        setAnimation();
        setTypeface(bold);
    }

    public void stopBlinking(){
        resetAnimation();
        setText(mainText);
        setTypeface(normal);
    }

}
