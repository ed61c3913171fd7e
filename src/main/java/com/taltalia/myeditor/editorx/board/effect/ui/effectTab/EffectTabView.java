/*
 * Builds the effect panel's tab bar from an inflated layout and sends its two click targets, the
 * store icon and the finish area, to one TabListener. Small listener objects call back into
 * handleStoreClick and handleChooseFinish. Those clicks do nothing until setTabListener supplies a
 * listener. The store icon and its divider line are always shown or hidden together.
 */
package com.taltalia.myeditor.editorx.board.effect.ui.effectTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.widget.viewpager.RecyclerIndicatorView;

/**
 * 效果面板的标签栏View，包含商城入口和完成选择
 */
public class EffectTabView extends RelativeLayout {

    private ImageView storeImage;
    private View lineView;
    protected TabListener tabListener;
    private VipController vip;

    public EffectTabView(Context context) {
        super(context);
        init(context);
    }

    public EffectTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EffectTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the store and line fields are set before setStoreVisible
     * can use them.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.editorx_effect_tab_view_layout,
                this, true);
        RecyclerIndicatorView indicatorView = view.findViewById(R.id.rlv_indicator);
        storeImage = view.findViewById(R.id.iv_store);
        lineView = view.findViewById(R.id.view_line);
        storeImage.setOnClickListener(new StoreClickListener(this));
        RelativeLayout finishLayout = view.findViewById(R.id.layout_choose_finish);
        finishLayout.setOnClickListener(new ChooseFinishClickListener(this));

        // Setting any click listener also makes the bar clickable, so touches on its empty area
        // stop here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 不做处理，避免点击穿透
            }
        });
    }

    /**
     * When no listener has been set, clicks are dropped instead of failing.
     */
    final void handleStoreClick(View view) {
        if (tabListener != null) {
            tabListener.onStoreClick();
        }
    }

    final void handleChooseFinish(View view) {
        if (tabListener != null) {
            tabListener.onChooseFinish();
        }
    }

    /**
     * 商城按钮隐藏和显示
     *
     * @param visible 是否可见
     */
    public void setStoreVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden icon and line give up their layout space.
        int visibility = visible ? VISIBLE : GONE;
        storeImage.setVisibility(visibility);
        lineView.setVisibility(visibility);
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setVip(VipController vip) {
        this.vip = vip;
    }

    public interface TabListener {
        void onStoreClick();

        void onChooseFinish();
    }

}
