/*
 * Shows the project's clips in a grid where the user can long-press and drag to reorder them, or
 * drop one onto a delete area to remove it. During a drag the adapter reports each step, and the
 * board keeps the first source index and the latest target index. When the drag is released,
 * either a delete runnable or a single MoveClip operation is posted. While the board is resumed, a
 * project listener copies successful MoveClip and ClipInsert operations back into the adapter. The
 * clip order seen at the first refresh is stored by engine id so hasOrderChanged can compare
 * against it later.
 */
package com.taltalia.myeditor.editorx.board.clip.order;

import androidx.recyclerview.widget.ItemTouchHelper;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.editorx.widget.a.GridSpacingItemDecoration;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipInsert;
import com.taltalia.myeditor.sdk.clipedit.MoveClip;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up in onCreate. The project listener is attached in onResume and detached in
 * onPause, so the grid mirrors engine changes only while the board is resumed.
 */
public class SceneOrderBoard extends BaseBoard {

    private OutTouchRecycler sceneRecycler;
    private OrderSceneAdapter sceneAdapter;
    private LinearLayout hintLayout;
    private CustomHandleView titleView;
    private FrameLayout deleteGroup;
    private BoardManager boardManager;
    private FrameLayout orderGroup;
    /**
     * Screen-space bounds of the delete area. Built on the first call to getDeleteRect, and every
     * later call returns this cached rect.
     */
    private Rect deleteRect;
     private SceneOrderHost host;

    /**
     * The creation time is appended, so each board instance shows, hides and removes its own
     * engine tab.
     */
    private String sceneTabTag = "OrderSceneTab_" + System.currentTimeMillis();

    /**
     * Filled only while empty, so it keeps the clip order from the first refresh even when the
     * board is reopened.
     */
    private List<String> originalEngineIds = new ArrayList<>();
    /**
     * Set by openSceneTab. onBoardReopen reads it to decide whether the engine tab must be
     * removed.
     */
    boolean tabOpened = false;

    /**
     * -1 means no drag is in progress. For a drag from 2 through 3 to 4, onSceneMoved(2,3) then
     * (3,4) leaves from=2 and to=4, which becomes one engine move.
     */
    private int dragFromIndex = -1;
    private int dragToIndex = -1;

    /**
     * Only stores the collaborators. Views and listeners are set up later by onCreate and
     * onResume.
     */
    public SceneOrderBoard(BoardManager mBoardManager, Context context, SceneOrderHost host) {
        super(context);
        this.host = host;
        this.boardManager = mBoardManager;
    }

    /**
     * Runs from onCreate, so the content view must already be inflated for these lookups to
     * succeed.
     */
    private void initViews() {
        orderGroup = getContentView().findViewById(R.id.order_scene_group_order);
        hintLayout = getContentView().findViewById(R.id.order_scene_layout_hint);
        titleView = getContentView().findViewById(R.id.order_scene_title);
        sceneRecycler = getContentView().findViewById(R.id.rv_order_scene);
        deleteGroup = getContentView().findViewById(R.id.group_delete_scene);

        // Spacing values are given in dp and converted to pixels for the current display.
        sceneRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtils.dpToPixelForApp(8), true, DisplayUtils.dpToPixelForApp(44)));
        sceneAdapter = new OrderSceneAdapter(null);
        sceneRecycler.setExcludedView(titleView.closeButton);

        sceneAdapter.setListener(new OrderSceneAdapter.SceneActionListener() {

            // Posted after a drag ends with a changed position. It applies one MoveClip covering
            // the whole drag, then resets both indices so the next drag starts fresh.
            Runnable dragFinishRunnable = new Runnable() {
                @Override
                public void run() {
                    sceneAdapter.notifyDataSetChanged();
                    Log.d("测试拉拽", "不删除——from:" + dragFromIndex + "," + dragToIndex);
                    host.getProject().applyOperation(new MoveClip(host.getProject()
                            .getTimelineModel().getClipModels(),dragFromIndex,dragToIndex, true));
                    EditorBehaviorLogger.logClipsOrderPageEnter("长按排序");
                    dragFromIndex = dragToIndex = -1;
                }
            };
            @Override
            public void onSceneMoved(int oldPos, int newPos) {
                // Only the first old position of a drag is kept, so a drag over many cells still
                // yields a single move.
                if (dragFromIndex == -1) {
                    dragFromIndex = oldPos;//save
                }
                dragToIndex = newPos;//save only
                if (hintLayout != null && hintLayout.getVisibility() != View.VISIBLE) {
                    hintLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemCleared(View itemView) {
                // Fades out the delete area once the item is released.
                deleteGroup.animate().alpha(0f).start();
                //检测是否需要删除
                if (itemView.getTag(R.id.recyclerview_item_point_tag) == null) {
                    return;
                }
                // Three outcomes: a delete is posted and the indices reset; the item changed
                // position, so the move is committed; or it returned to its start, so only the
                // indices reset.
                if (tryDeleteItem(itemView)) {
                    Log.d("测试拉拽", "删除");
                    dragFromIndex = dragToIndex = -1;
                }else if (dragFromIndex != dragToIndex) {
                    // Posting lets the move run after the current touch callback has finished.
                    sceneRecycler.post(dragFinishRunnable);
                } else {
                    dragFromIndex = dragToIndex = -1;
                }
                if (hintLayout != null && hintLayout.getVisibility() != View.VISIBLE) {
                    hintLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemSelected(View itemView) {
                deleteGroup.animate().alpha(1f).start();
                // The start point is created once per item view and then reused. Its value is
                // overwritten with the view's screen position each time a drag starts.
                if (itemView.getTag(R.id.recyclerview_item_point_tag_start) == null) {
                    Point p = new Point();
                    itemView.setTag(R.id.recyclerview_item_point_tag_start, p);
                }
                Point point = (Point) itemView.getTag(R.id.recyclerview_item_point_tag_start);
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                point.x = location[0];
                point.y = location[1];
                if (hintLayout != null && View.INVISIBLE != hintLayout.getVisibility()) {
                    hintLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onItemDragging(View view, int x, int y) {
                // Stores the latest drag coordinates. getCornerPoint adds them to the start
                // position, so they act as offsets from where the drag began.
                if (view.getTag(R.id.recyclerview_item_point_tag) == null) {
                    Point p = new Point();
                    view.setTag(R.id.recyclerview_item_point_tag, p);
                }
                Point point = (Point) view.getTag(R.id.recyclerview_item_point_tag);
                point.x = x;
                point.y = y;
                if (hintLayout != null && View.INVISIBLE != hintLayout.getVisibility()) {
                    hintLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        sceneAdapter.bindToRecyclerView(sceneRecycler);
        // Long press starts a drag. Move and clear events are forwarded to the adapter, which
        // reports them through the listener above.
        ItemDragCallback mCallback = new ItemDragCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };
        mCallback.setWrappedCallback(sceneAdapter);
        new ItemTouchHelper(mCallback).attachToRecyclerView(sceneRecycler);

        // Confirm delegates to the host. The boolean that onConfirm returns is not used here.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override public void call(Object tag) {
                onClick((View) tag);
            }
            public void onClick(View view) {
                if (host != null) {
                    host.onConfirm();
                }
            }
        }, titleView.confirmButton);

        // Close opens the scene tab, and openSceneTab also hides this board.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override public void call(Object tag) {
                onClick((View) tag);
            }
            public void onClick(View view) {
               openSceneTab();
            }
        }, titleView.closeButton);

     }

    private void registerProjectListener() {
        if (host.getProject() != null) {
            host.getProject().addListener(projectListener);
        }
    }
    private void unregisterProjectListener() {
        if (host.getProject() != null) {
            host.getProject().removeListener(projectListener);
        }
    }

    /**
     * Operations that did not succeed are ignored. While applying, MoveClip and ClipInsert are
     * mirrored into the adapter item by item. A ClipInsert that is not applying triggers a full
     * rebind instead.
     */
    private ChangeListener projectListener = new ChangeListener() {
        @Override public void onChanged(ModifyOperation engineOperationDesc) {
            if (!engineOperationDesc.success()) {
                return;
            }
            if (engineOperationDesc.isApplying()) {
                if (engineOperationDesc instanceof MoveClip) {
                    MoveClip o = (MoveClip) engineOperationDesc;
                    int from = o.getFromIndex();
                    int to = o.getToIndex();

                    sceneAdapter.moveItem(to, from, false);
                } else if (engineOperationDesc instanceof ClipInsert) {
                    ClipInsert o = (ClipInsert) engineOperationDesc;
                    int index = o.getIndex();
                    // The inserted clip copy is converted to a grid item and placed at the same
                    // index the engine used. notifyItemInserted lets the grid animate just that
                    // cell.
                    VideoClip item = TimelineConverter.toClipItem(o.getClipCopy());
                    List<VideoClip> items = sceneAdapter.getData();
                    items.add(index, item);
                    sceneAdapter.notifyItemInserted(index);
                }
            } else {
                if (engineOperationDesc instanceof ClipInsert) {
                    sceneAdapter.notifyDataSetChanged();
                }
            }
        }

     };

     /**
      * Rebuilds the grid from the timeline. The engine ids are recorded only the first time, when
      * originalEngineIds is still empty.
      */
     private void refreshScenes() {
         List<VideoClip> videoClips = TimelineConverter.toClipItems(host.getProject().getTimelineModel().getClipModelList());
        if (originalEngineIds.size() == 0 && videoClips != null) {
            for (VideoClip v : videoClips){
                originalEngineIds.add(v.engineId);
            }
        }
        // The adapter's own list is cleared and refilled in place rather than replaced.
        sceneAdapter.getData().clear();
        sceneAdapter.getData().addAll(videoClips);
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * The rect's top-left is the delete area's on-screen position and its width is the area's
     * width. Its height is twice the measured height, so the drop zone extends one more
     * area-height below the visible group.
     */
    private Rect getDeleteRect() {
        if (deleteRect == null) {
            int[] location = new int[2];
            deleteGroup.getLocationOnScreen(location);
            deleteRect = new Rect(location[0], location[1],
                    location[0] + deleteGroup.getMeasuredWidth()
                    , location[1] + deleteGroup.getMeasuredHeight() * 2);
        }
        return deleteRect;
    }

    /**
     * Rect.contains treats left and top as inclusive and right and bottom as exclusive, and
     * returns false for an empty rect. For a rect of (0,100,200,300), the point (199,299) is
     * inside but (200,150) is not.
     */
    private boolean isPointInDeleteRect(Point point) {
        Rect rect = getDeleteRect();
        Log.d("测试拉拽", "Point:x-"+point.x+",y-"+point.y+
                "\nRect:"+rect.left+","+rect.top+","+rect.right+","+rect.bottom);
        if(rect.contains(point.x, point.y)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 拖动结束后，检查是否需要删除项目。
     * @param itemView 拖动项目
     * @return true ：删除项目 ；false ： 不删除。
     */
    private boolean tryDeleteItem(final View itemView) {
        // Returns true only when a delete runnable was posted. In that case the clip has already
        // been removed from the adapter data and the caller resets the drag indices.
        if (itemView == null) {
            return false;
        }
        if (isOverDeleteZone(itemView)) {
            // Without the bound clip tag there is nothing to remove.
            if (itemView.getTag(R.id.recyclerview_item_custom_tag) == null) {
                return false;
            }
            // The last remaining clip is never deleted. A toast explains this instead.
            if (sceneAdapter.getData().size() <= 1) {
                ToastUtils.show(itemView.getContext(), R.string.xiaoying_str_edit_clip_delete_toast, Toast.LENGTH_SHORT);
                return false;
            }
            VideoClip videoClip = (VideoClip) itemView.getTag(R.id.recyclerview_item_custom_tag);
            // The adapter position is read before removal so the runnable can animate that cell.
            // When no move was recorded, for example when a clip at 3 is dropped without crossing
            // a cell, fromIndex falls back to 3.
            int i = sceneAdapter.getData().indexOf(videoClip);
            sceneAdapter.getData().remove(videoClip);
            int fromIndex = dragFromIndex == -1 ? i : dragFromIndex;
            DeleteSceneRunnable runnable = new DeleteSceneRunnable(i,fromIndex);
            // The runnable is posted only when fromIndex is a valid position in the timeline's
            // clip list.
            if(host.getProject().getTimelineModel().getClipModels().size()<=fromIndex){
                return false;
            }else{
                sceneRecycler.post(runnable);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断Item View移动后是否在删除区域
     * @param itemView item Views
     * @return true: over the deleting zone ; false : not over the deleteing zone.
     */
    private boolean isOverDeleteZone(View itemView) {

        // The item counts as over the delete area when at least two of its four corners are inside
        // it. For example, an item whose two bottom corners fall inside the zone counts 2 and is
        // deleted.
        Point left_t = getCornerPoint(3, itemView);
        Point left_b = getCornerPoint(4, itemView);
        Point right_t = getCornerPoint(1, itemView);
        Point right_b = getCornerPoint(2, itemView);
        int inRectCount = 0;
        if (isPointInDeleteRect(left_t)) {
            inRectCount++;
        }
        if (isPointInDeleteRect(left_b)) {
            inRectCount++;
        }
        if (isPointInDeleteRect(right_t)) {
            inRectCount++;
        }
        if (isPointInDeleteRect(right_b)) {
            inRectCount++;
        }
        if (inRectCount > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each corner is the start corner plus the stored drag offset. Both point tags must already be
     * set, which onItemSelected and onItemDragging ensure before onItemCleared reaches the delete
     * check.
     */
    private Point getCornerPoint(int corner, View itemView) {
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        Point rect = new Point(getCornerX(corner, itemView) + ((Point) itemView.getTag(R.id.recyclerview_item_point_tag)).x,
                getCornerY(corner, itemView) + ((Point) itemView.getTag(R.id.recyclerview_item_point_tag)).y);
        return rect;
    }

    /**
     * Corners 1 and 3 use the start x, and corners 2 and 4 add the measured width. Any other value
     * falls back to the start x.
     */
    private int getCornerX(int corner, View itemView) {
        Point pointStart = (Point) itemView.getTag(R.id.recyclerview_item_point_tag_start);
        switch (corner) {
            case 1:
                //左下
                return pointStart.x;
            case 2:
                //右下
                return pointStart.x + itemView.getMeasuredWidth();
            case 3:
                //左上
                return pointStart.x;
            case 4:
                //右上
                return pointStart.x + itemView.getMeasuredWidth();
        }

        return pointStart.x;
    }

    /**
     * Corners 1 and 2 add the measured height, and corners 3 and 4 use the start y. With a start
     * of (100,200) and an 80×60 view, corner 2 gives (180,260) before the drag offset is added.
     */
    private int getCornerY(int corner, View itemView) {
        Point pointStart = (Point) itemView.getTag(R.id.recyclerview_item_point_tag_start);
        switch (corner) {
            case 1:
                //左下
                return pointStart.y + itemView.getMeasuredHeight();
            case 2:
                //右下
                return pointStart.y + itemView.getMeasuredHeight();
            case 3:
                //左上
                return pointStart.y;
            case 4:
                //右上
                return pointStart.y;
        }
        return pointStart.y;
    }

    @Override protected int getLayoutId() {
        return R.layout.editorx_view_order_scene;
    }

    @Override protected View getDrawerHeader() {
        if (titleView != null) {
            return titleView.handleView;
        }
        return super.getDrawerHeader();
    }

    /**
     * The order group is the part the drawer shows and hides.
     */
    @Override protected View getDrawerContent() {
        return orderGroup;
    }

    /**
     * The collapsed height equals the expanded height, so the drawer keeps one height in both
     * states.
     */
    @Override protected int getCollapsedHeight() {
        return getExpandedHeight();
    }

    /**
     * The host decides whether the drawer may move. Without a host, the base class rule applies.
     */
    @Override
    protected boolean allowDrawerAction() {
        if (host != null) {
            return host.isSceneTabEnabled();
        }
        return super.allowDrawerAction();
    }

    /**
     * Once the drawer settles, the board hands over to the scene tab just as the close button
     * does.
     */
    @Override public void onDrawerSettled() {
        super.onDrawerSettled();
        openSceneTab();
    }

    /**
     * Records that the tab was opened, hides this board through the board manager, and shows the
     * engine tab for this instance's tag.
     */
    void openSceneTab() {
        tabOpened = true;
        if (boardManager != null) {
            boardManager.hideBoard(getBoardType());
        }

        if (host.getProject() != null) {
            host.getProject().getEngineHandle().showTab(sceneTabTag);
        }

    }

    void closeSceneTab() {
        if (host.getProject() != null) {
            host.getProject().getEngineHandle().hideTab(sceneTabTag);
        }
    }

    /**
     * Compares current engine ids with the ones stored at the first refresh. Original [a,b,c] and
     * current [b,a,c] differ at index 0, so the result is true. A size difference also returns
     * true. A missing adapter or any exception returns false.
     */
    boolean hasOrderChanged() {
        try {
            int len = originalEngineIds.size();
            if (sceneAdapter != null) {
                List<VideoClip> data = sceneAdapter.getData();
                if (len != data.size()) {
                    return true;
                }
                for (int i = 0; i < len; i++) {
                    if (!data.get(i).engineId.equals(originalEngineIds.get(i))) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * If the tab was never opened, the engine tab is removed before the grid is rebuilt.
     */
    public void onBoardReopen() {
        if (!tabOpened) {
            if (host.getProject() != null) {
                host.getProject().getEngineHandle().removeTab(sceneTabTag);
            }
        }

        refreshScenes();
    }

    public BoardType getBoardType() {
        return BoardType.CLIP_ORDER_MODE;
    }

    @Override protected void onCreate() {
        initViews();
    }

    @Override public void onPause() {
        unregisterProjectListener();
    }

    /**
     * The grid is refreshed only when the host has a project, since refreshScenes reads its
     * timeline.
     */
    @Override public void onResume() {
        registerProjectListener();
        if (host.getProject() != null) {
             refreshScenes();
        }
    }

    private boolean restoring = false;

    /**
     * Supplies the project this board edits, the confirm action, and whether the drawer may be
     * dragged.
     */
    public interface SceneOrderHost {
        boolean onConfirm();

        boolean isSceneTabEnabled();

        EngineProject getProject();
    }

    /**
     * Holds the adapter position used for the removal animation and the timeline index the engine
     * operation uses. The two differ when the clip was moved before being dropped on the delete
     * area.
     */
    class DeleteSceneRunnable implements Runnable {
        private int mIndex;
        private int fromIndex;

        public DeleteSceneRunnable(int retainIndex,int fromIndex) {
            this.mIndex = retainIndex;
            this.fromIndex = fromIndex;
        }

        @Override
        public void run() {
            // The item was already taken out of the adapter data in tryDeleteItem, so only the
            // notification is left to do here.
            sceneAdapter.notifyItemRemoved(mIndex);
            try {
                // The bound is checked again because the timeline may change between posting and
                // running.
                if(host.getProject().getTimelineModel().getClipModels().size()<=fromIndex){
                    return;
                }
                ClipModelV2 clipModelV2 = host.getProject().getTimelineModel().getClipModels().get(fromIndex).clone();
                host.getProject().applyOperation(new ClipInsert(fromIndex, clipModelV2));
                EditorBehaviorLogger.logClipDeletePageEnter("排序中删除");
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }


    }


}
