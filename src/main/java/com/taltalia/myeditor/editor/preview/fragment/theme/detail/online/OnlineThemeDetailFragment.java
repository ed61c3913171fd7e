/*
 * Theme detail screen backed by the network, which loads template items through the controller and
 * reloads its list when a theme id event arrives. It registers with EventBus once the theme view
 * is ready and unregisters when the view is destroyed. pendingReload marks the list as stale:
 * loadItems sets it, showThemeDetails clears it, and becoming visible while it is set triggers a
 * reload. Hiding the fragment pauses the controller.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail.online;

import com.taltalia.myeditor.editor.preview.fragment.theme.detail.ThemeDetailFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeIdHolder;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineThemeDetailFragment extends ThemeDetailFragment {
    /**
     * Starts true, so the first time the fragment is shown it loads, unless details have already
     * arrived.
     */
    private boolean pendingReload = true;

    public static OnlineThemeDetailFragment newInstance() {
        return new OnlineThemeDetailFragment();
    }

    /**
     * Without a controller this resolves to false at once, and the reload flag is still set.
     */
    public Single<Boolean> loadItems(Long templateId) {
        pendingReload = true;
        if (this.controller != null) {
            return controller.loadItems(templateId);
        } else {
            return Single.just(false);
        }
    }

    @Override
    protected void onThemeViewReady() {
        super.onThemeViewReady();
        EventBus.getDefault().register(this);
        if (controller != null) {
            controller.loadData(true);
        }
    }

    @Override
    public void showThemeDetails(List<ThemeDetailModel> data) {
        super.showThemeDetails(data);
        pendingReload = false;
    }

    /**
     * False when no controller is attached.
     */
    public boolean isDownloaded(long id) {
        return controller != null && controller.isItemDownloaded(id);
    }

    @Override
    public void onDestroyView() {
        if (controller != null) {
            controller.pause();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeIdHolder themeIdHolder) {
        if (themeIdHolder != null) {
            long themeId = themeIdHolder.getThemeId();
            // Events carrying this one fixed id are ignored.
            if (themeId == 72057594037927936L) {
                return;
            }
            // While hidden, only load the items and leave pendingReload set, so the list reloads
            // once the fragment is shown; errors become false and are dropped.
            if (isHidden()) {
                Disposable disposable = loadItems(themeId).onErrorReturnItem(false).subscribe();
                compositeDisposable.add(disposable);
                return;
            }
            if (this.controller == null) return;
            // Visible and not yet downloaded: load, then reload the list on the main thread
            // whatever the Boolean result. An already downloaded id needs nothing, and load errors
            // leave the list as it is.
            if (!controller.isItemDownloaded(themeId)) {
                controller.loadItems(themeId).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                controller.loadData(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (controller == null) {
            return;
        }
        if (hidden) {
            controller.pause();
        } else if (pendingReload) {
            controller.loadData(true);
        }
    }
}
