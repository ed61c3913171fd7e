/*
 * A base gallery screen that hosts one child fragment per media category and switches between them
 * from a horizontal category strip. onCreate sets up the tab type store, two presenters and the
 * activity-scoped PermissionViewModel. onViewCreated then builds the strip, registers the child
 * fragments allowed by the GalleryConfig flags, shows category 0 and starts watching permission
 * state. Choosing a category hides every registered child, shows the chosen one and hands the
 * shared tab container to that tab. A folder popup chooses a media group. Chosen media go to the
 * GalleryManager listener and are counted for analytics before the host activity may finish.
 */
package com.weldelix.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.weldelix.component.permission.PermissionChecker;
import com.weldelix.gallery.account.GooglePhotosFragment;
import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.category.GalleryCategoryAdapter;
import com.weldelix.gallery.category.GalleryCategoryManager;
import com.weldelix.gallery.eeyeful.EeyefulFragment2;
import com.weldelix.gallery.eeyeful.domain.TabTypeStore;
import com.weldelix.gallery.giphy.GiphyTabFragment;
import com.weldelix.gallery.media.GalleryLocalFragment;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.b.GalleryListView;
import com.weldelix.gallery.b.GalleryPresenter;
import com.weldelix.gallery.b.GalleryView;
import com.weldelix.gallery.presenter.MediaPresenter;
import com.weldelix.gallery.template.TemplateGalleryFragment;
import com.weldelix.gallery.viewmodel.PermissionViewModel;
import com.weldelix.gallery.widget.FolderPopupWindow;
import com.weldelix.gallery.widget.GalleryCategorySelector;
import com.weldelix.mediasourcelib.model.MediaGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base gallery fragment with shared functionality
 */
public abstract class BaseGalleryFragment extends Fragment implements GalleryView, GalleryListView {

    /**
     * These four child fragments are not assigned in this class; setupCategories registers
     * whatever value each field holds when it runs.
     */
    protected EeyefulFragment2 eyefulFragment;
    protected GooglePhotosFragment extraFragment;
    protected GalleryPresenter secondaryPresenter;
    protected MediaPresenter mediaPresenter;
    protected TemplateGalleryFragment templateFragment;
    protected GiphyTabFragment giphyFragment;

    private final GalleryLocalFragment mediaFragment = new GalleryLocalFragment();
    private FrameLayout tabContainer;
    private FolderPopupWindow groupPopup;
    private RecyclerView categoryList;

    private PermissionViewModel viewModel;

    /**
     * The layout must contain rv_select_list and fl_tab_container, which initViews looks up, and
     * fl_gallery_container, which switchFragment adds child fragments into.
     */
    abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with TabTypeStore.INSTANCE.destroy() in onDestroy, so the store lives exactly as
        // long as this fragment.
        TabTypeStore.INSTANCE.create();
        mediaPresenter = new MediaPresenter(this, true);
        secondaryPresenter = new GalleryPresenter(this);

        // Scoped to the activity, so this fragment shares one PermissionViewModel instance with
        // anything else in the same activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(PermissionViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // GalleryManager is a process-wide singleton, so the chosen folder name is reset here to
        // keep it from carrying over into the next gallery screen.
        GalleryManager.getInstance().setCurrentGroupName("");
        TabTypeStore.INSTANCE.destroy();

        if(mediaPresenter != null) {
            mediaPresenter.detachView();
        }

        if(secondaryPresenter != null) {
            secondaryPresenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the shared media list when the view goes away; the presenters are only detached
        // later, in onDestroy.
        MediaListHolder.getInstance().reset();

        // A showing popup is dismissed before its anchor view is gone. A popup that is not showing
        // is kept, and showGroupPopup reuses it.
        if(groupPopup != null && groupPopup.isShowing()) {
            groupPopup.dismiss();
            groupPopup = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: initViews creates categoryList, which setupCategories needs for its
        // adapter. setupCategories registers the fragments that selectDefaultCategory then looks
        // up by type.
        initViews(view);

        setupCategories();

        selectDefaultCategory();

        // Tied to the view lifecycle owner, so observation stops at onDestroyView and restarts
        // with the next view. A Grant state reloads the media groups.
        viewModel.getPermissionState().observe(getViewLifecycleOwner(), new PermissionStateObserver(this));

        GalleryAnalytics.trackEnter(getContext());
    }

    private void initViews(View view) {
        categoryList = view.findViewById(R.id.rv_select_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(manager);

        tabContainer = view.findViewById(R.id.fl_tab_container);
    }

    protected void setupCategories() {
        // Slot numbers are category types: 0 is always the local media fragment; 4 is added only
        // in multi-select mode; 1, 2 and 3 are added only when the camera is not hidden and the
        // matching config flag is set.
        GalleryCategoryManager.instance.loadCategories(getContext());

        GalleryCategoryManager.instance.putFragment(0, mediaFragment);
        if(GalleryManager.getInstance().getConfig().isMultiSelect()) {
            GalleryCategoryManager.instance.putFragment(4, eyefulFragment);
        }
        if(!GalleryManager.getInstance().getConfig().isHideCamera()) {
            if(GalleryManager.getInstance().getConfig().isShowPhoto()) {
                GalleryCategoryManager.instance.putFragment(1, giphyFragment);
            }
            if(GalleryManager.getInstance().getConfig().isShowCamera()) {
                GalleryCategoryManager.instance.putFragment(2, extraFragment);
            }
            if(GalleryManager.getInstance().getConfig().isShowAudio()) {
                GalleryCategoryManager.instance.putFragment(3, templateFragment);
            }
        }

        GalleryCategorySelector.CategoryClickListener itemClickListener = new GalleryCategorySelector.CategoryClickListener() {
            @Override
            public void onRightIconClicked(int pos) {
                if (!PermissionChecker.checkPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    viewModel.requestPermission(requireActivity());
                } else {
                    showGroupPopup();
                }
            }

            @Override
            public void onCategoryUnselected(final int prevPos) {
                categoryList.scrollToPosition(GalleryCategoryManager.instance.getPosition(prevPos));
                GalleryCategoryManager.instance.selectByType(prevPos);

                BaseGalleryFragment.this.selectCategory(prevPos);
                showTabContent(prevPos);
                GalleryAnalytics.trackTabSwitch(getContext(), GalleryCategoryManager.instance.getCategoryName(prevPos));
            }
        };

        GalleryCategoryAdapter categoryAdapter = new GalleryCategoryAdapter(GalleryCategoryManager.instance.getCategories(), itemClickListener);
        categoryList.setAdapter(categoryAdapter);

        // The manager also keeps the adapter, so calls such as selectByType and setCategoryTitle
        // can refresh the strip.
        GalleryCategoryManager.instance.setAdapter(categoryAdapter);
    }

    /**
     * The default view is category 0, the local media fragment, which setupCategories always
     * registers.
     */
    private void selectDefaultCategory() {
        selectCategory(0);
        showTabContent(0);
    }

    private void selectCategory(final int prevPos) {
        switchFragment(prevPos);
    }

    /**
     * Each category's fragment is added to the child FragmentManager under the tag "Gallery" plus
     * its type and is never removed, so later switches only hide and show it. Its state and scroll
     * position survive between tabs. If no fragment is registered for the type, nothing changes.
     */
    private void switchFragment(final int position) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = GalleryCategoryManager.instance.getFragment(position);
        if (fragment != null) {
            // Add once per type. Another instance already registered under the same tag, e.g.
            // "Gallery4", is replaced by this one.
            Fragment existing = manager.findFragmentByTag(getFragmentTag(position));
            // Another fragment under the same tag, such as one the FragmentManager restored after
            // recreation, is removed so only the current instance occupies that slot.
            if (existing != null && existing != fragment) {
                transaction.remove(existing);
            }
            if (!fragment.isAdded()) {
                transaction.add(R.id.fl_gallery_container, fragment, getFragmentTag(position));
            }

            try {
                // Every registered fragment is hidden first, then the target is shown. When
                // switching from type 0 to type 4, for example, only the type 4 fragment is left
                // visible.
                for (Fragment item : GalleryCategoryManager.instance.getFragments()) {
                    if (item != null) {
                        transaction.hide(item);
                    }
                }

                transaction.show(fragment);

                // Committing with state loss lets a switch happen after onSaveInstanceState
                // without an IllegalStateException; the change may not be restored in that case.
                transaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                if (GalleryManager.getInstance().getListener() != null) {
                    GalleryManager.getInstance().getListener().onError(ex);
                }
                ex.printStackTrace();
            }
        }
    }
    /**
     * With a non-zero show mode, only type 4 gets the container, and it is not cleared first;
     * every other type hides it. With show mode 0, the container is cleared and handed to types 0,
     * 1, 3 and 4. Type 2 falls through, so with show mode 0 and type 2 it is cleared and then set
     * to GONE.
     */
    private void showTabContent(final int prevPos) {
        if(GalleryManager.getInstance().getConfig().getShowMode() != 0) {
            if (prevPos == 4) {
                tabContainer.setVisibility(View.VISIBLE);
                eyefulFragment.setTitleBarContainer(tabContainer);
                return;
            }
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            tabContainer.removeAllViews();
            if (prevPos == 0) {
                mediaFragment.setContainerView(tabContainer);
                return;
            }else if (prevPos == 3) {
                templateFragment.setTitleBarContainer(tabContainer);
                return;
            } else if (prevPos == 1) {
                giphyFragment.setTabContainer(tabContainer);
                return;
            } else if (prevPos == 4) {
                eyefulFragment.setTitleBarContainer(tabContainer);
                return;
            }
        }
        tabContainer.setVisibility(View.GONE);
    }

    /**
     * For example, type 4 gives the tag "Gallery4".
     */
    private String getFragmentTag(int sourceType) {
        return "Gallery" + sourceType;
    }

    private final FolderPopupWindow.FolderItemListener groupItemListener = new FolderPopupWindow.FolderItemListener() {
        @Override
        public void onItemSelected(MediaGroupItem item) {
            if (item != null) {
                GalleryManager.getInstance().setCurrentGroupName(item.strGroupDisplayName);
                String name = item.getStrGroupDisplayName();
                // A Facebook or Instagram entry whose flag is -1 is swapped for the presenter's
                // own group of that name before use. The current group name above is still taken
                // from the clicked entry.
                if((TextUtils.equals("Facebook", name) || TextUtils.equals("Instagram", name))
                    && item.getlFlag() == -1L){
                    if(TextUtils.equals("Facebook", name)){
                        item = mediaPresenter.getFacebookGroup();
                    }else {
                        item = mediaPresenter.getInstagramGroup();
                    }
                }
                // Slot 0, the local media category, gets its title from the group actually used,
                // after any swap.
                GalleryCategoryManager.instance.setCategoryTitle(item.strGroupDisplayName, 0);
                onGroupItemClick(item);
            }
        }

        @Override
        public void onSpecialItemSelected(MediaGroupItem item) {
            if(item == null) return;

            // The two special flags only add click tracking; both then go through the same path as
            // an ordinary folder choice.
            if (item.lFlag == -1001L) {
                mediaPresenter.trackClick(28);
                GalleryAnalytics.trackSnsClick(getContext(), "facebook");
            } else if (item.lFlag == -1002L) {
                mediaPresenter.trackClick(31);
                GalleryAnalytics.trackSnsClick(getContext(), "ins");
            }
            onItemSelected(item);
        }
    };

    /**
     * A no-argument hook that subclasses override; the base does nothing.
     */
    protected void onItemSelected() {
        // subclass implements.
    }

    /**
     * Receives the group after any Facebook or Instagram swap; the base does nothing.
     */
    protected void onGroupItemClick(MediaGroupItem item){ }

    /**
     * The exit and order-file events are logged even for a null or empty list. The counting step
     * then runs only for a non-empty list.
     */
    private void reportSelection(ArrayList<MediaModel> list) {
        GalleryAnalytics.trackExit(getContext(), "Next");

        GalleryAnalytics.trackOrderFile(getContext(), MediaListHolder.getInstance().isLoaded());

        if(list == null || list.isEmpty()) {
            return;
        }
        int totalImage = 0;
        int totalDuration = 0;
        StringBuilder eyefulTemplate = new StringBuilder();
        int totalEyeful = 0;
        for (MediaModel model : list) {
            totalDuration += model.getDuration();

            // Items of source type 0 are counted as totalImage and reported through
            // trackVideoCount; LocalMediaLoader gives video items that source type. All other
            // items are reported through trackPicCount. Example: five items, two of type 0 and one
            // of them with eyeful id "a", give 3 and 2, eyeful count 1, and template string "a,".
            if(model.getSourceType() == 0) {
                totalImage++;
                if(!TextUtils.isEmpty(model.getEyefulId())) {
                    totalEyeful++;
                    eyefulTemplate.append(model.getEyefulId()).append(",");
                }
            }
        }
        GalleryAnalytics.trackPicCount(getContext(), list.size() - totalImage);
        GalleryAnalytics.trackVideoCount(getContext(), totalImage);
        GalleryAnalytics.trackNextClick(getContext(), list.size() - totalImage, totalImage, totalEyeful, totalDuration, eyefulTemplate.toString());
    }

    /**
     * Only a Grant triggers a reload of the media groups; every other state is ignored here.
     */
    void onPermissionState(PermissionViewModel.PermissionState state) {
        if (state == PermissionViewModel.PermissionState.Grant) {
            mediaPresenter.loadMediaGroups(getContext());
        }
    }

    /**
     * The popup is built once. With more than two cached groups it is filled right away. Otherwise
     * a load starts, and showGroupItems or showGroupItem fill it while it is showing. It is always
     * shown centred on this fragment's root view.
     */
    private void showGroupPopup() {
        if (groupPopup == null) {
            groupPopup = new FolderPopupWindow(getActivity(), 1, groupItemListener);

            List<MediaGroupItem> currentGroups = mediaPresenter.getMediaGroups(getActivity());
            if (currentGroups != null && !currentGroups.isEmpty() && currentGroups.size() > 2) {
                groupPopup.setItems(currentGroups);
            } else {
                // force to load in case of empty folders.
                mediaPresenter.loadMediaGroups(getContext());
            }
        }

        groupPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Back navigation is never blocked here; subclasses can override this.
     */
    public boolean isBackAllowed() {
        return true;
    }

    /**
     * Logs the exit and tells the listener which page to select, using the config's show mode.
     */
    public void onBackPressed() {
        GalleryAnalytics.trackExit(getContext(), "physical_back");
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        MediaLoader mediaLoader = GalleryManager.getInstance().getListener();
        if (mediaLoader != null)
            mediaLoader.selectPage(config.getShowMode());
    }

    @Override
    public void onMediaSelected(ArrayList<MediaModel> list) {
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        MediaLoader mediaLoader = GalleryManager.getInstance().getListener();
        if (mediaLoader == null) {
            if(getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // The listener gets the list before the selection is counted. The activity then finishes
        // only when config.isReady() is false; attachFragment sets it to true, so a gallery
        // embedded in another activity leaves its host running.
        mediaLoader.onMediaLoaded(list);
        reportSelection(list);

        if (!config.isReady() && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showGroupItems(List<MediaGroupItem> list) {
        // The argument is not used: the popup is refilled from the presenter's group list, and
        // only while it is showing.
        if (mediaPresenter == null) {
            return;
        }
        if (groupPopup != null && groupPopup.isShowing()) {
            groupPopup.setItems(mediaPresenter.getMediaGroups(getContext()));
        }
    }

    @Override
    public void showAdapterItems(List<MediaItemWrapper<MediaModel>> list) {

    }

    /**
     * As with showGroupItems, the item is not used and only a showing popup is refilled from the
     * presenter.
     */
    @Override
    public void showGroupItem(MediaGroupItem item) {
        if (mediaPresenter == null) {
            return;
        }

        if (groupPopup != null && groupPopup.isShowing()) {
            groupPopup.setItems(mediaPresenter.getMediaGroups(getContext()));
        }
    }

    /**
     * Results are passed on to the Giphy and extra child fragments when they exist and are not
     * detached; GalleryActivity forwards its own results to its hosted fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (giphyFragment != null && !giphyFragment.isDetached()) {
            giphyFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (extraFragment != null && !extraFragment.isDetached()) {
            extraFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
