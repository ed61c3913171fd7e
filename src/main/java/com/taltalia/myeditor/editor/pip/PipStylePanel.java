/*
 * Builds a horizontal strip of picture-in-picture style thumbnails inside the given container and
 * reports taps on them. startLoading starts a background thread. That thread fills the shared
 * EffectMgr twice, first with type 16 templates and then type 8. It decodes thumbnails off the UI
 * thread and posts each header icon and item view to the handler, so views are added in load
 * order. effectModels maps template ids to models for click handling and download updates, and
 * each item view carries its id as a tag. updateDownloadProgress later edits those views and
 * models, and release stops the thread, which then uninitialises the list.
 */
package com.taltalia.myeditor.editor.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.HashMap;

public class PipStylePanel {

    /**
     * Item views are this tall; type 16 items are as wide as they are tall, and other types are
     * 16/9 as wide.
     */
    private static final int ITEM_HEIGHT = DisplayUtils.dpToPixelByDeviceDensity(60);
    /**
     * The pixel size of 45dp, passed through SizeUtil.roundToMultiple with 4; it is both sides of
     * square thumbnails and the height of 16:9 ones.
     */
    private static final int THUMB_SIZE = SizeUtil.roundToMultiple(DisplayUtils.dpToPixelByDeviceDensity(45), 4);
    /**
     * Width of 16:9 thumbnails: the 45dp pixel count times 16, integer-divided by 9, before
     * rounding; at 90px that is 160.
     */
    private static final int THUMB_WIDTH_16_9 = SizeUtil.roundToMultiple(DisplayUtils.dpToPixelByDeviceDensity(45) * 16 / 9, 4);

    private RelativeLayout container = null;
    private LinearLayout toolsLayout = null;
    /**
     * Reloaded for each type by loadStyles and nulled by release, which loadStyles checks before
     * using it.
     */
    private EffectMgr effectList;
    /**
     * Filled on the UI thread as item views are added; startLoading clears it, and clicks and
     * updateDownloadProgress read it.
     */
    private HashMap<Long, EffectInfoModel> effectModels = new HashMap<>();
    private Context mContext;
    /**
     * Template id to highlight when its item view is added; set it before startLoading, because
     * views already added are not checked again.
     */
    private long selectedId = 0;
    /**
     * Item view whose focus indicator is shown; updateFocus replaces it.
     */
    private View selectedView = null;

    private Handler mHandler;
    private Thread refreshThread;
    private StyleSelectListener listener;

    public PipStylePanel(RelativeLayout container, Handler mHandler) {
        this.container = container;
        this.mHandler = mHandler;
        this.mContext = container.getContext();
        this.effectList = new EffectMgr(12);
    }

    // type 16 uses square thumbnails, type 8 uses 16:9 thumbnails
    private void loadStyles(final int type) {
        // Reads a local copy because release may null the field while this runs on the loader
        // thread.
        final EffectMgr effectList = this.effectList;
        if (effectList == null) {
            return;
        }
        boolean inChina = AppStateModel.getInstance().isInChina();
        // Each reload replaces the list contents with the given type's condition, so one EffectMgr
        // serves both passes; each pass reads its models before the next reload.
        effectList.reloadByConditionWithFlag(mContext, -1,
                TemplateManager.getInstance().getCondition(type), inChina,
                AppStateModel.getInstance().isIn("IN"));
        final int count = effectList.getCount();
        if (count > 0) {
            // The group header icon is posted before any item of this type, and the handler runs
            // posts in order, so it lands in front of them; with no templates no header is added.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        View childView = null;
                        if (type == 16) {
                            childView = createIconView(R.drawable.xiaoying_ve_pip_frame_group2, true, mContext);
                        }else if (type == 8) {
                            childView = createIconView(R.drawable.xiaoying_ve_pip_frame_group1, true, mContext);
                        }
                        toolsLayout.addView(childView);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }});

            for (int i = 0; i < count; i++) {
                final EffectInfoModel model = effectList.getModel(i);
                final long templateId = model.mTemplateId;
                Bitmap thumb = null;
                if (type == 16) {
                    // Thumbnails are decoded here on the loader thread; only the view work is
                    // posted to the handler.
                    thumb = effectList.loadThumbnail(i, THUMB_SIZE, THUMB_SIZE);
                } else if (type == 8) {
                    thumb = effectList.loadThumbnail(i, THUMB_WIDTH_16_9, THUMB_SIZE);
                }

                final Bitmap finalThumb = thumb;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // release nulls mContext, so items that run after release are dropped.
                        if(mContext != null)
                        {
                            View childView = createItemView(ITEM_HEIGHT, finalThumb, model, type, mContext);
                            toolsLayout.addView(childView);
                            // The model becomes visible to clicks and to updateDownloadProgress
                            // only once its view exists.
                            effectModels.put(templateId,model);
                            // A matching selectedId marks the view as soon as it is added.
                            if (selectedId == templateId) {
                                updateFocus(childView);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds one tappable item: type 16 shows the square thumbnail and hides the 16:9 one, other
     * types do the reverse and get width itemHeight*16/9, so 120px high gives 213px wide.
     */
    private View createItemView(int itemHeight, Bitmap bmp, final EffectInfoModel model, final int type, Context context) {
        View convertView = View.inflate(context, R.layout.editor_pip_style_list_item_layout, null);
        ImageView styleThumb = convertView.findViewById(R.id.xiaoying_imagebtn_style_thumb);
        ImageView lockFlag = convertView.findViewById(R.id.img_lock_flag);
        ImageView lockBg = convertView.findViewById(R.id.imgview_lock_bg);
        final Long templateId = model.mTemplateId;
        int itemWidth = itemHeight;
        if (16 != type) {
            styleThumb.setVisibility(View.GONE);
            styleThumb = convertView.findViewById(R.id.xiaoying_imagebtn_style_thumb_16_9);
            styleThumb.setVisibility(View.VISIBLE);
            itemWidth = itemHeight * 16 / 9;
        } else {
            ImageView img_16_9 = convertView.findViewById(R.id.xiaoying_imagebtn_style_thumb_16_9);
            img_16_9.setVisibility(View.GONE);
        }

        if (bmp != null) {
            styleThumb.setImageBitmap(bmp);
        }

        // The lock flag and its background mark templates that still need a download.
        if (model.isbNeedDownload()) {
            lockFlag.setVisibility(View.VISIBLE);
            lockBg.setVisibility(View.VISIBLE);
        } else {
            lockFlag.setVisibility(View.INVISIBLE);
            lockBg.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFocus(v);
                if (listener != null) {
                    // Looks the model up by id at click time, so the flag reflects changes made by
                    // updateDownloadProgress.
                    EffectInfoModel clickedModel=effectModels.get(templateId);
                    listener.onStyleSelected(type, templateId, clickedModel.isbNeedDownload());
                }
            }
        });
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        if (lParams == null) {
            lParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        } else {
            lParams.width = itemWidth;
            lParams.height = itemHeight;
        }
        convertView.setLayoutParams(lParams);
        // The Long tag is how updateDownloadProgress finds this view; header icons carry no tag.
        convertView.setTag(templateId);
        return convertView;
    }

    /**
     * Builds an untagged group header icon; isFirst gives 5dp left padding, otherwise 2dp, and the
     * width is 17dp plus that padding plus 1, so a first icon is 23dp wide and 55dp high.
     */
    private View createIconView(int id, boolean isFirst, Context context) {
        ImageView iconThumb = new ImageView(context);
        iconThumb.setImageResource(id);
        float marginL;
        if (isFirst) {
            marginL = 5;
        } else {
            marginL = 2;
        }
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iconThumb.getLayoutParams();
        int width_iconbtn = DisplayUtils.dpToPixelByDeviceDensity(17 + marginL + 1);
        int height_iconbtn = DisplayUtils.dpToPixelByDeviceDensity(55);
        if (lParams == null) {
            lParams = new LinearLayout.LayoutParams(width_iconbtn, height_iconbtn);
        } else {
            lParams.width = width_iconbtn;
            lParams.height = height_iconbtn;
        }
        iconThumb.setPadding(DisplayUtils.dpToPixelByDeviceDensity(marginL), 0, 0, 0);
        iconThumb.setLayoutParams(lParams);
        return iconThumb;
    }

    private void updateFocus(View thumbView) {
        // Hides the previous indicator only when a different view is chosen, so selecting the same
        // view again keeps it shown.
        if (selectedView != null && !selectedView.equals(thumbView)) {
            ImageView focusView = selectedView.findViewById(R.id.xiaoying_pip_stylelist_focus);
            if (focusView != null) {
                focusView.setVisibility(View.GONE);
            }
        }
        if (thumbView != null) {
            ImageView focusView = thumbView.findViewById(R.id.xiaoying_pip_stylelist_focus);
            if (focusView != null) {
                focusView.setVisibility(View.VISIBLE);
            }
        }
        selectedView = thumbView;
    }

    public void setListener(StyleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Call on the UI thread; the list is uninitialised by the loader thread if one was started,
     * otherwise directly here.
     */
    public void release() {
        container = null;
        if (toolsLayout != null) {
            toolsLayout.removeAllViews();
            toolsLayout = null;
        }
        if (refreshThread != null) {
            // The loader thread uninitialises the list itself once it stops.
            refreshThread.interrupt();
            refreshThread = null;
        } else if (effectList != null) {
            effectList.unInit();
        }
        effectList = null;

        mContext = null;

        effectModels=null;
    }

    /**
     * Needs container to be set, so call it before release; toolsLayout is looked up here, before
     * the thread posts any view into it.
     */
    public void startLoading() {
        toolsLayout = container.findViewById(R.id.linearlayout_tools);
        effectModels.clear();
        // Captured locally so the thread can still uninitialise the list after release has nulled
        // the field.
        final EffectMgr loaderList = effectList;
        refreshThread = new Thread() {
            @Override
            public void run() {
                loadStyles(16);
                loadStyles(8);

                if (ClickUtils.isRtl()) {
                    // scroll the list to its end
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delay gives the posted items time to be measured; if the strip's
                            // width is still 0, no scroll happens.
                            if (container != null) {
                                HorizontalScrollView scrollView = container.findViewById(R.id.hscrollview_tools);
                                if (scrollView != null) {
                                    View group = scrollView.getChildAt(0);
                                    int widthSize = group.getMeasuredWidth();
                                    if (widthSize != 0) {
                                        scrollView.scrollTo(widthSize, 0);
                                    }
                                }
                            }
                        }
                    }, 500);
                }
                // Keeps the list alive until release interrupts the thread. An interrupt during
                // sleep throws and breaks, and one between sleeps fails the loop check, so both
                // paths reach unInit.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                loaderList.unInit();
            }
        };
        refreshThread.start();
    }

    public interface StyleSelectListener {
        void onStyleSelected(int mode, long styleId, boolean bNeedDownload);
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Edits views, so it must run on the UI thread; progress 0 to 100 shows the bar at that value,
     * and any negative value resets and hides it.
     */
    public void updateDownloadProgress(long styleId, int progress) {
        if (toolsLayout == null) {
            return;
        }
        View downloadItem = null;
        int childCount = toolsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = toolsLayout.getChildAt(i);
            Object tag = child.getTag();
            // Only item views have Long tags; if several match, the last one wins.
            if (tag instanceof Long) {
                if (((long) tag) == styleId) {
                    downloadItem = child;
                }
            }
        }
        if (downloadItem != null) {
            ProgressBar progressBar = (ProgressBar) downloadItem
                    .findViewById(R.id.download_progress);
            if (progressBar != null) {
                if (progress >= 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.INVISIBLE);
                }
                progressBar.invalidate();
            }

            // -2 shows the lock flag again, any other value hides it
            if (progress == -2) {
                ImageView imgLock = downloadItem.findViewById(R.id.img_lock_flag);
                if (imgLock != null) {
                    imgLock.setVisibility(View.VISIBLE);
                    imgLock.invalidate();
                }
            } else {
                ImageView imgLock = downloadItem.findViewById(R.id.img_lock_flag);
                if (imgLock != null) {
                    imgLock.setVisibility(View.INVISIBLE);
                    imgLock.invalidate();
                }
            }

            downloadItem.invalidate();
        }

        // -1: the style no longer needs a download
        if (progress == -1) {
            EffectInfoModel model=effectModels.get(styleId);
            if(model != null){
                if (model.isbNeedDownload()) {
                    model.setbNeedDownload(false);
                }
                model.setDownloading(false);
            }
        } else if (progress >= 0 && progress < 100) {
            EffectInfoModel model=effectModels.get(styleId);
            if(model != null) {
                model.setDownloading(true);
            }
        }
    }
}
