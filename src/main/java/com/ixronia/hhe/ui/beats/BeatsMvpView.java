/*
 * Callbacks BeatsPresenter makes on its view: row and list updates, download and share prompts,
 * and purchase requests.
 */
package com.ixronia.hhe.ui.beats;

import com.ixronia.hhe.data.model.BeatItem;
import com.ixronia.hhe.ui.base.BaseMvpView;

import java.util.List;

interface BeatsMvpView extends BaseMvpView {

    void setBeat(BeatItem beat);

    void setBeats(List<BeatItem> beats);

    void showDownloadDialog(BeatItem beatItem);

    void showShareDialog(BeatItem beatItem);

    void purchase(String sku);
}
