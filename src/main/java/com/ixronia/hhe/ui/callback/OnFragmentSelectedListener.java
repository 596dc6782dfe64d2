/*
 * Argumentless callbacks for a fragment being selected or being hidden.
 */
package com.ixronia.hhe.ui.callback;

public interface OnFragmentSelectedListener {
    void onFragmentSelected();
    void onFragmentHidden();
}
