/*
 * Single callback that takes a Fragment and whether it is now hidden.
 */
package com.ixronia.hhe.ui.callback;

import androidx.fragment.app.Fragment;

public interface OnStateChangeListener {
    void onStateChangedListener(Fragment fragment, boolean isHidden);
}
