/*
 * Wraps a horizontal RecyclerView of transitions and shows or hides a purchase overlay for the
 * picked template. The update and select methods do nothing until initAdapter has run. Item clicks
 * return through TransitionCallbackAdapter to selectTransition, and the overlay is anchored to the
 * view given to setAnchorView.
 */
package com.taltalia.myeditor.editor.clipedit.transition.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.clipedit.transition.TransitionInfo;
import com.taltalia.myeditor.editor.clipedit.transition.TransitionSelectListener;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.toast.OverlayManager;
import com.taltalia.myeditor.toast.ToastItem;

public class TransitionRecyclerView extends RelativeLayout {
    private TransitionAdapter adapter;
    private View hostView;
    private LinearLayoutManager layoutManager;
    private ToastItem overlayHandle;
    private RecyclerView recyclerView;

    public TransitionRecyclerView(Context context) {
        super(context);
        initView();
    }

    public TransitionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TransitionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view itself and keeps its RecyclerView, which initAdapter
     * configures later.
     */
    private void initView() {
        LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.editor_transition_recycler_view_layout, this, true);
        recyclerView = findViewById(R.id.gallery_common_content_filter);
    }

    /**
     * Creates a new horizontal layout manager and adapter on each call, and always returns true.
     * The adapter is set up to report clicks back to this view.
     */
    public boolean initAdapter(TransitionDataManager transitionDataManager, TransitionSelectListener selectListener) {
        layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TransitionAdapter(getContext().getApplicationContext(), layoutManager, transitionDataManager, selectListener);
        adapter.setSelectListener(new TransitionCallbackAdapter(TransitionRecyclerView.this));
        recyclerView.setAdapter(adapter);
        return true;
    }

    void selectTransition(int index, TransitionInfo item) {
        // The store entry arrives with a null item and is treated as id 0.
        updateOverlay(item == null ? 0 : item.templateId);
    }

    /**
     * Shows the overlay when the template still needs purchase and no overlay is showing;
     * otherwise dismisses any overlay that is showing. The purchase check receives the id as a
     * decimal string.
     */
    public void updateOverlay(long templateId) {
        if (isPurchased(templateId + "") && !OverlayManager.isShowing(overlayHandle)) {
            overlayHandle = OverlayManager.show(getContext(), hostView, "transition", -1);
        } else if (OverlayManager.isShowing(overlayHandle)) {
            OverlayManager.dismiss(overlayHandle);
        }
    }

    private boolean isPurchased(String templateId) {
        return IapManager3.getInstance().isTemplateNeedPurchase(templateId);
    }

    public void setAnchorView(View anchor) {
        hostView = anchor;
    }

    public void updateProgress(long templateId, int progress) {
        if (adapter != null) {
            adapter.updateProgress(templateId, progress);
        }
    }

    /**
     * Marks the template as downloaded at the given path and redraws its row, or reloads the whole
     * list when the id is not found.
     */
    public void updateItemState(long templateId, String path) {
        if (adapter != null) {
            adapter.markDownloaded(templateId, path);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the anchor reference and dismisses the overlay, so neither outlives the window.
        super.onDetachedFromWindow();
        hostView = null;
        OverlayManager.dismiss(overlayHandle);
    }

    public void selectByPath(String templatePath) {
        if (adapter != null) {
            adapter.selectByPath(templatePath);
        }
    }
}
