/*
 * Shows the downloaded music as a list, plays rows through the inherited player, and opens a
 * delete screen from a small animated menu. The view model is resolved lazily, scoped to this
 * fragment, and supplies the downloaded records as LiveData. init observes that data, rebuilds the
 * adapter rows from it, and removes the fragment when the list comes back empty. A shared
 * delegate's deleted LiveData triggers a fresh request, and the same delegate is sent an empty
 * result when nothing is left. onViewReady wires the row clicks, the seek callback and the menu,
 * while menuShown and deleteFragment decide how back presses are handled.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.MusicBaseWithPlayerFragment;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicDownloadedResult;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
public final class DownloadedMusicFragment extends MusicBaseWithPlayerFragment {
    /**
     * Single shared factory; its newInstance is what sets the "extra_from" argument that onCreate
     * reads.
     */
    public static final DownloadedMusicFactory factory = new DownloadedMusicFactory(null);
    /**
     * Holds null until assigned, in which case clearViewCache does nothing.
     */
    private HashMap viewCache;

    private RecyclerView musicItemList;
    private FrameLayout operatorWrapper;
    private Button menuDelete;
    private FrameLayout menuContainer;
    /**
     * Reassigned each time the delete menu item opens a delete screen; onBackPressed hands the
     * press to it while it is visible.
     */
    private MusicDownloadDeleteFragment deleteFragment;
    /**
     * Set true by showMenu; hideMenu resets it at once, not when its fade ends.
     */
    private boolean menuShown;
    /**
     * Created once with an empty list and kept for the fragment's life; setNewData replaces its
     * rows wholesale on each non-empty load.
     */
    private final MusicDownloadAdapter adapter = new MusicDownloadAdapter(new ArrayList());
    /**
     * Filled from the "extra_from" argument in onCreate; stays empty when no arguments were given.
     */
    private String from = "";
    /**
     * Lazy handle built in the constructor and read only through obtainViewModel.
     */
    private final Lazy viewModelDelegate;

    /**
     * Dismissing follows the back-press chain, so an open delete screen or menu is closed before
     * the fragment itself is removed.
     */
    @Override
    public void dismissFragment() {
        onBackPressed();
    }

    /**
     * Mirrors a player state change onto the selected row, and a selected position of -1 skips the
     * update. Otherwise the row's position is written into its model first, then onItemChanged
     * gets the new state and updatePlayingColor gets a fixed 2.
     */
    @Override
    public void onPlayStateChanged(int state) {
        if (this.adapter.getSelectedPosition() != -1) {
            MusicDownloadAdapter musicDownloadAdapter = this.adapter;
            Object item = musicDownloadAdapter.getItem(musicDownloadAdapter.getSelectedPosition());
            if (!(item instanceof MusicItemModel)) {
                item = null;
            }
            MusicItemModel musicItemModel = (MusicItemModel) item;
            if (musicItemModel != null) {
                musicItemModel.setPos(this.adapter.getSelectedPosition());
                this.adapter.onItemChanged(musicItemModel, state);
                this.adapter.updatePlayingColor(musicItemModel, 2);
            }
        }
    }

    /**
     * Start and completion both reset the rows through refreshPlayState with the same argument 1.
     */
    @Override
    public void onPlayStarted() {
        refreshPlayState(this.adapter, 1);
    }

    @Override
    public void onPlayComplete() {
        refreshPlayState(this.adapter, 1);
    }

    /**
     * Registers two observers on the view lifecycle owner, then asks for the first load with
     * getDownloadedMusic(0). Because the observers use the view lifecycle, they are dropped when
     * the view is destroyed.
     */
    @Override
    public void init() {
        obtainViewModel().getDownloadedMusic().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<List<? extends DBTemplateAudioInfo>>() {

            // An empty list ends the page: the empty view is shown, the list is hidden, and an
            // empty MusicDownloadedResult with false is published to the shared delegate. The
            // fragment then removes itself, and the state-loss commit lets the removal run even
            // after state has been saved.
            public final void updateDownloadedList(List<? extends DBTemplateAudioInfo> list) {
                if (list.isEmpty()) {
                    DownloadedMusicFragment.this.showEmptyView(0, 2, false);
                    DownloadedMusicFragment.this.musicItemList.setVisibility(View.INVISIBLE);
                    MusicDownloadViewModelDelegate.INSTANCE.getMusicDownloadedLiveData().setValue(new MusicDownloadedResult(false, CollectionsKt.emptyList()));
                    DownloadedMusicFragment.this.getParentFragmentManager().beginTransaction().remove(DownloadedMusicFragment.this).commitAllowingStateLoss();
                    return;
                }
                // For a non-empty list, each record is converted to TemplateAudioInfo and wrapped
                // in a fresh MusicItemModel. The new list then replaces the adapter data, so
                // earlier rows and any play state they held are dropped. Example: 3 records give 3
                // rows at positions 0, 1 and 2.
                MusicDownloadAdapter musicDownloadAdapter = DownloadedMusicFragment.this.adapter;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                Iterable<? extends DBTemplateAudioInfo> iterable = list;
                // collectionSizeOrDefault returns the list's own size here, because a List is a
                // Collection; the 10 only applies to plain iterables. Example: 5 records allocate
                // room for exactly 5.
                Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (DBTemplateAudioInfo dBTemplateAudioInfo : iterable) {
                    TemplateAudioInfo templateAudioInfo = MusicAudioHelper.toTemplateAudioInfo(dBTemplateAudioInfo);
                    Intrinsics.checkNotNullExpressionValue(templateAudioInfo, "audioInfo");
                    // Display rows pass 2 as the seventh argument. The delete list built in
                    // onViewReady passes 0 there, and the other arguments match.
                    arrayList.add(new MusicItemModel(3, templateAudioInfo, -1, 0, 0, false, 2, 0));
                }
                musicDownloadAdapter.setNewData((List) arrayList);
            }

            @Override // androidx.lifecycle.Observer
            public void onChanged(List<? extends DBTemplateAudioInfo> list) {
                updateDownloadedList(list);
            }
        });
        // Each emission of the shared deleted signal calls getDownloadedMusic(0) again; the marker
        // value itself is never read.
        MusicDownloadViewModelDelegate.INSTANCE.getDeletedLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EmptyMarker>() {

            @Override // androidx.lifecycle.Observer
            public void onChanged(EmptyMarker marker) {
                DownloadedMusicFragment.this.obtainViewModel().getDownloadedMusic(0);
            }
        });
        // The first request is made only after both observers are in place.
        obtainViewModel().getDownloadedMusic(0);
    }

    /**
     * Left empty, so the list changes only through the observers registered in init.
     */
    @Override
    public void refresh() {
    }

    /**
     * Back handling in priority order. A visible delete screen gets the press and its answer is
     * returned. Otherwise an open menu is hidden and the press consumed. Otherwise the method
     * returns false when the fragment is not resumed, leaving the press to the caller. In every
     * other case the fragment removes itself and returns true. Example: with the menu open and no
     * delete screen, hideMenu runs and true is returned.
     */
    public boolean onBackPressed() {
        MusicDownloadDeleteFragment musicDownloadDeleteFragment = this.deleteFragment;
        if (musicDownloadDeleteFragment != null) {
            Intrinsics.checkNotNull(musicDownloadDeleteFragment);
            if (musicDownloadDeleteFragment.isVisible()) {
                MusicDownloadDeleteFragment musicDownloadDeleteFragment2 = this.deleteFragment;
                Intrinsics.checkNotNull(musicDownloadDeleteFragment2);
                return musicDownloadDeleteFragment2.onBackPressed();
            }
        }
        if (this.menuShown) {
            hideMenu();
            return true;
        } else if (!isResumed()) {
            return false;
        } else {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        String storedFrom;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // A missing arguments bundle, or a null string under "extra_from", leaves from at its
        // empty default; newInstance is what writes this key.
        if (!(arguments == null || (storedFrom = arguments.getString("extra_from", "")) == null)) {
            from = storedFrom;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xiaoying_music_downloaded_page_layout;
    }

    /**
     * Binds the views and wires every listener. It must run before showMenu or hideMenu, because
     * both read menuContainer and menuDelete.
     */
    @Override
    public void onViewReady(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View musicItemListRaw = view.findViewById(R.id.rv_music_list);
        Intrinsics.checkNotNullExpressionValue(musicItemListRaw, "view.findViewById(R.id.rv_music_list)");
        this.musicItemList = (RecyclerView) musicItemListRaw;
        RecyclerView recyclerView = this.musicItemList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
        }
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = this.musicItemList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
        }
        MusicDownloadAdapter musicDownloadAdapter = this.adapter;
        RecyclerView recyclerView3 = this.musicItemList;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
        }
        // bindToRecyclerView links the adapter to this list before its click, child-click and
        // progress listeners are attached.
        musicDownloadAdapter.bindToRecyclerView(recyclerView3);
        musicDownloadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
            public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int id = view.getId();
                // The use button plays the row and logs an add event with the row's name, category
                // and index plus a fixed source label. Items that are not a MusicItemModel are
                // ignored.
                if (id == R.id.btn_music_use) {
                    Object item = baseQuickAdapter.getItem(position);
                    MusicItemModel musicItemModel = (MusicItemModel) (!(item instanceof MusicItemModel) ? null : item);
                    if (musicItemModel != null) {
                        DownloadedMusicFragment.this.playMusicItem(musicItemModel);
                        MusicEventLog.sendBgmAddEvent(DownloadedMusicFragment.this.requireContext(), 2, ((TemplateAudioInfo) musicItemModel.getItemData()).name, ((TemplateAudioInfo) musicItemModel.getItemData()).categoryName, "已下载", ((TemplateAudioInfo) musicItemModel.getItemData()).index);
                        return;
                    }
                } else if (id == R.id.btn_copy) {
                    MusicItemModel<TemplateAudioInfo> musicItemModel2 = (MusicItemModel) DownloadedMusicFragment.this.adapter.getItem(position);
                    if (musicItemModel2 != null) {
                        DownloadedMusicFragment.this.copyToClipboard(DownloadedMusicFragment.this.adapter.buildDetailText(musicItemModel2.getItemData()));
                        return;
                    }
                }
            }
        });
        musicDownloadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object item = baseQuickAdapter.getItem(position);
                MusicItemModel musicItemModel = (MusicItemModel) (!(item instanceof MusicItemModel) ? null : item);
                if (musicItemModel != null) {
                    DownloadedMusicFragment.this.onPlayClicked(DownloadedMusicFragment.this.adapter, musicItemModel, position);
                }
            }
        });
        musicDownloadAdapter.setProgressCallback(new BaseMusicItemAdapter.ProgressCallback() {

            @Override // com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter.ProgressCallback
            public void onPositionChanged(int progress) {
                DownloadedMusicFragment.this.seekTo(progress);
                MusicItemModel<TemplateAudioInfo> musicItemModel = (MusicItemModel) DownloadedMusicFragment.this.adapter.getItem(DownloadedMusicFragment.this.adapter.getSelectedPosition());
                if (musicItemModel != null && musicItemModel.getPlayState() == 1) {
                    DownloadedMusicFragment.this.pausePlayback();
                    musicItemModel.setPlayState(2);
                    DownloadedMusicFragment.this.adapter.updatePlayIcon(musicItemModel);
                }
            }
        });
        kotlin.Unit instance = kotlin.Unit.INSTANCE;
        recyclerView2.setAdapter((RecyclerView.Adapter) musicDownloadAdapter);
        FrameLayout frameLayout = view.findViewById(R.id.fl_operator);
        Intrinsics.checkNotNullExpressionValue(frameLayout, "view.findViewById(R.id.fl_operator)");
        this.operatorWrapper = frameLayout;
        FrameLayout frameLayout2 = this.operatorWrapper;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("operatorWrapper");
        }
        // Tapping the operator area opens the menu; showMenu ignores the tap while the menu is
        // already shown.
        frameLayout2.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DownloadedMusicFragment.this.showMenu();
            }
        });
        View menuContainerRaw = view.findViewById(R.id.fl_menu_container);
        Intrinsics.checkNotNullExpressionValue(menuContainerRaw, "view.findViewById(R.id.fl_menu_container)");
        this.menuContainer = (FrameLayout) menuContainerRaw;
        FrameLayout frameLayout3 = this.menuContainer;
        if (frameLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }
        // Any touch on the container closes the menu, and returning true consumes the event.
        frameLayout3.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                DownloadedMusicFragment.this.hideMenu();
                return true;
            }
        });
        View menuDeleteRaw = view.findViewById(R.id.btn_menu_delete);
        Intrinsics.checkNotNullExpressionValue(menuDeleteRaw, "view.findViewById(R.id.btn_menu_delete)");
        this.menuDelete = (Button) menuDeleteRaw;
        Button button = this.menuDelete;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDelete");
        }
        // Delete menu item: the rows are reset and playback stopped before the menu closes. The
        // current LiveData value is then copied into fresh models for the delete screen. A null
        // value stops the work after playback is stopped and the menu is hidden.
        button.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DownloadedMusicFragment.this.refreshPlayState(DownloadedMusicFragment.this.adapter, 1);
                DownloadedMusicFragment.this.stopPlayback();
                DownloadedMusicFragment.this.hideMenu();
                List list = (List) DownloadedMusicFragment.this.obtainViewModel().getDownloadedMusic().getValue();
                if (list != null) {
                    FragmentTransaction transaction = DownloadedMusicFragment.this.getParentFragmentManager().beginTransaction();
                    Intrinsics.checkNotNullExpressionValue(transaction, "parentFragmentManager.beginTransaction()");
                    ArrayList arrayList = new ArrayList();
                    Intrinsics.checkNotNullExpressionValue(list, "this");
                    Iterable<DBTemplateAudioInfo> iterable = list;
                    Collection modelList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (DBTemplateAudioInfo dBTemplateAudioInfo : iterable) {
                        TemplateAudioInfo templateAudioInfo = MusicAudioHelper.toTemplateAudioInfo(dBTemplateAudioInfo);
                        Intrinsics.checkNotNullExpressionValue(templateAudioInfo, "audioInfo");
                        modelList.add(new MusicItemModel(3, templateAudioInfo, -1, 0, 0, false, 0, 0));
                    }
                    arrayList.addAll((List) modelList);
                    // Logged with the application context and a fixed category label before the
                    // delete screen opens.
                    MusicEventLog.sendDownloadDeleteEvent((Context) VivaBaseApplication.getInstance(), "音乐");
                    // The new instance replaces any earlier deleteFragment reference, so
                    // onBackPressed checks only the newest one.
                    DownloadedMusicFragment.this.deleteFragment = MusicDownloadDeleteFragment.FACTORY.newInstance(arrayList);
                    int containerId = R.id.fl_music_sub_container;
                    MusicDownloadDeleteFragment fragment = DownloadedMusicFragment.this.deleteFragment;
                    Intrinsics.checkNotNull(fragment);
                    // Added into fl_music_sub_container under the tag "downloadDelete", without
                    // replacing what is there; the state-loss commit lets the tap work even after
                    // state was saved.
                    transaction.add(containerId, fragment, "downloadDelete");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Fades the container in over 300 ms while the delete button slides in from 20 px up and left
     * of its place. It returns at once when menuShown is already true, so a second tap starts no
     * new animation.
     */
    private final void showMenu() {
        if (this.menuShown) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        TranslateAnimation translateAnimation = new TranslateAnimation(-20.0f, 0.0f, -20.0f, 0.0f);
        translateAnimation.setDuration(300);
        FrameLayout frameLayout = this.menuContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }
        // Clearing comes first so a hide fade still running is stopped before the container is set
        // visible again.
        frameLayout.clearAnimation();
        FrameLayout frameLayout2 = this.menuContainer;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }
        frameLayout2.setVisibility(View.VISIBLE);
        FrameLayout frameLayout3 = this.menuContainer;
        if (frameLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }
        frameLayout3.startAnimation(alphaAnimation);
        Button button = this.menuDelete;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDelete");
        }
        button.startAnimation(translateAnimation);
        this.menuShown = true;
    }

    /**
     * Reverses showMenu but has no guard: the container fades out over 300 ms and the button
     * slides 20 px up and left. menuShown turns false at once, yet the container only becomes GONE
     * when the fade ends, so it stays visible for those 300 ms.
     */
    private final void hideMenu() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                DownloadedMusicFragment.this.menuContainer.setVisibility(View.GONE);
            }
        });
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, -20.0f, 0.0f, -20.0f);
        translateAnimation.setDuration(300);
        FrameLayout frameLayout = this.menuContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }
        frameLayout.clearAnimation();
        FrameLayout frameLayout2 = this.menuContainer;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }
        frameLayout2.startAnimation(alphaAnimation);
        Button button = this.menuDelete;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDelete");
        }
        button.startAnimation(translateAnimation);
        this.menuShown = false;
    }

    /**
     * Leaving the page resets the rows through refreshPlayState with 1, the same call used when
     * playback starts or completes.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshPlayState(this.adapter, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Empties the map if one was ever assigned; a null map is left null.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Builds the fragment with its arguments bundle. The public constructor ignores its
     * DefaultConstructorMarker and forwards to the private one.
     */
    public static final class DownloadedMusicFactory {
        private DownloadedMusicFactory() {
        }

        public DownloadedMusicFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the given source string under "extra_from", the key onCreate reads back. A null
         * from fails the Kotlin not-null check with an exception.
         */
        public final DownloadedMusicFragment newInstance(String from) {
            Intrinsics.checkNotNullParameter(from, "from");
            DownloadedMusicFragment downloadedMusicFragment = new DownloadedMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_from", from);
            kotlin.Unit instance = kotlin.Unit.INSTANCE;
            downloadedMusicFragment.setArguments(bundle);
            return downloadedMusicFragment;
        }
    }

    /**
     * Scopes the view model lazy to this fragment. FragmentProvider returns this fragment,
     * ViewModelStoreProvider asks it for its store, and the null factory producer makes
     * createViewModelLazy use the fragment's default factory. No view model exists until the first
     * obtainViewModel call.
     */
    public DownloadedMusicFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        ViewModelStoreProvider viewModelStoreProvider = new ViewModelStoreProvider(fragmentProvider);
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicDownloadedViewModel.class), viewModelStoreProvider, (Function0) null);
    }

    /**
     * Resolves the lazy on the first call and returns the same instance after that. The first call
     * needs the fragment attached, because that is when the store is read from the fragment.
     */
    private final MusicDownloadedViewModel obtainViewModel() {
        return (MusicDownloadedViewModel) this.viewModelDelegate.getValue();
    }
}
