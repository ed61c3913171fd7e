/*
 * Shows a story picker screen that embeds a local media gallery as a child fragment and offers
 * back and next buttons. Clicked media arrive from a SelectionViewModel held in the activity's
 * store, so this fragment sees the same instance as other fragments of that activity. Each clicked
 * item becomes the selection, switches the next button to its enabled look and is echoed back to
 * the view model as a one-entry position map. Next hands the selection to the callback and reports
 * an analytics event through GalleryManager's listener.
 */
package com.weldelix.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.callback.GalleryEventListener;
import com.weldelix.gallery.media.GalleryLocalFragment;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.viewmodel.SelectionViewModel;
import com.weldelix.mediasourcelib.util.ToastUtils2;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class FbStoryFragment extends Fragment {
    private TextView nextTextView;
    /**
     * Used as the embedded gallery only when the child fragment manager holds no fragment under
     * the FBStoryVideoFragment tag; after recreation the restored child is reused instead.
     */
    private final GalleryLocalFragment fbVideoFragment = new GalleryLocalFragment();
    private FrameLayout titleContainer;
    /**
     * Resolved on the first getValue, not at construction; both suppliers call requireActivity, so
     * reading it before the fragment is attached throws IllegalStateException. The activity's
     * store and default factory yield the activity-scoped instance.
     */
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SelectionViewModel.class), (Function0) new Function0() {
        public final ViewModelStore invoke() {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            ViewModelStore viewModelStore = requireActivity.getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }, new Function0() {
        public final ViewModelProvider.Factory invoke() {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
    });
    /**
     * Null until the first click arrives from the view model; the next button checks it before
     * calling onNext.
     */
    private MediaModel selectedMedia;
    /**
     * Optional; back and next clicks skip the callback when it is null.
     */
    private FbStoryCallback callback;

    private HashMap cachedViews;

    public final FbStoryCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(FbStoryCallback fbStoryCallback) {
        this.callback = fbStoryCallback;
    }

    private final SelectionViewModel getMediaSelectViewModel() {
        return (SelectionViewModel) this.viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.gallery_fb_story_fragment, viewGroup, false);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache after the base teardown; nothing happens while the map is null.
        clearCachedViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        initViews(view);
        // Views must exist before observing, because the observer restyles the next button through
        // getNextTextView, which throws if the button is unset.
        observeSelection();
    }

    private final void initViews(View view) {
        View tabContainerView = view.findViewById(R.id.fl_tab_container);
        Intrinsics.checkNotNullExpressionValue(tabContainerView, "view.findViewById(R.id.fl_tab_container)");
        FrameLayout frameLayout = (FrameLayout) tabContainerView;
        this.titleContainer = frameLayout;
        // A child restored by the fragment manager after recreation is found by tag and preferred
        // over the field instance, so the container hosts one gallery rather than two.
        Fragment restoredFragment = getChildFragmentManager().findFragmentByTag("FBStoryVideoFragment");
        GalleryLocalFragment videoFragment = restoredFragment instanceof GalleryLocalFragment ? (GalleryLocalFragment) restoredFragment : this.fbVideoFragment;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleContainer");
        }
        // The gallery gets the tab container before the transaction adds it.
        videoFragment.setContainerView(frameLayout);
        FragmentTransaction transactionCompat = getChildFragmentManager().beginTransaction();
        // Skipping add for an already-added child avoids adding it twice under the same tag;
        // commitAllowingStateLoss lets the add run even after state was saved, at the cost of it
        // not being kept in that saved state.
        if (!videoFragment.isAdded()) {
            transactionCompat.add(R.id.fragment_container_fb, videoFragment, "FBStoryVideoFragment").commitAllowingStateLoss();
        }

        ((TextView) view.findViewById(R.id.tv_back)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FbStoryCallback callback = com.weldelix.gallery.FbStoryFragment.this.getCallback();
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
        View nextView = view.findViewById(R.id.tv_next);
        Intrinsics.checkNotNullExpressionValue(nextView, "view.findViewById(R.id.tv_next)");
        TextView textView = (TextView) nextView;
        this.nextTextView = textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nextTv");
        }
        textView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                // With nothing selected only a short toast appears and the map stays empty; the
                // event below is still reported.
                if (selectedMedia == null) {
                    ToastUtils2.shortShow(getContext(), "请选择一段素材");
                } else {
                    FbStoryCallback callback = com.weldelix.gallery.FbStoryFragment.this.getCallback();
                    if (callback != null) {
                        MediaModel mediaModel = selectedMedia;
                        Intrinsics.checkNotNull(mediaModel);
                        callback.onNext(mediaModel);
                    }
                    HashMap hashMap = map;
                    MediaModel model = selectedMedia;
                    Intrinsics.checkNotNull(model);
                    // Source type 0 is reported as video and any other value as photo; for example
                    // a source type of 1 gives type=photo.
                    hashMap.put("type", model.getSourceType() == 0 ? "video" : "photo");
                }

                // The next event goes out on every click once a listener is registered, carrying
                // either an empty map or one type entry.
                GalleryManager manager = GalleryManager.getInstance();
                Intrinsics.checkNotNullExpressionValue(manager, "GalleryClient.getInstance()");
                GalleryEventListener eventListener = manager.getListener();
                if (eventListener != null){
                    eventListener.reportEvent(getContext(), "FB_Gallery_Next", map);
                }

            }
        });
    }

    public static final SelectionViewModel getMediaViewModel(FbStoryFragment fragment) {
        return fragment.getMediaSelectViewModel();
    }

    /**
     * Throws UninitializedPropertyAccessException when called before initViews has assigned the
     * next button.
     */
    public static final TextView getNextTextView(FbStoryFragment fragment) {
        TextView textView = fragment.nextTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nextTv");
        }
        return textView;
    }

    public static final MediaModel getSelectedMedia(FbStoryFragment fragment) {
        return fragment.selectedMedia;
    }

    public static final void setSelectedMedia(FbStoryFragment fragment, MediaModel mediaModel) {
        fragment.selectedMedia = mediaModel;
    }

    private final void observeSelection() {
        getMediaSelectViewModel().getClickedMedia().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                onChanged((MediaModel) value);
            }

            public final void onChanged(MediaModel mediaModel) {
                // A null value would be stored as the selection and then rejected at the not-null
                // check below, which throws NullPointerException.
                getNextTextView(com.weldelix.gallery.FbStoryFragment.this).setBackgroundResource(R.drawable.gallery_shape_next_enable_true);
                getNextTextView(com.weldelix.gallery.FbStoryFragment.this).setTextColor(getResources().getColor(R.color.veds_color_bg_black_1));
                setSelectedMedia(com.weldelix.gallery.FbStoryFragment.this, mediaModel);
                // The published positions map always has this single media key, mapped to a
                // SparseIntArray holding key 1 with value -1; it replaces whatever map the view
                // model held before.
                SparseIntArray sparseIntArray = new SparseIntArray();
                sparseIntArray.put(1, -1);
                HashMap map = new HashMap();
                Intrinsics.checkNotNullExpressionValue(mediaModel, "it");
                map.put(mediaModel, sparseIntArray);
                getMediaViewModel(com.weldelix.gallery.FbStoryFragment.this).getModelPositions().setValue(map);
            }
        });
    }

    public void clearCachedViews() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Implemented by the host; onBack fires from the back label, and onNext only with a non-null
     * current selection.
     */
    public interface FbStoryCallback {
        void onBack();

        void onNext(MediaModel mediaModel);
    }
}
