/*
 * Provides one pager page per template package, each a SubtitleAnimationPagerView cached by
 * position in pagerViews. instantiateItem reuses a cached page or builds one from that package's
 * group code and the shared font list. It then attaches the host's helper and VIP controller and
 * routes page events back through SubtitleAnimationCallback. setData swaps the package list and
 * empties the cache. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged then
 * rebuilds every page. pauseAllPages and resumeAllPages reset or refresh each cached page.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.PagerAdapter;

public class SubtitleAnimationPagerAdapter extends PagerAdapter {

    /**
     * Page cache keyed by pager position. destroyItem only detaches a view, so entries stay here
     * and are reused until setData clears the map.
     */
    private HashMap<Integer, SubtitleAnimationPagerView> pagerViews = new HashMap<>();
    private List<QETemplatePackage> packages = new ArrayList<>();

    private Context mContext;
    private SubtitleAnimationCallback callback;
    private FontFileList fontData;

    public SubtitleAnimationPagerAdapter(Context context, SubtitleAnimationCallback callback,
                                         FontFileList fontData) {
        mContext = context;
        this.callback = callback;
        this.fontData = fontData;
    }

    /**
     * Returns the groupCode of the package at position, or null when the list or that entry is
     * null.
     */
    public String getGroupCode(int position) {
        if (packages == null) {
            return null;
        }
        if (packages.get(position) == null) {
            return null;
        }
        if (packages.size() > position) {
            return packages.get(position).groupCode;
        }
        return null;
    }

    /**
     * Calls resetAdapter on each cached, non-null page, including pages the pager has already
     * detached but the cache still holds.
     */
    public void pauseAllPages() {
        for (Map.Entry<Integer, SubtitleAnimationPagerView> entry : pagerViews.entrySet()) {
            SubtitleAnimationPagerView view = entry.getValue();
            if (view == null) continue;
            view.resetAdapter();
        }
    }

    /**
     * Counterpart of pauseAllPages: calls refreshAdapter on every cached, non-null page.
     */
    public void resumeAllPages() {
        if (pagerViews == null) return;

        for (Map.Entry<Integer, SubtitleAnimationPagerView> entry : pagerViews.entrySet()) {
            SubtitleAnimationPagerView view = entry.getValue();
            if (view == null) continue;
            view.refreshAdapter();
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the page object stays in pagerViews for the next instantiateItem
        // at this position.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
        // keeping the ones already shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (packages != null) {
            return packages.size();
        }
        return 0;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SubtitleAnimationPagerView pageView;

        // A cached page is reused as is. Only a newly built page gets its group code, font list
        // and anim type.
        if (pagerViews.get(position) == null) {
            pageView = new SubtitleAnimationPagerView(mContext, getGroupCode(position), fontData);
            // Positions 0, 1 and 2 get anim types 2, 1 and 3. Pages at position 3 or later never
            // have setAnimType called.
            if (position == 0) {
                pageView.setAnimType(2);
            } else if (position == 1) {
                pageView.setAnimType(1);
            } else if (position == 2) {
                pageView.setAnimType(3);
            }
        } else {
            pageView = pagerViews.get(position);
        }

        // The helper, VIP controller and item callback are attached on every instantiate,
        // including for reused pages. With no callback, the page is added without them.
        if (callback != null) {
            pageView.attach(callback.getHelper(), callback.getVip());
            pageView.setPagerItemViewCallback(new SubtitleAnimationPagerView.PagerItemCallback() {
                @Override
                public void onItemPicked() {
                    if (callback != null) {
                        callback.onPageEvent();
                    }
                }

                @Override
                public TextAnimInfo getCurrEffectTextAnim() {
                    if (callback != null) {
                        return callback.getCurrEffectTextAnim();
                    }
                    return null;
                }

                @Override
                public void onAnimSelected(int animType, String ttid, String templateName) {
                    if (callback != null) {
                        callback.onAnimSelected(animType, ttid, templateName);
                    }

                }
            });
        }

        // Stored even when reused, so the cache always holds the view for this position.
        pagerViews.put(position, pageView);


        // The page view itself is returned as the key object, which is what isViewFromObject's
        // identity check expects.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The cache is cleared first so pages built for the old package list are not reused for the
     * new one. A null list leaves the pager empty.
     */
    public void setData(List<QETemplatePackage> data) {
        pagerViews.clear();
        if (data == null) {
            packages.clear();
        } else {
            packages.clear();
            packages.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Hooks each page needs from its host: a helper and VIP controller at attach time, the current
     * text animation, and notices when an item is picked or an animation is chosen.
     */
    public interface SubtitleAnimationCallback {
        void onAnimSelected(int animType, String ttidHex, String downloadUrl);

        void onPageEvent();

        SubtitleViewHost getHelper();

        VipController getVip();

        TextAnimInfo getCurrEffectTextAnim();
    }

}
