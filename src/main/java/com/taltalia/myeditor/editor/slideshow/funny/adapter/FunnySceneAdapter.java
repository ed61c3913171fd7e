/*
 * Shows slideshow scenes in a RecyclerView, each row with a thumbnail, its order number and a
 * highlight while focused, and passes taps on to a SlideItemListener. The focus flag is stored on
 * each SlideSceneModel, while focusIndex remembers which row holds it, so setFocusIndex can clear
 * the old row and refresh only the two rows involved. setData, setSelectedPosition, updateScene
 * and setCallback forward to the matching methods.
 */
package com.taltalia.myeditor.editor.slideshow.funny.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.slideshow.listener.SlideItemListener;
import com.taltalia.myeditor.editor.slideshow.model.SlideSceneModel;

import java.util.ArrayList;
import java.util.List;

public class FunnySceneAdapter extends RecyclerView.Adapter {

    private List<SlideSceneModel> scenes = new ArrayList<>();

    private Context context;

    private SlideItemListener listener;

    /**
     * -1 means no row is focused. setScenes does not touch this value, so afterwards it names a
     * position in the new list.
     */
    private int focusIndex = -1;

    public FunnySceneAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the flag at the old index, then sets it at the new one, each only when in range; the
     * index is stored even when out of range. Example with 3 scenes and focus on 1:
     * setFocusIndex(5) unfocuses row 1, flags nothing and stores 5.
     */
    public void setFocusIndex(int index) {
        if (index == this.focusIndex) {
            return;
        }
        if (this.focusIndex >= 0 && this.focusIndex < scenes.size()) {
            scenes.get(this.focusIndex).setFocus(false);
            notifyItemChanged(this.focusIndex);
        }
        if (index >= 0 && index < scenes.size()) {
            scenes.get(index).setFocus(true);
            notifyItemChanged(index);
        }
        this.focusIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public SceneViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(context).inflate(R.layout.funny_scene_item_layout, parent, false));
    }

    /**
     * Takes only the thumbnail from scene into the stored model at position; an out-of-range
     * position does nothing.
     */
    public void updateThumbnail(int position, SlideSceneModel scene) {
        if (position < 0 || position >= scenes.size()) {
            return;
        }
        scenes.get(position).setThumbnail(scene.getThumbnail());
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SceneViewHolder) holder, position);
    }

    public void bindHolder(final SceneViewHolder holder, int position) {
        final SlideSceneModel scene = scenes.get(position);
        // A null entry is skipped, so a recycled holder keeps its previous content.
        if (scene == null) {
            return;
        }
        holder.thumbView.setImageBitmap(scene.getThumbnail());
        holder.orderView.setText(String.valueOf(scene.getIndex()));
        holder.focusView.setVisibility(scene.isFocus() ? View.VISIBLE : View.GONE);
        // getAdapterPosition is read when the tap happens, so a moved row reports its current
        // place; while an update is pending it is RecyclerView.NO_POSITION (-1), which
        // setFocusIndex handles as out of range by only clearing the old focus.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFocusIndex(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onSlideSelected(holder.getAdapterPosition(), scene);
                }
            }
        });
    }

    public void setListener(SlideItemListener listener) {
        this.listener = listener;
    }

    /** FunnyEditActivity's names for setListener / setScenes / setFocusIndex / updateThumbnail. */
    public void setCallback(SlideItemListener listener) {
        setListener(listener);
    }

    public void setData(List<SlideSceneModel> scenes) {
        setScenes(scenes);
    }

    public void setSelectedPosition(int index) {
        setFocusIndex(index);
    }

    public void updateScene(int position, SlideSceneModel scene) {
        updateThumbnail(position, scene);
    }

    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's list, then
     * redraws all rows.
     */
    public void setScenes(List<SlideSceneModel> scenes) {
        this.scenes.clear();
        this.scenes.addAll(scenes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    static class SceneViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;

        View focusView;

        TextView orderView;

        SceneViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.scene_thumb);
            focusView = itemView.findViewById(R.id.scene_focus_bg);
            orderView = itemView.findViewById(R.id.scene_item_order);
        }
    }
}
