/*
 * ViewModel that implements the template repository interface by sending each overridden method
 * straight to a wrapped use case. Through this one object, screens can observe page formats,
 * template groups and loading state, and can trigger refresh, retry, cache clearing and install
 * checks. The two continuation-taking methods return whatever the use case returns for the given
 * continuation. The class also owns two BehaviorSubjects of Unit for refresh and retry signals,
 * which it only creates and exposes; nothing in this class emits on them.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import androidx.lifecycle.ViewModel;

import com.taltalia.myeditor.app.home8.template.domain.TemplateRepository;
import com.taltalia.myeditor.app.home8.template.domain.TemplateUseCaseImpl;
import com.taltalia.myeditor.common.ui.banner.LoopViewPager;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TemplatePackageViewModel extends ViewModel implements TemplateRepository {
    private final TemplateRepository useCase;
    /**
     * A BehaviorSubject replays its latest emission to new subscribers, so a screen that
     * subscribes after a refresh signal still receives that signal once. Before the first
     * emission, new subscribers receive nothing.
     */
    private final BehaviorSubject<Unit> refreshSubject;
    private final BehaviorSubject<Unit> retrySubject;

    @Override
    public Observable<List<LoopViewPager.PagerFormatData>> observePageFormats() {
        return this.useCase.observePageFormats();
    }

    @Override
    public Observable<List<QETemplatePackage>> observeTemplateGroups() {
        return this.useCase.observeTemplateGroups();
    }

    @Override
    public Observable<Boolean> observeLoading() {
        return this.useCase.observeLoading();
    }

    @Override
    public void refreshTemplateList() {
        this.useCase.refreshTemplateList();
    }

    @Override
    public Object requestTemplateGroupList(boolean forceUpdate, kotlin.coroutines.Continuation<? super List<? extends QETemplatePackage>> continuation) {
        return this.useCase.requestTemplateGroupList(forceUpdate, continuation);
    }

    public final BehaviorSubject<Unit> getRefreshSubject() {
        return this.refreshSubject;
    }

    public final BehaviorSubject<Unit> getRetrySubject() {
        return this.retrySubject;
    }

    @Override
    public void retryLoad() {
        this.useCase.retryLoad();
    }

    @Override
    public void clearCache() {
        this.useCase.clearCache();
    }

    @Override
    public Object checkTemplateInstalled(String templateId, kotlin.coroutines.Continuation<? super Boolean> continuation) {
        return this.useCase.checkTemplateInstalled(templateId, continuation);
    }

    @Override
    public void destroy() {
        // onCleared is not overridden, so the use case is torn down only when a caller invokes
        // this method.
        this.useCase.destroy();
    }

    public TemplatePackageViewModel(TemplateRepository useCase) {
        super();
        Intrinsics.checkNotNullParameter(useCase, "useCase");
        this.useCase = useCase;
        BehaviorSubject<Unit> refresh = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(refresh, "BehaviorSubject.create<Unit>()");
        this.refreshSubject = refresh;
        BehaviorSubject<Unit> retry = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(retry, "BehaviorSubject.create<Unit>()");
        this.retrySubject = retry;
    }

    // Uses the default use case when bit 1 of mask is set.
    public TemplatePackageViewModel(TemplateRepository useCase, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (TemplateRepository)(new TemplateUseCaseImpl()) : useCase);
    }

    public TemplatePackageViewModel() {
        // Passes mask 1, so the null is replaced by a new TemplateUseCaseImpl. This is the
        // no-argument path that a default ViewModel factory can call.
        this((TemplateRepository)null, 1, (kotlin.jvm.internal.DefaultConstructorMarker)null);
    }
}
