/*
 * Shows a media gallery where the user picks a file whose audio is then extracted as music. The
 * gallery is added as a child fragment in this fragment's own container. When an item is selected,
 * an ExtractedMusicFragment is added to the parent's sub container. When that page reports an
 * extracted item, the page is closed and the item goes to the activity-scoped MusicDataViewModel
 * through adjustStartTime. A back press closes the extraction page first when it is visible, and
 * otherwise removes this fragment.
 */
package com.taltalia.myeditor.explorer.musiceditor.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.extract.ExtractedMusicFragment;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicFragment;
import com.taltalia.myeditor.explorer.musiceditor.MusicDataViewModel;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.weldelix.gallery.media.MediaFragment;
import com.weldelix.gallery.model.MediaModel;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
public final class MusicGalleryFragment extends BaseMusicFragment {

    /**
     * Created once in the constructor and kept for the fragment's lifetime, so it survives view
     * recreation.
     */
    private final MediaFragment mediaFragment;
    private final Lazy viewModel;
    private ExtractedMusicFragment extractFragment;
    private HashMap cacheMap;

    public MusicGalleryFragment() {
        MediaFragment galleryFragment = MediaFragment.newInstance(0);
        mediaFragment = galleryFragment;
        // The store and factory come from the activity, so this is the same ViewModel instance
        // that other fragments of that activity obtain; it is resolved only on the first
        // obtainViewModel call.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicDataViewModel.class),
                (Function0) new ActivityStoreProvider(this), (Function0) new ActivityFactoryProvider(this));
    }

    /**
     * These static accessors let the anonymous listeners below reach this fragment's private
     * members.
     */
    public static final void goBack(MusicGalleryFragment fragment) {
        fragment.back();
    }

    public static final void setExtractFragment(MusicGalleryFragment fragment, ExtractedMusicFragment exFragment) {
        fragment.extractFragment = exFragment;
    }

    public static final ExtractedMusicFragment getExtractFragment(MusicGalleryFragment fragment) {
        return fragment.extractFragment;
    }

    private final void back() {
        // Removes this fragment through the parent manager. commitAllowingStateLoss avoids an
        // exception when the activity's state is already saved, but the removal is then lost if
        // that state is restored.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public static final MusicDataViewModel getViewModel(MusicGalleryFragment fragment) {
        return fragment.obtainViewModel();
    }

    private final MusicDataViewModel obtainViewModel() {
        return (MusicDataViewModel) viewModel.getValue();
    }

    private final void bindBackButton(View view) {
        ((TextView) view.findViewById(R.id.tv_music_page_back)).setOnClickListener(
                (View.OnClickListener) new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        MusicGalleryFragment.goBack(MusicGalleryFragment.this);
                    }
                });
    }

    private final void initGallery() {
        mediaFragment.setCallback(
                (MediaFragment.MediaFragmentCallback) new MediaFragment.MediaFragmentCallback() {
                    @Override
                    public Map<MediaModel, SparseIntArray> queryMediaSelection(int i, String text) {
                        // An empty map means no gallery item starts out selected.
                        return (Map) new HashMap();
                    }

                    @Override
                    public void onPreviewClick(int i, MediaModel mediaModel, View view) {
                    }

                    @Override
                    public void onMediaClick(MediaModel mediaModel, View view) {
                    }

                    @Override
                    public boolean canShowShootOptions() {
                        return true;
                    }

                    @Override
                    public int getSelectedIndex(MediaModel mediaModel) {
                        // -1 reports that no item has a selection index.
                        return -1;
                    }

                    @Override
                    public void onMediaSelected(MediaModel mediaModel) {
                        // Each selection builds a new extraction page and replaces the stored
                        // reference, so only the latest page can be reached through
                        // extractFragment.
                        if (mediaModel != null) {
                            setExtractFragment(MusicGalleryFragment.this,
                                    ExtractedMusicFragment.newInstance(mediaModel.getFilePath(), 1, 0L, mediaModel.getDuration()));
                            ExtractedMusicFragment extractFragment = getExtractFragment(MusicGalleryFragment.this);
                            Intrinsics.checkNotNull(extractFragment);
                            extractFragment.setOnMusicExtractedListener(
                                    new ExtractedMusicFragment.OnMusicExtractedListener() {
                                        @Override
                                        public final void onMusicExtracted(MusicDataItem musicDataItem) {
                                            ExtractedMusicFragment extractFragment2 = getExtractFragment(MusicGalleryFragment.this);
                                            Intrinsics.checkNotNull(extractFragment2);
                                            // The page is closed before the item reaches the
                                            // ViewModel.
                                            extractFragment2.closePage();
                                            getViewModel(MusicGalleryFragment.this).adjustStartTime(musicDataItem);
                                        }
                                    });
                            FragmentTransaction transaction = MusicGalleryFragment.this.getParentFragmentManager().beginTransaction();
                            Intrinsics.checkNotNullExpressionValue(transaction, "parentFragmentManager.beginTransaction()");
                            ExtractedMusicFragment addedFragment = getExtractFragment(MusicGalleryFragment.this);
                            Intrinsics.checkNotNull(addedFragment);
                            // The page goes into the parent's container rather than this
                            // fragment's, under the tag "extractMusic".
                            transaction.add(R.id.fl_music_sub_container, (Fragment) addedFragment, "extractMusic").commitAllowingStateLoss();
                        }
                    }
                });
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "childFragmentManager.beginTransaction()");
        MediaFragment mFragment = mediaFragment;
        Intrinsics.checkNotNullExpressionValue(mFragment, "mediaFragment");
        // This check stops the same gallery fragment from being added a second time when
        // onViewCreated runs again for a recreated view.
        if (!mFragment.isAdded()) {
            beginTransaction.add(R.id.fl_gallery_container, mediaFragment, "Gallery");
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void clearViewCache() {
        // Does nothing when the map has not been created.
        if (cacheMap != null) {
            cacheMap.clear();
        }
    }

    /**
     * @return true if the back press was consumed
     */
    public final boolean onBackPressed() {
        // An open extraction page takes the back press first, and its closePage result decides
        // whether the press counts as consumed.
        if (extractFragment != null) {
            ExtractedMusicFragment extractFragment = this.extractFragment;
            Intrinsics.checkNotNull(extractFragment);
            if (extractFragment.isVisible()) {
                ExtractedMusicFragment extractFragment2 = this.extractFragment;
                Intrinsics.checkNotNull(extractFragment2);
                return extractFragment2.closePage();
            }
        }
        // A hidden fragment leaves the press to other handlers.
        if (!isVisible()) {
            return false;
        }
        back();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.explorer_music_extra_gallery_page_layout, group, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied each time the view is destroyed.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Both steps need the inflated layout, which must contain the back button and the gallery
        // container.
        bindBackButton(view);
        initGallery();
    }
}
