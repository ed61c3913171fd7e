/*
 * Builds the pages of a ViewPager of template preview cards and keeps one PageHolder per live
 * page, so that scroll, selection and playback calls can reach that page's view and video
 * controller. instantiateItem inflates a card, fills in the author row, privacy label and cover,
 * sizes the card from the template's dimensions, and wires up a TemplateVideoController;
 * destroyItem drops the holder again. The host forwards pager scroll offsets to scrollForward or
 * scrollBackward, selections to onPageSelected, and playback moments to startSlidePlayback and
 * pausePage, all keyed by the same positions used in pageHolders. setFromType and setPageSource
 * only affect pages built after they are called.
 */
package com.taltalia.myeditor.app.school.preview;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.util2.ContextUtils;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.ui.video.XYSimpleVideoView;
import com.taltalia.myeditor.templatex.db.TemplateConverter;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.galtafen.framework.VersionInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter showing template preview cards with an inline video player.
 */
public final class TemplatePagerAdapter extends PagerAdapter {

    public static final Companion companion = new Companion();
    private final Context mContext;
    /**
     * Null until setTemplates is called; while null, getCount reports zero pages.
     */
    private List<? extends QETemplateInfo> templates;
    /**
     * Only the value 3 changes behaviour: it hides the author row in instantiateItem.
     */
    private int fromType = 1;
    /**
     * Copied into each page's VideoPlayInfo when that page is created.
     */
    private String pageSource;
    /**
     * Live pages keyed by pager position, filled in instantiateItem and emptied in destroyItem, so
     * lookups miss for pages the pager has not created yet or has already destroyed.
     */
    private final Map<Integer, PageHolder> pageHolders;

    /**
     * References kept per attached page; cardView and playButton are stored but have no getters
     * here.
     */
    public static final class PageHolder {
        private TemplateVideoController controller;
        private View view;
        private View cardView;
        private ImageView playButton;

        public final View getView() {
            return this.view;
        }

        public final void setView(View view) {
            this.view = view;
        }

        public final TemplateVideoController getController() {
            return this.controller;
        }

        public final void setController(TemplateVideoController controller) {
            this.controller = controller;
        }

        public final void setCardView(View cardView) {
            this.cardView = cardView;
        }

        public final void setPlayButton(ImageView playButton) {
            this.playButton = playButton;
        }
    }

    public TemplatePagerAdapter(Context context) {
        this.mContext = context;
        this.pageHolders = new LinkedHashMap();
    }

    /**
     * notifyDataSetChanged combined with getItemPosition returning POSITION_NONE makes the pager
     * destroy and recreate every page, so the new list replaces all existing cards.
     */
    public final void setTemplates(List<? extends QETemplateInfo> list) {
        this.templates = list;
        notifyDataSetChanged();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views are handled, because instantiateItem returns the page view itself as the key
        // object.
        if (object instanceof View) {
            container.removeView((View) object);
            // Removing the holder keeps later scroll or playback calls for this position from
            // touching a detached view.
            this.pageHolders.remove(Integer.valueOf(position));
        }
    }

    public int getCount() {
        List<? extends QETemplateInfo> list = this.templates;
        return list != null ? list.size() : 0;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching; it is added to the container only at the end,
        // once fully configured.
        View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_template_detail, container, false);
        List<? extends QETemplateInfo> list = this.templates;
        // The null branches below only matter when templates is null, and getCount already turns
        // that case into zero pages.
        QETemplateInfo template = list != null ? list.get(position) : null;
        DynamicLoadingImageView coverView = pageView.findViewById(R.id.image_cover);
        LinearLayout authorRow = pageView.findViewById(R.id.rl_author);
        ImageView authorAvatar = pageView.findViewById(R.id.iv_author);
        TextView authorName = pageView.findViewById(R.id.tv_author);
        TextView privacyLabel = pageView.findViewById(R.id.tv_privacy);
        // The author row is hidden when AppStateModel reports isInChina, for internal builds, or
        // when fromType is 3; otherwise it is shown only if the template has an avatar URL or a
        // creator name.
        if (AppStateModel.getInstance().isInChina() || VersionInfo.getInstance().isInternalBuild() || 3 == this.fromType) {
            authorRow.setVisibility(View.GONE);
        } else {
            boolean hasAvatar = false;
            if (!TextUtils.isEmpty(template != null ? template.getCreatorAvatarUrl() : null) || !TextUtils.isEmpty(template != null ? template.getCreatorName() : null)) {
                authorRow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(template != null ? template.getCreatorAvatarUrl() : null)) {
                    hasAvatar = true;
                }
                // Avatar and name are shown independently, so a template with a name but no avatar
                // URL gets a name-only row.
                if (hasAvatar) {
                    authorAvatar.setVisibility(View.VISIBLE);
                    // The Glide load is skipped when ContextUtils reports the view's activity as
                    // destroyed, since Glide rejects loads for a destroyed activity.
                    if (!ContextUtils.isActivityDestroyed(authorAvatar.getContext())) {
                        Glide.with((View) authorAvatar).load(template != null ? template.getCreatorAvatarUrl() : null).apply(new RequestOptions().circleCrop()).into(authorAvatar);
                    }
                } else {
                    authorAvatar.setVisibility(View.GONE);
                }
                boolean hasName = !TextUtils.isEmpty(template != null ? template.getCreatorName() : null);
                if (hasName) {
                    authorName.setVisibility(View.VISIBLE);
                    authorName.setText(template != null ? template.getCreatorName() : null);
                } else {
                    authorName.setVisibility(View.GONE);
                }
                // The click listener is attached only on this branch, where the row has been made
                // visible.
                authorRow.setOnClickListener(new AuthorClickListener(template));
            }
        }
        // The privacy label needs both the isVersionCode8Series check and
        // TemplateConverter.hasPrivacyFlag; if either is false, the label is hidden.
        if (!VersionInfo.getInstance().isVersionCode8Series() || !TemplateConverter.hasPrivacyFlag(template)) {
            privacyLabel.setVisibility(View.GONE);
        } else {
            privacyLabel.setVisibility(View.VISIBLE);
        }
        // Without an icon URL, the cover keeps whatever the layout defines.
        if (!TextUtils.isEmpty(template != null ? template.getIconFromTemplate() : null)) {
            coverView.setImageURI(Uri.parse(template != null ? template.getIconFromTemplate() : null));
        }
        XYSimpleVideoView videoView = pageView.findViewById(R.id.view_video);
        ImageView playButton = pageView.findViewById(R.id.btn_play);
        View cardView = pageView.findViewById(R.id.card_view);
        Resources resources = this.mContext.getResources();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Clipping to the outline keeps the video and cover inside the card's outline shape.
        cardView.setClipToOutline(true);
        // The card is 55% of the screen width; for example, 1080 px gives 594 px.
        layoutParams.width = (int) (((float) widthPixels) * 0.55f);
        // Falls back to a 9:16 card when the template has no size.
        if ((template != null && template.getWidth() == 0) || (template != null && template.getHeight() == 0)) {
            // For example, a 594 px wide card gets 594*16/9 = 1056 px.
            layoutParams.height = (layoutParams.width * 16) / 9;
        } else {
            // Otherwise the height follows the template's aspect ratio, using integer division;
            // for example, a 720x1280 template on a 594 px card gives 594*1280/720 = 1056 px.
            layoutParams.height = (layoutParams.width * (template != null ? template.getHeight() : null).intValue()) / (template != null ? template.getWidth() : null).intValue();
        }
        cardView.setLayoutParams(layoutParams);
        // Each page gets its own controller, bound to that page's video view, play button and
        // cover.
        TemplateVideoController controller = new TemplateVideoController(videoView, playButton, coverView);
        // pageSource is read here, so a later setPageSource call does not reach this page.
        controller.setVideoInfo(new VideoPlayInfo(template != null ? template.previewurl : null, template != null ? template.getTemplateCode() : null, this.pageSource));
        playButton.setOnClickListener(new PlayClickListener(controller));
        // New pages start shrunk to 0.8; onPageSelected later restores the selected page to full
        // height.
        pageView.setScaleY(getShrinkScale(pageView));
        PageHolder pageHolder = new PageHolder();
        pageHolder.setView(pageView);
        pageHolder.setController(controller);
        pageHolder.setCardView(cardView);
        pageHolder.setPlayButton(playButton);
        // A later instantiateItem for the same position overwrites this holder.
        this.pageHolders.put(Integer.valueOf(position), pageHolder);
        container.addView(pageView);
        return pageView;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages rather than reuse them.
        return POSITION_NONE;
    }

    /**
     * Page position goes from 1.0 at offset=0 to 0.8 at offset=1, and page position+1 from 0.8 to
     * 1.0, e.g. offset=0.5 gives 0.9 for both.
     */
    public final void scrollForward(int position, float offset) {
        // The current page is passed even when it has no holder, because the scale helpers ignore
        // a null view; the neighbour is touched only when it has a holder.
        PageHolder pageHolder = this.pageHolders.get(position);
        applyRightScale(pageHolder != null ? pageHolder.getView() : null, offset);
        if (this.pageHolders.containsKey(position + 1)) {
            PageHolder nextHolder = this.pageHolders.get(position + 1);
            applyLeftScale(nextHolder != null ? nextHolder.getView() : null, offset);
        }
    }

    public final void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Mirror of scrollForward: page position goes from 0.8 at offset=0 to 1.0 at offset=1, and page
     * position-1 from 1.0 to 0.8.
     */
    public final void scrollBackward(int position, float offset) {
        // Same null handling as scrollForward, with the roles of the two scale helpers swapped.
        PageHolder pageHolder = this.pageHolders.get(position);
        applyLeftScale(pageHolder != null ? pageHolder.getView() : null, offset);
        if (this.pageHolders.containsKey(position - 1)) {
            PageHolder previousHolder = this.pageHolders.get(position - 1);
            applyRightScale(previousHolder != null ? previousHolder.getView() : null, offset);
        }
    }

    /**
     * Snaps the scales after a selection: both neighbours go back to 0.8 and the selected page to
     * 1.0, removing any partial scale left over from the swipe.
     */
    public final void onPageSelected(int position) {
        if (this.pageHolders.containsKey(position - 1)) {
            PageHolder previousHolder = this.pageHolders.get(position - 1);
            shrinkView(previousHolder != null ? previousHolder.getView() : null);
        }
        if (this.pageHolders.containsKey(position + 1)) {
            PageHolder nextHolder = this.pageHolders.get(position + 1);
            shrinkView(nextHolder != null ? nextHolder.getView() : null);
        }
        if (this.pageHolders.containsKey(position)) {
            PageHolder currentHolder = this.pageHolders.get(position);
            View view = currentHolder != null ? currentHolder.getView() : null;
            if (view != null) {
                view.setScaleY(1.0f);
            }
        }
    }

    /**
     * Restarts the page's video from scratch by releasing the player and then starting again, and
     * reports a "slide" event; positions without a holder are ignored.
     */
    public final void startSlidePlayback(int position) {
        if (this.pageHolders.containsKey(position)) {
            PageHolder pageHolder = this.pageHolders.get(position);
            TemplateVideoController controller = pageHolder != null ? pageHolder.getController() : null;
            if (controller != null) {
                controller.resetAndPlay();
            }
            PageHolder pageHolder2 = this.pageHolders.get(position);
            TemplateVideoController controller2 = pageHolder2 != null ? pageHolder2.getController() : null;
            if (controller2 != null) {
                controller2.reportEvent("slide");
            }
        }
    }

    /**
     * Releases the player instead of only pausing it, so playing again needs a fresh start with
     * the surface and data source set anew.
     */
    public final void pausePage(int position) {
        if (this.pageHolders.containsKey(position)) {
            PageHolder pageHolder = this.pageHolders.get(position);
            TemplateVideoController controller = pageHolder != null ? pageHolder.getController() : null;
            if (controller != null) {
                controller.onPause();
            }
        }
    }

    /**
     * Does nothing on null, so callers can pass neighbours that may be missing.
     */
    private final void shrinkView(View view) {
        if (view != null) {
            view.setScaleY(getShrinkScale(view));
        }
    }

    // Vertical scale of pages that are not selected.
    private final float getShrinkScale(View view) {
        // Returns 0.8 whatever the view is, so every shrunk page uses the same scale.
        return 0.8f;
    }

    private final void applyLeftScale(View view, float offset) {
        float shrinkScale = getShrinkScale(view);
        if (view != null) {
            // Interpolates from the shrink scale at offset=0 to 1.0 at offset=1.
            view.setScaleY(1.0f + (shrinkScale - 1.0f) * (1.0f - offset));
        }
    }

    private final void applyRightScale(View view, float offset) {
        float shrinkScale = getShrinkScale(view);
        if (view != null) {
            // Interpolates from 1.0 at offset=0 to the shrink scale at offset=1.
            view.setScaleY(shrinkScale + ((1.0f - shrinkScale) * (1.0f - offset)));
        }
    }

    /**
     * Read only in instantiateItem, where the value 3 hides the author row.
     */
    public final void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
