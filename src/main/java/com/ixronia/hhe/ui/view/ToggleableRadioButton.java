/*
 * Radio button that can be unchecked by toggling it again. Its parent must be a RadioGroup,
 * because toggle casts it to one.
 */
package com.ixronia.hhe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

public class ToggleableRadioButton extends AppCompatRadioButton {

    public ToggleableRadioButton(Context context) {
        super(context);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        // The group is cleared on both paths. Only a button that was unchecked then checks itself,
        // so toggling a checked button leaves the whole group with no selection.
        if (isChecked()){
            ((RadioGroup)getParent()).clearCheck();
        }
        else {
            ((RadioGroup)getParent()).clearCheck();
            setChecked(true);
        }
    }
}
