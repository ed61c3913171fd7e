/*
 * Shows each VideoClip as a row with a two-digit scene number and a Glide-loaded thumbnail, and
 * reorders the list when ItemDragCallback reports a move. moveItem moves the clip in the data
 * list, notifies the RecyclerView, tells the SceneActionListener and renumbers the visible rows
 * from a map of old index to new number. Each row's adapter-position tag, written at bind time,
 * links a visible holder to that map. Drag start, end and offsets from the callback go to the same
 * listener.
 */
package com.taltalia.myeditor.editorx.board.clip.order;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSceneAdapter extends BaseQuickAdapter implements ItemMoveListener {


    interface SceneActionListener {
         void onSceneMoved(int from, int to);

         void onItemSelected(View view);

         void onItemCleared(View view);

        void onItemDragging(View view,int tranX,int tranY);
    }

    private SceneActionListener listener;

    /**
     * Maps an old 0-based index to its new 1-based scene number. Each moveItem rewrites every
     * index of the data list, so stale entries are overwritten.
     */
    private Map<Integer, Integer> positionMap = new HashMap<>();

    /**
     * Scratch list of 1-based numbers in their order after a move.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();

    /**
     * Created for every row by createBaseViewHolder, it toggles the highlight view and then relays
     * drag start and end to the outer listener.
     */
    public class SceneViewHolder extends BaseViewHolder implements DragStateListener {

        private View chooseView;

        public SceneViewHolder(View view) {
            super(view);
            // This can be null if the row layout lacks the id, hence the null checks below.
            chooseView = getView(R.id.order_screen_choose);
        }

        @Override
        public void onItemSelected(View view) {
            if (chooseView != null) {
                chooseView.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onItemSelected(view);
            }
        }

        @Override
        public void onItemCleared(View view) {
            if (chooseView != null) {
                chooseView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onItemCleared(view);
            }
        }
    }

    //是否有改变
    private boolean orderChanged = false;

    //初始化数据
    public OrderSceneAdapter(List data) {
        super(R.layout.editorx_item_order_scene, data);
    }

    /**
     * Pads one-digit numbers, so 3 gives "03" and 12 gives "12".
     */
    private String formatSceneNumber(int number){
        String formatted;
        if(number>9){
            formatted=number+"";
        }else{
            formatted="0"+number+"";
        }
        return formatted;
    }

    /**
     * Both onBindViewHolder overloads end here. super runs the base adapter's binding, which calls
     * convert and so bindSceneData; tags are then added only for positions inside the data list.
     */
    public void bindScene(SceneViewHolder helper, int pos) {


        super.onBindViewHolder(helper, pos);

        if (pos < getData().size()) {
            helper.itemView.setTag(R.id.recyclerview_item_custom_tag, getData().get(pos));
            // Records which index this holder shows, so moveItem can later look up its new number.
            helper.itemView.setTag(R.id.recycler_adapter_position, pos);
            ((TextView)helper.getView(R.id.tv_scene_num)).setTypeface(ResourcesCompat.getFont(helper.itemView.getContext(), R.font.oswald_n));
        }

    }


    protected void bindSceneData(SceneViewHolder helper,VideoClip f) {

        // The layout position is 0-based, so the first row shows "01".
        helper.setText(R.id.tv_scene_num, formatSceneNumber(helper.getLayoutPosition() + 1));
        Glide.with(helper.itemView.getContext())
                .load(f.filePath)
                .into((ImageView) helper.getView(R.id.iv_scene));
    }

    public void setListener(SceneActionListener listener) {
        this.listener = listener;
    }

    // The rows are SceneViewHolders (the binds below cast to it); the raw superclass names no holder
    // type for BaseQuickAdapter to create.
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SceneViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSceneData((SceneViewHolder) helper, (VideoClip) item);
    }

    @Override
    public void onItemMove(int from, int to) {
        // Drags always count as user moves, so the listener hears of them.
        moveItem(from, to, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScene((SceneViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindScene((SceneViewHolder) holder, position);
    }


    /**
     * from and to must be valid indexes of the data list, or the removals throw. With 4 clips
     * moved from 0 to 2, the list 1,2,3,4 becomes 2,3,4 and then 2,3,1,4, so the map gets 1→1,
     * 2→2, 0→3, 3→4 and the clip at old index 0 is now scene 3. Passing fromUser false reorders
     * without calling onSceneMoved.
     */
    public void moveItem(int from, int to, boolean fromUser) {
        positionList.clear();

        for (int i = 1; i <= getData().size(); i++) {
            positionList.add(i);
        }

        // remove(int) removes by index, not by value, so the number at position from is taken out.
        positionList.remove(from);
        positionList.add(to, from + 1);

        //旧位置 -> 移动后的编号（从1开始）
        for (int i = 0; i < positionList.size(); i++) {

            positionMap.put(positionList.get(i) - 1, i + 1);

        }
        // The data move mirrors the number move above, keeping the map and the list in step.
        VideoClip data = (VideoClip) getItem(from);
        getData().remove(from);
        getData().add(to, data);
        notifyItemMoved(from, to);
        if (fromUser && listener != null) {
            listener.onSceneMoved(from, to);
        }

        orderChanged = true;

        //刷新可见项的编号和位置标签
        for (int i = 0; i < getRecyclerView().getChildCount(); i++) {
            if (getRecyclerView().getChildAt(i) != null) {
                SceneViewHolder helper = (SceneViewHolder) getRecyclerView().getChildViewHolder(getRecyclerView().getChildAt(i));
                // The tag is the index the row showed before this move; updating it to the new
                // 0-based index lets the next move map from the right place.
                int positon = (int) helper.itemView.getTag(R.id.recycler_adapter_position);
                if (positionMap != null && positionMap.get(positon) != null) {
                    helper.setText(R.id.tv_scene_num,formatSceneNumber(positionMap.get(positon)));
                    helper.itemView.setTag(R.id.recycler_adapter_position, positionMap.get(positon) - 1);
                }
            }
        }


    }



    @Override
    public void onItemDragging(View v,int x,int y) {
        if(listener!=null){
            listener.onItemDragging(v,x,y);
        }
    }

}
