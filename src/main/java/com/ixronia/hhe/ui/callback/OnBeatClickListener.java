/*
 * Callbacks that receive a BeatItem for an item click or a play click.
 */
package com.ixronia.hhe.ui.callback;

import com.ixronia.hhe.data.model.BeatItem;

public interface OnBeatClickListener {
    void onItemClick(BeatItem beatItem);
    void onPlayClick(BeatItem beatItem);
}
