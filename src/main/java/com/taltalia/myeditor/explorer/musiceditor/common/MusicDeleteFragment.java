/*
 * Shows a full-page selection list of audio entries for deletion, with a select-all checkbox, a
 * back label and a delete button whose label counts the selection. onCreate seeds selectedItems
 * from the fragment arguments, and onViewCreated wires the shared controls before handing control
 * to the subclass hooks initViews and init. Subclasses supply the counts, the item list and the
 * select-all and apply actions. Each selection change here ends in updateSelectionUi, which
 * recomputes the all-selected flag and restyles the delete button; deleting passes through a
 * confirmation dialog that, on confirm, calls applyItems with getItems.
 */
package com.taltalia.myeditor.explorer.musiceditor.common;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicFragment;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicDeleteDialog;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class MusicDeleteFragment extends BaseMusicFragment {
    public static final Companion Companion = new Companion(null);

    private TextView backTv;
    private HashMap extraMap;

    private Button deleteBtn;
    /**
     * Starts true; updateSelectionUi overwrites it from the counts, and the select-all click flips
     * it.
     */
    private boolean allSelected = true;
    /**
     * Filled in onCreate from the arguments list; subclasses reach it through getSelectedItems.
     */
    private final ArrayList<MusicItemModel<TemplateAudioInfo>> selectedItems = new ArrayList<>();
    public abstract List<MusicItemModel<TemplateAudioInfo>> getItems();

    public abstract int getLayoutId();

    public abstract int getSelectedCount();

    public abstract int getTotalCount();

    public abstract void initViews(View view);

    public abstract void init();

    private CheckBox selectAllBox;

    /**
     * Created with the fragment and reused for each delete confirmation; its confirm listener is
     * attached in onViewCreated.
     */
    private final MusicDeleteDialog selectionView = new MusicDeleteDialog();

    public abstract void selectAll();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public abstract void applyItems(List<MusicItemModel<TemplateAudioInfo>> list);

    protected final boolean isAllSelected() {
        return this.allSelected;
    }

    protected final void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public static final MusicDeleteDialog getSelectionView(MusicDeleteFragment fragment) {
        return fragment.selectionView;
    }

    protected final ArrayList<MusicItemModel<TemplateAudioInfo>> getSelectedItems() {
        return this.selectedItems;
    }

    protected final void updateSelectionUi() {
        // The flag follows the counts, so 3 of 5 selected unchecks select-all and gives the button
        // the delete title followed by "(3)"; with 0 of 0 the counts match and select-all shows as
        // checked.
        int selectedCount = getSelectedCount();
        boolean allChecked = selectedCount == getTotalCount();
        this.allSelected = allChecked;
        CheckBox checkBox = this.selectAllBox;
        // This must run after onViewCreated has assigned the controls; calling it earlier throws
        // an uninitialized-property exception that names the field.
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectAllBox");
        }
        checkBox.setChecked(allChecked);
        Button button = this.deleteBtn;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deleteBtn");
        }
        // Returning here keeps the active styling; the code below applies the idle background, the
        // plain title and the other text color when nothing is selected.
        if (selectedCount > 0) {
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.explorer_music_btn_use_bg, null));
            button.setText(getResources().getString(R.string.xiaoying_str_com_delete_title) + '(' + selectedCount + ')');
            button.setTextColor(getResources().getColor(R.color.veds_color_fill_black_6));
            return;
        }
        button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.explorer_music_download_title_bg, null));
        button.setText(getResources().getString(R.string.xiaoying_str_com_delete_title));
        button.setTextColor(getResources().getColor(R.color.veds_color_fill_white_3));
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.extraMap;
        // Nothing happens when the map was never assigned.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    protected final void toggleSelection(BaseMusicDeleteAdapter<? extends BaseMusicDeleteAdapter.BaseMusicDeleteViewHolder> baseMusicDeleteAdapter, int i) {
        Intrinsics.checkNotNullParameter(baseMusicDeleteAdapter, "adapter");
        // If no item is found at the position, selection and the UI stay unchanged.
        MusicItemModel<TemplateAudioInfo> item = baseMusicDeleteAdapter.getItem(i);
        if (item != null) {
            item.setSelected(!item.getSelected());
            // setData replaces the item at that position and refreshes that row, so its checkbox
            // is rebound from the flipped flag before the counts are read again.
            baseMusicDeleteAdapter.setData(i, item);
            updateSelectionUi();
        }
    }

    public final boolean onBackPressed() {
        // Only a resumed fragment removes itself and reports the back press as handled; otherwise
        // false lets the caller handle it. commitAllowingStateLoss avoids an exception when the
        // host has already saved its state.
        if (isResumed()) {
            getParentFragmentManager().beginTransaction().remove((Fragment) this).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle bundle) {
        Serializable serializable;
        super.onCreate(bundle);
        List<MusicItemModel<TemplateAudioInfo>> items = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            serializable = arguments.getSerializable("music_delete_data_list");
        } else {
            serializable = null;
        }
        // Missing arguments, or anything other than a List under that key, leaves items null and
        // falls back to an empty list; the list's elements are cast without being checked.
        if (serializable instanceof List) {
            items = (List<MusicItemModel<TemplateAudioInfo>>) serializable;
        }
        if (items == null) {
            items = CollectionsKt.emptyList();
        }
        this.selectedItems.addAll(items);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the super call, so the cache is dropped once the view is gone.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Consuming every touch on the root keeps taps from falling through this page to the views
        // underneath it.
        view.setOnTouchListener(ConsumeTouchListener.instance);
        // The subclass sets up its own views before the shared controls are looked up, and init at
        // the end runs only after every listener here is attached.
        initViews(view);
        TextView textView = view.findViewById(R.id.tv_music_page_back);
        Intrinsics.checkNotNullExpressionValue(textView, "view.findViewById(R.id.tv_music_page_back)");
        this.backTv = textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backTv");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                MusicDeleteFragment.this.onBackPressed();
            }
        });
        CheckBox checkBox = view.findViewById(R.id.check_box_select_all);
        Intrinsics.checkNotNullExpressionValue(checkBox, "view.findViewById(R.id.check_box_select_all)");
        this.selectAllBox = checkBox;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectAllBox");
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                MusicDeleteFragment fragment = MusicDeleteFragment.this;
                // The flag is flipped before selectAll, so a subclass reading isAllSelected there
                // sees the new state; updateSelectionUi then recomputes the flag from the counts,
                // overriding the toggle if they disagree.
                fragment.setAllSelected(!fragment.isAllSelected());
                MusicDeleteFragment.this.selectAll();
                MusicDeleteFragment.this.updateSelectionUi();
            }
        });
        Button button = view.findViewById(R.id.btn_delete);
        Intrinsics.checkNotNullExpressionValue(button, "view.findViewById(R.id.btn_delete)");
        this.deleteBtn = button;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deleteBtn");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // With nothing selected the click does nothing, which matches the idle styling set
                // in updateSelectionUi.
                if (MusicDeleteFragment.this.getSelectedCount() > 0) {
                    MusicDeleteFragment.getSelectionView(MusicDeleteFragment.this).show(MusicDeleteFragment.this.getChildFragmentManager(), "dialog");
                }
            }
        });
        this.selectionView.setDeleteListener(new MusicDeleteDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                MusicDeleteFragment fragment = MusicDeleteFragment.this;
                // On confirmation, the subclass's current item list is passed back to its own
                // applyItems.
                fragment.applyItems(fragment.getItems());
            }
        });
        init();
    }
}
