/*
 * One material slot that shows either an add button when empty, or a cover preview with a delete
 * button and, for videos, a duration badge. init inflates the layout and wires the three click
 * targets once. Each listener reads index and interCallback at click time, so setIndex and
 * setInterCallback can be called after construction. setMaterialData switches between the two
 * states and keeps the model.
 */
package com.taltalia.myeditor.editor.slideshow.story.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.slideshow.story.callback.MaterialItemListener;
import com.taltalia.myeditor.template.utils.MediaTypeUtils;
import com.taltalia.myeditor.util2.ClickUtils;

/**
 * 单个素材项视图
 * 显示空态（添加按钮）或已填充态（预览封面 + 时长 + 删除按钮）
 */
public class SlideMaterialView extends RelativeLayout {

    /**
     * Holds the last value given to setMaterialData; null means the slot is empty.
     */
    private TrimedClipItemDataModel materialData;
    /**
     * Slot position reported with every click. The owning module sets it to the child's position
     * in its container.
     */
    private int index;
    private MaterialItemListener interCallback;

    RelativeLayout contentLayout;
    ImageView coverImage;
    ImageButton addButton;
    RelativeLayout videoInfoLayout;
    TextView durationText;
    ImageButton deleteButton;

    public SlideMaterialView(Context context) {
        this(context, null);
    }

    public SlideMaterialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 空态：显示添加按钮，隐藏删除按钮和视频信息
     */
    private void showEmptyState() {
        // Setting resource id 0 clears any cover left over from an earlier preview.
        addButton.setVisibility(VISIBLE);
        deleteButton.setVisibility(GONE);
        videoInfoLayout.setVisibility(GONE);
        coverImage.setImageResource(0);
    }

    /**
     * 设置点击监听
     */
    private void setupClickListeners() {
        // When no callback is set, all three click targets do nothing.
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interCallback != null) {
                    interCallback.onAddClick(index);
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interCallback != null) {
                    interCallback.onDeleteClick(index);
                }
            }
        });

        // Taps on the content area report a content click, separate from the add and delete
        // buttons.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interCallback != null) {
                    interCallback.onContentClick(index);
                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.slideshow_material_item_layout, this, true);

        contentLayout = root.findViewById(R.id.content_layout);
        coverImage = root.findViewById(R.id.material_cover);
        addButton = root.findViewById(R.id.btn_add);
        videoInfoLayout = root.findViewById(R.id.layout_video_info);
        durationText = root.findViewById(R.id.video_duration);
        deleteButton = root.findViewById(R.id.btn_delete);

        // 设置点击监听
        setupClickListeners();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInterCallback(MaterialItemListener listener) {
        this.interCallback = listener;
    }

    public void setMaterialData(TrimedClipItemDataModel gridMaterial) {
        this.materialData = gridMaterial;

        if (gridMaterial != null) {
            // ========== 有素材：预览态 ==========
            addButton.setVisibility(GONE);
            deleteButton.setVisibility(VISIBLE);

            // 显示封面缩略图
            if (gridMaterial.mThumbnail != null && !gridMaterial.mThumbnail.isRecycled()) {
                // A missing or recycled thumbnail is not set, because drawing a recycled Bitmap
                // throws. In that case the cover keeps its current image.
                coverImage.setImageBitmap(gridMaterial.mThumbnail);

            }

            // 判断是否展示视频信息（时长等），图片/GIF 不展示
            boolean isAnimatedImage = MediaTypeUtils.isGifFile(gridMaterial.mRawFilePath);
            // Only material that is neither an image nor a GIF counts as video and gets the
            // duration badge.
            boolean showVideoInfo = !gridMaterial.isImage && !isAnimatedImage;

            if (showVideoInfo) {
                // 显示时长（优先用剪辑后的时长）
                long videoDuration = gridMaterial.mVeRangeInRawVideo.getmTimeLength();
                // The trimmed length is used only when a trim range exists and is longer than
                // zero. For example, a raw length of 10000 with a trim length of 4000 shows 4000,
                // while a trim length of 0 falls back to 10000.
                if (gridMaterial.mTrimVeRange != null && gridMaterial.mTrimVeRange.getmTimeLength() > 0) {
                    videoDuration = gridMaterial.mTrimVeRange.getmTimeLength();
                }
                videoInfoLayout.setVisibility(VISIBLE);
                // The long duration is narrowed to int before formatting.
                durationText.setText(ClickUtils.formatDuration((int) videoDuration));
            } else {
                videoInfoLayout.setVisibility(GONE);
            }
        } else {
            // ========== 无素材：空态 ==========
            showEmptyState();
        }
    }
}
