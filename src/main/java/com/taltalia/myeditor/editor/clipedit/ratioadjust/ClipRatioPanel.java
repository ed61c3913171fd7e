/*
 * Runs the clip aspect-ratio and background panel. It wires the ratio option views, the blur,
 * color and background tabs, two seek bars, a color bar, a picture gallery board and a touch
 * handler on the preview layer, and turns user input into scale, shift, blur, color or picture
 * values. Each input handler updates shared fields (scale, mShiftX/mShiftY, progressValue,
 * mClearR/G/B, mFilePath) and then calls pushParams, which encodes them into mClipParamDatas and
 * notifies the ClipRatioListener. mTransformType picks the background mode: 8 for the blur tab, 9
 * for the color tab, 6 or 7 for the picture tab. Callers must set the canvas size before ratio or
 * fit actions that read it, and must call loadClipParams before pushParams has an array to write.
 */
package com.taltalia.myeditor.editor.clipedit.ratioadjust;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.utils.UtilsMSize;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.editor.widget.picker.EditorGalleryBoard;
import com.taltalia.myeditor.editor.widget.picker.callback.PickerCallback;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.toast.OverlayManager;
import com.taltalia.myeditor.toast.ToastItem;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.sdk.display.DensityUtils;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.ui.view.MultiColorBar;

import xiaoying.engine.clip.QClip;

/**
 * Owns no engine objects itself; every value it edits reaches the engine through mClipParamDatas
 * entries, and every visible change is reported through ratioListener.
 */
public class ClipRatioPanel {


    /**
     * Static, so each constructor call rebuilds it from resources and overwrites it for all
     * instances; index 0 is the localized "original" label and indices 1 to 7 follow the order in
     * which the ratio views are configured.
     */
    private static String[] ratioLabels;


    private Context mContext;



    private RelativeLayout blurTab;
    private RelativeLayout colorTab;
    private RelativeLayout backgroundTab;

    private RelativeLayout blurLayout;
    private RelativeLayout colorBarLayout;

    private ToastItem customBgHolder;
    private TextView customBgText;
    private ImageView fitButton;

    private View blurTabIndicator;
    private View colorTabIndicator;
    private View backgroundTabIndicator;

    private ImageView blurTabIcon;
    private ImageView colorTabIcon;
    private ImageView backgroundTabIcon;


    private SeekBar blurSeekBar;


 
    private RelativeLayout picSeekBarLayout;
    private SeekBar picSeekBar;
    private EditorGalleryBoard effectGalleryBoard;


    /**
     * Currently focused ratio option; null until applyRatio or restoreRatioSelection sets it, and
     * compared against originalRatioView by hasCustomRatio.
     */
    private RatioAdjustView selectedRatioView;


    private RatioAdjustView originalRatioView;
    private RatioAdjustView ratio11View;
    private RatioAdjustView ratio45View;
    private RatioAdjustView ratio169View;
    private RatioAdjustView ratio916View;
    private RatioAdjustView ratio43View;
    private RatioAdjustView ratio34View;
    private RatioAdjustView ratio125View;

    private HorizontalScrollView ratioScrollView;



    private MultiColorBar colorBar;




    /**
     * Source size of the clip, set by setCanvasSize; stays null if no clip or size was given,
     * which makes updateFitScale and the original-ratio branch of applyRatio skip their work.
     */
    private MSize clipSize;
    private MSize canvasSize;

    private TransformTouchHandler previewController;




    /**
     * When true, picking a ratio below 1 (taller than wide) other than the original option asks
     * for confirmation before anything is applied.
     */
    private boolean confirmRatioChange;

    private ClipRatioListener ratioListener;

    /**
     * Engine property array for the current transform template, filled by loadClipParams;
     * pushParams writes nothing while it is null or shorter than 5 entries.
     */
    public EffectPropData[] mClipParamDatas = null;

    /**
     * Values used here: 8 blur, 9 solid color, 6 and 7 picture background (7 below a slider value
     * of 10, 6 at 10 or more).
     */
    public int mTransformType;

    private long effectId;

    private boolean customBgSelected;
    private int progressValue = 0;

    /**
     * Absolute zoom factor; gestures replace it rather than multiply it, and pushParams writes it
     * to both index 0 and index 1.
     */
    private float scale = 1.0f;

    /**
     * Shift as a fraction of the canvas size, so a drag of half the canvas width gives 0.5.
     */
    private float mShiftX = 0.0F;

    private float mShiftY = 0.0F;

    /**
     * Red channel 0 to 255 taken from the color bar; green and blue follow the same rule.
     */
    private int mClearR = 0;

    private int mClearG = 0;

    private int mClearB = 0;

    /**
     * Zoom at which the clip fits the canvas, recomputed by updateFitScale; keeps 0.5 until a clip
     * size and a canvas size are known.
     */
    private float fitScale = 0.5f;

    /**
     * Last applied width-to-height ratio; toggleFit flips a negative value to its magnitude before
     * using it.
     */
    private float ratioValue = 1f;

    private boolean bgEnabled;

    private String mFilePath;

    /**
     * Set by gestures and cleared when a single tap reports the zoom or move once.
     */
    private boolean zoomChanged;

    private boolean moveChanged;

    /**
     * Reads views from root and headerView, binds click and color listeners, prepares the gallery
     * board and touch handler, and detects the clip's current transform. The seek bar listeners
     * are not attached here; restoreFromClip attaches them, so slider moves push nothing until
     * cached parameters have been restored.
     */
    public ClipRatioPanel(boolean isConfirmRatioChange,
                          QClip streamClip,
                          View root,
                          View headerView) {
        bgEnabled = false;
        customBgSelected = false;
        confirmRatioChange = isConfirmRatioChange;
        mContext = root.getContext();
        // Order must match the setRatioInfo calls below, which read these labels by index.
        ratioLabels = new String[]{
                mContext.getResources().getString(R.string.xiaoying_str_edit_vscale_original),
                "1:1", "4:5", "16:9", "9:16", "4:3", "3:4", "2.39:1"
        };


        ratioScrollView = root.findViewById(R.id.hs_clip_ratios);

        colorBarLayout = root.findViewById(R.id.rl_layout_color_bar);

        blurLayout = root.findViewById(R.id.rl_layout_adjust_blur);



        blurTabIcon = headerView.findViewById(R.id.iv_tab_blur);
        colorTabIcon = headerView.findViewById(R.id.iv_tab_color);
        backgroundTabIcon = headerView.findViewById(R.id.iv_tab_background);

        blurTab = headerView.findViewById(R.id.rl_tab_blur);
        colorTab = headerView.findViewById(R.id.rl_tab_color);
        backgroundTab = headerView.findViewById(R.id.rl_tab_background);

        blurTabIndicator = headerView.findViewById(R.id.view_tab_blur);
        colorTabIndicator = headerView.findViewById(R.id.view_tab_color);
        backgroundTabIndicator = headerView.findViewById(R.id.view_tab_background);

        blurSeekBar = root.findViewById(R.id.seekbar_blur);

        colorBar = root.findViewById(R.id.multicolor_bar);
        colorBar.setOnColorChangerListener(colorChangeListener);

        fitButton = root.findViewById(R.id.iv_btn_fit);
        picSeekBarLayout = root.findViewById(R.id.layout_pic_seekbar);
        picSeekBar = root.findViewById(R.id.pic_seekbar_blur);

        fitButton.setOnClickListener(tabClickListener);
        blurTab.setOnClickListener(tabClickListener);
        colorTab.setOnClickListener(tabClickListener);
        backgroundTab.setOnClickListener(tabClickListener);



        originalRatioView = root.findViewById(R.id.ratio_view_original);
        ratio11View = root.findViewById(R.id.ratio_view_1_1);
        ratio45View = root.findViewById(R.id.ratio_view_4_5);
        ratio169View = root.findViewById(R.id.ratio_view_16_9);
        ratio916View = root.findViewById(R.id.ratio_view_9_16);
        ratio43View = root.findViewById(R.id.ratio_view_4_3);
        ratio34View = root.findViewById(R.id.ratio_view_3_4);
        ratio125View = root.findViewById(R.id.ratio_view_12_5);

        // icon, label and aspect ratio of each option
        originalRatioView.setRatioInfo(R.drawable.editor_clip_proportion_original, ratioLabels[0], -1);
        ratio11View.setRatioInfo(R.drawable.editor_clip_proportion_1_1, ratioLabels[1], 1);
        ratio45View.setRatioInfo(R.drawable.editor_clip_proportion_4_5, ratioLabels[2], 0.8f);
        ratio169View.setRatioInfo(R.drawable.editor_clip_proportion_16_9, ratioLabels[3], (float)16/9);
        ratio916View.setRatioInfo(R.drawable.editor_clip_proportion_9_16, ratioLabels[4], (float)9/16);
        ratio43View.setRatioInfo(R.drawable.editor_clip_proportion_3_4, ratioLabels[5], (float)4/3);
        ratio34View.setRatioInfo(R.drawable.editor_clip_proportion_4_3, ratioLabels[6], (float)3/4);
        // The option labelled 2.39:1 carries the value 2.4, which is also the value
        // findRatioViewFor matches for it.
        ratio125View.setRatioInfo(R.drawable.editor_clip_proportion_12_5, ratioLabels[7], (float)2.4);

        originalRatioView.setOnClipRatioViewClickListener(ratioClickListener);
        ratio11View.setOnClipRatioViewClickListener(ratioClickListener);
        ratio45View.setOnClipRatioViewClickListener(ratioClickListener);
        ratio169View.setOnClipRatioViewClickListener(ratioClickListener);
        ratio916View.setOnClipRatioViewClickListener(ratioClickListener);
        ratio43View.setOnClipRatioViewClickListener(ratioClickListener);
        ratio34View.setOnClipRatioViewClickListener(ratioClickListener);
        ratio125View.setOnClipRatioViewClickListener(ratioClickListener);

        customBgText = root.findViewById(R.id.tv_ratio_custom_bg);

        setupEffectBoard(root);

        refreshPremiumState();

        if (previewController == null) {
            previewController = new TransformTouchHandler(root.findViewById(R.id.rl_preview_layout_fake));
        }
        // The callback is set before attach so the first gesture already reaches
        // previewTouchListener.
        previewController.setCallback(previewTouchListener);
        previewController.attach();

        // Starts from the transform already stored on the clip; a clip with the default transform
        // counts as blur.
        mTransformType = detectTransformType(streamClip);
        effectId = ClipSpeedUtils.getTransformTemplateId(mTransformType);
    }

    // Listener

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab shows its panel, switches the transform and pushes. The blur and background
            // tabs copy their own slider's progress into progressValue so pushParams writes the
            // visible slider's value and not the other slider's. The background tab always starts
            // at 6; seekBarListener moves it to 7 when the slider goes below 10.
            if (v.equals(blurTab)) {
                showTab(8);
                setTransform(8, true);
                progressValue = blurSeekBar.getProgress();
            } else if (v.equals(colorTab)) {
                showTab(9);
                setTransform(9, true);
            } else if (v.equals(backgroundTab)) {
                showTab(6);
                setTransform(6, true);
                progressValue = picSeekBar.getProgress();
            } else if (v.equals(fitButton)) {
                // The selected state before the click decides the direction: selected means fit is
                // active, so toggleFit(true) reverts to the plain scale and the button is then
                // deselected.
                boolean isFitSelected = fitButton.isSelected();
                toggleFit(isFitSelected);
                fitButton.setSelected(!isFitSelected);
                NavigatorAdapter.reportTransformAction(mContext, isFitSelected ? "fint out" : "fit in");
                // toggleFit already pushes, so this returns before the shared pushParams call.
                return;
            } else {
                return;
            }
            pushParams();
        }
    };

    private RatioAdjustView.RatioClickListener ratioClickListener = new RatioAdjustView.RatioClickListener() {
        @Override
        public void onRatioSelected(final RatioAdjustView newSelection, final float ratioValue) {
            // Fast double clicks and taps on the option already selected are ignored, so no dialog
            // or listener call repeats.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (selectedRatioView != null && selectedRatioView.equals(newSelection)) {
                return;
            }
            // For a tall ratio with confirmation on, the ratio is applied only from the dialog's
            // positive button; dismissing the dialog leaves the selection unchanged.
            if (ratioValue < 1 && confirmRatioChange
                    && !newSelection.equals(originalRatioView)) {
                ConfirmDialog.with(mContext).title(R.string.xiaoying_str_ve_edit_use_ratio_affect_theme_title)
                        .content(R.string.xiaoying_str_ve_edit_use_ratio_affect_theme_des)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                applyRatio(newSelection, ratioValue);
                            }
                        })
                        .build()
                        .show();
                return;
            }
            applyRatio(newSelection, ratioValue);
        }
    };



    private TransformTouchHandler.TransformCallback previewTouchListener = new TransformTouchHandler.EmptyTransformCallback() {
        @Override
        public void onScale2(float factor, float focalX) {
            // The factor replaces scale outright and focalX is not used; the change is pushed at
            // once and reported on the next single tap.
            scale = factor;
            zoomChanged = true;
            pushParams();
        }

        @Override
        public void onDrag(float dx, float dy) {
            // Without a canvas size the shift cannot be normalized, so the drag is dropped.
            if (canvasSize == null) {
                return;
            }
            // Offsets become canvas fractions: dx 540 on a canvas 1080 wide gives 0.5, later
            // encoded as (0.5 + 10) * 5000 = 52500.
            mShiftX = dx / canvasSize.width;
            mShiftY = dy / canvasSize.height;
            moveChanged = true;
            pushParams();
        }

        @Override
        public void onGestureStart() {
            if (ratioListener != null) {
                ratioListener.onPreviewEnded();
            }
        }

        @Override
        public boolean onSingleTap() {
            // Zoom and move are each reported at most once per tap, however many gesture steps
            // came before.
            if (zoomChanged) {
                NavigatorAdapter.reportTransformAction(mContext, "zoom");
                zoomChanged = false;
            }
            if (moveChanged) {
                NavigatorAdapter.reportTransformAction(mContext, "move");
                moveChanged = false;
            }
            return super.onSingleTap();
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            progressValue = progress;
            // Both sliders share this listener, but only the picture types switch: a type 7 slider
            // reaching 12 becomes type 6, and a type 6 slider dropping to 9 becomes type 7. The
            // blur and color types are left alone.
            if (mTransformType == 7 && progress >= 10) {
                setTransform(6, true);
            } else if (mTransformType == 6 && progress < 10) {
                setTransform(7, true);
            }
            pushParams();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private MultiColorBar.ColorChangeListener colorChangeListener = new MultiColorBar.ColorChangeListener() {
        @Override
        public void onColorChanged(int newColor, float currentValue) {
            // Splits the packed color into channels; for 0xFF3366 this gives R 255, G 51, B 102,
            // and any alpha bits are dropped.
            mClearR = (newColor & 0xff0000) >> 16;
            mClearG = (newColor & 0xff00) >> 8;
            mClearB = (newColor & 0xff);
            pushParams();
        }

        @Override
        public void onColorSelected(int color) {
        }
    };

    // private methods

    private void applyRatio(RatioAdjustView newSelection, float newRatioValue) {
        // The listener may veto the change, in which case neither focus nor ratio changes.
        if (ratioListener != null && !ratioListener.isRatioChangeAllowed()) {
            return;
        }
        if (selectedRatioView != null && !selectedRatioView.equals(newSelection)) {
            selectedRatioView.clearFocus();
        }
        newSelection.setFocus();
        selectedRatioView = newSelection;
        // ratioValue is only updated and reported when a listener is set.
        if (ratioListener != null) {
            ratioValue = newRatioValue;
            ratioListener.onScaleChanged(ratioValue);
        }
        // For the original option, the zoom is reset first. If the clip's own ratio is within 0.04
        // of the canvas ratio, no background shows, so the sub-panels are hidden and the transform
        // is set to blur. This branch needs canvasSize as well as clipSize.
        if (newSelection.equals(originalRatioView) && clipSize != null) {
            // Original ratio: reset the zoom, and hide the panels when the clip already fits the canvas ratio.
            resetZoom();
            final float clipRatio = clipSize.width * 1.0f / clipSize.height;
            final float screenRatio = canvasSize.width * 1.0f / canvasSize.height;
            if (FloatUtils.isNearlyEqual(clipRatio, screenRatio, 0.04f)) {
                hideAll(false);
                setTransform(8, true);
                return;
            }
        }
        if (ratioListener != null) {
            ratioListener.setRatioPanelVisible(false);
        }
        // Opens the blur panel only when no sub-panel is showing; it changes the panel but not the
        // transform type.
        if (blurLayout.getVisibility() != View.VISIBLE &&
                colorBarLayout.getVisibility() != View.VISIBLE &&
                effectGalleryBoard.getVisibility() != View.VISIBLE) {
            showTab(8);
        }
    }

    /**
     * Shows the custom-background hint on the background tab icon unless the item is purchased,
     * granted through VipFuncCache, or a custom background is already chosen. The isShowing check
     * keeps a second hint from stacking on the first.
     */
    private void updateCustomBackground() {
        if (IapServiceHolder.getAssetsService().isPurchased(IapProductType.CUSTOMIZED_BACKGROUND.getId()) ||
                VipFuncCache.isTypeTwo(IapProductType.CUSTOMIZED_BACKGROUND.getId()) || customBgSelected) {
            OverlayManager.dismiss(customBgHolder);
        } else if (!OverlayManager.isShowing(customBgHolder)) {
            customBgHolder = OverlayManager.show(mContext, backgroundTabIcon, "custom_bg", 9527);
        }
    }

    /**
     * fitScale is the canvas size divided by the fitted frame size along the axis the clip fills.
     * For a 16:9 clip on a square 1080 canvas, heights are used; if the fitted frame were
     * 1080x608, fitScale would be 1080/608 ≈ 1.78. A non-null clip size also requires canvasSize.
     */
    private void updateFitScale() {
        MSize frameSize = UtilsMSize.getFitInSize(clipSize, canvasSize);
        final float clipRatio, canvasRatio;
        if (clipSize == null) {
            return;
        }
        clipRatio = clipSize.width * 1.0f / clipSize.height;
        canvasRatio = canvasSize.width * 1.0f / canvasSize.height;
        if (clipRatio >= canvasRatio) {
            fitScale = (canvasSize.height * 1.0f) / (frameSize.height);
        } else {
            fitScale = (canvasSize.width * 1.0f) / (frameSize.width);
        }
    }

    private void resetZoom() {
        // A fit scale within 0.05 of 1 is used as the neutral zoom; otherwise the neutral zoom is
        // exactly 1. The touch handler is reset too, so the next gesture starts from this scale
        // with no shift.
        if (FloatUtils.isNearlyEqual(1.0f, fitScale,  0.05f)) {
            scale = fitScale;
        } else {
            scale = 1.0f;
        }
        fitButton.setSelected(false);
        mShiftX = 0f;
        mShiftY = 0f;
        if (previewController != null) {
            previewController.setTransform(scale, 0, 0);
        }
        pushParams();
    }

    /**
     * When the listener reports the default ratio, or no listener is set, the option matching the
     * canvas ratio is focused; otherwise the original option is. If the original option ends up
     * focused and the clip ratio is within 0.04 of the canvas ratio, the sub-panels are hidden.
     * Otherwise the tab for the current transform is shown. Needs both clipSize and canvasSize.
     */
    private void restoreRatioSelection() {
        boolean isOriginal = ratioListener != null ? ratioListener.isDefaultRatio() : true;
        if (isOriginal) {
            float ratio = canvasSize.width * 1.0f / canvasSize.height;
            selectedRatioView = findRatioViewFor(ratio);
        } else {
            selectedRatioView = originalRatioView;
        }
        selectedRatioView.setFocus();
        if (selectedRatioView.equals(originalRatioView)) {
            final float clipRatio = clipSize.width * 1.0f / clipSize.height;
            final float screenRatio = canvasSize.width * 1.0f / canvasSize.height;
            if (FloatUtils.isNearlyEqual(clipRatio, screenRatio, 0.04f)) {
                hideAll(false);
                return;
            }
        }
        if (ratioListener != null) {
            ratioListener.setRatioPanelVisible(false);
        }
        showTab(mTransformType);
    }

    /**
     * Options are tried in the order shown and the first one within 0.04 wins, so a ratio near
     * both 0.75 and 0.8 selects ratio34View. A match also overwrites ratioValue; with no match the
     * original option is returned and ratioValue is kept.
     */
    private RatioAdjustView findRatioViewFor(float ratio) {
        if (FloatUtils.isNearlyEqual(ratio, 1f, 0.04f)) {
            ratioValue = 1.f;
            return ratio11View;
        } else if (FloatUtils.isNearlyEqual(ratio, 0.75f, 0.04f)) {
            ratioValue = 0.75f;
            return ratio34View;
        } else if (FloatUtils.isNearlyEqual(ratio, (float)4/3, 0.04f)) {
            ratioValue = (float)4/3;
            return ratio43View;
        } else if (FloatUtils.isNearlyEqual(ratio, (float)0.8f, 0.04f)) {
            ratioValue = (float)0.8f;
            return ratio45View;
        } else if (FloatUtils.isNearlyEqual(ratio, (float)2.4, 0.04f)) {
            ratioValue = (float)2.4;
            return ratio125View;
        } else if (FloatUtils.isNearlyEqual(ratio, (float)9/16, 0.04f)) {
            ratioValue = (float)9/16;
            return ratio916View;
        } else if (FloatUtils.isNearlyEqual(ratio, (float)16/9, 0.04f)) {
            ratioValue = (float)16/9;
            return ratio169View;
        }
        return originalRatioView;
    }

    /**
     * The board starts locked when the custom background is not accessible. Starting a pick clears
     * mFilePath and pushes, so the old picture is dropped at once. A picked value stores its path
     * and pushes. Toggling the board tracks whether a custom background is in use, which controls
     * the hint.
     */
    private void setupEffectBoard(View panelView) {
        effectGalleryBoard = panelView.findViewById(R.id.clip_ratio_effect_board);
        effectGalleryBoard.setModeWithFocus(EditorGalleryBoard.BoardMode.MODE_PIC,
                !IapServiceHolder.getAssetsService().hasAccess(IapProductType.CUSTOMIZED_BACKGROUND.getId()));
        effectGalleryBoard.setNormalHeight(DensityUtils.dpToPixelByDevice(158.0F));

        EditorProjectManager projectManager = EditorProjectManager.getInstance();
        if (projectManager != null) {
            effectGalleryBoard.setCompressedFilePath(projectManager.getCompressedDir());
        }

        effectGalleryBoard.setGalleryBoardListener(new PickerCallback() {
            @Override
            public void onStartPicking() {
                mFilePath = null;
                pushParams();
            }

            @Override
            public void onStopPicking() {
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onToggle(boolean isVisible) {
                if (isVisible) {
                    customBgSelected = true;
                    OverlayManager.dismiss(customBgHolder);
                } else {
                    customBgSelected = false;
                    updateCustomBackground();
                }
            }

            @Override
            public void onValueChanged(String resId) {
                mFilePath = resId;
                pushParams();
            }
        });
    }

    private void setScrollMargin(boolean isForTransform) {
        if (ratioScrollView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)ratioScrollView.getLayoutParams();
            // The list sits 13dp down while the blur or color panel is open and 28dp down
            // otherwise.
            lp.topMargin = DensityUtils.dpToPixelByDevice(isForTransform ? 13.0F : 28.0F);
        }
    }

    /**
     * With fit active, the zoom returns to the neutral scale, chosen as in resetZoom. Otherwise it
     * zooms to fill the canvas: with fitScale 1, ratioValue 16/9 ≈ 1.778 and a square canvas,
     * scale = 1 * 1.778 / 1 + 0.01 ≈ 1.788. Either way the shift is cleared, and the touch handler
     * and engine are updated.
     */
    private void toggleFit(boolean isFitSelected) {
        if (isFitSelected) {
            if (FloatUtils.isNearlyEqual(1.0f, fitScale,  0.05f)) {
                scale = fitScale;
            } else {
                scale = 1.0f;
            }
        } else {
            final float clipRatio, canvasRatio;
            canvasRatio = canvasSize.width * 1.0f / canvasSize.height;
            clipRatio = ratioValue;
            // A negative ratio is stored back as its magnitude, so later fits use the positive
            // value.
            if (clipRatio < 0) {
                ratioValue = -clipRatio;
            }
            if (ratioValue > 1.0f) {
                scale = fitScale * (ratioValue) / (canvasRatio) + 0.01f;
            } else {
                scale = fitScale * (canvasRatio) / (ratioValue) + 0.01f;
            }
        }
        mShiftX = 0f;
        mShiftY = 0f;
        if (previewController != null) {
            previewController.setTransform(scale, 0, 0);
        }
        pushParams();
    }

    /**
     * Flag 8 shows the blur panel, 9 the color bar, and 6 or 7 the picture gallery, slider and
     * text. Any other flag only makes the fit button visible. The picture branch returns early;
     * the blur and color branches fall through to hide the picture controls.
     */
    private void showTab(int flag) {
        fitButton.setVisibility(View.VISIBLE);
        if (flag == 8) {
            OverlayManager.dismiss(customBgHolder);
            blurTabIcon.setSelected(true);
            colorTabIcon.setSelected(false);
            backgroundTabIcon.setSelected(false);

            blurTabIndicator.setVisibility(View.VISIBLE);
            colorTabIndicator.setVisibility(View.GONE);
            backgroundTabIndicator.setVisibility(View.GONE);
            setScrollMargin(true);
            blurLayout.setVisibility(View.VISIBLE);
            colorBarLayout.setVisibility(View.GONE);
        } else if (flag == 9) {
            OverlayManager.dismiss(customBgHolder);
            blurTabIcon.setSelected(false);
            colorTabIcon.setSelected(true);
            backgroundTabIcon.setSelected(false);

            blurTabIndicator.setVisibility(View.GONE);
            colorTabIndicator.setVisibility(View.VISIBLE);
            backgroundTabIndicator.setVisibility(View.GONE);
            setScrollMargin(true);
            blurLayout.setVisibility(View.GONE);
            colorBarLayout.setVisibility(View.VISIBLE);
        } else if (flag == 6 || flag == 7) {
            // The picture tab can show the purchase hint; the blur and color tabs dismiss it.
            updateCustomBackground();
            blurTabIcon.setSelected(false);
            colorTabIcon.setSelected(false);
            backgroundTabIcon.setSelected(true);

            blurTabIndicator.setVisibility(View.GONE);
            colorTabIndicator.setVisibility(View.GONE);
            backgroundTabIndicator.setVisibility(View.VISIBLE);
            setScrollMargin(false);
            blurLayout.setVisibility(View.GONE);
            colorBarLayout.setVisibility(View.GONE);
            effectGalleryBoard.setVisibility(View.VISIBLE);
            picSeekBarLayout.setVisibility(View.VISIBLE);
            customBgText.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        effectGalleryBoard.setVisibility(View.GONE);
        picSeekBarLayout.setVisibility(View.GONE);
        customBgText.setVisibility(View.GONE);
    }

    /**
     * Reads the effect on layer -10 of the clip and maps its template id to a transform type. The
     * default transform and any unrecognized id both give 8.
     */
    private static int detectTransformType(QClip streamClip) {
        if (ClipModelFactory.isDefaultTransform(streamClip)) {
            return 8;
        }
        String bubbleName = BubbleStateFactory.getEffectTemplatePath(BubbleStateFactory.getClipEffect(streamClip, -10, 0));
        long transformId = TemplateManager.getInstance().getTemplateID(bubbleName);
        if (5404319552844595213L == transformId) {
            return 8;
        }
        if (5404319552844595212L == transformId) {
            return 9;
        }
        if (5404319552844595214L == transformId) {
            return 6;
        }
        if (5404319552844595215L == transformId) {
            return 7;
        }
        return 8;
    }

    /**
     * Reverses pushParams' encoding into fields and widgets, then restores the ratio selection.
     * Nothing happens without a clip or a parameter array.
     */
    private void restoreFromClip(QClip streamClip) {
        if (streamClip == null || mClipParamDatas == null) {
            return;
        }
        // stored values are encoded as (value + 10) * 5000
        scale = (float)mClipParamDatas[0].mValue / 5000 - 10;
        // Shifts decode the same way as scale: a stored 49000 gives 49000 / 5000 - 10 = -0.2.
        mShiftX = (float)mClipParamDatas[3].mValue / 5000 - 10;
        mShiftY = (float)mClipParamDatas[4].mValue / 5000 - 10;
        if (fitButton != null) {
            // A zoom above 1 is treated as the fit state, so the next fit click reverts it.
            fitButton.setSelected(scale > 1);
        }

        // Index 5 holds the slider value for both the blur and picture types.
        if (mTransformType == 8) {
            progressValue = mClipParamDatas[5].mValue;
            blurSeekBar.setProgress(progressValue);
        } else if (mTransformType == 9) {
            if (mClipParamDatas.length < 13) {
                return;
            }
            mClearR = mClipParamDatas[5].mValue;
            mClearG = mClipParamDatas[6].mValue;
            mClearB = mClipParamDatas[7].mValue;
            mClearR = mClipParamDatas[8].mValue;
            mClearG = mClipParamDatas[9].mValue;
            mClearB = mClipParamDatas[10].mValue;
            colorBar.setCurColor(Color.rgb(mClearR, mClearG, mClearB));
        } else if (mTransformType == 6 || mTransformType == 7) {
            progressValue = mClipParamDatas[5].mValue;
            picSeekBar.setProgress(progressValue);
            // Focuses the gallery item whose file path matches the clip's current background
            // effect.
            String bubbleName = BubbleStateFactory.getEffectFilePath(BubbleStateFactory.getClipEffect(streamClip, -10, 0));
            effectGalleryBoard.setFocusItem(bubbleName);
        }
        // Listeners are attached after setProgress, so restoring values neither pushes nor
        // switches between types 6 and 7.
        blurSeekBar.setOnSeekBarChangeListener(seekBarListener);
        picSeekBar.setOnSeekBarChangeListener(seekBarListener);
        restoreRatioSelection();
    }

    // public Methods

    public void setListener(ClipRatioListener listener) {
        ratioListener = listener;
    }

    /**
     * A clip whose source size cannot be read keeps the previous clipSize. fitScale is recomputed
     * afterwards, so call this before fit or ratio actions.
     */
    public void setCanvasSize(QClip streamClip, MSize canvasSize) {
        if (streamClip != null) {
            VeMSize trimmedSize = ClipModelFactory.getClipSourceSize(streamClip);
            if (trimmedSize != null) {
                clipSize = new MSize(trimmedSize.width, trimmedSize.height);
            }
        }
        this.canvasSize = canvasSize;
        updateFitScale();
    }

    /**
     * Changes the type and its template id and notifies the listener; the visible tab is left for
     * the caller to change.
     */
    public void setTransform(int flag, boolean isFinished) {
        mTransformType = flag;
        effectId = ClipSpeedUtils.getTransformTemplateId(flag);
        if (ratioListener != null) {
            ratioListener.onTransformChanged(effectId, isFinished);
        }
    }

    public long getEffectId() {
        return effectId;
    }

    /**
     * False both before any ratio is selected and when the original option is selected.
     */
    public boolean hasCustomRatio() {
        return selectedRatioView != null && !selectedRatioView.equals(originalRatioView);
    }

    /**
     * Locks or unlocks board items from the current access to the custom-background product; it
     * does nothing before the board exists.
     */
    public void refreshPremiumState() {
        if (effectGalleryBoard != null) {
            effectGalleryBoard.setAdapterMode(!IapServiceHolder.getAssetsService().hasAccess(IapProductType.CUSTOMIZED_BACKGROUND.getId()));
        }
    }

    /**
     * Encodes each value as (v + 10) * 5000 truncated to int: a scale of 1.0 becomes 55000 and a
     * shift of -0.2 becomes 49000. Scale goes to both index 0 and index 1, shifts to 3 and 4, and
     * index 2 is not touched. An array too short for the current type still gets the scale and
     * shift written and notifies with false.
     */
    public void pushParams() {
        if (mClipParamDatas != null && mClipParamDatas.length >= 5) {
            mClipParamDatas[0].mValue = (int)((scale + 10) * 5000);
            mClipParamDatas[1].mValue = (int)((scale + 10) * 5000);
            mClipParamDatas[3].mValue = (int)((mShiftX + 10) * 5000);
            mClipParamDatas[4].mValue = (int)((mShiftY + 10) * 5000);

            if (mTransformType == 9) {
                if (mClipParamDatas.length < 13) {
                    if (ratioListener != null) {
                        ratioListener.onParamsChanged(false);
                    }
                    return;
                }
                // The color type needs 13 entries: the RGB triple is written twice, to 5 to 7 and
                // to 8 to 10, index 11 is untouched, and index 12 holds the background flag.
                mClipParamDatas[5].mValue = mClearR;
                mClipParamDatas[6].mValue = mClearG;
                mClipParamDatas[7].mValue = mClearB;
                mClipParamDatas[8].mValue = mClearR;
                mClipParamDatas[9].mValue = mClearG;
                mClipParamDatas[10].mValue = mClearB;
                mClipParamDatas[12].mValue = !bgEnabled ? 0 : 100;
            } else {
                if (mClipParamDatas.length < 8) {
                    if (ratioListener != null) {
                        ratioListener.onParamsChanged(false);
                    }
                    return;
                }
                // The other types need 8 entries: slider progress goes to 5 and 6, and the flag
                // goes to 7.
                mClipParamDatas[5].mValue = progressValue;
                mClipParamDatas[6].mValue = progressValue;
                mClipParamDatas[7].mValue = !bgEnabled ? 0 : 100;
                // For picture types the file path is sent first, then a change notice marked as a
                // background change; with no listener set, nothing is notified.
                if (mTransformType == 6 || mTransformType == 7) {
                    if (ratioListener != null) {
                        ratioListener.onBackgroundPathChanged(mFilePath);
                        ratioListener.onParamsChanged(true);
                        return;
                    }
                }
            }
            if (ratioListener != null) {
                ratioListener.onParamsChanged(false);
            }
        }
    }

    /**
     * findRatioViewFor never returns null and also rewrites ratioValue. The match is applied only
     * when it differs from the current selection, and it is applied with the raw value passed in.
     */
    public void selectRatioForValue(float value) {
        RatioAdjustView ratioAdjustView = findRatioViewFor(value);
        if (ratioAdjustView != null && (selectedRatioView == null || !selectedRatioView.equals(ratioAdjustView))) {
            applyRatio(ratioAdjustView, value);
        }
    }

    /**
     * Re-detects the transform and fetches the parameter array for its template on layer -10. Only
     * cached loads restore the UI from that array.
     */
    public void loadClipParams(QClip streamClip, boolean isFromCache) {
        if (streamClip == null) {
            return;
        }
        mTransformType = detectTransformType(streamClip);
        effectId = ClipSpeedUtils.getTransformTemplateId(mTransformType);
        mClipParamDatas = ClipModelFactory.getEffectPropDatas(streamClip, -10, effectId);
        if (isFromCache) {
            restoreFromClip(streamClip);
        }
    }

    /**
     * Takes effect on the next pushParams, which writes 100 when enabled and 0 otherwise.
     */
    public void setBackgroundEnabled(boolean enabled) {
        bgEnabled = enabled;
    }

    /**
     * Asks the listener to show the ratio panel and hides every sub-panel and the fit button. With
     * isShowOriginal the focus is cleared from the selected option, but selectedRatioView keeps
     * its value.
     */
    public void hideAll(boolean isShowOriginal) {
        if (ratioListener != null) {
            ratioListener.setRatioPanelVisible(true);
        }

        setScrollMargin(false);
        blurLayout.setVisibility(View.GONE);
        colorBarLayout.setVisibility(View.GONE);
        effectGalleryBoard.setVisibility(View.GONE);
        customBgText.setVisibility(View.GONE);
        picSeekBarLayout.setVisibility(View.GONE);
        fitButton.setVisibility(View.GONE);

        if (isShowOriginal && selectedRatioView != null) {
            selectedRatioView.clearFocus();
        }
    }

    /**
     * Dismisses any hint and releases the gallery board.
     */
    void onDestroy() {
        OverlayManager.dismiss(customBgHolder);
        if (effectGalleryBoard != null) {
            effectGalleryBoard.release();
        }
    }

    /**
     * Dismisses the hint if the product became available while the screen was away; it never shows
     * the hint.
     */
    void onResume() {
        if (IapServiceHolder.getAssetsService().isPurchased(IapProductType.CUSTOMIZED_BACKGROUND.getId()) ||
                VipFuncCache.isTypeTwo(IapProductType.CUSTOMIZED_BACKGROUND.getId())) {
            OverlayManager.dismiss(customBgHolder);
        }
    }

    // external interface

    public interface ClipRatioListener {

        void onScaleChanged(float f);

        /**
         * Receives the template id derived from the transform type, not the type itself.
         */
        void onTransformChanged(long flag, boolean isFinished);

        /**
         * True only from the picture types' path in pushParams.
         */
        void onParamsChanged(boolean isBackgroundChanged);

        /**
         * Called with false when a sub-panel opens and with true from hideAll.
         */
        void setRatioPanelVisible(boolean show);

        void onPreviewEnded();

        void onBackgroundPathChanged(String filePath);

        /**
         * Read by restoreRatioSelection to choose between the canvas-matched option and the
         * original option.
         */
        boolean isDefaultRatio();

        /**
         * Returning false makes applyRatio ignore the selection.
         */
        boolean isRatioChangeAllowed();
    }
}
