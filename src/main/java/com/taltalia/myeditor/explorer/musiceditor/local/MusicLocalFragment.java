/*
 * Shows locally stored music as a playable list and hosts the sub-pages opened from it. init
 * observes MusicLocalViewModel's local-music LiveData and the shared MusicScanState result, then
 * requests a load; each delivered list of DBTemplateAudioInfo becomes MusicItemModel rows in
 * MusicLocalAdapter, or an empty view when it has no entries. onViewReady wires the
 * extracted-music, scan, search and delete entries, each adding a sub-fragment to
 * fl_music_sub_container through the parent fragment manager, and onBackPressed routes back
 * presses to whichever of them is visible. Player callbacks from the base class keep the adapter's
 * play state in step.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvalio.base.basea.ServicesKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.MusicBaseWithPlayerFragment;
import com.taltalia.myeditor.explorer.musiceditor.data.MusicScanState;
import com.taltalia.myeditor.explorer.musiceditor.AbstractMusicListFragment.OnCloseListener;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicSearchModel;
import com.taltalia.myeditor.explorer.musiceditor.gallery.MusicGalleryFragment;
import com.taltalia.myeditor.explorer.musiceditor.search.MusicSearchFragment;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicEmptyView;
import com.taltalia.myeditor.module.iap.AssetsService;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * 本地音乐主页面
 */
public final class MusicLocalFragment extends MusicBaseWithPlayerFragment {

    /**
     * Static holder in the shape of a Kotlin companion object; its newInstance is how callers
     * build this fragment with arguments.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts both values into the arguments Bundle, which onCreate reads back under the same
         * keys; arguments survive the system recreating the fragment, which plain fields would
         * not. A null from fails the check at once.
         */
        public final MusicLocalFragment newInstance(String from, boolean hideExtract) {
            Intrinsics.checkNotNullParameter(from, "from");
            MusicLocalFragment musicLocalFragment = new MusicLocalFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_from", from);
            bundle.putBoolean("extra_hide_extract", hideExtract);
            Unit unit = Unit.INSTANCE;
            musicLocalFragment.setArguments(bundle);
            return musicLocalFragment;
        }
    }

    private HashMap cache;
    /**
     * Created once with an empty list and kept for the fragment's whole life, so it outlives any
     * one view; onViewReady binds it to each new RecyclerView and init's observer replaces its
     * data. A selected position of -1 means no row is selected.
     */
    private final MusicLocalAdapter localAdapter;
    private RecyclerView musicItemList;
    private ImageView searchTv;
    private MusicSearchFragment searchFragment;
    /**
     * Delete sub-page from the most recent delete click; onBackPressed gives it the first chance
     * at a back press.
     */
    private MusicLocalDeleteFragment localFragment;
    private MusicLocalScanFragment localScanFragment;
    /**
     * A single instance, made in the constructor and added again on every openGallery, unlike the
     * search, delete and scan pages, which are created anew each time they open.
     */
    private final MusicGalleryFragment galleryFragment;
    private FrameLayout menuContainer;
    private Button menuDelete;
    private TextView scanMusicTv;
    private TextView extractedTv;
    /**
     * Receives dismissFragment; it may stay null, in which case dismissal does nothing.
     */
    private OnCloseListener callback;
    /**
     * Nothing is created until getViewModel3 first reads it. The store comes from
     * ViewModelStoreProducer invoking ParentFragmentProvider, which returns this fragment itself,
     * so the view model lives in this fragment's own store; the null factory producer leaves the
     * default factory in use.
     */
    private final Lazy viewModelLazy;

    public MusicLocalFragment() {

        localAdapter = new MusicLocalAdapter(new ArrayList());
        galleryFragment = new MusicGalleryFragment();
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicLocalViewModel.class), new ViewModelStoreProducer(new ParentFragmentProvider(this)), (Function0) null);
        // Starts empty rather than null, so it already holds a value before onCreate reads the
        // arguments.
        from = "";
    }

    /**
     * Handed to each new MusicSearchFragment; set from the arguments in onCreate.
     */
    private String from;
    /**
     * When true, onViewReady hides the extracted-music entry and skips choosing its badge.
     */
    private boolean hideExtract;

    /**
     * The first call creates or fetches the view model; reading a fragment's ViewModelStore throws
     * while the fragment is detached, so this must not be called before attachment.
     */
    private final MusicLocalViewModel getViewModel3() {
        return (MusicLocalViewModel) viewModelLazy.getValue();
    }

    public final void setCallback(OnCloseListener onCloseListener) {
        this.callback = onCloseListener;
    }

    /** Same as setCallback (the name MusicMainFragment uses). */
    public final void setListener(OnCloseListener onCloseListener) {
        setCallback(onCloseListener);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xiaoying_music_local_main_page;
    }

    /**
     * Forwards to the callback; does nothing when none is set.
     */
    @Override
    public void dismissFragment() {
        OnCloseListener onCloseListener = this.callback;
        if (onCloseListener != null) {
            onCloseListener.dismissFragment();
        }
    }

    /**
     * This method, onPause, onPlayComplete and onHiddenChanged all hand the adapter to the base
     * class's refreshPlayState with the same state code 1.
     */
    @Override
    public void onPlayStarted() {
        refreshPlayState(this.localAdapter, 1);
    }

    /**
     * Acts only when a row is selected; the instanceof test skips rows that are not
     * MusicItemModel, such as MusicSearchModel entries, so a row of another type leaves the list
     * unchanged.
     */
    @Override
    public void onPlayStateChanged(int i) {
        if (this.localAdapter.getSelectedPosition() != -1) {
            MusicLocalAdapter musicLocalAdapter = this.localAdapter;
            Object item = musicLocalAdapter.getItem(this.localAdapter.getSelectedPosition());
            if (!(item instanceof MusicItemModel)) {
                item = null;
            }
            MusicItemModel musicItemModel = (MusicItemModel) item;
            if (musicItemModel != null) {
                // The model's position is set to the current selected index before the two adapter
                // calls, which receive the new state i and the colour code 2.
                musicItemModel.setPos(this.localAdapter.getSelectedPosition());
                this.localAdapter.onItemChanged(musicItemModel, i);
                this.localAdapter.updatePlayingColor(musicItemModel, 2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshPlayState(this.localAdapter, 1);
    }

    @Override
    public void onPlayComplete() {
        refreshPlayState(this.localAdapter, 1);
    }

    /**
     * Runs both when the fragment is hidden and when it is shown again, so the list is resynced
     * either way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshPlayState(this.localAdapter, 1);
    }

    @Override
    public void onViewReady(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        // The empty view's two actions lead to the same places as the header entries: retry starts
        // a local scan, and the extracted action opens the gallery with its own source label for
        // the event log.
        getEmptyView().setMusicOperator(new MusicEmptyView.Companion.MusicOperator() {
            /**
             * 扫描本地音乐
             */
            @Override
            public void onScanRetry() {
                MusicLocalFragment.this.startLocalScan();
            }

            @Override
            public void onOpenExtracted() {
                openGallery("本地音乐为空");
            }
        });
        View findViewById = view.findViewById(R.id.tv_extracted_music);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_extracted_music)");
        TextView textView = (TextView) findViewById;
        this.extractedTv = textView;
        // When shown, the extracted entry opens the gallery on click and carries a trailing badge
        // chosen from the reward type of the audio-extra product.
        if (!this.hideExtract) {
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractedTv");
            }
            textView.setVisibility(View.VISIBLE);
            TextView textView2 = this.extractedTv;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractedTv");
            }
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String str = "本地音乐入口";
                    openGallery(str);

                }
            });
            Drawable drawable = null;
            // Badge by reward type: 1 gives explorer_extra_vip_icon; 3 gives the free icon for zh,
            // en, ja, ko or th, falling back to the English one, so type 3 with language fr shows
            // explorer_extra_free_icon_en; -1, 2 and any other value leave drawable null. Each
            // branch also needs an attached activity, otherwise drawable stays null.
            int oneKeyRewardType = VipFuncCache.getRewardType(IapProductType.AUDIO_EXTRA.getId());
            if (oneKeyRewardType != -1) {
                if (oneKeyRewardType != 1) {
                    if (oneKeyRewardType != 2) {
                        if (oneKeyRewardType == 3) {
                            if (ClickUtils.isLanguage("zh")) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    drawable = ContextCompat.getDrawable(activity, R.drawable.explorer_extra_free_icon_zh);
                                }
                            } else if (ClickUtils.isLanguage("en")) {
                                FragmentActivity activity2 = getActivity();
                                if (activity2 != null) {
                                    drawable = ContextCompat.getDrawable(activity2, R.drawable.explorer_extra_free_icon_en);
                                }
                            } else if (ClickUtils.isLanguage("ja")) {
                                FragmentActivity activity3 = getActivity();
                                if (activity3 != null) {
                                    drawable = ContextCompat.getDrawable(activity3, R.drawable.explorer_extra_free_icon_ja);
                                }
                            } else if (ClickUtils.isLanguage("ko")) {
                                FragmentActivity activity4 = getActivity();
                                if (activity4 != null) {
                                    drawable = ContextCompat.getDrawable(activity4, R.drawable.explorer_extra_free_icon_ko);
                                }
                            } else if (ClickUtils.isLanguage("th")) {
                                FragmentActivity activity5 = getActivity();
                                if (activity5 != null) {
                                    drawable = ContextCompat.getDrawable(activity5, R.drawable.explorer_extra_free_icon_th);
                                }
                            } else {
                                FragmentActivity activity6 = getActivity();
                                if (activity6 != null) {
                                    drawable = ContextCompat.getDrawable(activity6, R.drawable.explorer_extra_free_icon_en);
                                }
                            }
                        }
                    }
                } else {
                    FragmentActivity activity7 = getActivity();
                    if (activity7 != null) {
                        drawable = ContextCompat.getDrawable(activity7, R.drawable.explorer_extra_vip_icon);
                    }
                }
            }
            if (drawable != null) {
                // setCompoundDrawables draws a drawable only within its bounds, so they are set
                // here to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            TextView textView3 = this.extractedTv;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractedTv");
            }
            // Right-hand slot only; a null drawable clears any badge set earlier.
            textView3.setCompoundDrawables((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        } else {
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractedTv");
            }
            // 8 is View.GONE, so the hidden entry also takes no layout space.
            textView.setVisibility(8);
        }
        View findViewById2 = view.findViewById(R.id.tv_scan_music);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_scan_music)");
        this.scanMusicTv = (TextView) findViewById2;
        // the scan entry is hidden from system version 11 on
        if (ServicesKt.getDeviceInfoService().getSystemVersion() >= 11) {
            TextView textView4 = this.scanMusicTv;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanMusicTv");
            }
            textView4.setVisibility(View.GONE);
        }
        TextView textView5 = this.scanMusicTv;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanMusicTv");
        }
        // The listener is attached even when the entry was just hidden; it can only be clicked
        // where the system version is below 11.
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startLocalScan();
            }
        });
        View findViewById3 = view.findViewById(R.id.iv_music_page_search);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.iv_music_page_search)");
        this.searchTv = (ImageView) findViewById3;
        if (findViewById3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchTv");
        }
        // Each click builds a fresh MusicSearchFragment with from, keeps it for onBackPressed,
        // adds it under tag "download" and then logs a search entry. Unlike the other entries, it
        // does not stop playback first. commitAllowingStateLoss avoids the IllegalStateException
        // that commit throws once state is saved, at the cost of losing the transaction if that
        // state is later restored.
        findViewById3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                searchFragment = MusicSearchFragment.Companion.newInstance(from);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "parentFragmentManager.beginTransaction()");
                int id = R.id.fl_music_sub_container;
                MusicSearchFragment musicSearchFragment = searchFragment;
                Intrinsics.checkNotNull(musicSearchFragment);
                transaction.add(id, musicSearchFragment, "download");
                transaction.commitAllowingStateLoss();
                Context applicationContext = VivaBaseApplication.getInstance();
                String str = "本地";
                MusicEventLog.logSearchEnter(applicationContext, str);
            }
        });
        View findViewById4 = view.findViewById(R.id.fl_menu_container);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.fl_menu_container)");
        this.menuContainer = (FrameLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.btn_menu_delete);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.btn_menu_delete)");
        this.menuDelete = (Button) findViewById5;
        if (menuDelete == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDelete");
        }
        // Takes a snapshot of the loaded list; while the LiveData has no value yet the click does
        // nothing, and a loaded but empty list still opens the delete page with no rows.
        menuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                List<DBTemplateAudioInfo> danamicLiveData = (List<DBTemplateAudioInfo>) getViewModel3().getLocalMusic().getValue();
                if (danamicLiveData != null) {
                    FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                    Intrinsics.checkNotNullExpressionValue(transaction, "parentFragmentManager.beginTransaction()");
                    ArrayList<MusicItemModel<TemplateAudioInfo>> arrayList = new ArrayList<>();
                    List<DBTemplateAudioInfo> list = danamicLiveData;
                    Intrinsics.checkNotNullExpressionValue(list, "this");

                    for (DBTemplateAudioInfo dBTemplateAudioInfo : list) {
                        TemplateAudioInfo dBToVideoAudioInfo = MusicAudioHelper.toTemplateAudioInfo(dBTemplateAudioInfo);
                        Intrinsics.checkNotNullExpressionValue(dBToVideoAudioInfo, "audioInfo");
                        // Built like the rows in init, except that the seventh argument is 0 here
                        // and 2 there.
                        MusicItemModel musicItemModel = new MusicItemModel(3, dBToVideoAudioInfo, -1, 0, 0, false, 0, 0);
                        arrayList.add(musicItemModel);
                    }
                    // Playback stops before the delete page is added over the list.
                    MusicLocalFragment.this.stopPlayback();
                    MusicLocalFragment.this.localFragment = MusicLocalDeleteFragment.Companion.newInstance(arrayList);
                    int id2 = R.id.fl_music_sub_container;
                    MusicLocalFragment musicLocalFragment = MusicLocalFragment.this;
                    MusicLocalDeleteFragment musicLocalDeleteFragment = musicLocalFragment.localFragment;
                    Intrinsics.checkNotNull(musicLocalDeleteFragment);
                    transaction.add(id2, musicLocalDeleteFragment, "localDelete");
                    transaction.commitAllowingStateLoss();
                }
            }
        });

        View findViewById6 = view.findViewById(R.id.rv_music_list);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.rv_music_list)");
        RecyclerView recyclerView = (RecyclerView) findViewById6;
        this.musicItemList = recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView recyclerView2 = this.musicItemList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
        }
        RecyclerView recyclerView3 = this.musicItemList;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
        }
        localAdapter.bindToRecyclerView(recyclerView3);
        // Child clicks: btn_music_use plays the row and logs a use event with type 3 and the row's
        // name, category index and index; btn_copy copies the row's detail text, but only for
        // MusicSearchModel rows; any other child id is ignored.
        localAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intrinsics.checkNotNullExpressionValue(view, "view");
                if (view.getId() != R.id.btn_music_use) {
                    if (view.getId() == R.id.btn_copy) {
                        Object item = localAdapter.getItem(position);
                        MusicSearchModel musicSearchModel = (MusicSearchModel) (!(item instanceof MusicSearchModel) ? null : item);
                        if (musicSearchModel != null) {
                            String detail = localAdapter.buildDetailText(musicSearchModel.getData());
                            copyToClipboard(detail);
                        }
                    }
                } else {
                    Object item2 = baseQuickAdapter.getItem(position);
                    MusicItemModel musicItemModel2 = (MusicItemModel) (!(item2 instanceof MusicItemModel) ? null : item2);
                    if (musicItemModel2 != null) {
                        playMusicItem(musicItemModel2);
                        MusicEventLog.logMusicUse(requireContext(), 3, ((TemplateAudioInfo) musicItemModel2.getItemData()).name, ((TemplateAudioInfo) musicItemModel2.getItemData()).categoryIndex, "本地音乐", ((TemplateAudioInfo) musicItemModel2.getItemData()).index);
                    }
                }
            }
        });

        // Row taps on MusicItemModel rows go to the base class's onPlayClicked with the adapter
        // and position; other row types are ignored.
        localAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object item = baseQuickAdapter.getItem(position);
                MusicItemModel musicItemModel = (MusicItemModel) (!(item instanceof MusicItemModel) ? null : item);
                if (musicItemModel != null) {
                    onPlayClicked(localAdapter, musicItemModel, position);
                }
            }
        });

        // On a seek the player moves first; then, if the selected row is in play state 1, playback
        // stops and the row switches to state 2 with its icon redrawn. BaseQuickAdapter.getItem
        // returns null for an index outside its data, such as -1 when nothing is selected, which
        // the null check covers.
        localAdapter.setProgressCallback(new BaseMusicItemAdapter.ProgressCallback() {
            @Override
            public void onPositionChanged(int position) {
                seekTo(position);
                MusicItemModel musicItemModel = (MusicItemModel) localAdapter.getItem(localAdapter.getSelectedPosition());
                if (musicItemModel != null && musicItemModel.getPlayState() == 1) {
                    stopPlayback();
                    musicItemModel.setPlayState(2);
                    localAdapter.updatePlayIcon(musicItemModel);
                }
            }
        });

        // One-time notice on Android API levels above 29: the persisted flag is written before the
        // dialog is shown, so later views never show it again, even if this showing fails.
        if (Build.VERSION.SDK_INT > 29 && !XYMMKVUtil.getBoolean("MMKV_KEY_SCAN_MUSIC_NOT_SUPPORT_WARN", false)) {
            XYMMKVUtil.putBoolean("MMKV_KEY_SCAN_MUSIC_NOT_SUPPORT_WARN", true);
            new XYCommonDialog.CommonDialogBuilder((Activity) requireActivity()).setDialogType(0).setButtonType(2).setPositiveText(getString(R.string.xiaoying_str_com_msg_got_it)).setContentText(getString(R.string.xiaoying_str_scan_music_warn_title)).setTipText(getString(R.string.xiaoying_str_scan_music_warn_content)).build().showAsync();
        }
        Unit unit = Unit.INSTANCE;
        // The adapter is set only after every listener above is attached.
        recyclerView2.setAdapter(localAdapter);
    }

    /**
     * Reads the arguments written by newInstance; from falls back to the empty string and
     * hideExtract to false when the arguments or keys are missing.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        String from = "";
        if (arguments != null) {
            String storedFrom = arguments.getString("extra_from", from);
            if (storedFrom != null) {
                from = storedFrom;
            }
        }
        this.from = from;
        Bundle arguments2 = getArguments();
        this.hideExtract = arguments2 != null ? arguments2.getBoolean("extra_hide_extract", false) : false;
    }

    /**
     * Both observers are bound to the view lifecycle, so they stop with the view, and
     * getViewLifecycleOwner throws if no view exists yet. The load request comes last; its result
     * reaches handleLocalMusic through the first observer, not as a return value.
     */
    @Override
    public void init() {
        getViewModel3().getLocalMusic().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                handleLocalMusic((List) obj);
            }

            // Empty list: VIP users get the extracted-music action and no scan action; others get
            // no extracted action, and see the error text and scan action only below system
            // version 11 (a non-VIP user on version 10 sees both). The list turns INVISIBLE (4)
            // behind the empty view. Non-empty: the empty view is hidden (8), the list shown (0)
            // and its rows replaced wholesale by setNewData.
            private final void handleLocalMusic(List<? extends DBTemplateAudioInfo> list) {
                if (list.isEmpty()) {
                    AssetsService assetsService = IapServiceHolder.getAssetsService();
                    Intrinsics.checkNotNullExpressionValue(assetsService, "WarehouseServiceMgr.getAssetsService()");
                    if (assetsService.isVip()) {
                        MusicLocalFragment.this.getEmptyView().getLocalExtractedMusic().setVisibility(0);
                        MusicLocalFragment.this.getEmptyView().getLocalScanMusic().setVisibility(View.GONE);
                    } else {
                        MusicLocalFragment.this.getEmptyView().getLocalExtractedMusic().setVisibility(View.GONE);
                        if (ServicesKt.getDeviceInfoService().getSystemVersion() < 11) {
                            MusicLocalFragment.this.getEmptyView().getTvLocalMusicErrorDesc().setVisibility(0);
                            MusicLocalFragment.this.getEmptyView().getLocalScanMusic().setVisibility(View.VISIBLE);
                        } else {
                            MusicLocalFragment.this.getEmptyView().getTvLocalMusicErrorDesc().setVisibility(View.GONE);
                            MusicLocalFragment.this.getEmptyView().getLocalScanMusic().setVisibility(View.GONE);
                        }
                    }
                    MusicLocalFragment.this.showEmptyView(0, 6, false);
                    RecyclerView recyclerView = MusicLocalFragment.this.musicItemList;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
                    }
                    recyclerView.setVisibility(4);
                } else {
                    MusicLocalFragment.this.showEmptyView(8, 0, false);
                    RecyclerView recyclerView2 = MusicLocalFragment.this.musicItemList;
                    if (recyclerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
                    }
                    recyclerView2.setVisibility(0);
                    MusicLocalAdapter localAdapter = MusicLocalFragment.this.localAdapter;
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    List listModel = new ArrayList();
                    for (DBTemplateAudioInfo dBTemplateAudioInfo : list) {
                        TemplateAudioInfo dBToVideoAudioInfo = MusicAudioHelper.toTemplateAudioInfo(dBTemplateAudioInfo);
                        dBToVideoAudioInfo.duration = dBToVideoAudioInfo.duration;
                        Intrinsics.checkNotNullExpressionValue(dBToVideoAudioInfo, "audioInfo");
                        MusicItemModel musicItemModel = new MusicItemModel(3, dBToVideoAudioInfo, -1, 0, 0, false, 2, 0);
                        listModel.add(musicItemModel);
                    }
                    localAdapter.setNewData(listModel);
                }
            }
        });
        // MusicScanState.instance is one process-wide object; a result reporting data triggers a
        // reload, and any other result is ignored.
        MusicScanState.instance.getScanResult().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                handleScanResult((MusicScanState.MusicScanResult) obj);
            }

            private final void handleScanResult(MusicScanState.MusicScanResult musicScanResult) {
                if (musicScanResult.getHaveData()) {
                    MusicLocalViewModel viewModel3 = getViewModel3();
                    Context requireContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    viewModel3.getLocalMusic(requireContext);
                }
            }
        });
        // Initial load for this view; later loads come only from scan results that report data.
        MusicLocalViewModel viewModel3 = getViewModel3();
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        viewModel3.getLocalMusic(requireContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Swaps in a fresh LiveData with no value, so an observer registered for a later view does
        // not at once receive the previous scan result again, since LiveData delivers its latest
        // value to new active observers.
        MusicScanState.instance.setScanResult(new MutableLiveData<>());
        clearViewCache();
    }

    /**
     * Checks the sub-pages in the order delete, scan, search, gallery and returns the first
     * visible one's own result; a page that exists but is not visible is skipped. Returning false
     * when none is visible leaves the back press to the caller.
     */
    public boolean onBackPressed() {
        MusicLocalDeleteFragment musicLocalDeleteFragment = this.localFragment;
        if (musicLocalDeleteFragment != null) {
            Intrinsics.checkNotNull(musicLocalDeleteFragment);
            if (musicLocalDeleteFragment.isVisible()) {
                MusicLocalDeleteFragment musicLocalDeleteFragment2 = this.localFragment;
                Intrinsics.checkNotNull(musicLocalDeleteFragment2);
                return musicLocalDeleteFragment2.onBackPressed();
            }
        }
        MusicLocalScanFragment musicLocalScanFragment = this.localScanFragment;
        if (musicLocalScanFragment != null) {
            Intrinsics.checkNotNull(musicLocalScanFragment);
            if (musicLocalScanFragment.isVisible()) {
                MusicLocalScanFragment musicLocalScanFragment2 = this.localScanFragment;
                Intrinsics.checkNotNull(musicLocalScanFragment2);
                return musicLocalScanFragment2.onBackPressed();
            }
        }
        MusicSearchFragment musicSearchFragment = this.searchFragment;
        if (musicSearchFragment != null) {
            Intrinsics.checkNotNull(musicSearchFragment);
            if (musicSearchFragment.isVisible()) {
                MusicSearchFragment musicSearchFragment2 = this.searchFragment;
                Intrinsics.checkNotNull(musicSearchFragment2);
                return musicSearchFragment2.onBackPressed();
            }
        }
        return this.galleryFragment.isVisible() ? this.galleryFragment.onBackPressed() : false;
    }

    @Override
    public void refresh() {

    }

    /**
     * Playback stops and the rows are resynced before the shared gallery fragment is added under
     * tag "gallery"; the source label goes to the gallery-entry event log with the application
     * context.
     */
    private final void openGallery(String source) {
        stopPlayback();
        refreshPlayState(this.localAdapter, 1);
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "parentFragmentManager.beginTransaction()");
        transaction.add(R.id.fl_music_sub_container, this.galleryFragment, "gallery");
        transaction.commitAllowingStateLoss();
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        MusicEventLog.logGalleryEnter(requireContext.getApplicationContext(), source);
    }

    /**
     * Same steps as openGallery, but with a new MusicLocalScanFragment each time, kept for
     * onBackPressed and tagged "localScan"; no event is logged.
     */
    private final void startLocalScan() {
        stopPlayback();
        refreshPlayState(this.localAdapter, 1);
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "parentFragmentManager.beginTransaction()");
        this.localScanFragment = MusicLocalScanFragment.Companion.newInstance();
        int id = R.id.fl_music_sub_container;
        MusicLocalScanFragment musicLocalScanFragment = this.localScanFragment;
        Intrinsics.checkNotNull(musicLocalScanFragment);
        transaction.add(id, musicLocalScanFragment, "localScan");
        transaction.commitAllowingStateLoss();
    }
}
