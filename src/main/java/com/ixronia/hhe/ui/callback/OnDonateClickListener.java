/*
 * Single callback that receives the DonateItem passed to onDonateClick.
 */
package com.ixronia.hhe.ui.callback;

import com.ixronia.hhe.data.model.DonateItem;

public interface OnDonateClickListener {
    void onDonateClick(DonateItem item);
}
