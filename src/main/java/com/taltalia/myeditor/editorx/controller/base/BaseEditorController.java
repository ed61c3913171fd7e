/*
 * Shared base for editor controllers that holds the context, a module type and an optional
 * service, and observes the host's lifecycle. Subclasses keep Rx subscriptions in the composite
 * and coroutines in a main-thread scope, and detachView clears the first and cancels the second.
 * The destroy event calls detachView. Pause calls onExit only when the host activity is finishing,
 * so onExit runs before that teardown.
 */
package com.taltalia.myeditor.editorx.controller.base;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import android.content.Context;

import com.taltalia.mobile.component.utils.mvp.BaseController;
import com.taltalia.myeditor.editorx.cache.ControllerType;

import io.reactivex.disposables.CompositeDisposable;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public abstract class BaseEditorController<T extends EditorView, S extends EditorService> extends BaseController<T> implements LifecycleObserver {

    private final Context context;
    private final CoroutineScope scope;
    private ControllerType module;
    /**
     * clear disposes the held subscriptions but leaves the container usable, so subscriptions
     * added after detachView are still accepted.
     */
    public final CompositeDisposable compositeDisposable;
    private S service;

    public BaseEditorController(Context context, ControllerType module, T mvpView) {
        super(mvpView);
        this.context = context;
        this.module = module;
        compositeDisposable = new CompositeDisposable();
        // MainScope runs on the main dispatcher; once it is cancelled in detachView it launches
        // nothing new, even if a view is set again.
        scope = CoroutineScopeKt.MainScope();
    }

    protected final void setService(S service) {
        this.service = service;
    }

    @Override
    public void setView(T mvpView) {
        super.setView(mvpView);
    }

    public void onViewReady() {

    }

    public abstract void onExit();

    @Override
    public void detachView() {
        super.detachView();
        compositeDisposable.clear();
        CoroutineScopeKt.cancel(getScope(), null);
    }

    public final Context getContext() {
        return this.context;
    }

    public CoroutineScope getScope() {
        return this.scope;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onActivityCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        detachView();
    }

    /**
     * getView must still return the view here, because its host activity is read to decide whether
     * the screen is finishing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        FragmentActivity activity = getView().getHostActivity();
        if (activity.isFinishing()) {
            onExit();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onActivityStop() {
    }

    /**
     * Returning false means the back press was not consumed; subclasses override this to intercept
     * it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
