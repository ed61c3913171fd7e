/*
 * Runs the custom-watermark editing panel: the user picks an image, positions, scales and fades it
 * over the player preview, then confirms or cancels. Picked files arrive through EventBus events
 * and go to replaceWatermarkFile, which keeps the current watermark's area when one exists and
 * otherwise calls applyNewWatermark. Each edit also replaces the in-memory watermark held by
 * CoinAdapter, and initialState keeps the value captured at creation so that cancelling can put it
 * back. Confirming either saves the current scale-view state for the project or clears stored
 * watermarks, on an RxJava io thread. The panel turns ExplorerNotifier off on creation and back on
 * in finish.
 */
package com.taltalia.myeditor.editor.effects.customwatermark;

import android.app.Activity;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.effects.PlayerFakeView;
import com.taltalia.myeditor.editor.effects.quickposition.PixelMoveControlView;
import com.taltalia.myeditor.editor.widget.terminator.Terminator;
import com.taltalia.myeditor.explorer.FileEntry;
import com.taltalia.myeditor.explorer.scan.ExplorerNotifier;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.toast.OverlayManager;
import com.taltalia.myeditor.toast.ToastItem;
import com.taltalia.myeditor.xyui.TipPopup;
import com.weldelix.gallery.model.MediaModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CustomWaterMarkOperationView extends BaseOperationView<OperationConfig> {
    /**
     * Holds the background save and clear tasks started on confirm; clearing it in
     * onActivityDestroy disposes any that are still pending.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    private TipPopup replaceTipPopup;

    private View basicTabView;
    private View positionTabView;
    private View basicContentView;
    private View positionContentView;
    private View replaceView;

    private SeekBar sizeSeekBar;
    private SeekBar alphaSeekBar;

    private TextView addWatermarkView;

    private View emptyLayout;
    private ToastItem adRequest;

    private PlayerFakeView playerView;
    /**
     * Watermark held by CoinAdapter when the panel was created, possibly null;
     * restoreWatermarkState writes it back on cancel.
     */
    private NavigatorHelper initialState;

    private TextView basicTextView;
    private TextView positionTextView;

    /**
     * Same value as the literal passed to launchPurchase and OverlayManager.request below.
     */
    public final int requestCode = 9527;

    /**
     * One handler serves the two tabs and the replace and add buttons. A tab click shows its own
     * content, hides the other and swaps the background and text highlight.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(basicTabView)) {
                basicContentView.setVisibility(View.VISIBLE);
                positionContentView.setVisibility(View.GONE);

                basicTabView.setBackgroundColor(getResources().getColor(R.color.white_p10));
                positionTabView.setBackgroundColor(getResources().getColor(R.color.transparent));
                basicTextView.setTextColor(getResources().getColor(R.color.white));
                positionTextView.setTextColor(getResources().getColor(R.color.white_p50));

            } else if (v.equals(positionTabView)) {
                basicContentView.setVisibility(View.GONE);
                positionContentView.setVisibility(View.VISIBLE);

                basicTabView.setBackgroundColor(getResources().getColor(R.color.transparent));
                positionTabView.setBackgroundColor(getResources().getColor(R.color.white_p10));
                basicTextView.setTextColor(getResources().getColor(R.color.white_p50));
                positionTextView.setTextColor(getResources().getColor(R.color.white));

            } else if (v.equals(replaceView) || v.equals(addWatermarkView)) {
                // Only the add button is recorded; both buttons then open the single-file gallery.
                if (v.equals(addWatermarkView)) {
                    AccessChecker.recordAddWatermark(VivaBaseApplication.getInstance());
                }
                dismissReplaceTip();
                GalleryRouter.getInstance().launchForSingleFile(getActivity(), 2);
            }
        }
    };

    /**
     * Left button cancels, right button confirms the watermark.
     */
    private Terminator.TerminatorListener terminatorListener = new Terminator.TerminatorListener() {
        @Override
        public void onLeftClicked() {
            playerView.dismissScaleView();

            // Restore runs first, so for a user who has not bought the watermark product the null
            // reset below wins and no watermark is left.
            restoreWatermarkState();
            if (!IapServiceHolder.getInstance()
                    .isPurchased(IapProductType.USER_WATER_MARK.getId())) {
                CoinAdapter.getInstance()
                        .setWatermark(null);
            }
            dismissReplaceTip();
            finish();
        }

        @Override
        public void onRightClicked() {
            // Without a purchase, and with purchasing enabled, confirm only opens the purchase
            // flow and the panel stays open.
            if (IapManager3.getInstance().isPurchaseEnabled() &&
                    !IapServiceHolder.getInstance()
                            .isPurchased(IapProductType.USER_WATER_MARK.getId())) {
                IapManager3.getInstance()
                        .launchPurchase(getContext(), IapLevelNames.getDefaultLevel(), IapProductType.USER_WATER_MARK.getId(), "customize_watermark", 9527);
                return;
            }

            dismissReplaceTip();

            // With no player or no scale-view state there is nothing to confirm, so the panel
            // stays open.
            if (playerView == null || playerView.getScaleRotateView() == null
                    || playerView.getScaleRotateView().getScaleViewState() == null
            ) {
                return;
            }

            String stylePath = playerView.getScaleRotateView().getScaleViewState().mStylePath;
            // The watermark is kept only when the scale view is shown and has a style path;
            // otherwise the else branch removes it.
            if (playerView.getScaleRotateView().getVisibility() == View.VISIBLE &&
                    !TextUtils.isEmpty(stylePath)) {
                // use custom watermark
                ScaleRotateViewState scaleState = playerView.getScaleRotateView().getScaleViewState();
                final NavigatorHelper watermarkHelper = new NavigatorHelper(scaleState, getEditor()
                        .getStreamSize(), getEditor().getSurfaceSize());

                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(new ExportFinishedEvent(watermarkHelper));

                // If the confirmed state equals the held watermark, nothing is saved again and the
                // panel just closes.
                if (CoinAdapter.getInstance().getWatermark() != null) {
                    if (watermarkHelper.equals(CoinAdapter.getInstance().getWatermark())) {
                        playerView.dismissScaleView();
                        finish();
                        return;
                    }
                }

                // The watermark is set and saved off the main thread, keyed by the current
                // project's URL; with no project, only the in-memory watermark is set.
                final io.reactivex.disposables.Disposable subscribe = io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        CoinAdapter.getInstance().setWatermark(watermarkHelper);

                        if (getEditor().getCurrentProject() != null) {
                            WatermarkUtils.saveWatermark(WatermarkUtils.getProjectKey(getEditor()
                                    .getCurrentProject().mProjectDataItem.strPrjURL), watermarkHelper);
                        }
                    }
                });
                // The task is tracked only if onActivityCreate built the container; the panel
                // finishes without waiting for the save.
                if (compositeDisposable != null) {
                    compositeDisposable.add(subscribe);
                }
                playerView.dismissScaleView();
                finish();

            } else {
                // no watermark
                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(new ExportFinishedEvent(true));

                // Clears the in-memory watermark, deletes the current project's entry if there is
                // a project, then clears all stored watermarks.
                final io.reactivex.disposables.Disposable subscribe = io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        CoinAdapter.getInstance().setWatermark(null);

                        if (getEditor().getCurrentProject() != null) {
                            WatermarkUtils.deleteWatermark(WatermarkUtils.getProjectKey(getEditor().getCurrentProject().mProjectDataItem.strPrjURL));
                        }
                        WatermarkUtils.clearWatermarks();
                    }
                });
                if (compositeDisposable != null) {
                    compositeDisposable.add(subscribe);
                }
                finish();
            }
        }
    };

    /**
     * Direction codes 0 to 3 mean up, left, right and down, and each long-move step shifts the
     * watermark by 2 on one axis. Any other code leaves both offsets at 0 and an empty name, and
     * the move and record calls still run.
     */
    private PixelMoveControlView.OnLongMoveListener moveListener = new PixelMoveControlView.OnLongMoveListener() {
        @Override
        public void onMove(int direction) {
            if (playerView != null && playerView.getScaleRotateView() != null) {
                int moveX = 0;
                int moveY = 0;
                String directionName = "";
                switch (direction) {
                    case 0:
                        moveY = -2;
                        directionName = "up";
                        break;
                    case 2:
                        moveX = 2;
                        directionName = "right";
                        break;
                    case 1:
                        moveX = -2;
                        directionName = "left";
                        break;
                    case 3:
                        moveY = 2;
                        directionName = "down";
                        break;
                }

                AccessChecker.recordPixelMove(VivaBaseApplication.getInstance(), directionName);
                playerView.getScaleRotateView().moveBy(3, moveX, moveY);
            }
        }
    };

    /**
     * Receives a grid code and its label from CustomWaterMarkQuickPositionView; the code goes
     * straight to moveToQuickPosition.
     */
    private LogoutDialog quickPositionListener = new LogoutDialog() {
        @Override
        public void I(int direction, String directionName) {
            if (playerView == null) {
                return;
            }

            AccessChecker.recordQuickPosition(VivaBaseApplication.getInstance(), directionName);
            playerView.moveToQuickPosition(direction);
        }
    };

    private SeekBar.OnSeekBarChangeListener sizeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (playerView != null && playerView.getScaleRotateView() != null) {
                float minScale = 0.016666668f;
                // Progress maps linearly onto the scale, passed with the same minimum factor that
                // syncSizeProgress uses; for example, progress 50 of max 100 gives 0.5.
                float scale = (float) progress / seekBar.getMax();
                playerView.getScaleRotateView().setScaleRatio(scale, minScale);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AccessChecker.recordSizeAdjust(VivaBaseApplication.getInstance());
        }
    };

    private SeekBar.OnSeekBarChangeListener alphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (playerView != null && playerView.getScaleRotateView() != null) {
                // progress maps onto 10%..100% of the range
                int value = (int) (seekBar.getMax() * 0.1f + progress * 0.9f);
                // With max 100, progress 0 gives 10, progress 50 gives 55 and progress 100 gives
                // 100.
                playerView.getScaleRotateView().setWatermarkAlpha(value);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AccessChecker.recordAlphaAdjust(VivaBaseApplication.getInstance());
        }
    };

    public CustomWaterMarkOperationView(Activity activity) {
        super(activity, OperationConfig.class);
    }

    /**
     * Puts the creation-time watermark back, or null if there was none.
     */
    private void restoreWatermarkState() {
        CoinAdapter.getInstance().setWatermark(initialState);
    }

    private void showReplaceTip() {
        if (getActivity() == null) {
            return;
        }

        // Returns early unless the config says the tip should still be shown.
        boolean hasShownRedt = EditorConfigManager.shouldShowReplaceTip();
        if (!hasShownRedt) {
            return;
        }

        // The tip is marked as shown before display, so it is not shown again even if show fails.
        // The popup is created once and reused.
        EditorConfigManager.markReplaceTipShown();

        if (replaceTipPopup == null) {
            replaceTipPopup = new TipPopup(getActivity());
        }
        replaceTipPopup.setAnchor(replaceView, 3, ClickUtils
                .getDefaultOffset());
        replaceTipPopup.setTips(getResources().getString(R.string.xiaoying_str_editor_replace_watermark));
        replaceTipPopup.show();

    }

    private void dismissReplaceTip() {
        if (replaceTipPopup != null && replaceTipPopup.isShowing()) {
            replaceTipPopup.dismissTip();
        }
    }

    /**
     * Runs on every resume. It asks for nothing if the product is unlocked or of type two, and
     * makes no second request while the previous one is still active.
     */
    private void requestUnlockAd() {
        if (IapServiceHolder.getInstance()
                .isUnlocked(IapProductType.USER_WATER_MARK.getId())) {
            return;
        }

        if (VipFuncCache.isTypeTwo(IapProductType.USER_WATER_MARK.getId())) {
            return;
        }

        if (OverlayManager.isActive(adRequest)) {
            return;
        }

        adRequest = OverlayManager.request(getContext(), this, "customize_watermark", 9527);
    }

    /**
     * Binds the preview to the editor's player and surface size and prepares the scale view.
     * Deleting the overlay only hides it; the held watermark is not changed.
     */
    private void initPlayer() {
        playerView = findViewById(R.id.watermark_player_faker_view);
        playerView.init(getEditor()
                .getPlayer(), getEditor().getSurfaceSize(), true, 50);
        playerView.prepareScaleView();

        playerView.setOnDelListener(new PlayerFakeView.OnDelListener() {
            @Override
            public void onDel() {
                playerView.dismissScaleView();
            }
        });

        playerView.setOnMoveListener(new PlayerFakeView.OnMoveListener() {
            @Override
            public void onMoveStart() {
                AccessChecker.recordDrag(VivaBaseApplication.getInstance());
            }

            @Override
            public void onMove(RectF rect, float rotation, int stylePos) {

            }
        });
    }

    /**
     * Turns the watermark's area into size progress, the inverse of the size listener: the minimum
     * area maps to 0 and the full surface area to max. It returns early on a null state or a
     * zero-area surface, which would otherwise divide by zero.
     */
    private void syncSizeProgress(ScaleRotateViewState scaleState) {
        if (scaleState == null) {
            return;
        }
        float watermarkWidth = scaleState.mEffectPosInfo.width;
        float watermarkHeight = scaleState.mEffectPosInfo.height;
        float surfaceArea = getEditor().getSurfaceSize().width * getEditor().getSurfaceSize().height;

        if (surfaceArea == 0) {
            return;
        }

        float minArea = 0.016666668f * surfaceArea;
        // Example: surface 1000×1000, watermark 500×500, max 100: (250000 − 16666.668) / (1000000
        // − 16666.668) × 100 ≈ 23.7, truncated to 23.
        sizeSeekBar.setProgress((int) ((watermarkWidth * watermarkHeight - minArea) / (surfaceArea - minArea) * sizeSeekBar.getMax()));
    }

    private void setupViews() {
        basicTabView = findViewById(R.id.watermark_basic);
        positionTabView = findViewById(R.id.watermark_position);
        basicContentView = findViewById(R.id.watermark_basic_content);
        positionContentView = findViewById(R.id.watermark_position_content);
        replaceView = findViewById(R.id.replace_watermark);

        Terminator terminator = findViewById(R.id.terminator);
        PixelMoveControlView controlView = findViewById(R.id.pixel_move);
        CustomWaterMarkQuickPositionView quickPositionView = findViewById(R.id.quick_position);

        sizeSeekBar = findViewById(R.id.watermark_size_degree);
        alphaSeekBar = findViewById(R.id.watermark_alpha_degree);

        emptyLayout = findViewById(R.id.empty_layout);
        addWatermarkView = findViewById(R.id.add_watermark);

        basicTextView = findViewById(R.id.basic_tv);
        positionTextView = findViewById(R.id.pos_tv);

        basicTabView.setOnClickListener(clickListener);
        positionTabView.setOnClickListener(clickListener);
        replaceView.setOnClickListener(clickListener);
        terminator.setTerminatorListener(terminatorListener);
        controlView.setOnLongMoveListener(moveListener);
        quickPositionView.setWaterMarkQuickPositionListener(quickPositionListener);
        sizeSeekBar.setOnSeekBarChangeListener(sizeChangeListener);
        alphaSeekBar.setOnSeekBarChangeListener(alphaChangeListener);
        addWatermarkView.setOnClickListener(clickListener);

        terminator.setTitle(R.string.xiaoying_str_editor_custom_watermark);

        // With no watermark the empty-state layout shows; otherwise the size bar starts at the
        // stored watermark's area.
        if (CoinAdapter.getInstance().getWatermark() == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            syncSizeProgress(CoinAdapter.getInstance().getWatermark().scaleRotateViewState);
        }
    }

    /**
     * Handles a picked file: with a watermark already held, it swaps the image and keeps the
     * placement; with none, it creates a new one.
     */
    private void replaceWatermarkFile(String filePath) {
        if (CoinAdapter.getInstance().getWatermark() != null) {
            // This object is changed in place and then given to the new state, so the new state
            // keeps the current position while its size changes.
            EffectPosInfo curEffectPosInfo = playerView.getScaleRotateView().getScaleViewState().mEffectPosInfo;

            ScaleRotateViewState replaceState = getEditor()
                    .createReplaceState(filePath, playerView.getScaleRotateView().getScaleViewState());

            // keep the current area, take the aspect ratio of the new image
            if (replaceState != null && replaceState.mEffectPosInfo != null) {
                EffectPosInfo replaceEffectPosInfo = replaceState.mEffectPosInfo;
                if (replaceEffectPosInfo.height != 0
                        && replaceEffectPosInfo.width != 0) {

                    // Keeps the current area and takes the new image's aspect ratio; for example,
                    // 200×200 (area 40000) with a 400×200 image gives ratio 2, so about
                    // 282.8×141.4.
                    float ratio = replaceEffectPosInfo.width / replaceEffectPosInfo.height;
                    float area = curEffectPosInfo.width * curEffectPosInfo.height;
                    float width = (float) Math.sqrt(ratio * area);
                    float height = (float) Math.sqrt(area / ratio);

                    curEffectPosInfo.width = width;
                    curEffectPosInfo.height = height;
                }
            }

            // If the new state has no size, or one side is zero, the current size is kept
            // unchanged.
            if (replaceState != null) {
                replaceState.mEffectPosInfo = curEffectPosInfo;
            }

            playerView.setSimpleMode(true);
            playerView.applyScaleViewState(replaceState);

            // Uses the alpha seek bar's current value so the new image does not reset its opacity.
            int value = (int) (alphaSeekBar.getMax() * 0.1f + alphaSeekBar.getProgress() * 0.9f);
            playerView.getScaleRotateView().setWatermarkAlpha(value);

            AccessChecker.recordReplace(VivaBaseApplication.getInstance());

        } else {
            applyNewWatermark(filePath);
        }
    }

    @Override
    public void onActivityCreate() {
        // With no editor the panel closes at once, and nothing below is set up.
        super.onActivityCreate();
        if (getEditor() == null) {
            finish();
            return;
        }
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

        // Registration lets the MediaPageState and FileEntry subscribers receive picked files;
        // onActivityDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault()
                .register(this);

        setupViews();
        initPlayer();

        // Read after setupViews; neither setupViews nor initPlayer changes the held watermark.
        initialState = CoinAdapter.getInstance().getWatermark();

        // Stays off until finish turns it back on.
        ExplorerNotifier.setEnabled(false);
    }

    @Override
    public boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    public void onActivityStart() {
        if (getEditor() == null) {
            return;
        }

        // Shows the held watermark in the preview, then posts an ExportFinishedEvent with true. A
        // watermark with no scale-view state is skipped.
        if (CoinAdapter.getInstance().getWatermark() != null) {

            if (CoinAdapter.getInstance()
                    .getWatermark().scaleRotateViewState != null) {

                final ScaleRotateViewState scaleState = CoinAdapter.getInstance().getWatermark().scaleRotateViewState;

                playerView.setSimpleMode(true);
                playerView.applyScaleViewState(scaleState);
                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(new ExportFinishedEvent(true));

                playerView.getScaleRotateView();

            }
        }

        super.onActivityStart();
    }

    @Override
    protected void finish() {
        // Every close path goes through here, so the notifier is always turned back on.
        super.finish();
        ExplorerNotifier.setEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_effect_watermark_layout;
    }

    @Override
    public void onActivityDestroy() {
        // Unregisters and disposes pending tasks before the base teardown, then releases the ad
        // request, which may be null.
        org.greenrobot.eventbus.EventBus.getDefault()
                .unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onActivityDestroy();

        OverlayManager.release(adRequest);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        requestUnlockAd();
    }

    /**
     * Back cancels like the left button, but in the opposite order: the null reset runs first and
     * restoreWatermarkState last, so the creation-time watermark remains even without a purchase.
     */
    @Override
    public boolean onBackPressed() {
        if (playerView != null) {
            playerView.dismissScaleView();
            if (!IapServiceHolder.getInstance()
                    .isPurchased(IapProductType.USER_WATER_MARK.getId())) {
                CoinAdapter.getInstance()
                        .setWatermark(null);
            }
        }
        restoreWatermarkState();
        finish();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPageState mediaPageState) {
        // Only the first item of a non-empty list is used; an empty or null list changes nothing.
        List<MediaModel> mediaList = mediaPageState.getMediaList();
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        emptyLayout.setVisibility(View.GONE);

        replaceWatermarkFile(mediaList.get(0).getFilePath());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChooseEvent(FileEntry fileEntry) {
        // Any chosen file hides the empty state before the file is applied.
        emptyLayout.setVisibility(View.GONE);

        replaceWatermarkFile(fileEntry.getFilePath());
    }

    /**
     * Ignores an empty path or a missing scale view. Otherwise it shows the one-time replace tip,
     * creates a state from the file and the old state, places it for the surface size and sets it
     * as the held watermark in memory; it is saved only on confirm.
     */
    public void applyNewWatermark(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (playerView == null || playerView.getScaleRotateView() == null) {
            return;
        }

        showReplaceTip();

        ScaleRotateViewState oldState = playerView.getScaleRotateView().getScaleViewState();
        ScaleRotateViewState replaceState = getEditor()
                .createWatermarkState(filePath, oldState);
        // createWatermarkState is assumed to return non-null here, because its position field is
        // written at once.
        replaceState.mEffectPosInfo = CoinProvider.computePosInfo(replaceState, getEditor()
                .getSurfaceSize());
        playerView.setSimpleMode(true);
        playerView.applyScaleViewState(replaceState);

        int value = (int) (alphaSeekBar.getMax() * 0.1f + alphaSeekBar.getProgress() * 0.9f);
        playerView.getScaleRotateView()
                .setWatermarkAlpha(value);

        final NavigatorHelper watermarkState = new NavigatorHelper(replaceState, getEditor()
                .getStreamSize(), getEditor().getSurfaceSize());

        // The held watermark is set now, so a confirm that follows compares against this new
        // state.
        CoinAdapter.getInstance().setWatermark(watermarkState);
    }
}
