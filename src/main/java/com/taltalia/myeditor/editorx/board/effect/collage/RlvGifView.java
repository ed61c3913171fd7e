/*
 * Shows GIFs from the shared GiphyGifs loader in a three-column staggered grid, with a search box
 * above it. Loading and searching go through GifListener callbacks, which post messages to
 * GifViewHandler. The handler hides the spinner and then either appends a page (4097) or hands
 * search results to setDownloadedData (4098). Tapping an item downloads it, draws a progress ring
 * in that cell, and reports the file to the TabItemCallback given to setCallback. The view
 * registers with EventBus in init and again on attach if needed, and unregisters on detach.
 * InitFlagState events close the keyboard.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.collage.state.InitFlagState;
import com.taltalia.myeditor.editorx.widget.UKeyBackEditText;
import com.taltalia.myeditor.editorx.widget.magic.RoundProgressView;
import com.taltalia.myeditor.template.giphy.DownloadCallback;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.giphy.GifListener;
import com.taltalia.myeditor.template.giphy.GiphyGifs;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.galtafen.framework.widget.LoadMoreScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RlvGifView extends LinearLayout {

    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private UKeyBackEditText searchEditText;
    private ImageView searchIcon;
    private GifAdapter gifAdapter;
    private Context mContext;
    /**
     * Created with the view, so it binds to the looper of the thread that builds this view. Every
     * loader result reaches the adapter through this handler.
     */
    private GifViewHandler handler = new GifViewHandler(this);
    /**
     * Set from GiphyGifs.getInstance() in init. Paging, search and downloads all go through it.
     */
    private GiphyGifs templateManager;
    private EffectPanelListener effectPanel;
    /**
     * Null until setCallback is called. The selection and apply paths check it and do nothing
     * without it.
     */
    private CollageTabAdapter.TabItemCallback callback;
    private CollageView collageBoard;

    /**
     * Shared callback for paged loading, used for the first load and for load-more. Results are
     * posted as message 4097 so the adapter is only touched on the handler's thread.
     */
    private GifListener templateCallback = new GifListener() {
        @Override
        public void onGifsLoaded(List<GifInfo> gifInfos) {
            handler.sendMessage(handler.obtainMessage(4097, gifInfos));
        }
        @Override
        public void onGifLoaded(GifInfo gifInfo) {
            //ignore
        }
    };

    /**
     * Only this constructor sets the collage board and effect panel, which the touch, scroll and
     * download handlers and the adapter use. The two XML constructors leave both fields null.
     */
    public RlvGifView(Context context, CollageView collageBoard, EffectPanelListener effectPanel) {
        super(context);
        this.effectPanel = effectPanel;
        this.collageBoard = collageBoard;
        // Both fields are assigned before init because setGifAdapter, called from init, passes
        // them into the new GifAdapter.
        init(context);
    }

    public RlvGifView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public RlvGifView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    private void setupListeners() {
        // The back key closes the keyboard and also makes the box unfocusable until a touch on the
        // expanded board restores focus.
        searchEditText.setKeyBackListener(new UKeyBackEditText.KeyBackListener() {
            @Override
            public void onKeyBack() {
                hideKeyboard(true);
            }
        });
        // When the board is expanded, a touch makes the box focusable and opens the keyboard.
        // Returning false lets the EditText still handle the touch itself.
        searchEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!collageBoard.getExpandStatus()) {
                    collageBoard.setExpanded(collageBoard.getExpandStatus());
                } else {
                    focusSearchBox(true);
                }
                return false;
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query. Other actions fall through and return
                // false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(false);
                    String keyword = "";
                    // Without a connection a long toast is shown and the current list is left
                    // untouched.
                    if (NetworkUtils2.isNetworkConnected(mContext, true)) {
                        if (gifAdapter != null) {
                            // The adapter switches to data set 1002 and the loader's search state
                            // is reset before the new query is issued.
                            gifAdapter.switchDataSet(1002);
                        }
                        templateManager.initSearch();
                        Editable edit = searchEditText.getText();
                        if (edit != null) {
                            keyword = edit.toString();
                        }
                        // An empty keyword still switches the data set and resets the search, but
                        // sends no request and shows no spinner.
                        if (!TextUtils.isEmpty(keyword) && keyword.length() > 0) {
                            if (!loadingLayout.isShown()) {
                                loadingLayout.setVisibility(VISIBLE);
                            }
                            // Search results arrive as message 4098, which goes to
                            // setDownloadedData rather than appendData.
                            templateManager.searchGifs(keyword, new GifListener() {
                                @Override
                                public void onGifsLoaded(List<GifInfo> gifInfos) {
                                    handler.sendMessage(handler.obtainMessage(4098, gifInfos));
                                }

                                @Override
                                public void onGifLoaded(GifInfo gifInfo) {
                                    //ignore
                                }
                            });
                        }
                    } else {
                        ToastUtils.show(mContext,
                                R.string.xiaoying_str_com_msg_network_inactive,
                                Toast.LENGTH_LONG);
                    }
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box returns the adapter to data set 1001 and shows the search icon
                // again, while any text hides it. Typing alone never starts a search.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    if (gifAdapter != null) {
                        gifAdapter.switchDataSet(1001);
                    }
                    searchIcon.setVisibility(VISIBLE);
                } else {
                    searchIcon.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //ignore
            }
        });
        // Near the end of the list the next page is requested through templateCallback. Dragging
        // the list while the board is expanded closes the keyboard and drops focus.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                if (templateManager != null) {
                    templateManager.loadNextPage(templateCallback);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (collageBoard.getExpandStatus() && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(true);
                }
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                if (templateManager != null) {
                    templateManager.loadNextPage(templateCallback);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (collageBoard.getExpandStatus() && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(true);
                }
            }
        });
    }

    /**
     * Creates the adapter once with an empty list, so later loads can append to it or replace its
     * contents.
     */
    private void initEmptyAdapter() {
        List<GifInfo> gifInfos = new ArrayList<>();
        setGifAdapter(gifInfos);
    }

    /**
     * Focusability is restored first because hideKeyboard(true) turns it off, and requestFocus
     * does not succeed on an unfocusable view.
     */
    private void focusSearchBox(boolean displayKeyboard) {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        if (displayKeyboard) {
            searchEditText.requestFocus();
            searchEditText.findFocus();
            KeyboardUtil.showKeyboard(searchEditText);
        }
    }

    /**
     * The first call builds the adapter, layout manager, decoration and listeners. Later calls
     * only swap the data, so the setup is not repeated on the same RecyclerView.
     */
    private void setGifAdapter(List<GifInfo> itemsList) {
        if (gifAdapter == null) {
            gifAdapter = new GifAdapter(itemsList, mContext, effectPanel, collageBoard);
            // Three columns stacked vertically. GAP_HANDLING_NONE stops the manager from moving
            // items between spans on its own.
            final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            // Puts a 2 dp gap, converted to pixels, between cells.
            recyclerView.addItemDecoration(new GifAdapter.SpaceItemDecoration(TextSeekBar.dip2px(mContext, 2.0F)));
            gifAdapter.bindToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Because gap handling is off, span assignments are recomputed on every scroll
                    // state change so cells of different heights can reflow.
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            });
            gifAdapter.setListener(new GifAdapter.GifItemListener() {
                @Override
                public void onItemSelected(final int index, final GifInfo info) {
                    // The adapter position and GifInfo are captured for all the callbacks below.
                    // The handler is passed to the loader as well.
                    templateManager.download(mContext, info, new DownloadCallback() {
                        @Override
                        public void onResult(int progress, final String url) {
                            // Progress is stored on the GifInfo as well as drawn. When no view is
                            // found for the position, only the stored value changes.
                            info.downloadProgress = progress;
                            RoundProgressView progressView = (RoundProgressView) gifAdapter.getViewByPosition(index,
                                    R.id.progress_download);
                            if (progressView != null) {
                                progressView.setVisibility(VISIBLE);
                                progressView.setProgress(progress);
                                Log.d("RlvGifView", "progress:" + progress + "---url:" + url + "---index:" + index);
                            }
                        }

                        @Override
                        public void onCancel() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On cancel, progress is reset to -1 and that single cell is
                                    // rebound on the handler's thread.
                                    info.downloadProgress = -1;
                                    gifAdapter.notifyItemChanged(index);
                                }
                            });
                        }

                        @Override
                        public void onStart() {
                            Log.d("RlvGifView", "progress start");
                        }

                        @Override
                        public void onError(final String path) {
                            Log.d("RlvGifView", "progress finish");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final RoundProgressView progressView = (RoundProgressView) gifAdapter.getViewByPosition(index,
                                            R.id.progress_download);
                                    if (progressView != null) {
                                        progressView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressView != null) {
                                                    progressView.setVisibility(GONE);
                                                }
                                            }
                                        });
                                    }
                                    if (callback != null) {
                                        LatestData latestData = new LatestData(TemplateMode.Cloud);
                                        latestData.templateCode = info.previewUrl;
                                        latestData.filePath = path;
                                        if (collageBoard.getPageAdapter() instanceof CollageTabAdapter) {
                                            CollageTabAdapter adapter = (CollageTabAdapter) collageBoard.getPageAdapter();
                                            if (!TextUtils.isEmpty(adapter.getEffectPath()) && adapter.getEffectPath().equals(info.previewUrl)) {
                                                effectPanel.onEffectSelected(info.previewUrl);
                                                gifAdapter.setPosition(index);
                                                callback.onItemSelected(path, latestData, 2);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }, handler);
                }

                @Override
                public void onApplyFile(String path, String ttid) {
                    if (callback != null) {
                        LatestData latestData = new LatestData(TemplateMode.Cloud);
                        latestData.templateCode = ttid;
                        latestData.filePath = path;
                        callback.onItemSelected(path, latestData, 2);
                    }
                }
            });
        } else {
            gifAdapter.setNewData(itemsList);
            gifAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates to the adapter's refreshSelection, and does nothing if the adapter does not exist.
     */
    public void releaseAdapter() {
        if (gifAdapter != null) {
            gifAdapter.refreshSelection();
        }
    }

    public void refreshAdapter() {
        if (gifAdapter != null) {
            gifAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads a page only when the grid is empty and the network is up, so reopening the panel does
     * not fetch again. The spinner stays visible until message 4097 arrives.
     */
    public void loadIfEmpty() {
        if (templateManager != null) {
            if (gifAdapter != null && gifAdapter.getItemCount() == 0 && NetworkUtils2.isNetworkConnected(mContext, true)) {
                if (!loadingLayout.isShown()) {
                    loadingLayout.setVisibility(VISIBLE);
                }
                templateManager.loadNextPage(templateCallback);
            }
        }
    }

    public void init(Context context) {
        // Inflated with attachToRoot true, so the returned contentView is this layout itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.editorx_collage_rlv_gif_view, this, true);
        mContext = context;
        recyclerView = contentView.findViewById(R.id.recycler_choose_gif);
        loadingLayout = contentView.findViewById(R.id.layout_loading);
        searchEditText = contentView.findViewById(R.id.btn_search_gif);
        searchIcon = contentView.findViewById(R.id.iv_search);
        mContext = contentView.getContext();
        templateManager = GiphyGifs.getInstance();
        // Views are looked up before the adapter and listeners that use them are created. EventBus
        // registration comes last, so events only arrive once the view is fully built.
        initEmptyAdapter();
        setupListeners();
        // Registered here and possibly again on attach. onAttachedToWindow checks isRegistered
        // first because EventBus throws when the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    /**
     * With clearFocus true, the box also becomes unfocusable, so it stays inert until
     * focusSearchBox runs from a touch on the expanded board.
     */
    public void hideKeyboard(boolean clearFocus) {
        KeyboardUtil.hideKeyboard(searchEditText);
        if (clearFocus) {
            searchEditText.clearFocus();
            searchEditText.setFocusable(false);
        }
    }

    /**
     * Delivered on the main thread. The event's first-item flag decides whether focus is dropped
     * along with the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideKeyBoardEvent(InitFlagState initFlagState) {
        hideKeyboard(initFlagState.isInitFirstItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops EventBus from holding this view. A later attach registers
        // it again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setCallback(CollageTabAdapter.TabItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Static, with only a weak reference to the view, so queued messages do not keep a detached
     * view alive. Messages that arrive after the view is collected are dropped.
     */
    private static class GifViewHandler extends Handler {
        private WeakReference<RlvGifView> viewRef;

        GifViewHandler(RlvGifView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            RlvGifView theView = viewRef.get();
            if (theView == null) return;
            int id1 = msg.what;
            switch (id1) {
                // Search results go to setDownloadedData, and paged results (4097) go to
                // appendData. Both cases hide the spinner first.
                case 4098: {
                    List<GifInfo> gifInfos = (List<GifInfo>) msg.obj;
                    theView.loadingLayout.setVisibility(GONE);
                    if (theView.gifAdapter != null) {
                        theView.gifAdapter.setDownloadedData(gifInfos);
                    }
                    break;
                }
                case 4097: {
                    List<GifInfo> gifInfos = (List<GifInfo>) msg.obj;
                    theView.loadingLayout.setVisibility(GONE);
                    if (theView.gifAdapter != null) {
                        theView.gifAdapter.appendData(gifInfos);
                    }
                    break;
                }
            }
        }
    }
}
