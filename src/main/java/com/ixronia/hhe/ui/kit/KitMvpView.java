/*
 * Declares no members of its own beyond the base view contract.
 */
package com.ixronia.hhe.ui.kit;

import com.ixronia.hhe.ui.base.BaseMvpView;

interface KitMvpView extends BaseMvpView {
}
