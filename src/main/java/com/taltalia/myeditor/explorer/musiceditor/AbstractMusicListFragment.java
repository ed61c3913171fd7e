/*
 * Base for the music list pages. It inflates the subclass layout and binds shared views: the
 * empty/retry view, title, app bar and back text. Then it hands over to the subclass through
 * onViewReady and init, in that order. Collapsing the app bar fades the title in, the back text
 * removes the page, and a retry on the empty view calls refresh. Picked tracks are posted to a
 * MusicDataViewModel held in the host activity's store, which MusicMainFragment reads too. A
 * main-thread coroutine scope is cancelled when the view is destroyed.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import androidx.fragment.app.FragmentViewModelLazyKt;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicEmptyView;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.util2.NetworkUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Subclasses supply the layout id, which must contain the four view ids looked up in
 * onViewCreated, plus the refresh, onViewReady and init hooks.
 */
public abstract class AbstractMusicListFragment extends BaseMusicFragment {
    private HashMap viewCache;
    private AppBarLayout appBarLayout;
    public TextView titleText;
    private TextView backText;
    public MusicEmptyView emptyView;

    /**
     * App bar offset in pixels over which the title goes from transparent to opaque; with the
     * default 120, an offset of -60 gives alpha 0.5.
     */
    private int scrollRange = 120;
    /**
     * Resolved on first use from the activity's ViewModelStore and default factory, so every
     * fragment of the same activity asking for MusicDataViewModel gets this one instance; the
     * fragment must be attached at that first access.
     */
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicDataViewModel.class), 
            (kotlin.jvm.functions.Function0) new ActivityViewModelStoreProvider(this), 
            (kotlin.jvm.functions.Function0) new ActivityViewModelFactoryProvider(this));

    protected final MusicDataViewModel getViewModel() {
        return (MusicDataViewModel) viewModel.getValue();
    }

    /**
     * Built on first getScope as a MainScope and kept for the life of this fragment object.
     */
    private final Lazy scope = LazyKt.lazy((kotlin.jvm.functions.Function0) SharedScopeProvider.INSTANCE);

    public final CoroutineScope getScope() {
        return (CoroutineScope) scope.getValue();
    }

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void refresh();

    public abstract void onViewReady(View view);

    /**
     * Playback runs from the item's start time to its full duration with the position reset to 0.
     * adjustStartTime then pulls a start inside the last second back and posts the record, e.g.
     * duration 5000 and start 4700 become start 4000.
     */
    public final void playMusicItem(MusicItemModel<TemplateAudioInfo> dataItem) {
        Intrinsics.checkNotNullParameter(dataItem, "dataItem");
        MusicDataItem record = new MusicDataItem();
        record.filePath = dataItem.getItemData().audioUrl;
        record.title = dataItem.getItemData().name;
        record.sourceLength = dataItem.getItemData().duration;
        record.startTimeStamp = dataItem.getMusicStartTime();
        record.stopTimeStamp = dataItem.getItemData().duration;
        record.currentTimeStamp = 0;
        getViewModel().adjustStartTime(record);
    }

    public final void setScrollRange(int range) {
        this.scrollRange = range;
    }

    /**
     * The alpha is the offset's absolute value divided by scrollRange; throws if called before
     * onViewCreated has bound the title.
     */
    public void onAppBarOffsetChanged(int offset) {
        float Reflection = Math.abs((float) offset) / scrollRange;
        TextView textView = titleText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTv");
        }
        textView.setAlpha(Reflection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops coroutines launched on the page scope so none touch the views being destroyed.
        CoroutineScopeKt.cancel(getScope(), (java.util.concurrent.CancellationException) null);
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Each lookup throws if the id is absent from the subclass layout, and the cast fails if
        // the view has another type.
        View emptyViewItem = view.findViewById(R.id.music_empty_view);
        Intrinsics.checkNotNullExpressionValue(emptyViewItem, "view.findViewById(R.id.music_empty_view)");
        emptyView = (MusicEmptyView) emptyViewItem;
        MusicEmptyView musicEmptyView = emptyView;
        if (musicEmptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicEmptyView");
        }
        // Retrying from the empty view reloads through the subclass's refresh.
        musicEmptyView.setMCallback(new MusicEmptyView.Companion.RetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });

        View titleItem = view.findViewById(R.id.tv_music_page_title);
        Intrinsics.checkNotNullExpressionValue(titleItem, "view.findViewById(R.id.tv_music_page_title)");
        titleText = (TextView) titleItem;

        View appBarItem = view.findViewById(R.id.app_bar_layout);
        Intrinsics.checkNotNullExpressionValue(appBarItem, "view.findViewById(R.id.app_bar_layout)");
        appBarLayout = (AppBarLayout) appBarItem;
        AppBarLayout appBarLayout1 = appBarLayout;
        if (appBarLayout1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBarLayout");
        }
        appBarLayout1.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout layout, int offset) {
                onAppBarOffsetChanged(offset);
            }
        });

        View confirmItem = view.findViewById(R.id.tv_music_page_back);
        Intrinsics.checkNotNullExpressionValue(confirmItem, "view.findViewById(R.id.tv_music_page_back)");
        backText = (TextView) confirmItem;
        TextView textView = backText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backTv");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismissFragment();
            }
        });

        // Returning true keeps taps on empty parts of the page from reaching views beneath it.
        view.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        // Subclass hooks run last, after every shared view is bound.
        onViewReady(view);
        init();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public void dismissFragment() {
        // commitAllowingStateLoss lets removal happen even after the host has saved its state,
        // instead of throwing.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * MusicMainFragment hands implementations to its child pages; each removes the whole picker
     * and reports onDismiss.
     */
    public interface OnCloseListener {
        void dismissFragment();
    }

    public final MusicEmptyView getEmptyView() {
        MusicEmptyView musicEmptyView = this.emptyView;
        if (musicEmptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicEmptyView");
        }
        return musicEmptyView;
    }

    // Bit 4 of the mask means networkCheckRequired was left out and defaults to true.
    public static void showEmptyView$default(AbstractMusicListFragment fragment, int visibility, int state,
            boolean networkCheckRequired, int defaultMask, Object superMarker) {
        // A non-null marker is rejected with UnsupportedOperationException; otherwise the call is
        // forwarded with the default applied.
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showEmptyView");
        }
        fragment.showEmptyView(visibility, state, (defaultMask & 4) != 0 ? true : networkCheckRequired);
    }

    /** showEmptyView with the network check (the default), under the names the Kotlin pages call. */
    public final void showStatusView(int visibility, int state) {
        showEmptyView(visibility, state, true);
    }

    public final void setStatusView(int visibility, int state) {
        showEmptyView(visibility, state, true);
    }

    /**
     * When showing, the requested state is used if no network check is asked for, the state is 1
     * or the device is connected; otherwise state 4 replaces it, e.g. state 2 while offline shows
     * 4. Hiding leaves the state alone. The connectivity check needs an attached context and runs
     * only when the first two conditions fail.
     */
    public final void showEmptyView(int visibility, int state, boolean networkCheckRequired) {
        MusicEmptyView musicEmptyView;
        if (visibility == View.VISIBLE) {
            if (!networkCheckRequired || state == 1 || NetworkUtils.isNetworkConnected(requireContext())) {
                MusicEmptyView musicEmptyView2 = emptyView;
                if (musicEmptyView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("musicEmptyView");
                }
                musicEmptyView2.setState(state);
            } else {
                MusicEmptyView musicEmptyView3 = emptyView;
                if (musicEmptyView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("musicEmptyView");
                }
                musicEmptyView3.setState(4);
            }
            musicEmptyView = emptyView;
            if (musicEmptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("musicEmptyView");
            }
        } else {
            musicEmptyView = emptyView;
            if (musicEmptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("musicEmptyView");
            }
        }
        musicEmptyView.setVisibility(visibility);
    }
}
