/*
 * Declares the gallery presenter contract, which joins the user, search history and search key
 * contracts with media loading and per-tab state streams. Each tab has its own page state and
 * fetch state subjects, so a view reads the latest state as soon as it subscribes. DefaultImpls
 * fills in omitted default arguments before it calls the instance method.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.support.Destroyable;
import com.weldelix.gallery.eeyeful.model.FetchState;
import com.weldelix.gallery.eeyeful.model.PageState;
import com.weldelix.gallery.eeyeful.model.TabType;
import com.weldelix.gallery.model.MediaModel;

public interface GalleryPresenter extends Destroyable, UserController, SearchHistory, SearchKeyContract {
    PresenterCompanion Companion = PresenterCompanion.INSTANCE;

    // Suspending call; the result is delivered through the continuation.
    Object loadMedia(final TabType tabType, final int pageNumber, final kotlin.coroutines.Continuation<? super MediaModel> continuation);

    void loadMorePhoneOrVideoData(TabType tabType, boolean refresh, boolean loadMore, String searchKey);

    io.reactivex.subjects.BehaviorSubject<PageState> getPageState(TabType tabType);

    io.reactivex.subjects.BehaviorSubject<FetchState> getLoadState(TabType tabType);

    final class PresenterCompanion {
        static final PresenterCompanion INSTANCE = new PresenterCompanion();

        private PresenterCompanion() {
        }
    }

    final class DefaultImpls {
        /**
         * Each set bit in mask marks an omitted argument: 2 for refresh, 4 for loadMore and 8 for
         * searchKey. With mask 6, refresh and loadMore become false and searchKey is passed as
         * given.
         */
        public static void loadMorePhoneOrVideoData(GalleryPresenter presenter, TabType tabType, boolean refresh, boolean loadMore, String searchKey, int mask, Object superMarker) {
            // A non-null marker means a super call, and this path rejects it.
            if(superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadMorePhoneOrVideoData");
            } else {
                if((mask & 2) != 0) {
                    refresh = false;
                }

                if((mask & 4) != 0) {
                    loadMore = false;
                }

                if((mask & 8) != 0) {
                    searchKey = (String)null;
                }

                presenter.loadMorePhoneOrVideoData(tabType, refresh, loadMore, searchKey);
            }
        }
    }
}
