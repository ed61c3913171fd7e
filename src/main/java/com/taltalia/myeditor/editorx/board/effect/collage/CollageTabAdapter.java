/*
 * Supplies the tabs and their pages for the collage media picker shown in a TabViewPager. The
 * three tabs are identified by the ids "1", "2" and "3", which map to page types 0 to 2 and decide
 * which page view is built. Page views are created lazily the first time a page is requested and
 * kept in fields, so refreshViews and stopViews can reach every page built so far. A selection
 * from any page goes to the single TabItemCallback and then releases every built page's adapter.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectBoard;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.ui.effectTab.TabItem;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.editorx.widget.viewpager.TabViewPager;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.templatex.latest.LatestData;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is passed to each page it builds, and keeps the ttid given to onEffectSelected as
 * keyword for getEffectTtid.
 */
public class CollageTabAdapter extends TabViewPager.ViewPagerAdapter implements EffectPanelListener {
    private List<TabItem> tabs = new ArrayList<>();
    private CollageView host;
    private String effectPath;
    private TabItemCallback callback;
    private String keyword = "";

    private RlvPhotoView photoView;
    private RlvPhotoView videoPhotoView;
    private RlvPhotoLatestView latestView;
    private RlvGifView gifView;

    /**
     * Recent items taken from the host when the adapter is built.
     */
    protected List<LatestData> recentItems;

    /**
     * parent must already provide its recent data, since it is read here before the tabs are set
     * up.
     */
    public CollageTabAdapter(CollageView parent, Context context) {
        host = parent;
        recentItems = host.getRecent().getLatestData();
        initTabs(context);
    }

    /**
     * Tab order is fixed: the photo label at position 0 with id "1", video at 1 with "2", GIF at 2
     * with "3".
     */
    private void initTabs(Context context) {
        TabItem photo = new TabItem(context.getString(R.string.xiaoying_str_ve_gallery_filter_menu_item_photo_only), "1");
        TabItem video = new TabItem(context.getString(R.string.xiaoying_str_community_search_tab_video), "2");
        TabItem gif = new TabItem(context.getString(R.string.xiaoying_str_gif_action_item), "3");

        tabs.add(photo);
        tabs.add(video);
        tabs.add(gif);
    }

    /**
     * Maps a tab id to a page type; any other id falls back to the base type.
     */
    @Override
    public int getPageType(int position) {
        if (tabs.get(position).getId().equals("1")) {
            return 0;  // Photo tab
        }
        if (tabs.get(position).getId().equals("2")) {
            return 1;  // Video tab
        }
        if (tabs.get(position).getId().equals("3")) {
            return 2;  // GIF tab
        }
        return super.getPageType(position);
    }

    @Override
    public int getPageTypeCount() {
        return 3;   // Photo, Video, GIF
    }

    @Override
    public int getItemPosition(Object object) {
        return -1;
    }

    @Override
    public View getTabView(int index, View reuseTabView, ViewGroup parent) {
        // A new holder is made on each call but only kept when a fresh view is inflated; a reused
        // view brings its own holder from its tag.
        TabViewHolder holder = new TabViewHolder();

        if (reuseTabView == null) {
            reuseTabView = LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_effect_up_to_expand_tab_item, parent, false);

            holder.title = reuseTabView.findViewById(R.id.tv_tab);
            holder.vipIcon = reuseTabView.findViewById(R.id.ivVip);
            holder.indicator = reuseTabView.findViewById(R.id.view_tab);
            holder.container = reuseTabView.findViewById(R.id.main_layout);
            reuseTabView.setTag(holder);
        } else {
            holder = (TabViewHolder) reuseTabView.getTag();
        }

        // Bind the tab's name and lock icon
        TabItem tab = tabs.get(index);
        holder.title.setText(tab.getName());
        // The lock icon depends on the first purchase time stored for this tab's id.
        holder.vipIcon.setImageDrawable(LockIconHelper.getLargeLockIcon(IapManager3.getDefaultService().getFirstPurchaseTime(tab.getId())));
        return reuseTabView;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public View getPageView(int index, View reusePageView, ViewGroup parent) {
        TabItem tab = tabs.get(index);
        // A page is built only when no view is given to reuse; a reused view is returned as is,
        // and an unknown tab id with nothing to reuse returns null.
        if (reusePageView == null) {
            if (tab.getId().equals("1")) {
                photoView = new RlvPhotoView(parent.getContext(), this, host);

                // Each selection is forwarded and then all built pages' adapters are released, but
                // only when a callback is set; callback must be set before an action arrives,
                // since onItemAction calls it without a null check.
                photoView.setCallback(new TabItemCallback() {
                    @Override
                    public void onItemSelected(String uniqueId, LatestData materialId, int index) {
                        if (callback != null) {
                            callback.onItemSelected(uniqueId, materialId, index);
                            stopViews();
                        }
                    }

                    @Override
                    public void onItemAction(String uniqueId, LatestData materialId, int offset) {
                        callback.onItemAction(uniqueId, materialId, offset);
                    }
                });
                // The photo page uses media type 1, while the video page below uses 0.
                photoView.setMediaType(1);
                reusePageView = photoView;
            } else if (tab.getId().equals("2")) {
                videoPhotoView = new RlvPhotoView(parent.getContext(), this, host);
                videoPhotoView.setCallback(new TabItemCallback() {
                    @Override
                    public void onItemSelected(String uniqueId, LatestData materialId, int index) {
                        if (callback != null) {
                            callback.onItemSelected(uniqueId, materialId, index);
                            stopViews();
                        }
                    }

                    @Override
                    public void onItemAction(String uniqueId, LatestData materialId, int offset) {
                        callback.onItemAction(uniqueId, materialId, offset);
                    }
                });
                videoPhotoView.setMediaType(0);
                reusePageView = videoPhotoView;
            } else if (tab.getId().equals("3")) {
                gifView = new RlvGifView(parent.getContext(), host, this);
                // The GIF page starts loading before its callback is attached.
                gifView.loadIfEmpty();
                gifView.setCallback(new TabItemCallback() {
                    @Override
                    public void onItemSelected(String uniqueId, LatestData materialId, int index) {
                        if (callback != null) {
                            callback.onItemSelected(uniqueId, materialId, index);
                            stopViews();
                        }
                    }

                    @Override
                    public void onItemAction(String uniqueId, LatestData materialId, int offset) {
                        callback.onItemAction(uniqueId, materialId, offset);
                    }
                });
                reusePageView = gifView;
            }
        }
        return reusePageView;
    }

    /**
     * Null checks are needed because pages exist only after getPageView has built them.
     */
    public void refreshViews() {
        // Refresh all tabs
        if (photoView != null) {
            photoView.refreshAdapter();
        }
        if (videoPhotoView != null) {
            videoPhotoView.refreshAdapter();
        }
        if (latestView != null) {
            latestView.refreshAdapter();
        }
        if (gifView != null) {
            gifView.refreshAdapter();
        }
    }

    public void refreshLatestView() {
        if (latestView != null) {
            latestView.refreshAdapter();
        }
    }

    /**
     * Releases the adapter of each page built so far; each page callback calls this after a
     * selection.
     */
    public void stopViews() {
        if (photoView != null) {
            photoView.releaseAdapter();
        }
        if (videoPhotoView != null) {
            videoPhotoView.releaseAdapter();
        }
        if (latestView != null) {
            latestView.releaseAdapter();
        }
        if (gifView != null) {
            gifView.releaseAdapter();
        }
    }

    /**
     * Returns the last ttid given to onEffectSelected, or the initial empty keyword before any.
     */
    @Override
    public String getEffectTtid() {
        return keyword;
    }

    public void setCallback(TabItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public BaseEffectBoard getEffectItem() {
        return null;
    }

    @Override
    public void onEffectSelected(String ttid) {
        keyword = ttid;
    }

    /** The media path the collage uses now ("" for none): the pages highlight it. */
    public void setSelectedPath(String path) {
        setEffectPath(path);
        refreshViews();
    }

    public String getEffectPath() {
        return effectPath;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    public interface TabItemCallback {
        void onItemSelected(String uniqueId, LatestData materialId, int index);

        void onItemAction(String uniqueId, LatestData materialId, int offset);
    }

    /**
     * Views of one tab, stored as the tab view's tag so a reused view skips the findViewById
     * lookups.
     */
    public static class TabViewHolder {
        public FrameLayout container;
        public TextView title;
        public ImageView vipIcon;
        public View indicator;
        public View placeholder;
    }
}
