/*
 * Shows one saved draft project as a square grid cell with a thumbnail, an exported badge, clip
 * count, duration, creation time, a slide-project flag and a delete button. The constructors
 * inflate the layout and cache the child views; bindData then fills them from a ProjectEntity and
 * sends taps to a DraftItemCallback. In delete mode a tap toggles the selection icon and reports
 * the new state; otherwise it opens the item. The cell's size and side margins depend on the item
 * position reported by the callback, so even and odd columns get mirrored spacing.
 */
package com.taltalia.myeditor.editor.studio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.editor.utils.TouchAreaUtils;
import com.taltalia.myeditor.sdk.display.ProjectStringUtils;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.ui.view.RoundImageView;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.view.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

public class DraftGridItemView extends RelativeLayout {

    RelativeLayout itemLayout;
    RelativeLayout topLayout;
    RoundImageView thumbView;
    TextView exportedText;
    TextView createTimeText;
    ImageView deleteButton;
    TextView durationText;
    TextView clipCountText;
    TextView videoDesText;
    TextView slideFlagText;
    ImageButton deleteFlagIcon;
    public DraftGridItemView(Context context) {
        this(context,null);
    }

    public DraftGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DraftGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Even positions get 20dp at the start and 15dp at the end, odd positions 10dp and 20dp. A row
     * pair therefore uses 20+15+10+20 = 65dp, which matches the total subtracted in
     * sizeItemLayout.
     */
    private int getStartMargin(int tagIndex) {
        return DisplayUtils.dpToPixelByDeviceDensity(tagIndex % 2 == 0 ? 20 : 10);
    }

    private int getEndMargin(int tagIndex) {
        return DisplayUtils.dpToPixelByDeviceDensity(tagIndex % 2 == 0 ? 15 : 20);
    }

    /**
     * Returns silently if the view or its params are missing. Otherwise it casts the params to
     * RelativeLayout.LayoutParams, so the view's parent must be a RelativeLayout or the cast
     * throws.
     */
    private void sizeItemLayout(RelativeLayout layout,int tagIndex) {
        if (layout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // From API 17, start/end margins follow the layout direction; older devices get left/right
        // margins with the existing top and bottom kept.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 偶数位与奇数位的左右边距不同
            layoutParams.setMarginStart(getStartMargin(tagIndex));
            layoutParams.setMarginEnd(getEndMargin(tagIndex));
        } else {
            layoutParams.setMargins(getStartMargin(tagIndex), layoutParams.topMargin, getEndMargin(tagIndex), layoutParams.bottomMargin);
        }
        int width = 0;
        // 65dp covers all horizontal margins of a two-column row. For example, a 1080px-wide
        // screen at density 3 gives 195px, so each cell is (1080-195)/2 = 442px.
        int totalMargin = DisplayUtils.dpToPixelByDeviceDensity(40 + 15 + 10);
        // If the screen size is unknown, width stays 0 and the cell gets zero width and height.
        if (Constants.getScreenSize() != null) {
            width = (Constants.getScreenSize().width - totalMargin) / 2;
        }
        layoutParams.width = width;
        // Using the same value for height keeps the cell square.
        layoutParams.height = width;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view; the
     * findViewById lookups only work after this.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_draft_grid_item_view_layout, this, true);
        itemLayout = findViewById(R.id.draft_item_layout);
        topLayout = findViewById(R.id.draft_layout_top);
        thumbView = findViewById(R.id.draft_thumb);
        exportedText = findViewById(R.id.tv_exported);
        createTimeText = findViewById(R.id.tv_create_time);
        deleteButton = findViewById(R.id.img_delete);
        videoDesText = findViewById(R.id.tv_video_des);
        durationText = findViewById(R.id.tv_time_duration);
        clipCountText = findViewById(R.id.tv_clip_count);
        slideFlagText = findViewById(R.id.tv_slide_flag);
        deleteFlagIcon = findViewById(R.id.delete_flag_icon);
        thumbView.setCornerRadius(DisplayUtils.dpToPixel(getContext(), 8));
    }

    /**
     * 绑定数据
     */
    public void bindData(ProjectEntity entity, boolean isShareProject, DraftItemCallback callback) {
        // Delete-mode visibility is applied first. With a null callback, whatever visibility an
        // earlier call set is left unchanged.
        if (callback != null) {
            setEditMode(callback.isDeleteMode());
        }
        // Listeners are reassigned on every bind, so a reused view always reports the entity from
        // its latest bind.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                // The icon is toggled before the callback runs, so onSelectChanged receives the
                // new state.
                if (callback.isDeleteMode()) {
                    deleteFlagIcon.setSelected(!deleteFlagIcon.isSelected());
                    callback.onSelectChanged(entity,deleteFlagIcon.isSelected());
                } else {
                    callback.onItemClick(entity);
                }
            }
        });

        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a callback exists; returning false lets the
                // event continue.
                if (callback != null) {
                    callback.onItemLongClick(entity);
                    return true;
                }
                return false;
            }
        });

        // Without a callback the position defaults to 0, which gives the even-column margins.
        int tagIndex = 0;
        if (callback != null) {
            tagIndex = callback.getItemPosition(entity);
        }
        sizeItemLayout(topLayout,tagIndex);

        // entity is dereferenced here without a check, so it must not be null.
        String videoPath = entity.filePath;
        // 根据文件大小更换签名，刷新图片缓存
        String signature = "" + FileUtils.fileSize(videoPath);
        ImageLoader.loadImageWithSignature(getContext(), videoPath, thumbView, signature);


        if (DraftManager.isExported(entity)) {
            exportedText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the surrounding layout does not shift between
            // exported and unexported drafts.
            exportedText.setVisibility(View.INVISIBLE);
        }

        clipCountText.setText(String.valueOf(entity.clipCount));

        String duration = ClickUtils.formatDuration(entity.duration);
        durationText.setText(duration);

        // The grid never shows the description.
        videoDesText.setVisibility(View.GONE);

        String[] timeFormat = ClipSpeedUtils.formatTime(getContext(), entity.createTime);
        // Only the second element of the formatted time is used. When it is empty, the text from
        // an earlier bind stays in place.
        if (!TextUtils.isEmpty(timeFormat[1])) {
            createTimeText.setText(timeFormat[1]);
        }

        if (ProjectTypeUtils.isSlideProject(entity.projectType)) {
            slideFlagText.setVisibility(View.VISIBLE);
            String slidePrjFlagInfo = ProjectStringUtils.getSlideFlagInfo(entity.slideData);
            // An empty flag string leaves the previous text while the flag is visible.
            if (!TextUtils.isEmpty(slidePrjFlagInfo)) {
                slideFlagText.setText(slidePrjFlagInfo);
            }
        } else {
            slideFlagText.setVisibility(View.GONE);
        }

        int padding = DisplayUtils.dpFloatToPixel(getContext(), 15);
        // Enlarges the delete button's tap area by 15dp on each side without changing its drawn
        // size.
        TouchAreaUtils.expandTouchArea(deleteButton, padding, padding, padding, padding);

        // This runs after setEditMode, so for shared projects the button stays hidden even when
        // edit mode is off.
        if (isShareProject) {
            deleteButton.setVisibility(View.GONE);
        } else {
            // 删除
            ClickBinder.bind(new ClickBinder.ClickCallback() {
                @Override
                public void onClicked(Object o) {
                    onClick((View) o);
                }

                public void onClick(View v) {
                    ViewUtils.applyClickEffect(v);
                    if (callback != null) {
                        callback.onDeleteClick(entity);
                    }
                }
            }, new View[]{deleteButton});
        }
    }

    /**
     * 设置是否为编辑模式
     *
     * @param isEditMode true：处于编辑模式，false：不处于编辑模式
     */
    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            deleteButton.setVisibility(GONE);
            deleteFlagIcon.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(VISIBLE);
            setDeleteChecked(false);
            deleteFlagIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置删除元素的勾选状态
     *
     * @param isChecked 是否勾选
     */
    public void setDeleteChecked(boolean isChecked) {
        deleteFlagIcon.setSelected(isChecked);
    }
}
