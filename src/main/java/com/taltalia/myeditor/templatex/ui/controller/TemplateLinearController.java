/*
 * Runs a vertical list screen for subtitle or sticker categories. The constructor sets both
 * titles, wires the back button to finish the hosting Activity and makes the list visible. Each
 * showItems call rebuilds the whole list: layout manager, bottom spacing, adapter, click listener
 * and scroll listener. It removes the previous decoration and click listener first and clears all
 * scroll listeners, so repeated calls do not stack them. A click opens the detail screen through
 * TemplateXRouter with the item's group code, and scrolling reports visible items as category
 * shows. showCategories does nothing.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.editorentry.MaterialShowReporter;
import com.taltalia.myeditor.templatex.ui.adapter.TemplateXLListAdapter;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayCate;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

public class TemplateLinearController implements TemplateListView {
    private RecyclerView recyclerView;
    private TemplateType type;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.OnItemTouchListener itemClickListener;
    public TemplateLinearController(View rootView, TemplateType modelType) {
        // The type field is read later by the click bundle and by the scroll tracker's report-type
        // switch.
        type = modelType;
        TextView textViewTitle = rootView.findViewById(R.id.tvTitle);
        TextView textViewTitle2 = rootView.findViewById(R.id.tvTitle2);

        // Types other than SUBTITLE and STICKER keep whatever text the layout gives both titles.
        if (modelType == TemplateType.SUBTITLE) {
            textViewTitle.setText(R.string.xiaoying_str_ve_subtitle_title);
            textViewTitle2.setText(R.string.xiaoying_str_ve_subtitle_title);
        } else if (modelType == TemplateType.STICKER) {
            textViewTitle.setText(R.string.xiaoying_str_editor_sticker_title);
            textViewTitle2.setText(R.string.xiaoying_str_editor_sticker_title);
        }
        ImageView mBtnBack = rootView.findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).finish();
                }
            }
        });

        recyclerView = (RecyclerView)rootView.findViewById(R.id.listView);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs in full on every showItems call, building a new adapter each time. Only the decoration
     * and the click listener are tracked in fields so that they can be removed next time.
     */
    private void bindLinearList(List<TemplateDisplayItem> data) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                RecyclerView.VERTICAL, false));
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converted again on every offset query; only the bottom gets spacing, 16dp
                // between consecutive rows.
                outRect.bottom = DisplayUtils.dpToPixelForApp(16);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);

        TemplateXLListAdapter adapter = new TemplateXLListAdapter(data);
        recyclerView.setAdapter(adapter);
        // Every call to bindLinearList replaces the click listener from the previous call.
        if (itemClickListener != null) {
            recyclerView.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The router needs an Activity, so taps are ignored when the view's context is not
                // one.
                if (!(view.getContext() instanceof Activity)) {
                    return;
                }

                Activity activity = (Activity)view.getContext();

                // A null item, for example when getItem returns none for the position, ends the
                // click without launching.
                TemplateDisplayItem item = (TemplateDisplayItem) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                Bundle bundle = new Bundle();

                bundle.putSerializable("MODEL_CODE", type);
                bundle.putString("TEMPLATE_GROUP_CODE", item.tempGroupCode);
                // Passes on the current screen's START_EDIT intent extra, default false, so the
                // detail screen gets the same mode flag.
                bundle.putBoolean("START_EDIT", activity.getIntent().getBooleanExtra("START_EDIT", false));
                bundle.putString("TEMPLATE_FROM", "categorypage_click");
                TemplateXRouter.launchDetail((Activity) view.getContext(), bundle);
            }
        };
        recyclerView.addOnItemTouchListener(itemClickListener);

        // A new listener is built for each call, so its remembered range starts at
        // Integer.MIN_VALUE again and the first scroll after new data always reports.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            MaterialShowReporter.MaterialType trackSource = MaterialShowReporter.MaterialType.unknow;

            private int firstVisiblePosition = Integer.MIN_VALUE;
            private int lastVisiblePosition = Integer.MIN_VALUE;

            {
                // Switches on the controller's type field: SUBTITLE reports as title, STICKER as
                // sticker, and anything else stays unknow.
                switch(type) {
                    case SUBTITLE:
                        trackSource = MaterialShowReporter.MaterialType.title;
                        break;
                    case STICKER:
                        trackSource = MaterialShowReporter.MaterialType.sticker;
                        break;
                    default:
                        break;
                }
            }

            private void trackVisibleItems() {
                // Reads the data list captured from this bindLinearList call. A null list sends no
                // reports, but the adapter above is still set.
                if (data == null) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // A shift from 0..3 to 2..5 reports 2, 3, 4 and 5, so items that stay on screen
                // are reported again.
                if (firstVisiblePosition != firstPosition || lastVisiblePosition != lastPosition) {
                    firstVisiblePosition = firstPosition;
                    lastVisiblePosition = lastPosition;
                    while(firstPosition <= lastPosition) {
                        // Skips -1, returned when no row is completely visible, and positions
                        // beyond the captured list.
                        if (firstPosition < 0 || firstPosition >= data.size()) {
                            firstPosition++;
                            continue;
                        }
                        TemplateDisplayItem item = data.get(firstPosition);
                        MaterialShowReporter.getInstance().reportCategoryShow(item.tempGroupCode, trackSource);
                        firstPosition ++;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                trackVisibleItems();
            }
        };

        // Removes every scroll listener on this RecyclerView, not just the one from the previous
        // call, before adding the new one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void showItems(List<TemplateDisplayItem> data) {
        bindLinearList(data);
    }

    /**
     * Left empty, so category lists sent to this controller are dropped.
     */
    @Override
    public void showCategories(List<TemplateDisplayCate> categories, String title) {}
}
