/*
 * Shows a bottom picker panel where the user chooses a photo, a video or a GIF, and passes the
 * resulting file path to a PickerCallback. setMode shows one of three list layouts. Photo and
 * video modes build an ExplorerNotifier on a GalleryLoadTask and fill a MediaAdapter2 from it. GIF
 * mode pages GiphyGifs results into a TemplateAdapter through BoardHandler messages. Every pick,
 * whether a list tap, a GIF or an EventBus gallery or file event, goes through loadPath, which
 * reuses pathCache or starts a PathLoadTask and reports the path via onValueChanged. setExpanded
 * animates the list heights between normalHeight and expandedHeight, so setNormalHeight must be
 * called to give the collapsed state a height, and release undoes the EventBus registration and
 * cancels the tasks.
 */
package com.taltalia.myeditor.editor.widget.picker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.ExAsyncTask;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editor.widget.picker.adapter.MediaAdapter2;
import com.taltalia.myeditor.editor.widget.picker.adapter.MediaPickListener;
import com.taltalia.myeditor.editor.widget.picker.adapter.TemplateAdapter;
import com.taltalia.myeditor.editor.widget.picker.adapter.TemplateClickListener;
import com.taltalia.myeditor.editor.widget.picker.callback.PickerCallback;
import com.taltalia.myeditor.editorx.widget.UKeyBackEditText;
import com.taltalia.myeditor.explorer.FileEntry;
import com.taltalia.myeditor.explorer.scan.ExplorerNotifier;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.sdk.display.ExportPathResolver;
import com.taltalia.myeditor.template.util.MediaTypeUtils;
import com.taltalia.myeditor.template.giphy.DownloadCallback;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.giphy.GifListener;
import com.taltalia.myeditor.template.giphy.GiphyGifs;
import com.taltalia.myeditor.videoeditor.model.BROWSE_TYPE;
import com.taltalia.myeditor.videoeditor.model.ExtMediaItem;
import com.taltalia.myeditor.videoeditor.model.MEDIA_TYPE;
import com.taltalia.myeditor.videoeditor.model.MediaGroupItem;
import com.weldelix.gallery.model.MediaModel;
import com.galtafen.framework.scroll.LoadMoreScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditorGalleryBoard extends RelativeLayout{
    //底部栏的高度,像素值
    public static final int bottomBarHeight = DisplayUtils.dpToPixelByDeviceDensity(44.0f);
    //顶部栏的高度，需动态计算
    private int topBarHeight;
    //普通状态和全屏状态的高度,像素值
    private int normalHeight;
    /**
     * Target height of the mode layouts while expanded, computed once in initView; normalHeight
     * stays 0 until setNormalHeight is called.
     */
    private int expandedHeight;
    //当前是否展开
    private boolean isExpanded;
    /**
     * One RecyclerView per mode, each living inside the matching layout in the next line.
     */
    private RecyclerView picRecycler,gifRecycler,videoRecycler;
    /**
     * contentLayout is the root whose children at indices 1 to 3 get resized by
     * createHeightAnimator; after any setMode to a real mode only one of the pic, gif and video
     * layouts is visible.
     */
    private RelativeLayout contentLayout,picLayout,gifLayout,videoLayout,topBar;
    /**
     * Spinner layout shown while a GIF page or search request is in flight; hidden when results
     * reach BoardHandler or when switching to photo or video mode.
     */
    private LinearLayout loadingLayout;
    private UKeyBackEditText searchEdit;
    private ImageButton expandButton;
    /**
     * Receives picking start/stop, expand toggles, search resets and the final usable path; every
     * call site null-checks it, so the board works without a listener.
     */
    private PickerCallback boardListener;

    private MediaAdapter2 picAdapter,videoAdapter;
    private TemplateAdapter templateAdapter;
    private GifListener templateCallback;
    /**
     * Starts as MODE_UNKNOW so that the first setMode call with any real mode passes the equality
     * check and loads its content.
     */
    private BoardMode mode = BoardMode.MODE_UNKNOW;
    /**
     * Created during construction, so with no Looper argument it binds to the constructing
     * thread's looper; GIF results and delayed keyboard actions are posted through it.
     */
    private BoardHandler handler = new BoardHandler(this);
    /**
     * Holds the board only through a WeakReference, so queued GIF results do not keep a discarded
     * board reachable; a message whose board was collected is dropped.
     */
    private static class BoardHandler extends Handler {
        private WeakReference<EditorGalleryBoard> activityRef;

        BoardHandler(EditorGalleryBoard activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            EditorGalleryBoard robot = activityRef.get();
            if (robot == null) {
                return;
            }
            switch (msg.what) {
                // Trending GIF page from templateCallback; if the user has already left GIF mode
                // the result is ignored, leaving the spinner and adapter untouched.
                case 4097:
                    if (robot.mode != BoardMode.MODE_GIF) {
                        return;
                    }

                    if (robot.loadingLayout.isShown()) {
                        robot.loadingLayout.setVisibility(GONE);
                    }

                    if (robot.templateAdapter != null) {
                        // Unchecked cast: obj must be the List<GifInfo> handed to onGifsLoaded.
                        List<GifInfo> gifInfos = (List<GifInfo>) msg.obj;
                        robot.templateAdapter.setGifs(gifInfos);
                    }

                    break;
                // Search results from the search listener; same mode and spinner handling as 4097,
                // but routed to setSearchGifs instead of setGifs.
                case 4098:
                    if (robot.mode != BoardMode.MODE_GIF) {
                        return;
                    }

                    if (robot.loadingLayout.isShown()) {
                        robot.loadingLayout.setVisibility(GONE);
                    }

                    if (robot.templateAdapter != null) {
                        List<GifInfo> gifInfos = (List<GifInfo>) msg.obj;
                        robot.templateAdapter.setSearchGifs(gifInfos);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    //Manager
    private ExplorerNotifier mediaBrowser;
    /**
     * Set by release; GalleryLoadTask.onLoaded checks it so a task finishing afterwards does not
     * install a new mediaBrowser.
     */
    private boolean destroyed;
    /**
     * Each task field holds only the most recently started task of its kind, so resetState and
     * release can cancel just that one.
     */
    private GalleryLoadTask picLoadTask;
    private GalleryLoadTask videoLoadTask;
    private PathLoadTask pathLoadTask;
    /**
     * Shared GiphyGifs singleton that drives paging, search and downloads for the GIF list.
     */
    private GiphyGifs templateManager;

    //其他属性
    private boolean showFocus = true;
    /**
     * picNoneItem and picFocus come from XML attributes and are passed to both MediaAdapter2
     * constructors.
     */
    private boolean picNoneItem;
    private boolean picFocus;
    /**
     * When true, the top bar is transparent in the collapsed state and black while expanded.
     */
    private boolean topTransparent; //固定背景顶部透明
    /**
     * Synchronized because PathLoadTask adds and removes paths on a worker thread while loadPath
     * reads on the main thread; a path listed here is already being prepared and is not started
     * again.
     */
    private List<String> loadingPaths = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps a picked source path to the path handed to the listener; all access is under
     * synchronized(pathCache), the first stored value wins and entries are never removed, so a
     * file is prepared at most once per board.
     */
    private HashMap<String,String> pathCache = new HashMap<>();
    /**
     * Output location passed to ExportPathResolver.compressFile for non-image files; null until
     * setCompressedFilePath is called.
     */
    private String compressedFilePath;

    /**
     * Current content shown by the board; MODE_UNKNOW is only the initial value and has no layout
     * of its own.
     */
    public static enum BoardMode {
        //当前底栏的不同模式，未知，有图模式
        MODE_UNKNOW,MODE_PIC,MODE_GIF,MODE_VIDEO
    }

    /**
     * Order matters here: the views must be found before initAdapters attaches adapters to them,
     * the top bar must be measured before expandedHeight is derived, and templateManager must be
     * set before initListeners wires search to it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_view_collage_board, this, true);

        contentLayout = findViewById(R.id.collage_board_content);
        //三个模块的layout
        picLayout = (RelativeLayout) findViewById(R.id.collage_pic_layout);
        gifLayout = (RelativeLayout) findViewById(R.id.collage_gif_layout);
        videoLayout = (RelativeLayout) findViewById(R.id.collage_video_layout);
        loadingLayout = findViewById(R.id.collage_loading_layout);

        picRecycler = findViewById(R.id.rc_collage_pic);
        gifRecycler = (RecyclerView) findViewById(R.id.rc_collage_gif);
        videoRecycler = (RecyclerView)findViewById(R.id.rc_video_pic);

        //底部扩展按钮
        expandButton = findViewById(R.id.btn_expand);
        // Toggles expansion without requesting search focus; fast double taps are ignored so two
        // height animations are not started on top of each other.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                //设置为当前扩展的反状态
                setExpanded(!isExpanded,false);
            }
        });
        searchEdit=findViewById(R.id.btn_search_gif);
        // The back key inside the search box hides the keyboard and also drops focus, so the box
        // is not left focused.
        searchEdit.setKeyBackListener(new UKeyBackEditText.KeyBackListener() {
            @Override
            public void onKeyBack() {
                hideKeyboard(true);
            }
        });
        topBar = (RelativeLayout)findViewById(R.id.board_top);
        // measure(0,0) passes UNSPECIFIED specs with size 0, letting the bar report its natural
        // height before it has been laid out.
        topBar.measure(0,0);
        topBar.setBackgroundColor(topTransparent ? getResources().getColor(R.color.transparent) :
                getResources().getColor(R.color.black));
        topBarHeight = topBar.getMeasuredHeight();
        // For example, a 1920-pixel screen, a 132-pixel bottom bar and a top bar measuring 150
        // pixels give expanded lists of 1920 - 132 - 150 = 1638 pixels.
        expandedHeight = Constants.getScreenSize().height-bottomBarHeight-topBarHeight;

        //创建适配器，初始化控件
        initAdapters();
        templateManager = GiphyGifs.getInstance();
        initListeners();
    }
    /**
     * Builds all three adapters and their grids; it can run again from loadMediaData, which
     * replaces the adapters and adds further item decorations to the same RecyclerViews.
     */
    private void initAdapters(){
        picAdapter = new MediaAdapter2(getContext(),picNoneItem,picFocus,showFocus);
        picAdapter.setListener(new MediaPickListener() {
            @Override
            public void onPickStart() {
                if(boardListener!=null){
                    boardListener.onStartPicking();
                }
            }

            @Override
            public void onOpenGallery() {
                if(boardListener!=null){
                    boardListener.onStopPicking();
                }
                // The context is cast to Activity, so the board must be created with an Activity
                // context; photos request code 2 here while the video adapter uses 1.
                GalleryRouter.getInstance().launchForSingleFile((Activity)getContext(), 2);
            }
            @Override
            public void onItemPicked(String filePath) { //选中一张图时的响应
                // Collapses first so the panel returns to its normal height before the file is
                // prepared.
                if(isExpanded){ //还原默认高度
                    setExpanded(false,false);
                }
                loadPath(filePath);
            }
        });
        // Video adapter uses the same flags as the photo adapter; only the gallery request code
        // differs.
        videoAdapter = new MediaAdapter2(getContext(),picNoneItem,picFocus,showFocus);
        videoAdapter.setListener(new MediaPickListener() {
            @Override
            public void onPickStart() {
                if(boardListener!=null){
                    boardListener.onStartPicking();
                }
            }

            @Override
            public void onOpenGallery() {
                if(boardListener!=null){
                    boardListener.onStopPicking();
                }
                GalleryRouter.getInstance().launchForSingleFile((Activity)getContext(), 1);
            }
            @Override
            public void onItemPicked(String filePath) { //选中一张图时的响应
                if(isExpanded){ //还原默认高度
                    setExpanded(false,false);
                }
                loadPath(filePath);
            }
        });
        templateAdapter = new TemplateAdapter(getContext());
        templateAdapter.setListener(new TemplateClickListener() {
            @Override
            public void onGifClick(final int position, GifInfo templateInfo) {
                //点击gif下载,调用相关下载接口
                templateManager.download(getContext(), templateInfo, new DownloadCallback() {
                    @Override
                    public void onCancel() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                templateAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onError(String exception) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                templateAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                    @Override
                    public void onResult(int progress, String zipPath) {
                    }
                },handler);
            }
            // A finished GIF is treated like any other pick: collapse, then loadPath.
            @Override
            public void onGifPicked(String path) {
                if(isExpanded){
                    setExpanded(false, false);
                }
                loadPath(path);
            }
        });
        // Photos and videos use a 5-column grid and GIFs a 2-column vertical staggered grid; each
        // decoration gets half the spacing dimension resource.
        GridLayoutManager picLayoutManager = new GridLayoutManager(getContext(),5);
        StaggeredGridLayoutManager gifLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        picRecycler.setLayoutManager(picLayoutManager);
        picRecycler.setAdapter(picAdapter);
        picRecycler.addItemDecoration(new SpaceItemDecoration(getContext().getResources()
                .getDimensionPixelSize(R.dimen.video_editor_collage_pic_space) / 2));

        GridLayoutManager videolayoutmanager = new GridLayoutManager(getContext(),5);
        videoRecycler.setLayoutManager(videolayoutmanager);
        videoRecycler.setAdapter(videoAdapter);
        videoRecycler.addItemDecoration(new SpaceItemDecoration(getContext().getResources()
                .getDimensionPixelSize(R.dimen.video_editor_collage_pic_space) / 2));

        gifRecycler.setLayoutManager(gifLayoutManager);
        gifRecycler.setAdapter(templateAdapter);
        gifRecycler.addItemDecoration(new SpaceItemDecoration(getContext().getResources()
                .getDimensionPixelSize(R.dimen.video_editor_collage_gif_space) / 2));
        // Reaching the end of the GIF list requests the next trending page through
        // templateCallback, so the results arrive as 4097 messages; dragging while expanded hides
        // the keyboard and drops focus.
        gifRecycler.addOnScrollListener(new LoadMoreScrollListener(){
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                if(templateManager!=null){
                    templateManager.loadNextPage(templateCallback);
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(isExpanded && newState== RecyclerView.SCROLL_STATE_DRAGGING){
                    hideKeyboard(true);
                }
            }
        });
    }
    /**
     * EventBus registration here pairs with the unregister in release; without release the bus
     * keeps the board reachable.
     */
    private void initListeners() {

        EventBus.getDefault().register(this);
        // A touch on the collapsed search box expands the board and requests focus when the
        // animation ends; if it is already expanded, it just shows the keyboard. Returning false
        // lets the EditText still handle the touch itself.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isExpanded) {
                        setExpanded(true, true);
                } else {
                    showKeyboard(true);
                }
                return false;
            }
        });
        // Used for trending pages, both the first page in setMode and load-more; results are
        // forwarded as 4097 messages so the adapter is updated on the handler's thread.
        templateCallback = new GifListener(){
            @Override
            public void onGifLoaded(GifInfo templateInfo) {
                //暂不处理
            }
            @Override
            public void onGifsLoaded(List<GifInfo> templateList) {
                handler.sendMessage(handler.obtainMessage(4097,templateList));
            }
        };
        // On the search action the parent is reset and the keyboard hidden while focus is kept.
        // With a network the adapter enters state 1002 and initSearch runs even for an empty
        // keyword, but only non-empty text sends a request. Returning false leaves default IME
        // handling in place.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    //搜索动作后通知父控件
                    if(boardListener!=null){
                        boardListener.onReset();
                    }
                    //隐藏键盘
                    hideKeyboard(false);
                    //检查是否联网
                    if(NetworkUtils2.isNetworkAvailable(getContext(),true)){
                        //网络可用进入搜索状态
                        if(templateAdapter!=null){
                            templateAdapter.setState(1002);
                        }
                        templateManager.initSearch();
                        Editable editable = searchEdit.getText();
                        String keyword = editable==null?"":editable.toString();

                        // The length check repeats isEmpty; an empty keyword leaves the adapter in
                        // search state with nothing requested.
                        if(TextUtils.isEmpty(keyword)||keyword.length()<=0){
                            //暂不做处理
                        }else{
                            //搜索条件合法，显示加载条
                            if(!loadingLayout.isShown()){
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                            // Search replies use their own listener so they come back as 4098 and
                            // go to setSearchGifs rather than the trending list.
                            templateManager.searchGifs(keyword, new GifListener() {
                                @Override
                                public void onGifLoaded(GifInfo templateInfo) {

                                }

                                @Override
                                public void onGifsLoaded(List<GifInfo> templateList) {
                                    handler.sendMessage(handler.obtainMessage(4098,templateList));
                                }
                            });
                        }
                    }else{
                        ToastUtils.show(getContext(), R.string.xiaoying_str_com_msg_network_inactive,1);
                    }
                }
                return false;
            }
        });
        // Clearing the text, including by deleting it, returns the adapter from the search state
        // 1002 to state 1001.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当搜索条件为空时，由用户操作，将搜索状态切换到默认状态
                if((TextUtils.isEmpty(s)||s.length()==0)&&templateAdapter!=null){
                    templateAdapter.setState(1001);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Arguments to execute are a WeakReference to the current mediaBrowser followed by the
     * BoardMode. doInBackground builds and initialises a fresh ExplorerNotifier off the main
     * thread, and onPostExecute installs it as mediaBrowser.
     */
    private class GalleryLoadTask extends ExAsyncTask {
        private WeakReference<ExplorerNotifier> browserRef = null;
        private ExplorerNotifier browser = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadMedia(objects);
        }
        @Override
        protected void onPostExecute(Object o) {
            // onLoaded calls super.onPostExecute itself on every path except the destroyed one.
            onLoaded((BoardMode)o);
        }


        protected BoardMode loadMedia(Object... objects) {
            // Resets the worker thread to default priority before the media store scan.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            browserRef = (WeakReference<ExplorerNotifier>) objects[0];
            final BoardMode mode = (BoardMode) objects[1];

            // A new browser is built on every run; for a mode other than photo or video it is
            // returned without init.
            browser = new ExplorerNotifier();
            //初始化浏览器
            if(mode==BoardMode.MODE_PIC){
                browser.init(getContext(), MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE, BROWSE_TYPE.PHOTO);
            }else if(mode==BoardMode.MODE_VIDEO){
                browser.init(getContext(), MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE, BROWSE_TYPE.VIDEO);
            }
            return mode;
        }
        protected void onLoaded(BoardMode mode) {
            // Does nothing once release has run.
            if(destroyed){
                return;
            }
            // With no reference, or with the recyclers gone, the freshly built browser is
            // uninitialised and dropped instead of installed.
            if (null == browserRef) {
                if (null != browser) {
                    browser.unInit();
                    browser = null;
                }
                super.onPostExecute(mode);
                return;
            }
            if (null == picRecycler || null == videoRecycler) {
                if (browser != null) {
                    browser.unInit();
                    browser = null;
                }
                super.onPostExecute(mode);
                return;
            }

            // The previous browser is uninitialised before the swap, so after each successful load
            // only one installed browser is live.
            if (mediaBrowser != null) {
                mediaBrowser.unInit();
            }
            mediaBrowser = browser;
            browser = null;

            if(mode==BoardMode.MODE_PIC||mode==BoardMode.MODE_VIDEO){
                loadMediaData(mode);
            }
            super.onPostExecute(mode);
        }

        /**
         * If the task is cancelled before onPostExecute, the half-built browser is uninitialised
         * here.
         */
        @Override
        protected void onCancelled() {
            if(null!=browser){
                browser.unInit();
                browser=null;
            }
            super.onCancelled();
        }
    }
    /**
     * Copies every item of the browser's media group into PickerItems, skipping empty paths; for
     * example 3 items where one has an empty path give 2 PickerItems. The list replaces the data
     * of the adapter for the given mode, and GIF mode is ignored.
     */
    private void loadMediaData(BoardMode mode) {//根据是图片列表还是视频列表，获得不同的数据
        if(mediaBrowser!=null){
            //适配器尚未创建时先创建
            if(picAdapter==null){
                initAdapters();
            }
            MediaGroupItem groupItem=mediaBrowser.getMediaGroup();
            // A browser without a media group leaves the current adapter data unchanged.
            if(groupItem==null){
                return;
            }
            List<ExtMediaItem> extMediaItemList=groupItem.getMediaItemList();
            List<PickerItem> mediaModelList = new ArrayList<>();
            //获得所有媒体列表
            for(int i=0;i<extMediaItemList.size();i++){
                ExtMediaItem item=extMediaItemList.get(i);
                if(!TextUtils.isEmpty(item.path)){
                    PickerItem model=new PickerItem(0,item.path,false);
                    mediaModelList.add(model);
                }
            }
            //将数据添加到响应的适配器中
            if(mode==BoardMode.MODE_PIC ){
                picAdapter.setData(mediaModelList);
            }else if(mode==BoardMode.MODE_VIDEO ){
                videoAdapter.setData(mediaModelList);
            }else{
                //gif暂不处理
            }
        }
    }
    /**
     * Turns a picked path into one the listener can use: image files pass through unchanged and
     * other files are compressed to compressedFilePath. The path stays in loadingPaths only while
     * this runs, and the finally block removes it even on an exception or an empty result.
     */
    private class PathLoadTask extends ExAsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            String path = (String)params[0];
            loadingPaths.add(path);
            String compressedPath = null;
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                if(MediaTypeUtils.isImageFile(path)) {
                    compressedPath = path;
                } else {
                    compressedPath = ExportPathResolver.compressFile(path, compressedFilePath, false);
                }
                // An empty result is neither cached nor reported, so picking the same file again
                // retries it.
                if (TextUtils.isEmpty(compressedPath)) {
                    return null;
                }
                // Locked because loadPath reads the cache on the main thread; containsKey keeps
                // the first value if two tasks for one path both finish.
                synchronized (pathCache) {
                    if(!pathCache.containsKey(path)){
                        pathCache.put(path,compressedPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                loadingPaths.remove(path);
            }
            // After an exception compressedPath may still be null, which onPostExecute skips.
            return compressedPath;
        }
        @Override
        protected void onPostExecute(String res) {
            // Only a non-empty path reaches the listener; failures stay silent.
            if(!TextUtils.isEmpty(res)){
                notifyPathReady(res);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    private void notifyPathReady(String res) {
        if(boardListener!=null){
            boardListener.onValueChanged(res);
        }
    }
    /**
     * Has three outcomes. A cached path is reported immediately and synchronously, a path still
     * being prepared is ignored, and anything else starts a PathLoadTask. Picking the same video
     * three times gives: first starts compression, second while it runs does nothing, third after
     * it finishes gets the cached path at once.
     */
    private void loadPath(String filePath){
        synchronized (pathCache) {
            if(pathCache.containsKey(filePath)||loadingPaths.contains(filePath)){
                if(pathCache.containsKey(filePath)){
                    notifyPathReady(pathCache.get(filePath));
                }else{
                    //先前的压缩尚未完成，不重复执行
                }
                return;
            }
        }
        //路径缓存列表与正在加载列表都不存在路径，执行加载动作
        pathLoadTask = new PathLoadTask();
        try {
            // Runs on the thread pool so several files can be prepared in parallel; pathLoadTask
            // only tracks the latest, so resetState and release can cancel just that one.
            pathLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public EditorGalleryBoard(Context context) {
        this(context,null);
    }

    public EditorGalleryBoard(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Attributes are read before initView because the top bar colour and both MediaAdapter2
     * constructors use them.
     */
    public EditorGalleryBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.EditorGalleryBoard);
            picNoneItem = a.getBoolean(R.styleable.EditorGalleryBoard_picNoneItem,false);
            picFocus=a.getBoolean(R.styleable.EditorGalleryBoard_picFocus,false);
            topTransparent = a.getBoolean(R.styleable.EditorGalleryBoard_topTransparent,false);
            a.recycle();
        }
        initView();
    }

    //展开或收起当前窗口
    private void setExpanded(boolean isExpanded,final boolean showFocus){ //控制扩展按钮的逻辑
        // The listener hears the new state first, and isExpanded changes before the animation
        // starts, so callers during the animation already see the new value. Expanding starts
        // after 50 ms. Collapsing first hides the GIF keyboard and starts after 300 ms in GIF
        // mode, 50 ms otherwise.
        if(boardListener!=null){
            boardListener.onToggle(isExpanded);
        }
        if(isExpanded){
            // While expanded the top bar is always black; on collapse it returns to transparent
            // only when topTransparent is set, otherwise it stays black.
            topBar.setBackgroundColor(getResources().getColor(R.color.black));
            this.isExpanded=true;
            animateBoard(contentLayout, normalHeight, expandedHeight, 50, true,showFocus);
        }else{
            if(topTransparent)
                topBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            this.isExpanded=false;
            if(mode==BoardMode.MODE_GIF){
                hideKeyboard(false);
            }
            animateBoard(contentLayout, expandedHeight, normalHeight,(mode==BoardMode.MODE_GIF ? 300:50),false,showFocus);
        }
    }
    
    /**
     * Every frame sets the same animated height on the children at indices 1, 2 and 3 of root,
     * skipping any that are missing, so hidden mode layouts stay in step with the visible one.
     * Child 0 is never resized.
     */
    private ValueAnimator createHeightAnimator(final ViewGroup root, int start, int target) {
        ValueAnimator animator = ValueAnimator.ofInt(start, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                View picView = root.getChildAt(1);
                View gifView = root.getChildAt(2);
                View videoView = root.getChildAt(3);

                if (picView != null) {
                    ViewGroup.LayoutParams params = picView.getLayoutParams();
                    params.height = value;
                    picView.setLayoutParams(params);
                }

                if (gifView != null) {
                    ViewGroup.LayoutParams lp = gifView.getLayoutParams();
                    lp.height = value;
                    gifView.setLayoutParams(lp);
                }

                if (videoView != null) {
                    ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
                    videoParams.height = value;
                    videoView.setLayoutParams(videoParams);
                }
            }
        });
        return animator;
    }
    //改变高度的动效，包括展开和结束动画
    private void animateBoard(final ViewGroup root, int start, int end,int delay,final boolean open,final boolean showFocus){
        // When expansion ends the arrow shows the expanded state, and in GIF mode the keyboard
        // appears 200 ms later, with focus only if showFocus. When collapse ends the arrow flips
        // back and the GIF search box loses focus.
        ValueAnimator animator = createHeightAnimator(root, start, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(open){ //展开动画结束后，若为gif模式，则显示键盘
                    if(mode==BoardMode.MODE_GIF){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard(showFocus);
                            }
                        },200);
                    }
                    setArrowUpOrDown(false);
                }else{ //结束动画结束后若为gif模式，取消焦点
                    if(mode==BoardMode.MODE_GIF){
                        searchEdit.clearFocus();
                        searchEdit.setFocusable(false);
                    }
                    setArrowUpOrDown(true);
                }
            }
        });
        animator.setStartDelay(delay);
        animator.start();
    }

    //根据当前的扩展状态，设置buttonView的upOrDown属性
    public void setArrowUpOrDown(boolean isArrowUp){
        // The button is selected when the arrow points down, that is, while the board is expanded.
        this.expandButton.setSelected(!isArrowUp);
    }
    /**
     * Acts only on a real change; isShown also considers ancestors. Hiding starts the slide-out
     * before setting GONE and then resets state.
     */
    public void setBoardVisibility(int visibility){
        if(visibility==View.VISIBLE){
            if(!isShown()){
                setVisibility(View.VISIBLE);
                startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.activity_slide_in_from_bottom));
            }
        }else{
            if(isShown()){
                startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.activity_slide_out_to_bottom));
                setVisibility(View.GONE);

                //复原状态
                resetState();
            }
        }
    }
    /**
     * Clears loadingPaths so interrupted paths can be picked again, cancels the latest
     * compression, and collapses at once without animation or an onToggle callback.
     */
    private void resetState(){
        if(pathLoadTask!=null){ //如果存在压缩任务,取消压缩
            loadingPaths.clear();
            pathLoadTask.cancel(true);
        }
        if(isExpanded){
            isExpanded=false;
            applyNormalHeights();
            setArrowUpOrDown(true);
        }
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
    }
    /**
     * Sets all three mode layouts to normalHeight directly, bypassing the animator.
     */
    private void applyNormalHeights(){ //直接设置bottombar的含有gallery的子控件内容高度
        RelativeLayout.LayoutParams picLayoutParams = (LayoutParams) picLayout.getLayoutParams();
        RelativeLayout.LayoutParams gifLayoutParams = (LayoutParams) gifLayout.getLayoutParams();
        RelativeLayout.LayoutParams videoLayoutParams = (LayoutParams)videoLayout.getLayoutParams();
        picLayoutParams.height = normalHeight;
        gifLayoutParams.height = normalHeight;
        videoLayoutParams.height = normalHeight;
        picLayout.setLayoutParams(picLayoutParams);
        gifLayout.setLayoutParams(gifLayoutParams);
        videoLayout.setLayoutParams(videoLayoutParams);
    }
    /**
     * Must be set before a non-image file is picked, since PathLoadTask reads it at run time.
     */
    public void setCompressedFilePath(String path){
        this.compressedFilePath = path;
    }

    //计算布局高度
    public void setNormalHeight(int height){
        // The given height includes the top bar; for example setNormalHeight(600) with a 150-pixel
        // top bar gives 450-pixel lists, applied at once.
        normalHeight = height-topBarHeight;
        applyNormalHeights();
    }

    //设置图片列表的焦点项
    public void setFocusItem(String path){
        if(picAdapter!=null){
            picAdapter.setFocusItem(path);
        }
    }
    /**
     * Affects only the photo adapter; the video adapter keeps its mode.
     */
    public void setAdapterMode(boolean mode){
        if(picAdapter!=null){
            picAdapter.setMode(mode);
        }
    }
    public void setGalleryBoardListener(PickerCallback callback){
        this.boardListener = callback;
    }
    /**
     * The mode is switched before showFocus is stored.
     */
    public void setModeWithFocus(BoardMode mode,boolean showFocus){
        this.setMode(mode);
        this.showFocus = showFocus;
    }
    //设置主模式
    public void setMode(BoardMode mode) {
        // Re-selecting the current mode returns early, so content is not reloaded. Each switch
        // into photo or video mode starts a new GalleryLoadTask whose result replaces
        // mediaBrowser.
        if(this.mode==mode){
            return;
        }
        this.mode=mode;
        switch (mode){
            case MODE_PIC:
                if(loadingLayout.isShown()){
                    loadingLayout.setVisibility(GONE);
                }
                gifLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(GONE);
                picLayout.setVisibility(View.VISIBLE);
                hideKeyboard(true);
                picLoadTask = new GalleryLoadTask();
                // Argument order matches loadMedia: the browser reference first, then the mode.
                picLoadTask.execute(new WeakReference<ExplorerNotifier>(mediaBrowser),mode);
                break;
            case MODE_GIF: //gif组件的显示动作是网络请求驱动的，因此在网络返回后，方能执行显示的操作
                videoLayout.setVisibility(GONE);
                picLayout.setVisibility(GONE);
                gifLayout.setVisibility(View.VISIBLE);
                if(isExpanded){ //已经扩展，代表正呼出中，需要显示键盘
                    showKeyboard(true);
                }
                // The first trending page is requested only when the GIF list is empty and a
                // network is available; later switches reuse the items already loaded.
                if(templateManager!=null) {
                    if (templateAdapter != null && templateAdapter.getItemCount() == 0) {
                        if (NetworkUtils2.isNetworkAvailable(getContext(), true)) {
                            if (!loadingLayout.isShown()) {
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                            templateManager.loadNextPage(templateCallback);
                        } else {
                            //网络不可用
                        }
                    }
                }
                break;
            case MODE_VIDEO:
                if(loadingLayout.isShown()){
                    loadingLayout.setVisibility(GONE);
                }
                picLayout.setVisibility(View.GONE);
                gifLayout.setVisibility(GONE);
                videoLayout.setVisibility(View.VISIBLE);
                hideKeyboard(true);
                videoLoadTask = new GalleryLoadTask();
                videoLoadTask.execute(new WeakReference<ExplorerNotifier>(mediaBrowser),mode);
                break;
            default:
                break;
        }
    }
    /**
     * destroyed is set before the load tasks are cancelled so a late onLoaded does nothing, and
     * the installed browser is uninitialised last. The board should not be used after this.
     */
    public void release(){
        clearAnimation();
        EventBus.getDefault().unregister(this);
        destroyed = true;
        if(picLoadTask!=null){
            picLoadTask.cancel(true);
        }
        if(videoLoadTask!=null){
            videoLoadTask.cancel(true);
        }
        if(pathLoadTask!=null){
            pathLoadTask.cancel(true);
        }
        if(mediaBrowser!=null){
            mediaBrowser.unInit();
            mediaBrowser = null;
        }
    }
    /**
     * Hides the soft keyboard; with removeFocus true the box also becomes unfocusable, which
     * showKeyboard undoes.
     */
    private void hideKeyboard(boolean removeFocus){
        KeyboardUtil.hideKeyboard(searchEdit);
        if(removeFocus){
            searchEdit.clearFocus();
            searchEdit.setFocusable(false);
        }
    }
    /**
     * Always makes the box focusable again, but requests focus and the keyboard only when
     * needRequestFocus is true.
     */
    private void showKeyboard(boolean needRequestFocus){
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        if(needRequestFocus){
            searchEdit.requestFocus();
            searchEdit.findFocus();
            KeyboardUtil.showKeyboard(searchEdit);
        }
    }

    /**
     * Only the first media item of the page state is used and a null or empty list is ignored; the
     * board collapses, prepares the file and highlights it in the photo list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPageState mediaPageState) {
        List<MediaModel> medias = mediaPageState.getMediaList();
        if(medias==null||medias.isEmpty()){
            return;
        }
        MediaModel model = medias.get(0);
        if(isExpanded){
            setExpanded(false,false);
        }
        loadPath(model.getFilePath());
        setFocusItem(model.getFilePath());
    }
    /**
     * A chosen file is handled like a gallery pick: collapse, prepare the path and highlight it in
     * the photo list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChooseEvent(FileEntry fileEntry) {
        //处理文件选择事件
        if(isExpanded){
            setExpanded(false,false);
        }
        loadPath(fileEntry.getFilePath());
        setFocusItem(fileEntry.getFilePath());
    }
}
