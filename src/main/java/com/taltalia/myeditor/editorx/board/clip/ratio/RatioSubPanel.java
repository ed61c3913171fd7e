/*
 * Drawer panel that lets the user pick an aspect ratio from a horizontal list and reports choices
 * to a RatioPickerListener. onCreate finds the list, handle and content views, then fills the list
 * from RatioRepository; item taps move the adapter highlight and send the item's ratio to
 * onRatioChanged. Confirm and drawer settling call onClipChanged, while cancel, back and drawer
 * actions defer to onCancelRequested.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

import java.util.List;

class RatioSubPanel extends BaseBoard {

    private RatioListAdapter ratioAdapter;
    private CustomHandleView handleView;
    private RecyclerView recyclerView;
    private View contentView2;
    /**
     * Optional receiver of ratio, clip and cancel events; while null, back presses and drawer
     * actions are allowed.
     */
    private RatioPickerListener listener;

    RatioSubPanel(Context context) {
        super(context);
    }

    private void setupRecycler() {
        final List<RatioInfo> ratioList = RatioRepository.INSTANCE.getRatioList();

        ratioAdapter = new RatioListAdapter(ratioList);
        ratioAdapter.bindToRecyclerView(recyclerView);

        // Gives 5 dp on each side of every item, so neighbours sit 10 dp apart, and widens the
        // first item's left and last item's right edge to 15 dp.
        final RecyclerView.ItemDecoration dp10 = new RecyclerView.ItemDecoration() {
            final int small = DisplayUtils.dpToPixelForApp(5);
            final int edgeSpacing = DisplayUtils.dpToPixelForApp(15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = small;
                outRect.right = small;

                final int fp = parent.getChildAdapterPosition(view);
                if (fp == 0) {
                    outRect.left = edgeSpacing;
                } else if (fp == ratioList.size() - 1) {
                    outRect.right = edgeSpacing;
                }
            }
        };
        recyclerView.addItemDecoration(dp10);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!(adapter instanceof RatioListAdapter)) {
                    return;
                }

                ((RatioListAdapter) adapter).setSelectedPosition(position);
                RatioInfo ratioObject = (RatioInfo) adapter.getItem(position);
                if (ratioObject == null) {
                    return;
                }

                if (RatioSubPanel.this.listener != null) {
                    // The original entry sends -1 here, since that is the ratio RatioRepository
                    // gives it.
                    RatioSubPanel.this.listener.onRatioChanged(ratioObject.getRatio());
                }
            }
        });
    }

    final void onConfirmClicked(View view) {
        listener.onClipChanged();
    }

    final void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancelRequested();
        }
    }

    void selectRatio(VeMSize vSize, boolean subListScrollingAnimation) {
        // The 1.0f factor makes the division floating point; 1920x1080 gives about 1.778, which
        // matches the 16:9 entry.
        final float ratio = 1.0f * vSize.width / vSize.height;
        int selectIndex = RatioRepository.INSTANCE.indexOfRatio(ratio) + 1; // add one for "original" item
        // When the flag is false, or no table entry matches (-1 plus one is 0), the index is 0 and
        // the current highlight and scroll stay as they are.
        if (!subListScrollingAnimation) {
            selectIndex = 0;
        }
        if (selectIndex > 0) {
            ratioAdapter.setSelectedPosition(selectIndex);
            recyclerView.smoothScrollToPosition(selectIndex);
        }
    }

    public void setListener(RatioPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_view_ratio_sub;
    }

    @Override
    protected View getDrawerHeader() {
        // Uses the handle's draggable view once onCreate has found it, falling back to the base
        // board's header before that.
        return handleView != null ? handleView.draggableView : super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return contentView2;
    }

    @Override
    protected boolean allowDrawerAction() {
        // Drawer gestures are allowed under the same rule as the back key.
        return onBackPressed();
    }

    @Override
    public void onDrawerSettled() {
        // Settling the drawer reports the current clip, as confirm does.
        if (listener != null) {
            listener.onClipChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        return listener == null || listener.onCancelRequested();
    }

    @Override
    protected void onCreate() {
        recyclerView = contentView.findViewById(R.id.ratioListView);
        handleView = contentView.findViewById(R.id.handle_view);
        handleView.cancelView.setOnClickListener(new CancelClickListener(this));
        handleView.confirmView.setOnClickListener(new ConfirmClickListener(this));
        contentView2 = contentView.findViewById(R.id.content_layout);

        // Runs after the lookups because it binds the adapter to recyclerView; called earlier it
        // would find the field still null.
        setupRecycler();
    }
}
