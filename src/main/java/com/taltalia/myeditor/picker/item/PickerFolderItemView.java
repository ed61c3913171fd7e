/*
 * Grid cell for one album folder: a square cover, an optional "new" badge, a title and an item
 * count. Construction inflates the layout and sizes the cover with the same square-cell formula
 * the folder footer uses. bindData fills the views from an AlbumItem, and setNewFlag can switch
 * the badge on its own without a full rebind.
 */
package com.taltalia.myeditor.picker.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.picker.adapter.PickerFolderAdapter;
import com.taltalia.myeditor.picker.album.AlbumItem;

public class PickerFolderItemView extends RelativeLayout {

    private RelativeLayout albumCoverLayout;
    private ImageView albumCoverView;
    private ImageView newFlagView;
    private TextView albumTitleView;
    private TextView itemCountView;

    public PickerFolderItemView(Context context) {
        this(context, null);
    }

    public PickerFolderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerFolderItemView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.picker_folder_item_layout, this, true);
        albumCoverLayout = (RelativeLayout) view.findViewById(R.id.layout_album_cover);
        albumCoverView = (ImageView) view.findViewById(R.id.iv_album_cover);
        newFlagView = (ImageView) view.findViewById(R.id.iv_new_flag);
        albumTitleView = (TextView) view.findViewById(R.id.picker_album_title);
        itemCountView = (TextView) view.findViewById(R.id.picker_album_item_num);
        // Side = (screen width − 4 × itemSpacing) / spanCount with integer division, keeping the
        // cover square and aligned with the footer cell.
        ViewGroup.LayoutParams layoutParams = albumCoverLayout.getLayoutParams();
        layoutParams.width = (Constants.getScreenSize().width - PickerFolderAdapter.itemSpacing * 4) / PickerFolderAdapter.spanCount;
        layoutParams.height = (Constants.getScreenSize().width - PickerFolderAdapter.itemSpacing * 4) / PickerFolderAdapter.spanCount;
        albumCoverLayout.setLayoutParams(layoutParams);
    }

    /**
     * The placeholder drawable follows the item type, a video background or a picture background,
     * and is handed to the loader along with the thumbnail path and source type UNKNOWN.
     */
    public void bindData(AlbumItem item) {
        int defaultRid;
        if (item.isVideo()) {
            defaultRid = R.drawable.xiaoying_com_default_video_bg;
        } else {
            defaultRid = R.drawable.xiaoying_com_default_pic_bg;
        }
        ImageLoader.loadImage(getContext(), defaultRid,
                item.getThumbPath(), albumCoverView, ImageLoader.SourceType.UNKNOWN);
        // Any positive newFlag shows the badge; zero or a negative value hides it.
        newFlagView.setVisibility(item.getNewFlag() > 0 ? View.VISIBLE : View.GONE);
        // A null or empty title leaves the previous text in place, so a rebound view keeps the
        // title of the album it showed before.
        if (!TextUtils.isEmpty(item.getTitle())) {
            albumTitleView.setText(item.getTitle());
        }
        // The count is shown as a bare number, e.g. 12 children gives "12".
        itemCountView.setText(String.valueOf(item.getChildCount()));
    }

    public void setNewFlag(boolean isNew) {
        newFlagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

}
