/*
 * Hosts a paged gallery of template categories: once its view exists it wires up the pager, the
 * empty view and a title bar, then asks the controller for a category list using the gallery
 * config's language and country code. The controller answers through onCategoryListLoaded or
 * onCategoryError. On success the pager gets one category fragment per category and the title bar
 * gets the same list; on failure or an empty result only the empty view's state changes. A retry
 * tap repeats the request. The title bar is built here but is placed into the host-supplied
 * container only when the fragment becomes unhidden.
 */
package com.weldelix.gallery.template;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.BaseEmptyFragment;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.widget.GalleryEmptyView;
import com.weldelix.gallery.widget.titlebar.GalleryTemplateTitleBar;
import com.weldelix.gallery.widget.titlebar.callback.ChangeTabCallback;
import com.weldelix.mediasourcelib.model.AudioCategory;
import com.weldelix.mediasourcelib.audio.AudioCategoryList;
import com.weldelix.widgetlib.magicindicator.MagicIndicator;
import com.weldelix.widgetlib.magicindicator.ViewPagerHelper;
import com.weldelix.widgetlib.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TemplateGalleryFragment
        extends BaseEmptyFragment
        implements TemplateGalleryController2.Companion.CategoryListCallback, GalleryEmptyView.EmptyViewCallbacks.RetryCallback {

    /**
     * Stores the download flag in the arguments bundle, so onCreate can read it back, including
     * when the system recreates the fragment from its arguments.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /** Same as newInstance. */
        public final TemplateGalleryFragment create(boolean isDownload) {
            return newInstance(isDownload);
        }

        public final TemplateGalleryFragment newInstance(boolean isDownload) {
            TemplateGalleryFragment newInstance = new TemplateGalleryFragment();
            Bundle args = new Bundle();
            // This key must match the one read in onCreate.
            args.putBoolean("isDownload", isDownload);
            Unit unit = Unit.INSTANCE;
            newInstance.setArguments(args);
            return newInstance;
        }
    }

    public static final Factory FACTORY;

    private ViewGroup titleBarContainer;

    private NoScrollViewPager mViewPager;

    /**
     * Static accessor used by the tab callback in setupTitleBar; it throws an
     * uninitialized-property exception if called before initViews has assigned the pager.
     */
    public static final NoScrollViewPager getViewPager(TemplateGalleryFragment fragment) {
        NoScrollViewPager viewPager = fragment.mViewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        }

        return viewPager;
    }

    /**
     * Read once in onCreate and passed to every category fragment built in onCategoryListLoaded.
     */
    private boolean isDownload;
    /**
     * Created in initViews; loadCategories skips the request while it is null.
     */
    private TemplateGalleryController2 presenter;
    private TemplateGalleryPagerAdapter pagerAdapter;
    /**
     * Assigned by setupTitleBar; onCategoryListLoaded and onHiddenChanged throw if it is still
     * unset.
     */
    public GalleryTemplateTitleBar titleBar;
    /**
     * Category pages handed to the adapter; cleared and rebuilt on each successful load so a retry
     * does not duplicate pages.
     */
    private final ArrayList<TemplateGalleryCategoryFragment> items = new ArrayList<>();

    private HashMap cachedViews;

    @Override
    public void clearViewCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    /**
     * Routes the empty view's retry taps to onRetryClick; does nothing if initViews found no empty
     * view.
     */
    private final void bindEmptyViewCallback() {
        GalleryEmptyView emptyView = this.getEmptyView();
        if (emptyView != null) {
            emptyView.setMCallback((GalleryEmptyView.EmptyViewCallbacks.RetryCallback) this);
        }

    }

    private final void loadCategories() {
        GalleryEmptyView emptyView = this.getEmptyView();
        if (emptyView != null) {
            // State 1 is set before every request, so a retry first moves the empty view off the
            // state 3 left by onCategoryError.
            emptyView.setState(1);
        }

        GalleryManager galleryManager = GalleryManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(galleryManager, "GalleryClient.getInstance()");
        GalleryConfig gallerySettings = galleryManager.getConfig();

        // The request needs the presenter created in initViews; the checks below throw if the
        // config returns a null language or country code.
        if (this.presenter != null) {
            Intrinsics.checkNotNullExpressionValue(gallerySettings, "gallerySettings");
            String language = gallerySettings.getLanguage();
            Intrinsics.checkNotNullExpressionValue(language, "gallerySettings.language");
            String countryCode = gallerySettings.getCountryCode();
            Intrinsics.checkNotNullExpressionValue(countryCode, "gallerySettings.countryCode");
            this.presenter.requestCategoryList(language, countryCode, (TemplateGalleryController2.Companion.CategoryListCallback) this);
        }

    }

    private final void setupTitleBar() {
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        // Requires an attached fragment, because a null context fails the check above.
        GalleryTemplateTitleBar tb = new GalleryTemplateTitleBar(context);
        MagicIndicator indicator = tb.getMagicIndicator();
        NoScrollViewPager pager = this.mViewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        }

        // Links the indicator to the pager, and the tab callback below moves the pager to the
        // tapped index, so this must run after initViews has set mViewPager.
        ViewPagerHelper.bind(indicator, (ViewPager) pager);
        tb.setChangeTabCallback(new ChangeTabCallback() {
            @Override
            public void onChangeTab(int index) {
                TemplateGalleryFragment.getViewPager(TemplateGalleryFragment.this).setCurrentItem(index);
            }
        });
        Unit unit = Unit.INSTANCE;
        this.titleBar = tb;
    }

    private final void initViews(View view) {
        this.setEmptyView((GalleryEmptyView) view.findViewById(R.id.gallery_template_item_empty));
        View viewById = view.findViewById(R.id.gallery_template_view_pager);
        Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.g\u2026lery_template_view_pager)");
        this.mViewPager = (NoScrollViewPager) viewById;
        if (this.mViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        }

        if (this.mViewPager != null) {
            this.mViewPager.setNoScroll(true);
        }

        if (this.mViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        }

        if (this.mViewPager != null) {
            this.mViewPager.setScrollAnim(false);
        }

        this.initViewPager();
        // The presenter is created last, so loadCategories must not run before this method
        // returns.
        this.presenter = new TemplateGalleryController2();
    }

    private final void initViewPager() {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        // Starts with an empty page list; pages arrive later through updateFragments. The child
        // fragment manager scopes the category fragments to this fragment.
        this.pagerAdapter = new TemplateGalleryPagerAdapter(fragmentManager, (ArrayList) (new ArrayList()));
        if (this.mViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        }

        NoScrollViewPager viewPager = this.mViewPager;
        viewPager.setAdapter(this.pagerAdapter);
    }

    /**
     * While this is null, onHiddenChanged leaves the title bar detached.
     */
    public final void setTitleBarContainer(ViewGroup container) {
        this.titleBarContainer = container;
    }

    @Override
    public void onCategoryError(String msg) {
        LogUtilsV2.d("TemplateGalleryFragment : onCategoryListError msg = " + msg);
        GalleryEmptyView emptyView = this.getEmptyView();
        if (emptyView != null) {
            // The retry callback bound in bindEmptyViewCallback can start loadCategories again
            // from this state.
            emptyView.setState(3);
        }

    }

    @Override
    public void onCategoryListLoaded(AudioCategoryList list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Only a non-null, non-empty list fills the pager; a null or empty list falls through to
        // state 2 below. Example: three categories clear items, add three fragments in list order,
        // and pass the same three categories to the title bar.
        if (list.getCategories() != null) {
            ArrayList<AudioCategory> categories = list.getCategories();
            if (categories == null || categories.size() != 0) {
                this.items.clear();
                categories = list.getCategories();
                Intrinsics.checkNotNull(categories);
                Iterator<AudioCategory> it = categories.iterator();

                while (it.hasNext()) {
                    AudioCategory category = it.next();
                    ArrayList<TemplateGalleryCategoryFragment> myTrack = this.items;
                    String index = category.getIndex();
                    boolean download = this.isDownload;
                    // Each page gets its category index and the download flag read from the
                    // arguments.
                    TemplateGalleryCategoryFragment fragment = TemplateGalleryCategoryFragment.Companion.newInstance(index, download);
                    myTrack.add(fragment);
                }

                if (this.pagerAdapter != null) {
                    this.pagerAdapter.updateFragments(this.items);
                }

                GalleryEmptyView emptyView = this.getEmptyView();
                if (emptyView != null) {
                    emptyView.setState(0);
                }

                // The title bar must already exist here; this holds because onViewCreated runs
                // setupTitleBar before loadCategories.
                GalleryTemplateTitleBar titleBar = this.titleBar;
                if (titleBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("templateTitleBar");
                }

                categories = list.getCategories();
                Intrinsics.checkNotNull(categories);
                titleBar.setCategories(categories);
                return;
            }
        }

        LogUtilsV2.d("TemplateGalleryFragment : onCategoryListSuccess list null");
        GalleryEmptyView emptyView = this.getEmptyView();
        if (emptyView != null) {
            emptyView.setState(2);
        }

    }

    @Override
    public void onRetryClick() {
        this.loadCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // getBoolean yields false when the key is absent, but missing arguments make download null
        // and the check below throws, so instances need an arguments bundle such as the one the
        // factory sets.
        Boolean download = arguments != null ? arguments.getBoolean("isDownload") : null;
        Intrinsics.checkNotNull(download);
        this.isDownload = download.booleanValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflated view is not attached to the container here; onViewCreated does the setup
        // once the view exists.
        return inflater.inflate(R.layout.gallery_template_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title bar moves only when the fragment becomes visible and a container has been
        // supplied; hiding leaves it where it is.
        if (!hidden) {
            ViewGroup container = this.titleBarContainer;
            if (container != null) {
                if (this.titleBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("templateTitleBar");
                }

                // Move the shared title bar into this fragment's container
                ViewParent parent = this.titleBar.getParent();
                ViewGroup superGroup = (ViewGroup) (parent instanceof ViewGroup ? parent : null);
                // A view can have only one parent, so it is detached from its current parent
                // first, otherwise addView would throw. If it already sits in this container, it
                // is removed and added again.
                if (superGroup != null) {
                    superGroup.removeView((View) this.titleBar);
                }

                container.addView((View) this.titleBar);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews creates the pager and presenter, setupTitleBar needs the pager,
        // and loadCategories needs the presenter and, on success, the title bar.
        this.initViews(view);
        this.bindEmptyViewCallback();
        this.setupTitleBar();
        this.loadCategories();
    }

    static {
        FACTORY = new Factory((DefaultConstructorMarker) null);
    }

}
