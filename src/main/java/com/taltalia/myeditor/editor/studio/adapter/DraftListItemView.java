/*
 * Shows one saved draft project as a list row with a thumbnail, an exported badge, clip count,
 * duration, creation time, an optional description and a slide-project flag. The constructors
 * inflate the layout and cache the child views; bindData fills them from a ProjectEntity and sends
 * taps to a DraftItemCallback. In delete mode a tap toggles the selection icon and reports the new
 * state; otherwise it opens the item. Unlike the grid cell, it keeps its layout size and shows the
 * description when community support is enabled.
 */
package com.taltalia.myeditor.editor.studio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.sdk.display.ProjectStringUtils;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.ui.view.RoundImageView;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.view.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

public class DraftListItemView extends RelativeLayout {
    LinearLayout itemLayout;
    LinearLayout deleteSelectLayout;
    ImageButton deleteFlagIcon;
    RoundImageView thumbView;
    TextView exportedText;
    TextView createTimeText;
    ImageView deleteButton;
    TextView durationText;
    TextView clipCountText;
    TextView videoDesText;
    TextView slideFlagText;

    public DraftListItemView(Context context) {
        this(context,null);
    }

    public DraftListItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DraftListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates into this view, then caches the children; the lookups depend on the inflation
     * running first.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_draft_list_item_view_layout, this, true);
        itemLayout = findViewById(R.id.draft_item_layout);
        deleteSelectLayout = findViewById(R.id.draft_delete_select_layout);
        deleteFlagIcon = findViewById(R.id.delete_flag_icon);
        thumbView = findViewById(R.id.draft_thumb);
        exportedText = findViewById(R.id.tv_exported);
        createTimeText = findViewById(R.id.tv_create_time);
        deleteButton = findViewById(R.id.draft_img_delete);
        videoDesText = findViewById(R.id.textview_video_des);
        durationText = findViewById(R.id.tv_time_duration);
        clipCountText = findViewById(R.id.textview_clip_count);
        slideFlagText = findViewById(R.id.tv_slide_flag);
        thumbView.setCornerRadius(DisplayUtils.dpToPixel(getContext(), 8));
    }

    /**
     * 绑定数据
     */
    public void bindData(final ProjectEntity entity, boolean isShareProject, DraftItemCallback callback) {
        // A null entity returns before anything is set, leaving the row as its previous bind left
        // it.
        if (entity == null) {
            return;
        }
        if (callback != null) {
            // With a null callback, the edit-mode visibility from an earlier call is kept.
            setEditMode(callback.isDeleteMode());
        }
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too quickly after a previous tap are dropped before mode is
                // checked, so a fast double tap cannot toggle the selection twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                // The icon is toggled first, so onSelectChanged receives the new state.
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
                // The long press is consumed only when a callback exists.
                if (callback != null) {
                    callback.onItemLongClick(entity);
                    return true;
                }
                return false;
            }
        });

        String videoPath = entity.filePath;
        // 根据文件大小更换签名，刷新图片缓存
        String signature = "" + FileUtils.fileSize(videoPath);
        ImageLoader.loadImageWithSignature(getContext(), videoPath, thumbView, signature);


        if (DraftManager.isExported(entity)) {
            exportedText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the row does not shift.
            exportedText.setVisibility(View.INVISIBLE);
        }

        clipCountText.setText(String.valueOf(entity.clipCount));

        String duration = ClickUtils.formatDuration(entity.duration);
        durationText.setText(duration);

        // The description is shown only when the app's community config allows it.
        boolean communityFlag = AppStateModel.getInstance().getSnsConfig().isCommunitySupport();
        String videoDes = entity.videoDesc;
        if (TextUtils.isEmpty(videoDes)) {
            // An empty or null description falls back to a string resource, so a visible
            // description line is never blank.
            videoDes = getContext().getResources().getString(R.string.xiaoying_str_studio_no_video_des);
        }
        if (!communityFlag) {
            videoDesText.setVisibility(View.GONE);
        } else {
            // Sets a 3dp bottom margin under the duration text only when the description is shown;
            // no branch sets it back, so a reused row keeps it.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) durationText.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dpToPixelRounded(getContext(), 3);
            videoDesText.setText(videoDes);
            videoDesText.setVisibility(View.VISIBLE);
        }

        String[] timeFormat = ClipSpeedUtils.formatTime(getContext(), entity.createTime);
        // When the second element of the formatted time is empty, the previous text stays.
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

        // This runs after setEditMode, so for shared projects the delete button stays hidden in
        // either mode.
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
        // Edit mode shows or hides the whole selection layout, not just the icon. Leaving edit
        // mode also clears the selection.
        if (isEditMode) {
            deleteButton.setVisibility(GONE);
            deleteSelectLayout.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(VISIBLE);
            setDeleteChecked(false);
            deleteSelectLayout.setVisibility(GONE);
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
