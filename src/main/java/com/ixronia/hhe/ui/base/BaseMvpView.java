/*
 * Callbacks a presenter uses to show loading, hide loading and show an error on its view.
 */
package com.ixronia.hhe.ui.base;

public interface BaseMvpView {
    void showLoading();

    void hideLoading();

    void showError();
}
