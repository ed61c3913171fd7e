package com.taltalia.myeditor.common.controller;

/**
 * Base presenter: holds the view it drives between attachView and detachView.
 */
public class BaseController<V extends MvpView> {

    private V mvpView;

    public BaseController() {
    }

    public BaseController(V mvpView) {
        this.mvpView = mvpView;
    }

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        this.mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }
}
