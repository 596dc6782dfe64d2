/*
 * Supplies the list of donation items synchronously.
 */
package com.ixronia.hhe.data;

import com.ixronia.hhe.data.model.DonateItem;

import java.util.List;

public interface DonateRepository {

    List<DonateItem> getDonateItems();

}
