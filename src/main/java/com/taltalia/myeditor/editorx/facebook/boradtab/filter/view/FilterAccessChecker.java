/*
 * Lets the user preview one filter across the whole story and undo it. refresh runs on every
 * resume and on retry. It lists the none filter first, then each distinct filter path found on the
 * clips, records each clip's filter in openedWith and clears the selection. A tapped item calls
 * selectFilter, which sends a FilterUpdate per clip and writes the new info into the clip model.
 * restoreFilters replays openedWith the same way, so both fields describe only the time since the
 * last refresh.
 */
package com.taltalia.myeditor.editorx.facebook.boradtab.filter.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.FilterInfo;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.databinding.EditFacebookFilterTabBinding;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.FilterUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filter tab of the story editor (BoardType.FB_FILTER, edit_facebook_filter_tab): one filter for
 * the whole story. The list holds "None" (the engine's none filter, as the editor's filter board
 * uses it) and each filter the story's clips already use; a tap previews it on every clip
 * (FilterUpdate). Apply keeps it; close puts every clip's filter back as it was when the tab opened.
 */
public class FilterAccessChecker extends BaseBoard2 {
    /**
     * Always position 0 of the list, which the adapter labels "None" instead of by file name.
     */
    static final String NONE_FILTER = "assets_android://videoeditor/imageeffect/0x0400000000000000.xyt";

    private final EditFacebookFilterTabBinding binding;
    private final List<String> paths = new ArrayList<>();
    /**
     * Filled by refresh and read by restoreFilters; a clip that had no filter maps to null.
     */
    private final HashMap<ClipModelV2, FilterInfo> openedWith = new HashMap<>();
    private final Adapter adapter = new Adapter();
    /**
     * Stays -1 until a filter is tapped, and restoreFilters does nothing while it is -1, so
     * closing without a preview sends no updates.
     */
    private int selected = -1;

    public FilterAccessChecker(HashMap map) {
        super(map);
        binding = EditFacebookFilterTabBinding.inflate(LayoutInflater.from(context));
        binding.titleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.filterContentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.filterContentList.setAdapter(adapter);
        binding.closeImage.setOnClickListener(v -> {
            restoreFilters();
            close();
        });
        // Apply only hides the tab, so the previewed filter stays on every clip.
        binding.applyImage.setOnClickListener(v -> close());
        binding.retryImage.setOnClickListener(v -> refresh());
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public void resume() {
        super.resume();
        refresh();
    }

    /** Lists the story's filters and remembers each clip's filter for close. */
    void refresh() {
        paths.clear();
        openedWith.clear();
        // Added first so index 0 exists even when the project has no clips.
        paths.add(NONE_FILTER);
        List<ClipModelV2> clips = project == null ? null : project.getTimelineModel().getClipList();
        boolean ready = clips != null && !clips.isEmpty();
        for (int i = 0; ready && i < clips.size(); i++) {
            FilterInfo info = clips.get(i).getFilterInfo();
            openedWith.put(clips.get(i), info == null ? null : new FilterInfo(info));
            // Repeated paths are skipped, so three clips sharing one filter list it once, after
            // "None".
            if (info != null && !TextUtils.isEmpty(info.filterPath) && !paths.contains(info.filterPath)) {
                paths.add(info.filterPath);
            }
        }
        // With no clips, the fail layout and its retry button replace the list.
        binding.realContent.setVisibility(ready ? View.VISIBLE : View.GONE);
        binding.failLayout.setVisibility(ready ? View.GONE : View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
        selected = -1;
        adapter.notifyDataSetChanged();
    }

    /** Previews the filter at index on every clip of the story. */
    public void selectFilter(int index) {
        List<ClipModelV2> clips = project == null ? null : project.getTimelineModel().getClipList();
        if (clips == null) {
            return;
        }
        for (int i = 0; i < clips.size(); i++) {
            // A new FilterInfo is built for each clip, so no two clips share one object.
            FilterInfo info = new FilterInfo(paths.get(index), 100);
            // The update is built before setFilterInfo, so it receives the clip's previous filter
            // and not the new one.
            project.setOptions(new FilterUpdate(i, false, info, clips.get(i).getFilterInfo(), false));
            clips.get(i).setFilterInfo(info);
        }
        selected = index;
        adapter.notifyDataSetChanged();
    }

    /** Gives every clip back the filter it had when the tab opened. */
    void restoreFilters() {
        if (project == null || selected < 0) {
            return;
        }
        List<ClipModelV2> clips = project.getTimelineModel().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            FilterInfo old = openedWith.get(clips.get(i));
            // The engine gets the none filter for a clip that had none, while the model gets its
            // null back.
            FilterInfo info = old != null ? old : new FilterInfo(NONE_FILTER, 100);
            project.setOptions(new FilterUpdate(i, false, info, clips.get(i).getFilterInfo(), false));
            clips.get(i).setFilterInfo(old);
        }
        selected = -1;
    }

    private void close() {
        if (boardManager != null) {
            boardManager.hideBoard(BoardType.FB_FILTER);
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView item = (TextView) holder.itemView;
            // Every item after the first is labelled by the file name of its path.
            item.setText(position == 0 ? "None" : new File(paths.get(position)).getName());
            item.setSelected(position == selected);
            // The position is read at tap time, so the index matches the list as it is then, not
            // as it was when bound.
            item.setOnClickListener(v -> selectFilter(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
