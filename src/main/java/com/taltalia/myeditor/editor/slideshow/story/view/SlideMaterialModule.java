/*
 * Builds one titled module of square material slots and passes their clicks upward with the
 * module's position attached. bindData stores the module index, fills in the title and
 * description, then recreates one SlideMaterialView per material, sizing each from the screen
 * width. Every child gets the shared interCallback, which turns a child's click on (materialIndex)
 * into an externalCallback call carrying (moduleIndex, materialIndex). The children are created
 * without material data, and callers reach them through getMaterialViewAt to fill them.
 * setExternalCallback works whether it is called before or after bindData, because the callback is
 * read only when a click happens.
 */
package com.taltalia.myeditor.editor.slideshow.story.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editor.slideshow.story.callback.SlideMaterialListener;
import com.taltalia.myeditor.editor.slideshow.story.callback.MaterialItemListener;
import com.taltalia.myeditor.sdk.slide.model.SlideModuleData;

/**
 * 单个素材模块视图
 * 包含模块标题、描述和素材列表
 */
public class SlideMaterialModule extends RelativeLayout {

    // 模块索引
    private int moduleIndex;

    // 对外回调接口
    private SlideMaterialListener externalCallback;

    // 内部点击回调
    private MaterialItemListener interCallback = new MaterialItemListener() {
        // Each child reports only its own slot index. These three methods add the moduleIndex
        // stored by the last bindData, read at click time, and drop the click when no external
        // callback is set.
        @Override
        public void onAddClick(int materialIndex) {
            if (externalCallback != null) {
                externalCallback.onAddClick(moduleIndex, materialIndex);
            }
        }

        @Override
        public void onDeleteClick(int materialIndex) {
            if (externalCallback != null) {
                externalCallback.onDeleteClick(moduleIndex, materialIndex);
            }
        }

        @Override
        public void onContentClick(int materialIndex) {
            if (externalCallback != null) {
                externalCallback.onContentClick(moduleIndex, materialIndex);
            }
        }
    };

    /**
     * This container holds only the SlideMaterialView slots that bindData adds, in slot order.
     */
    LinearLayout materialContainer;
    TextView titleView;
    TextView descView;
    View dividerView;

    public SlideMaterialModule(Context context) {
        this(context, null);
    }

    public SlideMaterialModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMaterialModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated layout is placed inside this RelativeLayout and the
        // returned root is this view, so the lookups below search the inflated content.
        View rootView = inflater.inflate(R.layout.slideshow_material_module_layout, this, true);

        materialContainer = rootView.findViewById(R.id.material_container);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        dividerView = rootView.findViewById(R.id.module_devider);
    }

    /**
     * 获取指定索引的素材视图
     */
    public SlideMaterialView getMaterialViewAt(int index) {
        // An index out of range returns null instead of throwing, and so does any index before
        // bindData has created children.
        if (index >= 0 && index < materialContainer.getChildCount()) {
            View child = materialContainer.getChildAt(index);
            if (child != null && child instanceof SlideMaterialView) {
                return (SlideMaterialView) child;
            }
        }
        return null;
    }

    /**
     * 绑定模块数据
     * @param gridModuleData 模块数据
     * @param moduleIndex 模块索引
     */
    public void bindData(SlideModuleData gridModuleData, int moduleIndex) {
        // A null module leaves the views and the stored moduleIndex unchanged.
        if (gridModuleData == null) {
            return;
        }

        this.moduleIndex = moduleIndex;

        // 设置标题
        if (!TextUtils.isEmpty(gridModuleData.getTitle())) {
            // A null or empty title is skipped, so the view keeps whatever title it showed before;
            // the description below behaves the same way.
            titleView.setText(gridModuleData.getTitle());
        }

        // 设置描述
        if (!TextUtils.isEmpty(gridModuleData.getDesc())) {
            descView.setText(gridModuleData.getDesc());
        }

        // 创建素材项
        materialContainer.removeAllViews();
        // The old slots have just been removed, so rebinding never stacks children. A count of
        // zero or less leaves the container empty.
        int materialCount = gridModuleData.getMaterialNum();
        if (materialCount > 0) {
            int itemSize;
            // Up to three items split the width minus 15dp of leading space and 5dp of trailing
            // space three ways. For example, at 1080px wide and density 3: (1080 - 45 - 15) / 3 =
            // 340px.
            if (materialCount <= 3) {
                itemSize = (Constants.getScreenSize().width - DisplayUtils.dpToPixelRounded(getContext(), 15) - DisplayUtils.dpToPixelRounded(getContext(), 5)) / 3;
            } else {
                // With more than three items the divisor is 3.5, so three and a half slots span
                // the screen. At 1080px and density 3: (1080 - 45) / 3.5 = 295.7, truncated to
                // 295px.
                int totalSpacing = DisplayUtils.dpToPixelRounded(getContext(), 15);
                itemSize = (int) ((Constants.getScreenSize().width - totalSpacing) / 3.5);
            }

            // The index set here is what clicks report. It equals the child position used by
            // getMaterialViewAt, because the container is emptied before this loop.
            for (int i = 0; i < materialCount; i++) {
                SlideMaterialView materialView = new SlideMaterialView(getContext());
                materialView.setIndex(i);
                materialView.setInterCallback(interCallback);

                // Slots are square. Only the first slot gets the 15dp left margin, and no margin
                // is set here between later slots.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                if (i == 0) {
                    params.leftMargin = DisplayUtils.dpToPixelRounded(getContext(), 15);
                }
                materialContainer.addView(materialView, params);
            }
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        // GONE, unlike INVISIBLE, also removes the divider's space from the layout.
        dividerView.setVisibility(GONE);
    }

    /**
     * 获取素材项数量
     */
    public int getMaterialItemCount() {
        // The result equals the material count from the last bindData, because one child is
        // created per material.
        return materialContainer != null ? materialContainer.getChildCount() : 0;
    }

    /**
     * 设置对外回调
     */
    public void setExternalCallback(SlideMaterialListener listener) {
        this.externalCallback = listener;
    }
}
