/*
 * Holds the view a presenter drives and the Rx subscriptions it owns; onAttach and onDetach mark
 * the span in which the view may be used.
 */
package com.ixronia.hhe.ui.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<T extends BaseMvpView> {

    private T mvpView;
    /**
     * Subclasses add their subscriptions here so that onDetach can drop them together.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected boolean isViewAttached() {
        return mvpView != null;
    }

    @Nullable
    protected T getMvpView() {
        return mvpView;
    }

    protected void onAttach(@NonNull T view) {
        mvpView = view;
    }

    protected void onDetach() {
        // clear disposes the current subscriptions but leaves the container usable, so the
        // presenter can be attached again.
        compositeDisposable.clear();
        mvpView = null;
    }
}
