/*
 * Shows GIF sticker entries in a list whose rows each hold three cells, reusing row views through
 * a tagged holder. getView slices the flat data list into rows of three, binds each entry to a
 * GridCell that loads its image and sets up its button, and hides cells with no entry. The source
 * value given at construction picks the row layout and the cell behaviour: source 0 offers a
 * button that downloads the file or, once it exists, posts its path to the Handler, and source 1
 * offers delete with confirmation. After a delete and in the download error callback, cells change
 * the static StoryBoardItemStore list and set a preference flag.
 */
package com.taltalia.myeditor.template.info.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.template.giphy.DownloadCallback;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.giphy.GifListener;
import com.taltalia.myeditor.template.giphy.GiphyBase;
import com.taltalia.myeditor.template.giphy.GiphyStickers;
import com.taltalia.myeditor.template.storyboard.MediaTypeUtils;
import com.taltalia.myeditor.template.storyboard.StoryBoardItemStore;
import com.taltalia.myeditor.template.widget.GroupHeader;
import com.taltalia.myeditor.template.widget.TemplateGroupHeader;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.ui.view.RoundImageView;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Read by the constructor, getView and every GridCell: 0 selects the download rows, 1 the
     * delete rows; it is set only in the constructor.
     */
    private int source = 0;

    private int layoutResId;
    private GifListener listener;
    private List<GifInfo> dataList;
    /**
     * Buffer that getRowItems refills on each call; getItem and getView receive this same list, so
     * its contents change the next time any row is requested.
     */
    List<GifInfo> currentRowItems = new ArrayList<>();
    /**
     * Copied into the three GridCells when a row view is first inflated, so rows inflated before
     * setHandler is called never get it.
     */
    private Handler mHandler;

    public TemplateGridAdapter(Context context, List<GifInfo> list, int source) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        dataList = list;
        this.source = source;
        switch (source) {
            case 0:
                layoutResId = R.layout.v5_xiaoying_giphy_list_item;
                break;
            case 1:
                layoutResId = R.layout.v4_xiaoying_com_template_mgr_list_item;
                break;
        }
    }

    // Each row holds up to three items.
    public List<GifInfo> getRowItems(int position) {
        // For a row past the last one the buffer is returned untouched, still holding whatever the
        // previous call left in it.
        if (dataList == null || position >= getCount()) {
            return currentRowItems;
        }
        currentRowItems.clear();
        for (int i = 0; i < 3; i++) {
            // Row 2 of a seven-item list reads indices 6, 7 and 8; only 6 exists, so the loop
            // stops after one item.
            int index = position * 3 + i;
            if (index >= dataList.size()) break;
            GifInfo item = dataList.get(index);
            currentRowItems.add(item);
        }
        return currentRowItems;
    }

    public static int getColumnWidth(Context context, int spacingDp) {
        int screenWidth = Constants.getScreenSize().width;
        // Splits the screen width into three and subtracts spacingDp converted to pixels; a
        // 1080-pixel screen gives 360 minus that pixel value.
        return screenWidth / 3 - DisplayUtils.dpToPixelRounded(context, spacingDp);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public int getCount() {
        int size;
        if (dataList != null) {
            // Rounds up so a partial last row still counts: 7 items give 7 / 3 = 2, plus 1 for the
            // remainder, so 3 rows.
            size = dataList.size() / 3;
            if (dataList.size() % 3 > 0) size++;
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getRowItems(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridRowHolder holder = null;
        List<GifInfo> rowItems = getRowItems(position);
        // A new row view has its headers, three cell containers and three GridCells looked up once
        // and stored in its tag; recycled views take them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new GridRowHolder();

            switch (source) {
                case 0:
                    holder.templateHeader = (TemplateGroupHeader) convertView.findViewById(R.id.clip_title);
                    break;
                case 1:
                    holder.groupHeader = (GroupHeader) convertView.findViewById(R.id.clip_title);
                    break;
            }

            holder.gridView = (LinearLayout) convertView.findViewById(R.id.gridview);
            holder.clipLayout1 = (RelativeLayout) convertView.findViewById(R.id.clip_layout01);
            holder.clipLayout2 = (RelativeLayout) convertView.findViewById(R.id.clip_layout02);
            holder.clipLayout3 = (RelativeLayout) convertView.findViewById(R.id.clip_layout03);
            holder.topLayout = (ImageView) convertView.findViewById(R.id.top_layout);
            holder.bottomLayout = (ImageView) convertView.findViewById(R.id.bottom_layout);

            holder.cell1 = new GridCell(mContext, holder.clipLayout1);
            holder.cell2 = new GridCell(mContext, holder.clipLayout2);
            holder.cell3 = new GridCell(mContext, holder.clipLayout3);

            if (mHandler != null) {
                holder.cell1.setHandler(mHandler);
                holder.cell2.setHandler(mHandler);
                holder.cell3.setHandler(mHandler);
            }

            convertView.setTag(holder);
        } else {
            holder = (GridRowHolder) convertView.getTag();
        }

        // A recycled view with no tag is returned without binding.
        if (holder == null) {
            return convertView;
        }

        // Headers are hidden in every row.
        if (holder.templateHeader != null) {
            holder.templateHeader.setVisibility(View.GONE);
        }
        if (holder.groupHeader != null) {
            holder.groupHeader.setVisibility(View.GONE);
        }

        // The three checks cascade, so the last one that passes decides visibility: one item shows
        // only cell 1, two show cells 1 and 2, three show all. An empty row changes nothing, so
        // the cells keep the visibility and bound item from the view's earlier use.
        if (rowItems != null) {
            if (rowItems.size() > 0) {
                holder.cell1.bind(rowItems.get(0));
                holder.cell1.showItem();
                holder.cell2.hideItem();
                holder.cell3.hideItem();
            }
            if (rowItems.size() > 1) {
                holder.cell2.bind(rowItems.get(1));
                holder.cell1.showItem();
                holder.cell2.showItem();
                holder.cell3.hideItem();
            }
            if (rowItems.size() > 2) {
                holder.cell3.bind(rowItems.get(2));
                holder.cell1.showItem();
                holder.cell2.showItem();
                holder.cell3.showItem();
            }
        }
        return convertView;
    }

    /**
     * Drives one of the three cells in a row: at creation it sizes its views from the column
     * width, and on each bind it loads the image and sets up the button for the current source.
     * Click listeners and download callbacks read the templateItem field when they fire, so they
     * act on whatever item the cell holds at that moment.
     */
    class GridCell {

        int spacingDp = 14;
        int length;
        int width;
        GifInfo templateItem;
        RelativeLayout itemLayout;
        RelativeLayout iconLayout;
        TextView deleteButton;
        ImageView imgIcon;
        ImageView maskView;
        Button actionButton;
        ProgressBar progressBar;
        RelativeLayout downloadButtonLayout;
        Handler mHandler;

        public GridCell(Context context, RelativeLayout rootView) {
            // The icon area is a square as wide as one column.
            width = getColumnWidth(context, spacingDp);
            length = width;

            iconLayout = (RelativeLayout) rootView.findViewById(R.id.template_caption_grid_layout_icon);
            itemLayout = (RelativeLayout) rootView.findViewById(R.id.item_layout);
            setViewSize(iconLayout, width, width);

            switch (source) {
                case 0:
                    imgIcon = (RoundImageView) rootView.findViewById(R.id.template_caption_grid_img_icon);
                    actionButton = (Button) rootView.findViewById(R.id.template_caption_grid_btn_update);
                    maskView = (ImageView) rootView.findViewById(R.id.info_list_item_img_mask);
                    progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_loading);
                    downloadButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_download_button);
                    // The image takes 13/18 of the cell width; a width of 318 gives 318 * 13 / 18
                    // = 229.67, truncated to 229.
                    int imgIconWidth = (int) (width * 1.0f * 13.0f / 18.0f);
                    setViewSize(imgIcon, imgIconWidth, imgIconWidth);
                    // Passing -1 forces only the width and keeps the layout's own height.
                    setViewSize(downloadButtonLayout, width, -1);
                    break;
                case 1:
                    deleteButton = (TextView) rootView.findViewById(R.id.text_delete);
                    imgIcon = (RoundImageView) rootView.findViewById(R.id.img_icon);
                    imgIconWidth = (int) (width * 1.0f * 13.0f / 18.0f);
                    setViewSize(imgIcon, imgIconWidth, imgIconWidth);
                    setViewSize(deleteButton, width, -1);
                    break;
            }
            if (imgIcon != null) {
                ((RoundImageView) imgIcon).setCornerRadius(DisplayUtils.dpToPixel(context, 7.0f));
                imgIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        // A height of -1 keeps the current height.
        public final void setViewSize(View v, int width, int height) {
            // The cast requires the view to sit inside a RelativeLayout; any other parent's
            // LayoutParams type throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.width = width;
            if (height != -1) {
                params.height = height;
            }
            v.setLayoutParams(params);
        }

        /**
         * finalPath is the item's image path as passed by bind. Source 1 treats it as the local
         * file to delete, while source 0 derives the local file from the image path through
         * GiphyBase.getFilePath.
         */
        public void updateActionState(final String finalPath) {
            if (actionButton != null) {
                // Colour value 0 is transparent, clearing the background left by an earlier bind
                // before the branches set their own.
                actionButton.setBackgroundColor(0);
            }
            if (source == 1) {
                final File file = new File(finalPath);
                if (deleteButton == null) {
                    return;
                }
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Existence is checked at click time, not at bind time, so a file already
                        // gone opens no dialog.
                        if (file.exists()) {
                            String beautifyName = mContext.getResources().getString(R.string.xiaoying_str_ve_sticker);
                            String title = mContext.getResources().getString(R.string.xiaoying_str_template_delete_title, beautifyName);
                            ConfirmDialog
                                    .newBuilder(mContext)
                                    .title(title)
                                    .negativeText(R.string.xiaoying_str_com_cancel)
                                    .positiveText(R.string.xiaoying_str_com_ok)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog,
                                                            DialogAction which) {
                                            if (StoryBoardItemStore.itemInfoList != null) {
                                                int m = StoryBoardItemStore.itemInfoList.size();
                                                ArrayList<StoryBoardItemInfo> tempList = new ArrayList<>(StoryBoardItemStore.itemInfoList);
                                                Collections.copy(tempList, StoryBoardItemStore.itemInfoList);
                                                // Walks backwards so that removing index i from the
                                                // live list does not shift entries still to be
                                                // checked; every entry whose effect path equals the
                                                // file's absolute path is removed.
                                                for (int i = m - 1; i >= 0; i--) {
                                                    if (file.getAbsolutePath().equals(tempList.get(i).mEffectInfo.mPath)) {
                                                        StoryBoardItemStore.itemInfoList.remove(i);
                                                    }
                                                }
                                                tempList.clear();
                                            }
                                            // After the file is deleted the preference flag is set
                                            // and the item leaves dataList. dataList is the very
                                            // list the caller passed in, so that list shrinks too.
                                            // The listener then gets onGifLoaded, the grid redraws
                                            // and the project manager reloads.
                                            file.delete();
                                            AppPreferencesSetting.getInstance().setAppSettingBoolean("giphy_list_change_flag", true);

                                            if (dataList != null) {
                                                dataList.remove(templateItem);
                                            }
                                            if (listener != null) {
                                                listener.onGifLoaded(templateItem);
                                            }
                                            notifyDataSetChanged();
                                            EditorProjectManager.getInstance().reload();
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    }
                });
            } else if (source == 0) {
                // Existence is checked at bind time, so the button shows apply or download
                // according to the file's state when the row was last bound.
                final File file = new File(GiphyBase.getFilePath(templateItem.imagePath));

                if (actionButton == null) {
                    return;
                }
                if (file.exists()) {
                    if (actionButton != null) {
                        actionButton.setVisibility(View.VISIBLE);
                    }
                    actionButton
                            .setBackgroundResource(
                                    R.drawable.editor_selector_giphy_btn_blue_bg
                            );
                    actionButton.setText(R.string.xiaoying_str_template_state_apply);
                    // The bar is reset so a finished download does not leave old progress on a
                    // recycled cell.
                    progressBar.setProgress(0);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHandler != null) {
                                // Message 36880 carries the local file's absolute path as its
                                // object.
                                mHandler.sendMessage(mHandler.obtainMessage(36880, file.getAbsolutePath()));
                            }
                        }
                    });
                } else {
                    actionButton
                            .setBackgroundResource(
                                    R.drawable.v5_xiaoying_template_btn_yellow_selector
                            );
                    actionButton.setText(R.string.xiaoying_str_template_state_download);
                    actionButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When offline, a toast is shown and the item is not marked as
                            // downloading.
                            if (!NetworkUtils2.isNetworkAvailable(mContext, false)) {
                                ToastUtils.show(mContext, R.string.xiaoying_str_com_msg_network_inactive, 1);
                                return;
                            }
                            // isDownloading is set before the download starts; of the callbacks
                            // here only onError clears it.
                            templateItem.isDownloading = true;
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                            }
                            GiphyStickers.getInstance().download(mContext,templateItem, new DownloadCallback() {

                                private long startTime = 0L;

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onResult(int percent, String url) {
                                    if (progressBar != null) {
                                        progressBar.setProgress(percent);
                                    }

                                    actionButton.setBackgroundColor(0);

                                    // The button shows the percentage as its text, for example 45
                                    // becomes "45%", with its background cleared.
                                    actionButton.setText(percent + "%");
                                    LogUtils.i("process", percent + url);
                                }

                                @Override
                                public void onStart() {
                                    LogUtils.i("gifUrl", templateItem.gifUrl);
                                    startTime = System.currentTimeMillis();
                                }

                                @Override
                                public void onError(String fileName) {
                                    // Appends a story-board entry for fileName unless the last
                                    // entry already has that path. When the last entry's effect
                                    // info is null nothing is appended, and an empty list gets the
                                    // entry.
                                    if (StoryBoardItemStore.itemInfoList != null) {
                                        if (StoryBoardItemStore.itemInfoList.size() > 0) {
                                            StoryBoardItemInfo lastinfo = StoryBoardItemStore.itemInfoList.get(StoryBoardItemStore.itemInfoList.size() - 1);
                                            if (lastinfo.mEffectInfo != null && !lastinfo.mEffectInfo.mPath.equals(fileName)) {
                                                StoryBoardItemStore.itemInfoList.add(MediaTypeUtils.createItemInfo(fileName));
                                            }
                                        } else {
                                            StoryBoardItemStore.itemInfoList.add(MediaTypeUtils.createItemInfo(fileName));
                                        }
                                    }
                                    // Then the item is no longer marked as downloading, the
                                    // preference flag is set and message 36881 is sent to the
                                    // handler if one is set.
                                    templateItem.isDownloading = false;
                                    AppPreferencesSetting.getInstance().setAppSettingBoolean("giphy_list_change_flag", true);
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(36881);
                                    }
                                    // Elapsed time rounded to the nearest second: 2600 ms gives
                                    // (2600 + 500) / 1000 = 3.
                                    long costTime = (System.currentTimeMillis() - startTime + 500) / 1000;
                                }
                            },mHandler);
                        }
                    });
                }
            }
        }

        public void showItem() {
            if (itemLayout != null) {
                itemLayout.setVisibility(View.VISIBLE);
            }
        }

        public void bind(GifInfo item) {
            templateItem = item;
            // templateItem is replaced before this check, so a null item or missing image view
            // leaves the old image and button shown while listeners read the new value.
            if (templateItem == null || imgIcon == null) {
                return;
            }
            ImageLoader.loadImage(mContext, templateItem.imagePath, imgIcon);
            updateActionState(templateItem.imagePath);
        }

        public void hideItem() {
            if (itemLayout != null) {
                itemLayout.setVisibility(View.GONE);
            }
        }

        public void setHandler(Handler handler) {
            mHandler = handler;
        }
    }

    /**
     * Views of one row looked up once at inflation and kept in the row view's tag so getView can
     * rebind without further lookups.
     */
    class GridRowHolder {
        TemplateGroupHeader templateHeader;
        GroupHeader groupHeader;
        LinearLayout gridView;
        RelativeLayout clipLayout1;
        RelativeLayout clipLayout2;
        RelativeLayout clipLayout3;
        ImageView topLayout;
        ImageView bottomLayout;
        GridCell cell1;
        GridCell cell2;
        GridCell cell3;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; the grid shows the new data only
     * after the caller triggers a refresh.
     */
    public void setDataList(List<GifInfo> datas) {
        dataList = datas;
    }

    /**
     * The listener is told through onGifLoaded when a source 1 cell deletes its item.
     */
    public void setListener(GifListener listener) {
        this.listener = listener;
    }
}
