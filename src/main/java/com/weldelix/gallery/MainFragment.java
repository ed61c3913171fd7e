/*
 * Drives the main gallery screen around a media board that collects the user's picks. onCreate
 * fetches two activity-scoped view models and builds the tab fragments; onViewCreated then finds
 * the views, picks one of three board variants from the configured gallery type, wires the board
 * callbacks and starts observing clicked media. Clicks go through onMediaSelected into the board,
 * subject to the configured minimum and maximum, and the board pushes its selection and position
 * map back into SelectionViewModel. Confirmed lists reach secondaryPresenter, and activity results
 * apply a returned model to the board. The title fades in as the app bar collapses until an ad
 * loads.
 */
package com.weldelix.gallery;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.account.GooglePhotosFragment;
import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.board.BaseMediaBoardView;
import com.weldelix.gallery.board.MediaListListener;
import com.weldelix.gallery.board.MediaTemplateEditBoardView;
import com.weldelix.gallery.board.MediaTemplatePipBoardView;
import com.weldelix.gallery.callback.GalleryEventListener;
import com.weldelix.gallery.eeyeful.EeyefulFragment2;
import com.weldelix.gallery.eeyeful.model.SearchMode;
import com.weldelix.gallery.giphy.GiphyTabFragment;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.template.TemplateGalleryFragment;
import com.weldelix.gallery.util.ToastHelper;
import com.weldelix.gallery.viewmodel.GroupItemViewModel;
import com.weldelix.gallery.viewmodel.SelectionViewModel;
import com.weldelix.mediasourcelib.model.MediaGroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.material.appbar.AppBarLayout;

public class MainFragment extends BaseGalleryFragment {
    private BaseMediaBoardView boardView;
    private TextView cancelTextView, titleTextView;
    /**
     * Once true it stays true for the fragment's life and freezes the title alpha at 1.
     */
    private boolean adLoaded = false;
    private GroupItemViewModel groupViewModel;
    private SelectionViewModel mediaSelectViewModel;

    /**
     * An empty bundle is set so getArguments is non-null for fragments made by this factory.
     */
    public static MainFragment newInstance() {

        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to the normal board when there is no config or no type; read afresh on each call,
     * so initViews may query it twice.
     */
    private GalleryConfig.GalleryType getBoardType() {
        GalleryConfig galleryConfig = GalleryManager.getInstance().getConfig();
        if (galleryConfig != null && galleryConfig.getGalleryType() != null) {
            return galleryConfig.getGalleryType();
        }
        return GalleryConfig.GalleryType.GALLERY_TYPE_BOARD_NORAML;
    }

    final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (!adLoaded) {
            // The title fades in over the first 100px of collapse: an offset of -50 gives alpha
            // 0.5. At 100 or more the alpha is 1. After an ad loads,
            // scrolling no longer changes it.
            float abs = Math.abs(verticalOffset);
            titleTextView.setAlpha(Math.min(abs, 100.0f) / 100.0f);
        }
    }

    private void initViews(View view) {
        cancelTextView = view.findViewById(R.id.tv_cancel);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        titleTextView = view.findViewById(R.id.tv_title);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                MainFragment.this.onOffsetChanged(appBarLayout,verticalOffset);
            }
        });
        // Speed and template-pip types each have their own board in the layout; every other type
        // uses the default board, and the chosen one is then made visible.
        if (getBoardType() == GalleryConfig.GalleryType.GALLERY_TYPE_BOARD_SPEED) {
            boardView = view.findViewById(R.id.board_templete_edit_view);
        } else if (getBoardType() == GalleryConfig.GalleryType.GALLERY_TYPE_TEMPLATE_PIP) {
            boardView = view.findViewById(R.id.board_templete_pip_view);
        } else {
            boardView = view.findViewById(R.id.board_view);
        }

        //根据配置文件调整状态显示时长
        boardView.setVisibility(View.VISIBLE);
        GalleryConfig galleryConfig = GalleryManager.getInstance().getConfig();
        if (galleryConfig != null) {
            // Skipped when there is no config, leaving the board's own duration state.
            boardView.setAllDurationState(galleryConfig.isAutoPlay());
        }
    }

    /**
     * Analytics are recorded first; the listener hears the show mode only when both it and the
     * config exist, and the activity finishes if attached.
     */
    final void onBackClick(View view) {
        GalleryAnalytics.trackExit(getContext(), "back_icon");
        GalleryConfig galleryConfig = GalleryManager.getInstance().getConfig();
        GalleryEventListener eventListener = GalleryManager.getInstance().getListener();
        if (eventListener != null && galleryConfig != null) {
            eventListener.selectPage(galleryConfig.getShowMode());
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Runs from onViewCreated after initViews, since cancelTextView and boardView must already be
     * found.
     */
    private void bindListeners() {
        cancelTextView.setOnClickListener(this::onBackClick);
        boardView.setMediaBoardCallback(new MediaListListener() {
            @Override
            public void onMediaListConfirmed(ArrayList<MediaModel> mediaModels) {
                // A null or empty confirmation is ignored without a toast.
                if (mediaModels == null || mediaModels.isEmpty()) {
                    return;
                }
                int segNumLimit = GalleryManager.getInstance().getConfig().getMinSelect();
                // The count is compared with the minimum. With a minimum of 5,
                // confirming 4 items shows the count-deficient toast.
                if (mediaModels.size() < segNumLimit) {
                    ToastHelper.showToast(getActivity(), getString(R.string.xy_module_album_template_selected_count_deficient_description));
                    return;
                }
                // secondaryPresenter is inherited and receives the list only after the minimum
                // check passes.
                MainFragment.this.secondaryPresenter.confirmMediaList(mediaModels);
            }

            @Override
            public void onMediaViewMapUpdated(Map<MediaModel, SparseIntArray> map) {
                // A copy is posted, so later changes the board makes to its own map do not alter
                // the value observers already hold.
                mediaSelectViewModel.getModelPositions().setValue(new HashMap(map));
            }

            @Override
            public void onMediaListUpdated(List<MediaModel> mediaModels) {
                // Keeps the view model's selected items in step with the board; isBackAllowed
                // reads its selected count from this view model.
                mediaSelectViewModel.setSelectedItems(mediaModels);
            }
        });
    }

    final void onMediaSelected(MediaModel mediaModel) {
        GalleryConfig galleryConfig = GalleryManager.getInstance().getConfig();
        int segNumLimit = galleryConfig.getMaxSelect();
        int minSelect = galleryConfig.getMinSelect();
        // With both max and min at 1 the board handles the pick itself, bypassing the limit check
        // below.
        if (segNumLimit == 1 && minSelect == 1) {
            boardView.onMediaSelected(mediaModel);
            return;
        }
        // The toast shows only for a new item when a minimum is set and the board already holds
        // exactly that many; with a minimum of 3 and 3 on the board, a fourth item is refused. An
        // item already on the board, or any pick while the count differs from the minimum, goes to
        // addMediaItem.
        if (!boardView.hasMedia(mediaModel) && minSelect > GalleryConfig.UNSET_VALUE && boardView.getSelectedMediaCount() == minSelect) {
            ToastHelper.showToast(getActivity(), getString(R.string.xy_module_album_template_enough_tip_text));

        } else {
            boardView.addMediaItem(mediaModel,false);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.gallery_main_fragment_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first, before the request-specific handling below.
        if (mediaPresenter != null) {
            mediaPresenter.handleActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // This path does not check resultCode; any non-null model under intent_photo_model is
            // applied.
            case 8001:
                if (data == null) {
                    return;
                }
                MediaModel fspMediaModel = data.getParcelableExtra("intent_photo_model");

                if (fspMediaModel == null) {
                    return;
                }else {
                    boardView.applyPickedMedia(fspMediaModel);
                }

                break;

            case 8002:
                // Only a successful result with data is applied; a null board also ends the
                // handling.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }

                MediaModel mediaModel = data.getParcelableExtra("extrac_media_model");

                if (mediaModel == null || boardView == null) {
                    return;
                }else {
                    boardView.applyPickedMedia(mediaModel);
                }

                break;

        }
    }

    @Override
    protected void onGroupItemClick(MediaGroupItem groupItem) {
        // Publishes the group into the activity-scoped GroupItemViewModel for its observers.
        groupViewModel.getGroupItem().setValue(groupItem);
    }

    /**
     * Null before the view exists or after it is destroyed.
     */
    public ViewGroup getAdContainer() {
        if (getView() != null) {
            return getView().findViewById(R.id.gallery_ad);
        } else
            return null;
    }

    public void onAdLoaded() {
        // Set before the alpha so later offset changes can no longer dim the title.
        adLoaded = true;
        titleTextView.setAlpha(1.0f);
    }

    @Override
    public boolean isBackAllowed() {
        int minSelect = GalleryManager.getInstance().getConfig().getMinSelect();
        // Template edit and pip boards with room for more media allow back at once, whatever the
        // minimum.
        if (boardView instanceof MediaTemplateEditBoardView || boardView instanceof MediaTemplatePipBoardView) {
            if (boardView.canAddMedia()) {
                return true;
            }
        }
        // A negative minimum always allows back.
        if (minSelect < 0) {
            return true;
        }
        // Otherwise back is allowed only while fewer than the minimum are selected: with a minimum
        // of 3, 2 selected gives true and 3 gives false.
        return minSelect > mediaSelectViewModel.getSelectedCount();
    }

    @Override
    public int indexOfMedia(MediaModel mediaModel) {
        if (boardView != null) {
            return boardView.getMediaIndex(mediaModel);
        }
        // Returned before initViews has assigned the board.
        return -1;
    }

    private void observeSelectedMedia() {
        // Bound to the view lifecycle, so the observer is removed with the view and added again on
        // each onViewCreated.
        mediaSelectViewModel.getClickedMedia().observe(getViewLifecycleOwner(), mediaModel -> onMediaSelected((MediaModel) mediaModel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models come from the activity's provider, so fragments of the same activity
        // share these instances, including FbStoryFragment's SelectionViewModel.
        groupViewModel = new ViewModelProvider(requireActivity()).get(GroupItemViewModel.class);
        mediaSelectViewModel = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);
        // The inherited tab fragment fields are filled here, before any view exists.
        giphyFragment = GiphyTabFragment.newInstance(false, false);
        eyefulFragment = EeyefulFragment2.FACTORY.newInstance(SearchMode.Normal,false);
        extraFragment = GooglePhotosFragment.newInstance(false);
        templateFragment = TemplateGalleryFragment.FACTORY.newInstance(false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
        observeSelectedMedia();
    }

}
