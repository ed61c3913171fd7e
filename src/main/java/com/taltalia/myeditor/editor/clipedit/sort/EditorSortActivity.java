/*
 * Screen where the user reorders a list of editor tools passed in the intent. onCreate reads the
 * mode and the list, and initUI builds a RecyclerView whose rows are dragged by a handle through
 * an ItemTouchHelper. Confirm hands the reordered list back as the result, and back cancels. On
 * confirm, saveResult also stores the order as comma-joined tool modes under a preference key
 * chosen by mode. For mode 0 it also records analytics with the tool names joined by "+".
 */
package com.taltalia.myeditor.editor.clipedit.sort;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.router.editor.EditorModes;
import com.taltalia.myeditor.ui.view.touch.ItemTouchContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditorSortActivity extends EventActivity {

    private EditorSortAdapter adapter;
    private ArrayList<EditorToolItem> toolList;
    private RecyclerView recyclerView;
    private RelativeLayout confirmButton;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustNotchDevice();

        setContentView(R.layout.editor_tool_sort_activity);
        // Picks the preference key in saveResult; it defaults to 0 when no extra is set.
        mode = getIntent().getIntExtra("editor_sort_mode", 0);
        Serializable data = getIntent().getSerializableExtra("editor_tool_list");
        if (data == null) {
            setResult(0);
            finish();
        }
        // Extras that are not lists leave toolList null, and the adapter then starts empty.
        if (data instanceof List<?>) {
            toolList = (ArrayList<EditorToolItem>) data;
        }
        initUI();
    }

    private void initUI() {
        confirmButton = findViewById(R.id.layout_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveResult calls setResult again with the list attached, so the returned result
                // carries the data.
                setResult(RESULT_OK);
                saveResult();
                finish();
            }
        });

        recyclerView = findViewById(R.id.sort_rc_view);

        adapter = new EditorSortAdapter(this, toolList);


        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The helper wraps the adapter, which implements ItemTouchContract.ItemTouchAdapter and so
        // receives onItemMove and onItemDismiss.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchContract(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Rows start drags from their handle through this listener, since the adapter holds no
        // reference to the helper.
        adapter.setDragListener(new EditorSortAdapter.OnStartDragListener() {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The adapter keeps its own copy of the items, so leaving here returns no reordered list.
        setResult(RESULT_CANCELED);
        finish();
    }


    private void saveResult() {
        // This is the adapter's live list in its current dragged order.
        ArrayList<EditorToolItem> tempList = adapter.getItems();
        Intent intent = new Intent();
        intent.putExtra("editor_tool_list", tempList);
        setResult(RESULT_OK, intent);
        String orderKey = null;
        // 0: clip edit tools, 1: effects tools, 2: gif maker tools
        switch (mode) {
            case 0:
                StringBuilder sb = new StringBuilder();

                // For names A, B and C the analytics string becomes "A+B+C".
                for (EditorToolItem item : tempList) {
                    String name = EditorModes.getEditorModeName(item.mode);
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append("+");
                    }
                    sb.append(name);
                }
                EditorAnalytics.recordToolOrder(getApplicationContext(), sb.toString());
                orderKey = "key_editor_clipedit_tool_list_order";
                break;
            case 1:
                orderKey = "key_editor_effects_tool_list_order";
                break;
            case 2:
                orderKey = "key_editor_gifmaker_tool_list_order";
                break;
            default:
                break;
        }
        String idOrdersStr = serializeToolOrder(tempList);
        // An unknown mode leaves orderKey null, so nothing is stored, though the intent still
        // carries the list.
        if (orderKey != null && idOrdersStr != null) {
            EditorConfigManager.getInstance().getDefaultSharedPreference().setString(orderKey, idOrdersStr);
        }
    }

    /**
     * Modes 3, 1 and 7 give "3,1,7"; an empty list gives an empty string, which is not null and is
     * still stored.
     */
    private String serializeToolOrder(List<EditorToolItem> toolItems) {
        if (toolItems == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (EditorToolItem item : toolItems) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(item.mode);
        }
        return sb.toString();
    }
}
