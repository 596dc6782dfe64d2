/*
 * View contract the sample kit presenter calls back when a pad's sample is ready or must be
 * picked.
 */
package com.ixronia.hhe.ui.customkit;

import com.ixronia.hhe.ui.base.BaseMvpView;

interface SampleKitMvpView extends BaseMvpView {

    void onSampleLoaded(int index);

    void selectSample(int index);
}
