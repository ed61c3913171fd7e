/*
 * Shows a horizontally scrolling row of effect titles backed by a RecyclerView and a
 * CustomRecyclerViewAdapter, which are wired up once during construction. setData wraps each
 * EffectDataModel in an EffectTitleItem that shares one color index, stores them in the items list
 * and hands that list to the adapter. selectItem then walks the same list and marks the item at
 * the given index as selected and every other item as not selected. Call setData before
 * selectItem: until then the list is empty and selectItem changes nothing.
 */
package com.taltalia.myeditor.editor.effects.nav;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.common.recycleviewutil.CustomRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavEffectTitleLayout extends LinearLayout {

    private RecyclerView mRecyclerView;
    private CustomRecyclerViewAdapter categoryAdapter;
    /**
     * The same list instance is cleared and refilled on every setData call, and selectItem reads
     * it, so both methods always see the last data that was set.
     */
    private List<BaseItem> items = new ArrayList<>();

    public NavEffectTitleLayout(Context context) {
        super(context);
        initView();
    }

    public NavEffectTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavEffectTitleLayout(Context context, AttributeSet attrs, int fx) {
        super(context, attrs, fx);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_collage_title_category_layout, this, true);
        mRecyclerView = findViewById(R.id.video_editor_collage_category_recycler);
        // The adapter starts with no data; its content comes only from setData.
        categoryAdapter = new CustomRecyclerViewAdapter(null);
        mRecyclerView.setAdapter(categoryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(List<EffectDataModel> data, int colorIndex) {
        // A null list returns early and keeps the previous items and adapter content, while an
        // empty list clears them.
        if (data == null) {
            return;
        }
        items.clear();
        for (EffectDataModel item : data) {
            items.add(new EffectTitleItem(getContext(), item, colorIndex));
        }
        categoryAdapter.setData(items);
    }

    public void selectItem(int index) {
        for (int i = 0; i < items.size(); i++) {
            // This cast holds because setData is the only code that fills the list, and it adds
            // only EffectTitleItem instances.
            EffectTitleItem item = (EffectTitleItem)items.get(i);
            // An index outside 0..size-1, for example -1, matches no item, so every item ends up
            // deselected.
            if (i == index) {
                item.setItemSelected(true);
            } else {
                item.setItemSelected(false);
            }
        }
    }
}
