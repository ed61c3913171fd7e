/*
 * Shows one introduce page: a horizontally paged set of media views for an IntroduceItemModel, a
 * row of page dots, a title, a description, a close button and an apply button. bind builds one
 * IntroduceMediaView per media item, gives them to the pager and marks the first dot. After that,
 * the page-change listener moves playback focus and the highlighted dot together, with
 * currentPosition as the shared index. setFocusStatus gates playback for the whole page, and a
 * posted LayoutRunnable later resizes the card to the first item's aspect ratio.
 */
package com.taltalia.myeditor.introduce.page;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.MediaSourceTracker;
import com.taltalia.myeditor.app.TodoParamHolder;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.introduce.page.model.IntroduceItemModel;
import com.taltalia.myeditor.introduce.page.model.IntroduceMediaItem;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.pager.ViewPagerAdapter;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IntroduceItemView extends RelativeLayout implements LifecycleObserver{

    ImageView closeButton;
    ViewPager viewPager;
    LinearLayout dotLayout;
    TextView applyButton;
    TextView titleView;
    TextView descView;

    private IntroduceItemModel itemModel;
    private int todoCode;
    /**
     * Whether this whole page may play media; it is copied into whichever media view becomes
     * current.
     */
    private boolean focusStatus;

    /**
     * Index of the highlighted dot and the focused media view. It is -1 until updateDots accepts a
     * position, and only updateDots changes it.
     */
    private int currentPosition = -1;

    private ArrayList<IntroduceMediaItem> mediaItemList = new ArrayList<>();

    ViewPagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reselecting the current page would unfocus and then refocus the same view, which
            // would release and restart its player.
            if (currentPosition == position) {
                return;
            }
            // currentPosition still holds the old page here, because updateDots below is what
            // advances it.
            View fromView = pagerAdapter.getView(currentPosition);
            View toView = pagerAdapter.getView(position);
            if (fromView instanceof IntroduceMediaView) {
                ((IntroduceMediaView) fromView).setFocusStatus(false);
            }
            if (toView instanceof IntroduceMediaView) {
                ((IntroduceMediaView) toView).setFocusStatus(focusStatus);
            }
            updateDots(position);
        }
    };

    public IntroduceItemView(Context context) {
        this(context, null);
    }

    public IntroduceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroduceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Out-of-range positions are ignored and leave currentPosition unchanged. With a single media
     * item buildDots adds no dots, so getChildAt returns null and the instanceof checks fail.
     * currentPosition still becomes 0, so later focus changes find the view.
     */
    private void updateDots(int position) {
        if (position < 0 || position >= mediaItemList.size()) {
            return ;
        }
        // Restore the old dot only when a valid previous position exists; on the first call the
        // previous position is -1.
        if (currentPosition >= 0 && currentPosition < mediaItemList.size()) {
            View dot = dotLayout.getChildAt(currentPosition);
            if (dot instanceof ImageView) {
                ((ImageView) dot).setImageResource(R.drawable.introduce_pager_dot);
            }
        }
        View dot = dotLayout.getChildAt(position);
        if (dot instanceof ImageView) {
            ((ImageView) dot).setImageResource(R.drawable.introduce_pager_dot_focus);
        }
        currentPosition = position;
    }

    private void initClickListeners() {
        // Close finishes the hosting activity when the context is an Activity; otherwise the click
        // does nothing.
        ClickBinder.bind(new ClickBinder.ClickListener() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }, new View[]{closeButton});
        ClickBinder.bind(new ClickBinder.ClickListener() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                if (todoCode > 0) {
                    TODOParamModel todoParamModel = new TODOParamModel();
                    todoParamModel.mTODOCode = todoCode;
                    todoParamModel.mJsonParam = itemModel.getTodoContent();
                    EventBus.getDefault().post(new TodoParamHolder(todoParamModel));
                    HashMap<String, String> map = new HashMap<String, String>();
                    MediaSourceTracker.putAttributionInto(map);
                    UserBehaviorLog.onKVEvent(getContext(), "Media_Buy_Inapp_Page_Click", map);
                }
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }, new View[]{applyButton});
    }

    private void releaseMediaViews() {
        if (pagerAdapter == null) {
            return;
        }
        // Relies on the adapter holding only IntroduceMediaView instances, as bind creates them.
        ArrayList<IntroduceMediaView> views = (ArrayList<IntroduceMediaView>) pagerAdapter.getViews();
        if (views == null || views.size() <= 0) {
            return;
        }
        for (IntroduceMediaView view : views) {
            // The view is unfocused before it is released, so a later surface-available callback
            // cannot restart playback.
            view.setFocusStatus(false);
            view.releasePlayer();
        }
    }

    private void buildDots() {
        // Cleared first so that rebinding does not stack dots from an earlier model, and zero or
        // one item shows no indicator.
        dotLayout.removeAllViews();
        if (mediaItemList.size() <= 1) {
            //no need for dots
            return ;
        }
        for (int i = 0; i < mediaItemList.size(); i++) {
            ImageView dotView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = DisplayUtils.dpToPixelRounded(getContext(), 6);
            lp.height = DisplayUtils.dpToPixelRounded(getContext(), 6);
            // Every dot except the first gets a 6dp start margin, which gives 6dp dots spaced 6dp
            // apart. Below API 17 the left margin is used instead.
            if (i > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lp.setMarginStart(DisplayUtils.dpToPixelRounded(getContext(), 6));
                } else {
                    lp.leftMargin = DisplayUtils.dpToPixelRounded(getContext(), 6);
                }
            }
            dotView.setImageResource(R.drawable.introduce_pager_dot);
            dotLayout.addView(dotView, lp);
        }
    }

    /**
     * Shrinks the card to the first media item's aspect ratio within its current size, keeping the
     * limiting side. Example: a 1000x800 card (1.25) with a 1920x1080 item (about 1.78) gets
     * height 1080/1920*1000 = 562 and keeps width 1000. A 1080x1920 item (0.5625) keeps the height
     * instead and gets width 0.5625*800 = 450. With no items the card keeps its measured size.
     */
    final void fitMediaSize(View cardView) {
        float containerWidth = cardView.getWidth();
        float containerHeight = cardView.getHeight();

        if (mediaItemList != null && mediaItemList.size() > 0) {
            IntroduceMediaItem mediaItem = mediaItemList.get(0);
            float mediaRatio = mediaItem.getWidth() * 1.0f / mediaItem.getHeight();

            if (mediaRatio > (containerWidth / containerHeight)) {
                containerHeight = mediaItem.getHeight() * 1.0f / mediaItem.getWidth() * containerWidth;
            } else {
                containerWidth = mediaItem.getWidth() * 1.0f / mediaItem.getHeight() * containerHeight;
            }
        }

        ViewGroup.LayoutParams lp = cardView.getLayoutParams();
        lp.width = (int) containerWidth;
        lp.height = (int) containerHeight;
        cardView.setLayoutParams(lp);

    }

    /**
     * Replaces the page's content with the model. Only the first view receives the current focus
     * status, which matches updateDots(0) below making 0 the current position.
     */
    public void bind(IntroduceItemModel model) {
        itemModel = model;
        todoCode = model.getTodoCode();
        mediaItemList = model.getMediaItems();

        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < mediaItemList.size(); i++) {
            IntroduceMediaItem mediaItem = mediaItemList.get(i);
            IntroduceMediaView mediaView = new IntroduceMediaView(getContext());
            mediaView.bind(mediaItem);
            views.add(mediaView);

            if (i == 0) {
                mediaView.setFocusStatus(focusStatus);
            }
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (todoCode > 0) {
            applyButton.setVisibility(VISIBLE);
        } else {
            applyButton.setVisibility(INVISIBLE);
        }
        // An empty title or description leaves the previous text in place.
        if (!TextUtils.isEmpty(model.getTitle())) {
            titleView.setText(model.getTitle());
        }
        if (!TextUtils.isEmpty(model.getDesc())) {
            descView.setText(model.getDesc());
        }

        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        buildDots();
        updateDots(0);
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.introduce_item_view_layout, this, true);
        viewPager = findViewById(R.id.viewPager);
        dotLayout = findViewById(R.id.ll_dot);
        applyButton = findViewById(R.id.apply_btn);
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        View cardView = findViewById(R.id.card_view);

        cardView.setClipToOutline(true);

        // Posted so that it runs after the card is laid out and has a real width and height. If
        // bind has not run by then, the media list is empty and the card keeps its measured size.
        cardView.post(new LayoutRunnable(this, cardView));

        initClickListeners();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onActivityStop() {

    }

    /**
     * Only the destroy event does anything: it stops and frees every page's player.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        releaseMediaViews();
    }

    /**
     * Turning focus off releases every media view. Turning it on resumes only the view at
     * currentPosition, and does nothing before bind has created the adapter.
     */
    public void setFocusStatus(boolean focusStatus) {
        this.focusStatus = focusStatus;

        if (!focusStatus) {
            releaseMediaViews();
        } else {
            if (pagerAdapter != null) {
                View v = pagerAdapter.getView(currentPosition);
                if (v instanceof IntroduceMediaView) {
                    IntroduceMediaView mediaView = (IntroduceMediaView) v;
                    mediaView.setFocusStatus(true);
                }
            }
        }
    }
}
