package com.taltalia.mobile.component.utils.mvp;

/**
 * Holds one view reference. After detachView, getView returns null until setView supplies a new
 * view, so callers must check.
 */
public abstract class BaseController<T extends MvpView2> {

    private T view;

    public BaseController(T view) {
        setView(view);
    }

    public void setView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    /**
     * Removes the view reference.
     */
    public void detachView() {
        view = null;
    }

    /**
     * Signals that the Controller was asked for data while no view is attached.
     */
    public static class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Controller.attachView(MvpView) before"
                    + " requesting data to the Controller");
        }
    }

}
