package com.taltalia.myeditor.editor.effects.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.common.recycleviewutil.CustomRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of effects under a tapped preview point, when more than one lies there (the preview
 * presenters build the rows: EffectGroupItem for text effects first, then EffectItem).
 */
public class EffectListDialog extends Dialog {
    private final CustomRecyclerViewAdapter adapter = new CustomRecyclerViewAdapter();
    private List<? extends BaseItem> data = new ArrayList<>();

    public EffectListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_effect_list_dialog);
        RecyclerView list = findViewById(R.id.rc_effect_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setData(data);
    }

    public void setData(List<? extends BaseItem> items) {
        this.data = items == null ? new ArrayList<BaseItem>() : new ArrayList<>(items);
        adapter.setData(this.data);
    }

    /** Shows the list unless its activity is finishing. */
    public void showDialog() {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }
}
