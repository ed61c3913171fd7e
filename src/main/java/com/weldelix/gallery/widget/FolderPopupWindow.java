/*
 * Shows media folders in a RecyclerView inside the bottom panel of a full-screen popup, and lets
 * the user drag that panel between half and nine tenths of the display height. initView builds the
 * views, adapter, window settings and listeners before the constructor reads the display height
 * for the drag limits. Touches on the container reach onPanelTouch through PanelTouchListener,
 * which resizes the panel while moving and on release calls settlePanel to animate to the nearer
 * limit. A folder tap updates selection in FolderListAdapter, reports through the listener
 * matching the type, and dismisses the popup.
 */
package com.weldelix.gallery.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.media.adapter.FolderListAdapter;
import com.weldelix.mediasourcelib.model.MediaGroupItem;
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FolderPopupWindow extends PopupWindow {
    /**
     * Drag limits in pixels, half and nine tenths of the display height, so 2000 px gives 1000 and
     * 1800. They are read only once touches arrive.
     */
    private final int maxPanelHeight;
    private final int minPanelHeight;
    private final int screenHeight;
    private final Activity activity;
    private RecyclerView mRecyclerView;
    private LinearLayout panelLayout;
    private FrameLayout rootLayout;
    private FrameLayout folderContainer;

    /**
     * itemListener handles type 1 taps and special items in either type; singleSelectCallback
     * receives the whole selection in type 2.
     */
    private FolderItemListener itemListener;
    private FolderSelectListener singleSelectCallback;
    private FolderListAdapter folderAdapter;
    private final List<MediaGroupItem> groupItems = new ArrayList<>();

    private final int mType;
    /**
     * Raw y of the last applied move, so each step is measured from the previous one rather than
     * from the press.
     */
    private float touchStartY = 0;
    private ValueAnimator panelAnimator;


    public FolderPopupWindow(Activity context, int type, FolderItemListener itemListener) {
        activity = context;
        mType = type;
        this.itemListener = itemListener;
        initView();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        minPanelHeight = screenHeight / 2;
        maxPanelHeight = (int) (screenHeight * 0.9);
    }

    /**
     * The animator comes from ValueAnimator.ofInt, so the animated value casts to an Integer; the
     * params are set again so the new height is laid out.
     */
    void applyPanelHeight(FrameLayout.LayoutParams layoutParams, ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        layoutParams.height = height;
        panelLayout.setLayoutParams(layoutParams);
    }

    /**
     * Items whose flag is neither 0 nor -1 are special and skip selection. For ordinary items the
     * adapter's state after the tap decides: a selected position sends the item, otherwise null is
     * sent.
     */
    private void dispatchItemClick(MediaGroupItem item, int position) {
        if (item == null || itemListener==null || folderAdapter==null) {
            return;
        }
        if (0L != item.getlFlag() && -1L != item.getlFlag()) {
            itemListener.onSpecialItemSelected(item);
        }else {
            MediaGroupItem sendItem = folderAdapter.isPositionSelected(position) ? item : null;
            itemListener.onItemSelected(sendItem);
        }
    }

    final boolean onPanelTouch(FrameLayout.LayoutParams layoutParams, View v, MotionEvent event) {
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getRawY();
                // Moves under 10 px from touchStartY are swallowed without updating it, so slow
                // drifts add up until they cross the threshold.
                if (Math.abs(touchStartY - currentY) < 10.0f) {
                    return true;
                }
                int panelHeight = layoutParams.height;
                // Dragging down gives a positive delta and shrinks the panel, dragging up grows
                // it: at height 1000 a move from y 800 to 760 is -40, giving 1040. A step leaving
                // the min–max range is dropped, yet touchStartY has already advanced past it.
                int movePanelHeight = (int) (currentY - touchStartY);
                touchStartY = currentY;
                int newPanelHeight = panelHeight - movePanelHeight;
                if ((newPanelHeight > maxPanelHeight) || (newPanelHeight < minPanelHeight)) {
                    return true;
                }
                layoutParams.height = newPanelHeight;
                panelLayout.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                settlePanel();
                break;
        }
        return true;
    }

    private void bindListeners() {

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (folderAdapter != null && folderAdapter.getItem(position) != null) {
                    // Only ordinary folders (flag 0 or -1) change the adapter's selection; special
                    // ones leave it untouched.
                    boolean isNeedForbid = ((MediaGroupItem)folderAdapter.getItem(position)).getlFlag() == 0L ||
                            ((MediaGroupItem)folderAdapter.getItem(position)).getlFlag() == -1L;
                    if (isNeedForbid) {
                        folderAdapter.setSelectedPosition(position, mType == 1);
                    }

                    // Any tap on a non-null item dismisses the popup after the callback for its
                    // type runs.
                    if (2 == mType && singleSelectCallback != null) {
                        handleItemSelection((MediaGroupItem) folderAdapter.getItem(position));
                    } else if (1 == mType && itemListener != null) {
                        dispatchItemClick((MediaGroupItem) folderAdapter.getItem(position), position);
                    }
                    dismiss();
                }
            }
        });

        // This same params object is shared with the touch listener and changed in place, so it
        // must be the one setupWindow installed on the panel.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panelLayout.getLayoutParams();
        folderContainer.setOnTouchListener(new PanelTouchListener(this, layoutParams));
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    private void setupAdapter() {
        folderAdapter = new FolderListAdapter(new ArrayList<MediaGroupItem>(), mType);
        folderAdapter.bindToRecyclerView(mRecyclerView);
    }

    private void settlePanel() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panelLayout.getLayoutParams();
        // Snaps to the nearer limit: with limits 1000 and 1800 the midpoint is 1400, so a release
        // at 1450 animates up to 1800 over 300 ms, and one at 1400 goes down to 1000.
        panelAnimator = layoutParams.height > ((maxPanelHeight / 2) + (minPanelHeight / 2)) ?
                ValueAnimator.ofInt(layoutParams.height, maxPanelHeight) :
                ValueAnimator.ofInt(layoutParams.height, minPanelHeight);
        panelAnimator.addUpdateListener(new PanelAnimatorListener(this, layoutParams));
        panelAnimator.setDuration(300);
        panelAnimator.start();
    }

    private void handleItemSelection(MediaGroupItem item) {
        if (item == null || singleSelectCallback == null) {
            return;
        }
        // Special items still go to itemListener in type 2, while ordinary taps report the whole
        // selection, gathered by name, instead of the tapped item.
        if (0L != item.getlFlag() && -1L != item.getlFlag()) {
            itemListener.onSpecialItemSelected(item);
        }else {
            List<MediaGroupItem> result = getSelectedItems();
            singleSelectCallback.onItemsSelected(result);
        }
    }

    private void initView() {
        // Views are looked up first because setupAdapter binds the RecyclerView and bindListeners
        // reads the params that setupWindow puts on the panel.
        final View popView = LayoutInflater.from(activity).inflate(R.layout.gallery_media_layout_folder_list, null, false);
        rootLayout = popView.findViewById(R.id.folder_list_layout_root);
        panelLayout = popView.findViewById(R.id.ll_panel);
        folderContainer = popView.findViewById(R.id.fl_fold_container);
        mRecyclerView = popView.findViewById(R.id.folder_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));

        setupAdapter();
        setupWindow(popView);
        bindListeners();
    }

    private void setupWindow(View popView) {
        setContentView(popView);
        setOutsideTouchable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        DisplayMetrics metrics = popView.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 2);
        layoutParams.gravity = Gravity.BOTTOM;
        panelLayout.setLayoutParams(layoutParams);
        setAnimationStyle(R.style.FolderChooseAnim);
    }


    public void setItems(List<MediaGroupItem> items) {
        if (items == null) {
            return;
        }
        groupItems.clear();
        groupItems.addAll(items);
        folderAdapter.setNewData(groupItems);

    }

    public List<MediaGroupItem> getSelectedItems() {
        // Returns null when there is no data and an empty list when nothing is selected; folders
        // that share a selected display name are all included.
        if (folderAdapter == null || folderAdapter.getData() == null || folderAdapter.getData().size() == 0) {
            return null;
        }

        List<MediaGroupItem> result = new ArrayList<>();
        for (MediaGroupItem model : (List<MediaGroupItem>) folderAdapter.getData()) {
            if (model != null && folderAdapter.isNameSelected(model.strGroupDisplayName)) {
                result.add(model);
            }
        }
        return result;
    }


    public interface FolderItemListener {

        void onItemSelected(MediaGroupItem folder);

        void onSpecialItemSelected(MediaGroupItem item);

    }


    public interface FolderSelectListener {
        void onItemsSelected(List<MediaGroupItem> models);
    }


}
