/*
 * Music picker page with two tabs, online at index 0 and local at index 1, each a child list page
 * in one container, switched by show and hide. onCreate reads the source and hide-extract flag
 * from the arguments. onViewCreated then builds fresh children with them, sets up a stretchable
 * top bar whose dismiss animation closes the page, starts observing picks and opens the online
 * tab. A pick posted to the activity-scoped MusicDataViewModel reaches the MusicPickerCallback as
 * stop-playing, selected and dismissed, in that order. A page rebuilt from saved state removes
 * itself at once.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.musiceditor.local.MusicLocalFragment;
import com.taltalia.myeditor.explorer.musiceditor.online.OnlineMusicParentFragment;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicTabSelectView;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.xyui.expand.StretchExpander;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
public final class MusicMainFragment extends BaseMusicFragment {
    public static final MainCompanion COMPANION = new MainCompanion(null);
    private FrameLayout topBar;
    private StretchExpander topBarController;
    private ConstraintLayout rootLayout;
    private MusicTabSelectView localTab;
    private MusicTabSelectView onlineTab;
    private int mDirection;
    /**
     * -1 means no tab is shown, so the first selectTab(0) is not skipped as a repeat;
     * onDestroyView resets it for the next view.
     */
    private int currentTab = -1;
    /**
     * Placeholders until onViewCreated replaces both with configured instances; switchFragment
     * compares the fragments found by tag against whatever these hold at the time.
     */
    private OnlineMusicParentFragment onlineFragment = new OnlineMusicParentFragment();
    private MusicLocalFragment localFragment = new MusicLocalFragment();
    private HashMap viewCache;
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicDataViewModel.class), 
            (kotlin.jvm.functions.Function0) new MainViewModelStoreProvider(this), 
            (kotlin.jvm.functions.Function0) new MainViewModelFactoryProvider(this));
    /**
     * Optional; every use reads it through getListener and skips a null callback.
     */
    private MusicPickerCallback listener;
    /**
     * Stays empty when no arguments are given or extra_from is absent; passed to the child pages
     * and the enter event.
     */
    private String fromSource = "";
    private boolean hideExtract;

    private final MusicDataViewModel getViewModel() {
        return (MusicDataViewModel) viewModel.getValue();
    }

    public static final class MainCompanion {
        private MainCompanion() {
        }

        public MainCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Repeat taps on the shown tab do nothing; otherwise the tab views and log go first, then the
     * fragment swap, then the index is recorded.
     */
    private final void selectTab(int tabIndex) {
        if (currentTab != tabIndex) {
            updateTabSelection(tabIndex);
            switchFragment(tabIndex);
            currentTab = tabIndex;
        }
    }

    /**
     * Only 0 and 1 update the tab views and send a tab-click event with featured or local_music;
     * any other index returns without logging. The first selectTab(0) of each view therefore also
     * logs featured.
     */
    private final void updateTabSelection(int tabIndex) {
        String source;
        switch (tabIndex) {
            case 0:
                MusicTabSelectView musicEditView = onlineTab;
                if (musicEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onlineTab");
                }
                musicEditView.setSelect(true);
                musicEditView = localTab;
                if (musicEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localTab");
                }
                musicEditView.setSelect(false);
                source = "featured";
                break;
            case 1:
                musicEditView = onlineTab;
                if (musicEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onlineTab");
                }
                musicEditView.setSelect(false);
                musicEditView = localTab;
                if (musicEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localTab");
                }
                musicEditView.setSelect(true);
                source = "local_music";
                break;
            default:
                return;
        }
        MusicEventLog.sendTabClick(VivaBaseApplication.getInstance(), source);
    }

    /**
     * Builds one transaction on the child manager: stale tagged children are dropped, and the
     * chosen page is added under its tag if it is not yet there. That page is then shown and the
     * other hidden. For example, the first open of the online tab adds the online page as
     * fragment_online and shows it.
     */
    private final void switchFragment(int tabIndex) {
        AbstractMusicListFragment hiddenFragment;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "childFragmentManager.beginTransaction()");
        Fragment onlineFragmentTag = getChildFragmentManager().findFragmentByTag("fragment_online");
        Fragment localFragmentTag = getChildFragmentManager().findFragmentByTag("fragment_local");
        // Children left from an earlier view of this fragment are removed so the current ones can be added.
        if (onlineFragmentTag != null && onlineFragmentTag != onlineFragment) {
            transaction.remove(onlineFragmentTag);
            onlineFragmentTag = null;
        }
        if (localFragmentTag != null && localFragmentTag != this.localFragment) {
            transaction.remove(localFragmentTag);
            localFragmentTag = null;
        }
        if (tabIndex == 0) {
            // The tag check skips adding when the manager already holds this very instance under
            // the tag.
            if (!onlineFragment.isAdded() && onlineFragmentTag == null) {
                transaction.add(R.id.fl_music_container, onlineFragment, "fragment_online");
            }
            transaction.show(onlineFragment);
            hiddenFragment = this.localFragment;
        } else {
            if (!this.localFragment.isAdded() && localFragmentTag == null) {
                transaction.add(R.id.fl_music_container, this.localFragment, "fragment_local");
            }
            transaction.show(this.localFragment);
            hiddenFragment = onlineFragment;
        }
        transaction.hide(hiddenFragment);
        // commitAllowingStateLoss keeps a tab switch made after state saving from throwing.
        transaction.commitAllowingStateLoss();
    }

    public final void setListener(MusicPickerCallback musicPickerCallback) {
        listener = musicPickerCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.xiaoying_music_main_page_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSaveInstanceState always writes recycle_resource, so a non-empty value marks a page
        // recreated from saved state, which is removed straight away. The arguments are still read
        // and the enter event still sent.
        String recycleResource = savedInstanceState != null ? savedInstanceState.getString("recycle_resource") : null;
        if (!TextUtils.isEmpty(recycleResource)) {
            dismissFragment();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing extra_from becomes an empty string, and a missing extra_hide_extract reads
            // as false.
            String route = arguments.getString("extra_from");
            if (route == null) {
                route = "";
            }
            fromSource = route;
            hideExtract = arguments.getBoolean("extra_hide_extract");
        }
        MusicEventLog.sendEnterEvent(getContext(), fromSource);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Only whether this marker is empty is read back, not its value.
        outState.putString("recycle_resource", "res");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Swallowing every touch keeps taps from passing to whatever lies beneath the picker.
        view.setOnTouchListener(MainConsumeTouchListener.INSTANCE);
        View topBarItem = view.findViewById(R.id.fl_music_top_bar);
        // The top bar and root are not null-checked here; the stretch setup below is skipped when
        // either is missing.
        this.topBar = (FrameLayout) topBarItem;
        View rootItem = view.findViewById(R.id.fl_music_root);
        this.rootLayout = (ConstraintLayout) rootItem;
        View onlineItem = view.findViewById(R.id.select_tab_online);
        Intrinsics.checkNotNullExpressionValue(onlineItem, "view.findViewById(R.id.select_tab_online)");
        this.onlineTab = (MusicTabSelectView) onlineItem;
        MusicTabSelectView offlineMusicEditView = onlineTab;
        if (offlineMusicEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onlineTab");
        }
        offlineMusicEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectTab(0);
            }
        });

        View localItem = view.findViewById(R.id.select_tab_local);
        Intrinsics.checkNotNullExpressionValue(localItem, "view.findViewById(R.id.select_tab_local)");
        this.localTab = (MusicTabSelectView) localItem;
        MusicTabSelectView offlineMusicEditView2 = localTab;
        if (offlineMusicEditView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localTab");
        }
        offlineMusicEditView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectTab(1);
            }
        });

        // Fresh children are built with the argument values for each view. Instances from an
        // earlier view remain in the child manager under their tags until switchFragment removes
        // them.
        onlineFragment = OnlineMusicParentFragment.FACTORY.newInstance(fromSource, hideExtract);
        // A child closing the picker removes this whole page from the parent manager, not just
        // itself, then tells the callback onDismiss.
        onlineFragment.setListener(new AbstractMusicListFragment.OnCloseListener() {
            @Override
            public void dismissFragment() {
                getParentFragmentManager().beginTransaction().remove(MusicMainFragment.this).commitAllowingStateLoss();
                MusicPickerCallback listener = getListener();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        localFragment = MusicLocalFragment.Companion.newInstance(fromSource, hideExtract);
        localFragment.setListener(new AbstractMusicListFragment.OnCloseListener() {
            @Override
            public void dismissFragment() {
                getParentFragmentManager().beginTransaction().remove(MusicMainFragment.this).commitAllowingStateLoss();
                MusicPickerCallback listener = getListener();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        if (requireActivity() != null && rootLayout != null && topBar != null) {
            FragmentActivity fragmentActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
            Context context = fragmentActivity;
            ConstraintLayout constraintLayout = rootLayout;
            Intrinsics.checkNotNull(constraintLayout);
            View rootView = constraintLayout;
            FrameLayout frameLayout = topBar;
            Intrinsics.checkNotNull(frameLayout);
            View topBar = frameLayout;
            StretchExpander.Companion companion = StretchExpander.Companion;
            FragmentActivity fragmentActivity2 = getActivity();
            Context appContext = fragmentActivity2 != null ? fragmentActivity2.getApplicationContext() : null;
            // The stretch controller is built over the root layout and top bar, with the maximum
            // height StretchExpander.Companion gives for the application context, which is null
            // without an activity. Direction changes are stored in mDirection and every transition
            // is allowed. Only a finished animation with translateDirection true acts: it removes
            // the page and reports onDismiss.
            topBarController = new StretchExpander(context, rootView, topBar, companion.getMaxHeight(appContext), 0,
                    new StretchExpander.Companion.ExpandListener() {
                @Override
                public void onDirectionChanged(int direction, boolean moving) {
                    mDirection = direction;
                }

                @Override
                public void onTouchDown() {
                }

                @Override
                public void onMove(int offset, int direction, boolean flag, boolean limitReached) {
                    mDirection = direction;
                }

                @Override
                public Boolean shouldTransition(boolean flag) {
                    return true;
                }

                @Override
                public void onAnimationFinished(boolean stretchSize, boolean translateDirection) {
                    if (translateDirection) {
                        dismissFragment();
                        MusicPickerCallback listener = getListener();
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                }
            });
        }
        observeSelectedMusic();
        selectTab(0);
    }

    private final void observeSelectedMusic() {
        // A new holder for this view: the model outlives the page, and the old view is destroyed
        // only after the next page's view is made (a replace), so its holder still has the last pick.
        getViewModel().setLiveData(new MutableLiveData<>());
        // getViewLifecycleOwner ties delivery to this view: the observer is removed when the view
        // is destroyed, and values arrive only while the view is at least started.
        getViewModel().getLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object data) {
                handleSelection((MusicDataItem) data);
            }

            // Each step re-reads the listener, so a callback cleared during setPlaying or
            // onMusicSelected is not called afterwards; this observer itself does not remove the
            // page.
            public final void handleSelection(MusicDataItem record) {
                MusicPickerCallback cb = getListener();
                if (cb != null) {
                    cb.setPlaying(false);
                }
                cb = getListener();
                if (cb != null) {
                    cb.onMusicSelected(record);
                }
                cb = getListener();
                if (cb != null) {
                    cb.onDismiss();
                }
            }
        });
    }

    /**
     * Removes the page without calling onDismiss. The saved-state path and the stretch animation
     * use it, and the animation calls onDismiss itself.
     */
    private final void dismissFragment() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
        // Resetting lets the next onViewCreated reopen the online tab rather than treat index 0 as
        // already shown.
        currentTab = -1;
    }

    public final MusicPickerCallback getListener() {
        return listener;
    }

    /**
     * Delegates to the shown child and returns its answer; with index 1, or -1 when no view
     * exists, the local page is asked.
     */
    public final boolean onBackPressed() {
        if (currentTab == 0) {
            return onlineFragment.onBackPressed();
        }
        return localFragment.onBackPressed();
    }
}
