/*
 * Shows downloaded sound effects as a playable list and lets the user open a delete screen for
 * them. The view model's downloaded-music live data drives the list: each database record becomes
 * a MusicItemModel in the adapter, and an empty result publishes an empty MusicDownloadedResult
 * and removes this fragment. The delete screen reports deletions through
 * MusicDownloadViewModelDelegate's shared live data, and each report makes this fragment reload.
 * Views are looked up in onViewReady; a handler that touches a view before that throws an
 * uninitialized-property exception. Back presses go first to a visible delete sub-fragment, then
 * to an open menu, and otherwise remove this fragment.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.Fragment;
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
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.explorer.musiceditor.BaseItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.MusicBaseWithPlayerFragment;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicDownloadedResult;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.online.MusicEffectOnlineAdapter;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
public final class DownloadedEffectFragment extends MusicBaseWithPlayerFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap effectCache;

    private RecyclerView effectList;
    /**
     * Set each time the menu's delete button opens the delete screen; onBackPressed hands back
     * presses to it while it is visible.
     */
    private MusicEffectDeleteFragment subFragment;
    /**
     * Created once per fragment instance with an empty list, so listeners and static accessors can
     * reach it before data arrives; setNewData replaces its whole contents.
     */
    private final MusicEffectOnlineAdapter adapter = new MusicEffectOnlineAdapter(new ArrayList());
    /**
     * True from showMenu until the next hideMenu; showMenu does nothing while it is true, and
     * hideMenu clears it as soon as the fade starts, not when it ends.
     */
    private boolean menuOpen = false;
    private FrameLayout operatorWrapper;
    private FrameLayout menuContainer;
    private Button menuDelete;
    /**
     * Filled in onCreate from the "extra_from" argument, falling back to an empty string.
     */
    private String from = "";
    /**
     * Resolved on the first getViewModel2 call; the view model instance is kept across later
     * calls.
     */
    private final Lazy viewModel2;

    public DownloadedEffectFragment() {
        // View model is scoped to this fragment's own view model store
        kotlin.jvm.functions.Function0<Fragment> ownerProducer = (kotlin.jvm.functions.Function0) new FragmentOwnerSupplier(this);
        // With a null factory producer, createViewModelLazy uses the fragment's default view model
        // factory.
        kotlin.jvm.functions.Function0 factoryProducer = (kotlin.jvm.functions.Function0) null;
        viewModel2 = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicDownloadedViewModel.class),
                (kotlin.jvm.functions.Function0) new ViewModelStoreSupplier(ownerProducer), factoryProducer);
    }

    /**
     * These static helpers let the anonymous listeners below reach private members; this one
     * throws if called before onViewReady has set effectList.
     */
    public static final RecyclerView getEffectList(DownloadedEffectFragment fragment) {
        RecyclerView list = fragment.effectList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectList");
        }

        return list;
    }

    public static final void setSubFragment(DownloadedEffectFragment fragment, MusicEffectDeleteFragment subFragment) {
        fragment.subFragment = subFragment;
    }

    public static final MusicEffectOnlineAdapter getMusicAdapter(DownloadedEffectFragment fragment) {
        return fragment.adapter;
    }

    public static final MusicDownloadedViewModel getViewModelOf(DownloadedEffectFragment fragment) {
        return fragment.getViewModel2();
    }

    public static final void showMenuOf(DownloadedEffectFragment fragment) {
        fragment.showMenu();
    }

    public static final void hideMenuOf(DownloadedEffectFragment fragment) {
        fragment.hideMenu();
    }

    public static final MusicEffectDeleteFragment getSubFragmentOf(DownloadedEffectFragment fragment) {
        return fragment.subFragment;
    }

    /**
     * Used by hideMenu's fade-out end handler; it throws if the menu container was never bound.
     */
    public static final FrameLayout getMenuContainerOf(DownloadedEffectFragment fragment) {
        FrameLayout container = fragment.menuContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }

        return container;
    }

    private final MusicDownloadedViewModel getViewModel2() {
        return (MusicDownloadedViewModel) this.viewModel2.getValue();
    }

    /**
     * Fades the menu container in from fully transparent over 300 ms and slides the delete button
     * into place at the same time; returns at once when the menu is already open, so repeated taps
     * don't restart the animation.
     */
    private void showMenu() {
        if (!this.menuOpen) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(300L);
            // The four values are X and Y pixel offsets, so the button starts 20 px left of and 20
            // px above its laid-out position and moves to zero offset.
            TranslateAnimation translateAnimation = new TranslateAnimation(-20.0F, 0.0F, -20.0F, 0.0F);
            translateAnimation.setDuration(300L);
            FrameLayout container = this.menuContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
            }

            // Any running fade-out is cancelled first; the container is made VISIBLE after this,
            // so it ends up shown even if the cancelled fade reports its end.
            container.clearAnimation();
            container = this.menuContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
            }

            container.setVisibility(View.VISIBLE);
            container = this.menuContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
            }

            container.startAnimation((Animation) alphaAnimation);
            Button deleteButton = this.menuDelete;
            if (deleteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menuDelete");
            }

            deleteButton.startAnimation((Animation) translateAnimation);
            this.menuOpen = true;
        }

    }

    /**
     * Fades the menu container out over 300 ms and slides the delete button 20 px up and left.
     * Unlike showMenu it has no open check, so every call restarts both animations.
     */
    private void hideMenu() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setAnimationListener((Animation.AnimationListener) (new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade doesn't keep its final state, so without this the container would snap
                // back to full opacity once the animation finishes.
                DownloadedEffectFragment.getMenuContainerOf(DownloadedEffectFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }));
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, -20.0F, 0.0F, -20.0F);
        translateAnimation.setDuration(300L);
        FrameLayout container = this.menuContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }

        container.clearAnimation();
        container = this.menuContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }

        container.startAnimation((Animation) alphaAnimation);
        Button deleteButton = this.menuDelete;
        if (deleteButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDelete");
        }

        deleteButton.startAnimation((Animation) translateAnimation);
        // Cleared right away, so showMenu can run again while the fade-out is still playing;
        // showMenu's clearAnimation then cancels that fade.
        this.menuOpen = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xiaoying_music_downloaded_page_layout;
    }

    /**
     * Both observers are tied to the view lifecycle owner, so they detach when the view is
     * destroyed. The initial load is requested last, after the list observer is registered.
     */
    @Override
    public void init() {
        this.getViewModel2().getDownloadedMusic().observe(this.getViewLifecycleOwner(), (androidx.lifecycle.Observer) new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleDownloadedList((List) o);
            }

            public final void handleDownloadedList(List<? extends DBTemplateAudioInfo> list) {
                // An empty result hides the list, publishes an empty downloaded result for other
                // listeners, and removes this fragment. commitAllowingStateLoss lets the removal
                // go through even after state has been saved, at the cost of it being lost on
                // restore.
                if (list.isEmpty()) {
                    DownloadedEffectFragment.this.showEmptyView(View.VISIBLE, 2, false);
                    // INVISIBLE keeps the list's layout space while the empty view shows.
                    DownloadedEffectFragment.getEffectList(DownloadedEffectFragment.this).setVisibility(View.INVISIBLE);
                    MusicDownloadViewModelDelegate.INSTANCE.getMusicDownloadedLiveData()
                            .setValue(new MusicDownloadedResult(false, kotlin.collections.CollectionsKt.emptyList()));
                    DownloadedEffectFragment.this.getParentFragmentManager().beginTransaction().remove((Fragment) DownloadedEffectFragment.this).commitAllowingStateLoss();
                } else {
                    // Undoes the hide from an earlier empty result.
                    DownloadedEffectFragment.getEffectList(DownloadedEffectFragment.this).setVisibility(View.VISIBLE);
                    MusicEffectOnlineAdapter musicAdapter = DownloadedEffectFragment.getMusicAdapter(DownloadedEffectFragment.this);
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    Iterable infoIterable = (Iterable) list;
                    // Capacity becomes the list size, since a List is a Collection; the 10 applies
                    // only to iterables of unknown size.
                    Collection models = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(infoIterable, 10));
                    Iterator iterator = infoIterable.iterator();

                    while (iterator.hasNext()) {
                        DBTemplateAudioInfo info = (DBTemplateAudioInfo) iterator.next();
                        TemplateAudioInfo audioInfo = MusicAudioHelper.toTemplateAudioInfo(info);
                        Intrinsics.checkNotNullExpressionValue(audioInfo, "audioInfo");
                        // The seventh constructor argument here is 2, while the delete path builds
                        // its models with 0.
                        MusicItemModel model = new MusicItemModel(3, audioInfo, -1, 0, 0, false, 2, 0);
                        models.add(model);
                    }

                    musicAdapter.setNewData((List) models);
                }

            }
        });
        // Any event from the shared delegate triggers a full reload; the event value itself is not
        // read.
        MusicDownloadViewModelDelegate.INSTANCE.getEffectDeletedLiveData().observe(this.getViewLifecycleOwner(), (androidx.lifecycle.Observer) (new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                this.onEffectDeleted((DownloadPageConstants) o);
            }

            public final void onEffectDeleted(DownloadPageConstants event) {
                DownloadedEffectFragment.getViewModelOf(DownloadedEffectFragment.this).getDownloadedMusic(1);
            }
        }));
        this.getViewModel2().getDownloadedMusic(1);
    }

    /**
     * Does nothing here; the list reloads only through init's request and deletion events.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onPlayStarted() {
        // The base class re-syncs the adapter rows with the player when playback starts or
        // finishes.
        this.refreshPlayState((BaseItemAdapter) this.adapter, 1);
    }

    @Override
    public void onPlayComplete() {
        this.refreshPlayState((BaseItemAdapter) this.adapter, 1);
    }

    /**
     * getSelectedPosition returns -1 when no row is selected, and in that case nothing is updated.
     * Otherwise the selected row's model gets its position stamped, is redrawn for the given
     * position, and gets its playing colour refreshed.
     */
    @Override
    public void onPlayStateChanged(int position) {
        if (this.adapter.getSelectedPosition() != -1) {
            Object item = this.adapter.getItem(this.adapter.getSelectedPosition());
            // A null or non-MusicItemModel item at the selected position is skipped instead of
            // failing the cast.
            MusicItemModel model = (MusicItemModel) (item instanceof MusicItemModel ? item : null);
            if (model != null) {
                model.setPos(this.adapter.getSelectedPosition());
                this.adapter.onItemChanged(model, position);
                this.adapter.updatePlayingColor(model, 2);
            }

        }
    }

    /**
     * Checks run in order: a visible sub-fragment's answer is returned as is; otherwise an open
     * menu is closed; otherwise a resumed fragment removes itself. The method returns false only
     * when none of these apply.
     */
    public boolean onBackPressed() {
        boolean handled;
        if (this.subFragment != null && this.subFragment.isVisible()) {
            handled = this.subFragment.onBackPressed();
        } else {
            if (this.menuOpen) {
                this.hideMenu();
                return true;
            }

            if (this.isResumed()) {
                // commitAllowingStateLoss avoids an exception if state was already saved, at the
                // cost of the removal being lost on restore.
                this.getParentFragmentManager().beginTransaction().remove((Fragment) this).commitAllowingStateLoss();
                return true;
            }

            handled = false;
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        String result;
        if (arguments != null) {
            // Bundle.getString with a default returns "" both when the key is missing and when it
            // maps to null; the branch below covers a call with no arguments at all.
            String extraFrom = arguments.getString("extra_from", "");
            if (extraFrom != null) {
                result = extraFrom;
                if (result != null) {
                    this.from = result;
                    return;
                }
            }
        }

        result = "";
        this.from = result;
    }

    /**
     * Does nothing while effectCache is still null.
     */
    @Override
    public void clearViewCache() {
        if (this.effectCache != null) {
            this.effectCache.clear();
        }

    }

    /**
     * Binds the list, the operator area, the menu container and the delete button, and wires their
     * listeners. Each bound field is read by later callbacks, so this has to run before any of
     * them fire.
     */
    @Override
    public void onViewReady(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View found = view.findViewById(R.id.rv_music_list);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.rv_music_list)");
        this.effectList = (RecyclerView) found;
        RecyclerView list = this.effectList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectList");
        }

        // A default LinearLayoutManager gives a vertical, single-column list.
        list.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.getContext())));
        RecyclerView boundList = this.effectList;
        if (boundList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectList");
        }

        this.adapter.bindToRecyclerView(boundList);
        this.adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MusicItemModel<TemplateAudioInfo> item = (MusicItemModel) DownloadedEffectFragment.getMusicAdapter(DownloadedEffectFragment.this).getItem(position);
                // A null item for the tapped position is ignored; otherwise the base class handles
                // play or pause for that row.
                if (item != null) {
                    DownloadedEffectFragment.this.onPlayClicked((BaseItemAdapter) DownloadedEffectFragment.getMusicAdapter(DownloadedEffectFragment.this), item, position);
                }
            }
        }));
        this.adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // Only the use button is handled; clicks on other child views are ignored.
                if (view.getId() == R.id.btn_music_use) {
                    MusicItemModel<TemplateAudioInfo> item = (MusicItemModel) DownloadedEffectFragment.getMusicAdapter(DownloadedEffectFragment.this).getItem(position);
                    if (item != null) {
                        DownloadedEffectFragment.this.playMusicItem(item);
                        // Logs a sound-add event with the item's name, its category and a fixed
                        // label.
                        MusicEventLog.sendSoundAddEvent((Context) VivaBaseApplication.getInstance(), 1, ((TemplateAudioInfo) item.getItemData()).name, ((TemplateAudioInfo) item.getItemData()).categoryName, "\u5df2\u4e0b\u8f7d");
                    }
                }

            }
        }));
        list.setAdapter((RecyclerView.Adapter) this.adapter);
        View operatorView = view.findViewById(R.id.fl_operator);
        Intrinsics.checkNotNullExpressionValue(operatorView, "view.findViewById(R.id.fl_operator)");
        this.operatorWrapper = (FrameLayout) operatorView;
        FrameLayout wrapper = this.operatorWrapper;
        if (wrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("operatorWrapper");
        }

        // Opens the menu; a tap while it is already open has no effect because showMenu checks
        // menuOpen.
        wrapper.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View Reflection) {
                DownloadedEffectFragment.showMenuOf(DownloadedEffectFragment.this);
            }
        }));
        View containerView = view.findViewById(R.id.fl_menu_container);
        Intrinsics.checkNotNullExpressionValue(containerView, "view.findViewById(R.id.fl_menu_container)");
        this.menuContainer = (FrameLayout) containerView;
        FrameLayout container = this.menuContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuContainer");
        }

        // The listener runs for every motion event of a gesture, not only the first, so hideMenu
        // may restart its fade several times. Returning true consumes each event.
        container.setOnTouchListener((View.OnTouchListener) (new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View Reflection, MotionEvent event) {
                DownloadedEffectFragment.hideMenuOf(DownloadedEffectFragment.this);
                return true;
            }
        }));
        View deleteView = view.findViewById(R.id.btn_menu_delete);
        Intrinsics.checkNotNullExpressionValue(deleteView, "view.findViewById(R.id.btn_menu_delete)");
        this.menuDelete = (Button) deleteView;
        Button deleteButton = this.menuDelete;
        if (deleteButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuDelete");
        }

        // Resets row play state, stops playback and closes the menu, then opens the delete screen
        // with the current list. If the downloaded list hasn't loaded yet (null), only the first
        // three steps happen.
        deleteButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View Reflection) {
                DownloadedEffectFragment.this.refreshPlayState((BaseItemAdapter) DownloadedEffectFragment.getMusicAdapter(DownloadedEffectFragment.this), 1);
                DownloadedEffectFragment.this.stopPlayback();
                DownloadedEffectFragment.hideMenuOf(DownloadedEffectFragment.this);
                List<DBTemplateAudioInfo> downloaded = (List) DownloadedEffectFragment.getViewModelOf(DownloadedEffectFragment.this).getDownloadedMusic().getValue();
                if (downloaded != null) {
                    FragmentTransaction transaction = DownloadedEffectFragment.this.getParentFragmentManager().beginTransaction();
                    Intrinsics.checkNotNullExpressionValue(transaction, "parentFragmentManager.beginTransaction()");
                    ArrayList allMusicInfoList = new ArrayList();
                    Intrinsics.checkNotNullExpressionValue(downloaded, "this");
                    Iterable infoIterable = (Iterable) downloaded;
                    // Capacity equals the list size.
                    Collection models = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(infoIterable, 10));
                    Iterator iterator = infoIterable.iterator();

                    while (iterator.hasNext()) {
                        DBTemplateAudioInfo info = (DBTemplateAudioInfo) iterator.next();
                        TemplateAudioInfo audioInfo = MusicAudioHelper.toTemplateAudioInfo(info);
                        Intrinsics.checkNotNullExpressionValue(audioInfo, "audioInfo");
                        // Each record is converted again here rather than reusing the adapter's
                        // models, and the seventh argument is 0 instead of 2.
                        MusicItemModel item = new MusicItemModel(3, audioInfo, -1, 0, 0, false, 0, 0);
                        models.add(item);
                    }

                    allMusicInfoList.addAll((Collection) (List) models);
                    MusicEventLog.sendDownloadDeleteEvent((Context) VivaBaseApplication.getInstance(), "\u97f3\u6548");
                    // The sub-fragment is stored before the transaction runs, so back presses are
                    // routed to it once it is visible; checkNotNull below fails fast if the
                    // factory returned null.
                    DownloadedEffectFragment.setSubFragment(DownloadedEffectFragment.this, MusicEffectDeleteFragment.FACTORY.newInstance(allMusicInfoList));
                    int containerId = R.id.fl_music_effect_sub_container;
                    MusicEffectDeleteFragment deleteFragment = DownloadedEffectFragment.getSubFragmentOf(DownloadedEffectFragment.this);

                    Intrinsics.checkNotNull(deleteFragment);

                    // add, not replace, keeps this fragment underneath the delete screen, which
                    // sits in the sub-container under the tag "downloadDelete".
                    transaction.add(containerId, (Fragment) deleteFragment, "downloadDelete");
                    transaction.commitAllowingStateLoss();
                }

            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-syncs row play state whenever the page pauses.
        this.refreshPlayState((BaseItemAdapter) this.adapter, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class teardown; effectCache is cleared but kept, so it can be filled
        // again for a new view.
        this.clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the source under "extra_from", the key onCreate reads back; a null argument is
         * rejected by checkNotNullParameter.
         */
        public final DownloadedEffectFragment newInstance(String from) {
            Intrinsics.checkNotNullParameter(from, "from");
            DownloadedEffectFragment fragment = new DownloadedEffectFragment();
            Bundle args = new Bundle();
            args.putString("extra_from", from);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The marker argument is ignored; this public constructor only forwards to the private one
         * used to build the static Companion field.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
