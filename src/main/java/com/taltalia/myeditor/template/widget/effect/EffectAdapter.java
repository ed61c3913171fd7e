package com.taltalia.myeditor.template.widget.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.widget.filter.FilterAdapter;
import com.taltalia.myeditor.template.widget.filter.FilterChild;
import com.taltalia.myeditor.template.widget.filter.FilterChildClick;
import com.taltalia.myeditor.template.widget.filter.FilterParent;
import com.taltalia.myeditor.template.widget.filter.FilterParentClick;
import com.taltalia.myeditor.template.widget.filterview.FilterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's horizontal effect list (rows from EffectListManager) over the filter list's
 * FilterAdapter: a single row selects the first effect, a child row selects its effect, a group
 * that is not downloaded or is locked goes to the listener, the store row opens "more". Selection
 * and download state are kept on the row models and the rows are re-bound.
 */
public class EffectAdapter {

    /** What the camera does with the list's clicks. */
    public interface Listener {
        void onChildClick(FilterChildClick filterChild);

        void onParentSelect(FilterParentClick item);

        void onMoreClick();

        /** A group that is not downloaded yet: download it. */
        void onParentClick(FilterParentClick item);

        /** A locked group. */
        void onParentLongClick(FilterParentClick item);

        /** The rows changed around position (a group expanded). */
        void onPageChanged(int state);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private List<FilterParent> parents = new ArrayList<FilterParent>();
    private EffectMgr effectMgr;
    private Listener listener;

    public EffectAdapter(Context context) {
        this.context = context;
    }

    public void init(RecyclerView view, ArrayList<FilterParent> list, EffectMgr mgr) {
        this.recyclerView = view;
        this.effectMgr = mgr;
        this.parents = list != null ? list : new ArrayList<FilterParent>();
        adapter = new FilterAdapter(context, parents);
        adapter.setListener(filterListener);
        if (view != null) {
            view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            view.setAdapter(adapter);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEffectMgr(EffectMgr mgr) {
        this.effectMgr = mgr;
    }

    /** New rows; reset drops the groups' expanded state. */
    public void updateList(ArrayList<FilterParent> list, boolean reset) {
        if (adapter == null) {
            return;
        }
        parents = list != null ? list : new ArrayList<FilterParent>();
        adapter.setParentList(parents, !reset);
    }

    /** Marks the row or child of the template (id as "0x..." or decimal) selected, the others not. */
    public void selectTemplate(String templateId) {
        long id = EffectListManager.parseId(templateId);
        int position = -1;
        for (int i = 0; i < parents.size(); i++) {
            FilterParent parent = parents.get(i);
            boolean hit = String.valueOf(id).equals(parent.getRollCode()) && parent.getChildList() != null
                    && parent.getChildList().isEmpty();
            parent.setSelected(hit);
            if (hit) {
                position = i;
            }
            if (parent.getChildList() != null) {
                for (FilterChild child : parent.getChildList()) {
                    boolean childHit = child.getTemplateId() == id;
                    child.setSelected(childHit);
                    if (childHit) {
                        position = i;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyParentDataSetChanged(true);
        }
        if (position >= 0 && recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    /** Selects the effect at index of the effect manager. */
    public void selectPosition(int index) {
        if (effectMgr == null || index < 0) {
            return;
        }
        selectTemplate(String.valueOf(effectMgr.getTemplateId(index)));
    }

    /**
     * Download state of the group (or effect) id: 1..99 progress, -1 done (shown as downloaded),
     * -2 failed (back to not downloaded).
     */
    public void updateState(String id, int state) {
        for (int i = 0; i < parents.size(); i++) {
            FilterParent parent = parents.get(i);
            if (id == null || !id.equals(parent.getRollCode())) {
                continue;
            }
            if (state == -2) {
                parent.setDownloadStatus(0);
                parent.setDownloadProgress(0);
            } else {
                if (state == -1) {
                    parent.setDownloadStatus(2);
                } else {
                    parent.setDownloadStatus(1);
                }
                parent.setDownloadProgress(state);
            }
            if (adapter != null) {
                adapter.notifyParentChanged(i);
            }
        }
    }

    /** Brings the selected row into view with a smooth scroll. */
    public void playAnimation() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < parents.size(); i++) {
            if (isSelected(parents.get(i))) {
                recyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null && position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /** Selects the effect whose name is name (the music's template), if the list has one. */
    public void setFilter(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        for (FilterParent parent : parents) {
            if (parent.getChildList() == null) {
                continue;
            }
            for (FilterChild child : parent.getChildList()) {
                if (name.equals(child.getText())) {
                    selectTemplate(String.valueOf(child.getTemplateId()));
                    return;
                }
            }
        }
    }

    /** No music name any more: nothing to select by name; the selected effect stays. */
    public void clearFilter() {
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    private static boolean isSelected(FilterParent parent) {
        if (parent.isSelected()) {
            return true;
        }
        if (parent.getChildList() != null) {
            for (FilterChild child : parent.getChildList()) {
                if (child.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    private final FilterListener filterListener = new FilterListener() {
        @Override
        public void onSingleParentClicked(FilterParentClick click) {
            if (click.getParent() != null) {
                selectTemplate(click.getParent().getRollCode());
            }
            if (listener != null) {
                listener.onParentSelect(click);
            }
        }

        @Override
        public void onExpandParentClicked(FilterParentClick click) {
            if (listener != null) {
                listener.onPageChanged(click.getPosition());
            }
        }

        @Override
        public void onDownloadParentClicked(FilterParentClick click) {
            if (listener != null) {
                listener.onParentClick(click);
            }
        }

        @Override
        public void onLockedParentClicked(FilterParentClick click) {
            if (listener != null) {
                listener.onParentLongClick(click);
            }
        }

        @Override
        public void onStoreClicked() {
            if (listener != null) {
                listener.onMoreClick();
            }
        }

        @Override
        public void onChildClicked(FilterChildClick click) {
            if (click.getChild() != null) {
                selectTemplate(String.valueOf(click.getChild().getTemplateId()));
            }
            if (listener != null) {
                listener.onChildClick(click);
            }
        }

        @Override
        public Bitmap getTemplateCover(long templateId) {
            return effectMgr != null ? effectMgr.getThumbnailById(templateId) : null;
        }
    };
}
