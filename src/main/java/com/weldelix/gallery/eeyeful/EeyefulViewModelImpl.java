/*
 * Concrete gallery ViewModel that forwards each EeyefulViewModelDelegate call to one
 * EeyefulViewModelDelegateImpl built on an ApiTemplateSource; most overrides add only a null check
 * on object parameters. Construction starts loading the Video and Photo tabs and subscribes to
 * login changes, so the Purchased tab reloads each time the user logs in. When the ViewModel is
 * cleared, the base class first disposes the login subscription, and then the delegate is
 * released. destroy and logOut pass straight through and are not tied to clearing.
 */
package com.weldelix.gallery.eeyeful;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.taltalia.mobile.platform.template.api.model.TemplateSearchKeyResponse;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.gallery.eeyeful.domain.ApiTemplateSource;
import com.weldelix.gallery.eeyeful.domain.GalleryPresenter;
import com.weldelix.gallery.eeyeful.domain.TemplateSource;
import com.weldelix.gallery.eeyeful.domain.UserController;
import com.weldelix.gallery.eeyeful.model.FetchState;
import com.weldelix.gallery.eeyeful.model.PageState;
import com.weldelix.gallery.eeyeful.model.SearchTextInfo;
import com.weldelix.gallery.eeyeful.model.TabType;
import com.weldelix.gallery.model.MediaModel;

import io.reactivex.Completable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class EeyefulViewModelImpl extends EeyefulViewModel implements EeyefulViewModelDelegate {
    /**
     * Holds all tab, paging, search and user state. It is set by a field initializer, so it
     * already exists when the constructor body calls loadMorePhoneOrVideoData through this.
     */
    private final EeyefulViewModelDelegateImpl delegate = new EeyefulViewModelDelegateImpl((TemplateSource) (new ApiTemplateSource()));

    @Override
    public void login(FragmentActivity act) {
        // Throws before reaching the delegate if act is null; the other checked overrides behave
        // the same way.
        Intrinsics.checkNotNullParameter(act, "act");
        this.delegate.login(act);
    }

    @Override
    public void setSelectedTab(int index) {
        this.delegate.setSelectedTab(index);
    }

    @Override
    public Completable addSearchHistory(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        return this.delegate.addSearchHistory(content);
    }

    @Override
    public BehaviorSubject<FetchState> getLoadState(TabType tabType) {
        Intrinsics.checkNotNullParameter(tabType, "type");
        return this.delegate.getLoadState(tabType);
    }

    @Override
    public Object loadMedia(TabType tabType, int index, Continuation<? super MediaModel> continuation) {
        // Continuation-style call with no null check; the result is either the MediaModel or the
        // coroutine suspension marker, and in the second case the value arrives through
        // continuation later.
        return this.delegate.loadMedia(tabType, index, continuation);
    }

    @Override
    public void loadPage(TabType tabType, int page) {
        Intrinsics.checkNotNullParameter(tabType, "tabType");
        this.delegate.loadPage(tabType, page);
    }

    @Override
    public void loadPageAndReset(TabType tabType, int pageSize, boolean reset) {
        Intrinsics.checkNotNullParameter(tabType, "tabType");
        this.delegate.loadPageAndReset(tabType, pageSize, reset);
    }

    @Override
    public void loadMorePhoneOrVideoData(TabType subType, boolean pageSize, boolean reset, String searchWords) {
        Intrinsics.checkNotNullParameter(subType, "subType");
        this.delegate.loadMorePhoneOrVideoData(subType, pageSize, reset, searchWords);
    }

    @Override
    public Observable<List<EeyefulViewModelDelegate.DataVO>> requestData(TabType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return this.delegate.requestData(type);
    }

    @Override
    public BehaviorSubject<PageState> getPageState(TabType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return this.delegate.getPageState(type);
    }

    @Override
    public BehaviorSubject<Boolean> getLoadingState() {
        return this.delegate.getLoadingState();
    }

    @Override
    public BehaviorSubject<MediaModel> getSelectedMedia() {
        return this.delegate.getSelectedMedia();
    }

    @Override
    public LiveData<Integer> getTabPosition() {
        return this.delegate.getTabPosition();
    }

    @Override
    public LiveData<EeyefulViewModelDelegate.ScrollEdge> getScrollEdge() {
        return this.delegate.getScrollEdge();
    }

    @Override
    public BehaviorSubject<SearchTextInfo> getItemEvents() {
        return this.delegate.getItemEvents();
    }

    @Override
    public BehaviorSubject<Integer> getPageCount() {
        return this.delegate.getPageCount();
    }

    @Override
    public LiveData<MediaModel> getMediaChanges() {
        return this.delegate.getMediaChanges();
    }

    @Override
    public void refresh() {
        this.delegate.refresh();
    }

    /**
     * Releases delegate state; onCleared calls it after the base disposables are gone.
     */
    public void disposeSubscriptions() {
        this.delegate.release();
    }

    @Override
    public void reload() {
        this.delegate.reload();
    }

    @Override
    public void refreshUser() {
        this.delegate.refreshUser();
    }

    @Override
    public Observable<List<String>> getSearchHistory() {
        return this.delegate.getSearchHistory();
    }

    @Override
    public Observable<List<TemplateSearchKeyResponse.Data>> getSearchKeys() {
        return this.delegate.getSearchKeys();
    }

    @Override
    public BehaviorSubject<Boolean> observeLoggedIn() {
        return this.delegate.observeLoggedIn();
    }

    @Override
    public BehaviorSubject<UserController.Optional<UserInfo>> observeUserInfo() {
        return this.delegate.observeUserInfo();
    }

    @Override
    public void destroy() {
        this.delegate.destroy();
    }

    @Override
    public void logOut() {
        this.delegate.logOut();
    }

    @Override
    protected void onCleared() {
        // super disposes the base CompositeDisposable, which holds the login subscription, before
        // the delegate is released, so no Purchased reload is triggered during the release.
        super.onCleared();
        this.disposeSubscriptions();
    }

    public EeyefulViewModelImpl() {
        super();
        // Starts the Video load and then the Photo load as soon as the ViewModel exists, with both
        // flags false and no search words.
        GalleryPresenter.DefaultImpls.loadMorePhoneOrVideoData(this, TabType.Video, false, false, null, 14, null);
        GalleryPresenter.DefaultImpls.loadMorePhoneOrVideoData(this, TabType.Photo, false, false, null, 14, null);
        // distinctUntilChanged drops repeated values and LoginFilter keeps only true, so the
        // stream emits once per switch from logged out to logged in. For example, false, true,
        // true, false, true yields two emissions. If the subject already holds true when
        // subscribed, one emission comes straight away.
        Observable<Boolean> loggedInEvents = this.observeLoggedIn().distinctUntilChanged().filter((Predicate) LoginFilter.INSTANCE);
        // Throws if the chain produced null; the message text is only diagnostic.
        Intrinsics.checkNotNullExpressionValue(loggedInEvents, "subscribeIsLogin()\n     \u2026()\n        .filter { it }");

        // Reloads the purchased tab each time the user becomes logged in.
        final class PurchasedReloader extends Lambda implements kotlin.jvm.functions.Function1 {
            PurchasedReloader() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onLoggedIn((Boolean) o);
                return Unit.INSTANCE;
            }

            public final void onLoggedIn(Boolean loggedIn) {
                // Ignores the Boolean, which the filter guarantees is true, and reloads Purchased
                // with the first flag set to true.
                GalleryPresenter.DefaultImpls.loadMorePhoneOrVideoData(EeyefulViewModelImpl.this, TabType.Purchased, true, false, null, 12, null);
            }
        }

        // addTo puts the subscription into the base CompositeDisposable, so it lives until
        // onCleared. It is made after the two initial loads, so those start before any reload
        // triggered by login.
        io.reactivex.rxkotlin.DisposableKt.addTo(loggedInEvents.subscribe(((kotlin.jvm.functions.Function1) new PurchasedReloader())::invoke), getDisposables());

    }

}
