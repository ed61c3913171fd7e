/*
 * Shows a searchable three-column grid of GIF stickers inside a collage panel. Setup inflates the
 * layout, takes the shared GIF loader, installs an empty adapter and then wires the listeners.
 * Trending pages and search results come back through GifListener callbacks. Those callbacks post
 * messages to a Handler, which hides the loading layout and either appends trending items or
 * replaces the list with search results. Tapping an item starts a download through the loader, and
 * progress redraws that cell. A ready file path is handed to the StickerSelectListener as
 * cloud-mode LatestData. Keyboard and focus follow the collage panel's expand state and an
 * EventBus event.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.state.InitFlagState;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter.SpacingItemDecoration;
import com.taltalia.myeditor.editorx.widget.UKeyBackEditText;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.template.giphy.DownloadCallback;
import com.taltalia.myeditor.template.giphy.GiphyBase;
import com.taltalia.myeditor.template.giphy.GiphyStickers;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.giphy.GifListener;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.galtafen.framework.recyclerview.LoadMoreScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerGifRlvView extends LinearLayout {


    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private UKeyBackEditText searchEditText;
    private ImageView searchIcon;


    /**
     * Created by the first setGifAdapter call during init and reused afterwards, so later lists go
     * through setNewData, appendData or replaceData instead of a new adapter.
     */
    private StickerGifAdapter gifAdapter;
    private Context mContext;

    /**
     * Only the three-argument constructor sets these two fields. The touch and scroll listeners
     * call collageController without a null check, so it must be set before the user touches or
     * scrolls the view.
     */
    private EffectPanelListener effectController;
    private CollageView collageController;

    /**
     * A singleton from getInstance, so paging and search state live in the loader and are shared
     * with any other user of that instance.
     */
    private GiphyBase templateLoader;

    /**
     * Constructor for XML layouts
     * @param attrs    attribute set from the XML
     */
    public StickerGifRlvView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }


    public StickerGifRlvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * The controllers are assigned before init because init builds the adapter and passes
     * effectController and collageController into it; assigning them after init would leave the
     * adapter holding nulls.
     */
    public StickerGifRlvView(Context context, CollageView coController, EffectPanelListener effectListener) {
        super(context);
        effectController = effectListener;
        collageController = coController;
        init(context);
    }

    private void setupListeners() {

        // The back key closes the keyboard and also clears focus and focusability, so the next
        // touch has to go through setSearchFocus to edit again.
        searchEditText.setKeyBackListener(new UKeyBackEditText.KeyBackListener() {
            @Override
            public void onKeyBack() {
                hideKeyboard(true);
            }
        });

        searchEditText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While the panel is not expanded, the touch is passed to the collage controller
                // instead of focusing the field; once it is expanded, the field takes focus and
                // shows the keyboard.
                if (!collageController.getExpandStatus()) {
                    collageController.setExpanded(collageController.getExpandStatus());
                } else {
                    setSearchFocus(true);
                }


                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                return false;
            }

        });

        searchEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the IME search action starts a search; other actions fall through
                        // and return false so default handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                            // close the keyboard
                            hideKeyboard(false);
                            boolean result = NetworkUtils2.isNetworkConnected(mContext, true);
                            if (result) {

                                // switch to the search results tab
                                if (gifAdapter != null) {
                                    gifAdapter.switchTab(1002);
                                }

                                // initSearch runs on every search action, even when the query
                                // turns out to be empty.
                                templateLoader.initSearch();

                                Editable editable = searchEditText.getText();
                                String inputStr = editable == null ? "" : editable.toString();

                                //search
                                if (!TextUtils.isEmpty(inputStr) && inputStr.length() > 0) {

                                    if (!loadingLayout.isShown()) {
                                        loadingLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Results come back in onGifsLoaded and are posted as
                                    // LOAD_SEARCH_GIF, so the adapter is only changed inside
                                    // viewHandler.handleMessage.
                                    templateLoader.searchGifs(inputStr, new GifListener() {
                                        @Override
                                        public void onGifLoaded(GifInfo gifInfo) {

                                        }

                                        @Override
                                        public void onGifsLoaded(List<GifInfo> gifs) {

                                            viewHandler.sendMessage(viewHandler.obtainMessage(LOAD_SEARCH_GIF, gifs));

                                        }
                                    });

                                }
                            } else {
                                ToastUtils.show(mContext, R.string.xiaoying_str_com_msg_network_inactive, Toast.LENGTH_LONG);
                            }
                        }
                        return false;
                    }
                });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the text shows the search icon again, and typing the first character
                // hides it.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    searchIcon.setVisibility(VISIBLE);
                    // switch to the tab when the search edit content is reset.
                    if (gifAdapter != null) {
                        gifAdapter.switchTab(1001);
                    }
                } else {
                    searchIcon.setVisibility(GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Paging: when the list nears its end, the next page is requested with templateListener,
        // whose results are appended to the grid.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {

            @Override
            public void onLoadMore() {
                super.onLoadMore();

                if (templateLoader != null) {
                    templateLoader.loadNextPage(templateListener);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Starting a drag on the list while the panel is expanded closes the keyboard and
                // drops focus from the search field.
                if (collageController.getExpandStatus()) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard(true);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {

            @Override
            public void onLoadMore() {
                super.onLoadMore();

                if (templateLoader != null) {
                    templateLoader.loadNextPage(templateListener);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (collageController.getExpandStatus()) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard(true);
                    }
                }
            }
        });

    }


    /**
     * Installs the adapter, layout manager and decoration with an empty list before any data
     * arrives, so refreshIfEmpty sees a count of 0 and triggers the first load.
     */
    private void initEmptyAdapter() {
        List<GifInfo> gifInfos = new ArrayList<>();
        setGifAdapter(gifInfos);

    }

    /**
     * Focusability is turned back on first because hideKeyboard(true) turns it off, and
     * requestFocus on a non-focusable view does not take focus.
     */
    private void setSearchFocus(boolean needFocus) {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);

        // set focus
        if (needFocus) {
            searchEditText.requestFocus();
            searchEditText.findFocus();
            KeyboardUtil.showKeyboard(searchEditText);
        }
    }

    /**
     * The first call builds the adapter, the three-column grid and the spacing decoration. Later
     * calls only swap the data, so the decoration is never added twice.
     */
    private void setGifAdapter(List<GifInfo> gifInfos) {


        if (null == gifAdapter) {
            gifAdapter = new StickerGifAdapter(
                    gifInfos,
                    mContext,
                    effectController,
                    collageController);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);

            int itemWidth = Constants.getScreenSize().width;
            DisplayUtils.dpToPixelRounded(getContext(), 103);
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(DimenUtils.dpToPx(18), DimenUtils.dpToPx(15));
            recyclerView.addItemDecoration(spacingItemDecoration);
            recyclerView.setAdapter(gifAdapter);

            gifAdapter.setListener(new StickerGifAdapter.ItemActionListener() {
                @Override
                public void onItemSelected(final int index, final GifInfo gifInfo) {
                    // Each download callback works on the captured index and gifInfo, so the
                    // redraw targets the cell that was tapped.
                    templateLoader.download(mContext, gifInfo, new DownloadCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(final int progress, String result) {
                            // Stores progress on the item itself so that rebinding that cell
                            // through notifyItemChanged can draw it.
                            gifInfo.downloadProgress = progress;
                            gifAdapter.notifyItemChanged(index);
                        }

                        @Override
                        public void onCancel() {
                            viewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Setting progress to -1 on cancel is done on the handler
                                    // thread, followed by a redraw of that cell.
                                    gifInfo.downloadProgress = -1;
                                    gifAdapter.notifyItemChanged(index);
                                }
                            });
                        }

                        @Override
                        public void onError(final String filePath) {
                            viewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    effectController.onEffectSelected(gifInfo.previewUrl);
                                    gifAdapter.setPosition(index);

                                    if (null != callback) {
                                        LatestData latestData = new LatestData(TemplateMode.Cloud);
                                        latestData.templateCode = filePath;
                                        latestData.filePath = filePath;
                                        callback.onStickerSelected(filePath, latestData);
                                    }
                                }
                            });
                        }
                    }, viewHandler);
                }

                @Override
                public void onFileReady(String template) {
                    if (null != callback) {
                        LatestData latestData = new LatestData(TemplateMode.Cloud);
                        latestData.templateCode = template;
                        latestData.filePath = template;
                        callback.onStickerSelected(template, latestData);
                    }
                }
            });

        } else {
            gifAdapter.setNewData(gifInfos);
            gifAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads only when the loader and adapter exist, the list is empty and the network is up.
     * Calling it while items are shown does nothing, so it can be called on every panel show.
     */
    public void refreshIfEmpty() {

        if (null != templateLoader && null != gifAdapter) {

            if (gifAdapter.getItemCount() == 0 && NetworkUtils2.isNetworkConnected(mContext, true)) {
                if (!loadingLayout.isShown()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                // The page arrives through templateListener as LOAD_TREND_GIF, which hides the
                // loading layout and appends the items.
                templateLoader.loadNextPage(templateListener);
            }
        }
    }

    /**
     * The order matters: the views must be found before initEmptyAdapter uses recyclerView and
     * before setupListeners attaches to them.
     */
    public void init(Context context) {

        View contentView = LayoutInflater
                .from(context)
                .inflate(R.layout.editorx_collage_rlv_gif_view, this, true);

        mContext = context;

        recyclerView =  contentView.findViewById(R.id.recycler_choose_gif);
        loadingLayout =  contentView.findViewById(R.id.layout_loading);
        searchEditText =  contentView.findViewById(R.id.btn_search_gif);
        searchIcon =  contentView.findViewById(R.id.iv_search);

        mContext = contentView.getContext();
        templateLoader = GiphyStickers.getInstance();

        initEmptyAdapter();
        setupListeners();
        // Registration happens here and again on attach if needed. The isRegistered check in
        // onAttachedToWindow avoids the exception EventBus throws on a second register.
        EventBus.getDefault().register(this);
    }


    /**
     * With cleanFocus the field also loses focus and becomes unfocusable, so it stays closed until
     * setSearchFocus restores focusability.
     */
    public void hideKeyboard(boolean cleanFocus) {
        KeyboardUtil.hideKeyboard(searchEditText);
        if (cleanFocus) {
            searchEditText.clearFocus();
            searchEditText.setFocusable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideKeyBoardEvent(InitFlagState state) {
        hideKeyboard(state.isInitFirstItem());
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
        // Unregistering on detach lets the next onAttachedToWindow register again, since
        // isRegistered is then false.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Used for the first load and for every next page. Its results are appended, unlike search
     * results, which replace the list.
     */
    private GifListener templateListener = new GifListener() {
        @Override
        public void onGifLoaded(GifInfo gifInfo) {

        }

        @Override
        public void onGifsLoaded(List<GifInfo> gifInfos) {

            // Hands the list to viewHandler so the adapter is only touched in handleMessage.
            viewHandler.sendMessage(viewHandler.obtainMessage(LOAD_TREND_GIF, gifInfos));
        }
    };

    /**
     * Two distinct message codes tell handleMessage whether to append or replace.
     */
    private static final int LOAD_TREND_GIF = 4097;
    private static final int LOAD_SEARCH_GIF = 4098;

    /**
     * Field initializers run before the constructor body calls init, so viewHandler and
     * templateListener already exist when the listeners and the first load use them.
     */
    private ViewHandler viewHandler = new ViewHandler(this);

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the view alive; if
     * the view is gone, the message is dropped.
     */
    private static class ViewHandler extends Handler {

        private WeakReference<StickerGifRlvView> viewRef;

        ViewHandler(StickerGifRlvView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            StickerGifRlvView view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case LOAD_TREND_GIF:

                    view.loadingLayout.setVisibility(View.GONE);
                    if (view.gifAdapter != null) {
                        // Both message codes carry a List of GifInfo in obj, which is what makes
                        // these unchecked casts hold.
                        view.gifAdapter.appendData((List<GifInfo>) msg.obj);
                    }

                    break;

                case LOAD_SEARCH_GIF:
                    view.loadingLayout.setVisibility(View.GONE);


                    if (view.gifAdapter != null) {
                        // Replacing rather than appending means a new search discards the previous
                        // query's results.
                        view.gifAdapter.replaceData((List<GifInfo>) msg.obj);

                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * May stay null; every use checks it before calling.
     */
    private StickerSelectListener callback;

    public void setCallback(StickerSelectListener callback) {
        this.callback = callback;
    }
}
