/*
 * Builds the subtitle customization panel: a four-tab view whose first tab is a grid of fonts and
 * whose other three tabs hold color bars, a color picker and sliders for text fill and opacity,
 * stroke, and shadow. The font grid is kept in downloadFonts, built from an add-font placeholder,
 * a system-font entry, font files in the app data folder and font templates from the template
 * repository. Clicking a font applies it through SubtitleCallback, runs a purchase check first, or
 * starts a download whose progress comes back through the DownloadView methods. Color and slider
 * changes reach SubtitleCallback as start, intermediate and completed events, and confirmed colors
 * are also written into the text config it returns. Many methods call mCallback and mEditorHost
 * without a null check, so setCallBack and bindHost must run before the panel is used; until
 * bindHost the color bars and sliders have no listeners.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.model.SubtitleFontModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadTask2;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadView;
import com.taltalia.myeditor.editorx.board.effect.download.TemplateDownloader;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleBoard2;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.subtitle2.widget.TabIndicatorView;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.IapHelper;
import com.taltalia.myeditor.editorx.widget.ColorSelectView;
import com.taltalia.myeditor.editorx.widget.colorpicker.ColorPickerDialog;
import com.taltalia.myeditor.editorx.widget.colorpicker.ColorPickerListener;
import com.taltalia.myeditor.editorx.widget.seekbar.CircleShadowView;
import com.taltalia.myeditor.editorx.widget.seekbar.VHSeekBar;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.template.font.FontInfoUtils;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog.CommonDialogBuilder;
import com.galtafen.framework.timer.ClickBinder;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import xiaoying.utils.LogUtils;

/**
 * Acts as the view side of two contracts: as a DownloadView it receives progress, completion and
 * failure for font downloads started by fontPresenter, and as a SubtitleCustomizeCallback it
 * receives font and style selections and panel-ready notices from outside.
 */
public class SubtitleCustomizeView extends FrameLayout
        implements DownloadView, SubtitleCustomizeCallback {

    /**
     * Host-side receiver of every edit made in this panel. For the methods with tracking and
     * completed flags, the calls in this file follow one pattern: tracking=true marks the start of
     * a gesture, a call with both flags false is an intermediate value, and completed=true carries
     * the final value.
     */
    public interface SubtitleCallback {
        /**
         * path is empty for the system-font entry and data is null when the call comes from
         * onStyleSelected.
         */
        void applyFont(String path, LatestData data);

        SubtitleBoard2 getTextConfig();

        void onColorPickerDismiss();

        void onColorPickerShow();

        /**
         * Slider gestures start with progress -1 and tracking=true, so -1 only opens a gesture and
         * is not a real blur value.
         */
        void setShadowBlur(int progress, boolean tracking, boolean completed);

        void setShadowColor(int colorId, boolean tracking, boolean completed);

        void setStrokeColor(int colorId, boolean tracking, boolean completed);

        void setStrokeWidth(int progress, boolean tracking, boolean completed);

        /**
         * Receives the flag produced by alignFlagOf for the highlighted button, for example 2 for
         * the right-align button.
         */
        void setTextAlign(int alignFlags);

        /**
         * Receives 100 minus the slider value, so a slider at 30 sends 70 while the label shows
         * 30/100.
         */
        void setTextAlpha(int progress, boolean tracking, boolean completed);

        void setTextColor(int colorId, boolean tracking, boolean completed);
    }

    /**
     * Width in pixels of one font cell, computed once in init from the screen width; itemHeight is
     * derived from it.
     */
    private int itemWidth;

    /**
     * Needed both by the guard in initAlignView and by onDestroy, which dereferences it directly.
     */
    private EngineProject workSpace;
    /**
     * The three settings panels; switchTab makes exactly one of these or rvFont visible.
     */
    View clInnerText;
    View clInnerStroke;
    View clInnerShadow;
    /**
     * Tab headers; switchTab sets chooseMode true on the active one and false on the other three.
     */
    TabIndicatorView tvTypeface;
    TabIndicatorView tvText;
    TabIndicatorView tvStroke;
    TabIndicatorView tvShadow;
    private ImageView ivAlignLeft;
    private ImageView ivAlignCenter;
    private ImageView ivAlignRight;
    private ImageView ivAlignTop;
    /**
     * Color bars for fill, stroke and shadow; their listeners are attached only by
     * bindCircleViews.
     */
    private ColorSelectView colorbarTextColor;
    private ColorSelectView colorbarStrokeColor;
    private ColorSelectView colorbarShadowColor;
    private VHSeekBar seekFontStroke;
    private VHSeekBar seekFontAlpha;
    private VHSeekBar seekFontShadow;
    /**
     * Labels that open the color picker for text, stroke and shadow; bindClicks binds them with
     * targets 1, 2 and 3.
     */
    private TextView tvColor;
    private TextView strokeColor;

    /**
     * Runs font downloads and reports back to this view, since init attaches it with
     * attachView(this).
     */
    private TemplateDownloader fontPresenter;
    private SubtitleFontModel fontModel;
    private SubtitleViewHost mEditorHost;
    private RecyclerView rvFont;
    /**
     * Grid adapter over downloadFonts; it keeps the chosen path and position used to highlight the
     * active font.
     */
    private FontAdapter3 fontAdapter;
    /**
     * Fonts read from disk once in init; each rebuild of downloadFonts copies them in after the
     * system entry.
     */
    private List<EffectItem> systemFonts;
    private VipController mVipController;
    private SubtitleCallback mCallback;
    /**
     * Index of downloaded font files; addTemplates asks it by file name whether a template is on
     * disk and where, and it is reloaded after each finished download.
     */
    private FontFileList fileManager = new FontFileList();
    /**
     * Backing list of the font grid, indexed by adapter position: slot 0 is the add-font
     * placeholder, slot 1 the system entry, then disk fonts, then template items in repository
     * order.
     */
    private List<EffectItem> downloadFonts = new ArrayList<>();
    /**
     * Floating value bubble owned by the host's main view; it stays null unless that view is a
     * SubtitleOpView2.
     */
    private CircleShadowView circleView;
    private int itemHeight;
    private TextView alphaProgress;
    private TextView strokeProgress;
    private TextView shadowProgress;
    /**
     * Last color id sent to the host for each target. setTextColor and its siblings compare
     * against it to skip repeats, showColorPicker opens with it, and setCurrentState seeds it.
     */
    private int textColorId2;
    private int strokeColorId;
    private int shadowColorId;
    /**
     * Created on first use and reused; showColorPicker replaces its listener each time, so
     * callbacks go to the latest target.
     */
    private ColorPickerDialog colorPickerDialog;
    private TextView shadowColor;
    /**
     * Holds the pending top-align check; onDetachedFromWindow disposes it and sets it to null, and
     * initAlignView creates a new one when needed.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;
    /**
     * Style path last checked for top alignment. Starting empty and being reset to empty on detach
     * makes the next initAlignView check again.
     */
    private String mCurrentEffectPath = "";

    /**
     * All three constructors go through init, so inflating from XML or creating the view in code
     * produces the same view tree and font list.
     */
    public SubtitleCustomizeView(Context context) {
        super(context);
        init(context);
    }

    public SubtitleCustomizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubtitleCustomizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCallBack(SubtitleCallback subtitleCallback) {
        this.mCallback = subtitleCallback;
    }

    /**
     * Writes the path into the host's text config; needs setCallBack to have run, since mCallback
     * is read without a null check.
     */
    public void setCustomFontPath(String fontPath) {
        if (this.mCallback.getTextConfig() != null) {
            this.mCallback.getTextConfig().setCustomFontPath2(fontPath);
        }
    }

    /**
     * Updates only the highlight; a full redraw is needed because the previously chosen cell also
     * has to change.
     */
    public void setFontPath(String path) {
        this.fontAdapter.setChoosePath(path);
        this.fontAdapter.notifyDataSetChanged();
    }

    /**
     * Shows progress in the floating bubble; needs circleView to have been bound by bindHost.
     */
    public void setFontSize(int max, int progress) {
        this.circleView.setText(String.valueOf(progress));
    }

    /**
     * Also triggers initAlignView, which does nothing until the host's data model, its view state
     * and this workspace are all present.
     */
    public void setQeWorkSpace(EngineProject qEWorkSpace) {
        this.workSpace = qEWorkSpace;
        initAlignView();
    }

    public void setShadowStatus(boolean isShadow) {
    }

    /**
     * Keeps the slider, its n/100 label and the bubble in step, for example progress 40 gives the
     * label 40/100 and the bubble text 40.
     */
    public void setStrokeProgress(int progress) {
        this.seekFontStroke.setProgress(progress);
        this.strokeProgress.setText(progress + "/100");
        this.circleView.setBgColor(-15592942);
        this.circleView.setText(String.valueOf(progress));
    }

    /**
     * Keeps the model passed in; nothing else in this class reads it.
     */
    public void setSubtitleFontModel(SubtitleFontModel subtitleFontModel) {
        this.fontModel = subtitleFontModel;
    }

    @Override
    public void onFontSelected(String path) {
        // Updates the highlight first and then rebuilds the whole list from the repository.
        this.fontAdapter.setChoosePath(path);
        loadFontTemplates();
    }

    @Override
    public void onStyleSelected(String path) {
        // Without a data model or view state there is nowhere to store the path, so the host is
        // not called either.
        if (this.mEditorHost.getDataModel() == null || this.mEditorHost.getDataModel().getScaleRotateViewState() == null) {
            return;
        }
        // Stores the path in the view state before the host is told, so the host can read the new
        // path during applyFont.
        this.mEditorHost.getDataModel().getScaleRotateViewState().setFontPath(path);
        SubtitleCallback subtitleCallback = this.mCallback;
        if (subtitleCallback != null) {
            // A style has no font item here, so no LatestData is passed.
            subtitleCallback.applyFont(path, null);
        }
    }

    /**
     * Writes the confirmed fill color into the host's text config; skipped when the host has no
     * config.
     */
    private void notifyTextColor(int color) {
        if (this.mCallback.getTextConfig() != null) {
            this.mCallback.getTextConfig().setTextColor(color);
        }
    }

    /**
     * Same as notifyTextColor for the stroke color.
     */
    private void notifyStrokeColor(int color) {
        if (this.mCallback.getTextConfig() != null) {
            this.mCallback.getTextConfig().setStrokeColor(color);
        }
    }

    /**
     * Same as notifyTextColor for the shadow color.
     */
    private void notifyShadowColor(int color) {
        if (this.mCallback.getTextConfig() != null) {
            this.mCallback.getTextConfig().setShadowColor(color);
        }
    }

    /**
     * target 1 is fill, 2 stroke and 3 shadow; any other value opens the picker on the fill color,
     * although applyColor then ignores that target. The picker starts from the stored id for the
     * target.
     */
    private void showColorPicker(final int target) {
        int textForegroundColor;
        switch (target) {
            case 2:
                textForegroundColor = this.strokeColorId;
                break;
            case 3:
                textForegroundColor = this.shadowColorId;
                break;
            default:
                textForegroundColor = this.textColorId2;
                break;
        }
        if (this.colorPickerDialog == null) {
            this.colorPickerDialog = new ColorPickerDialog();
        }
        // The listener captures target, so it is replaced on each call. onColorPicked forwards
        // only user changes as unconfirmed; onColorChanged (done) applies the color as confirmed;
        // onCancel applies the color it receives as unconfirmed. Both closing paths then notify
        // the host that the picker is hidden.
        this.colorPickerDialog.setListener(new ColorPickerListener() {
            @Override
            public void onCancel(int color) {
                EffectBehaviorLogger.recordCustomColorExit("cancel");
                SubtitleCustomizeView.this.applyColor(target, color, false);
                SubtitleCustomizeView.this.notifyPickerHidden();
            }

            @Override
            public void onColorChanged(int color) {
                EffectBehaviorLogger.recordCustomColorExit("done");
                SubtitleCustomizeView.this.applyColor(target, color, true);
                SubtitleCustomizeView.this.notifyPickerHidden();
            }

            @Override
            public void onColorPicked(int color, boolean isFromUser) {
                if (isFromUser) {
                    SubtitleCustomizeView.this.applyColor(target, color, false);
                }
            }
        });
        // Seeds the picker with the stored id, not with the text config's color.
        this.colorPickerDialog.setColor(textForegroundColor);
        // The cast needs this view to sit in a FragmentActivity, because the picker is shown as a
        // fragment.
        this.colorPickerDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
        SubtitleCallback subtitleCallback = this.mCallback;
        if (subtitleCallback != null) {
            // The host is told the picker is open; notifyPickerHidden sends the matching dismiss
            // when it closes by done or cancel.
            subtitleCallback.onColorPickerShow();
        }
    }

    /**
     * id 0 shows the font grid and 1 to 3 show the fill, stroke and shadow panels; any other id
     * returns before logging, so nothing changes.
     */
    private void switchTab(int id) {
        String tabName;
        switch (id) {
            case 0:
                this.tvTypeface.setChooseMode(true);
                this.tvText.setChooseMode(false);
                this.tvStroke.setChooseMode(false);
                this.tvShadow.setChooseMode(false);
                this.rvFont.setVisibility(View.VISIBLE);
                this.clInnerText.setVisibility(View.GONE);
                this.clInnerStroke.setVisibility(View.GONE);
                this.clInnerShadow.setVisibility(View.GONE);
                tabName = "字体";
                break;
            case 1:
                this.tvTypeface.setChooseMode(false);
                this.tvText.setChooseMode(true);
                this.tvStroke.setChooseMode(false);
                this.tvShadow.setChooseMode(false);
                this.rvFont.setVisibility(View.GONE);
                this.clInnerText.setVisibility(View.VISIBLE);
                this.clInnerStroke.setVisibility(View.GONE);
                this.clInnerShadow.setVisibility(View.GONE);
                // After 100 ms the fill bar's foreground is reset from the text config and its
                // selection is moved to the stored id, so the newly shown bar shows the current
                // state.
                this.colorbarTextColor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubtitleCustomizeView.this.colorbarTextColor.setForegroundColodId(SubtitleCustomizeView.this.getTextForegroundColor());
                        SubtitleCustomizeView.this.colorbarTextColor.selectColor(SubtitleCustomizeView.this.textColorId2);
                    }
                }, 100);
                tabName = "文本";
                break;
            case 2:
                this.tvTypeface.setChooseMode(false);
                this.tvText.setChooseMode(false);
                this.tvStroke.setChooseMode(true);
                this.tvShadow.setChooseMode(false);
                this.rvFont.setVisibility(View.GONE);
                this.clInnerText.setVisibility(View.GONE);
                this.clInnerStroke.setVisibility(View.VISIBLE);
                this.clInnerShadow.setVisibility(View.GONE);
                // Same delayed refresh as the fill tab, using the stroke color from the config and
                // strokeColorId.
                this.colorbarStrokeColor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubtitleCustomizeView.this.colorbarStrokeColor.setForegroundColodId(SubtitleCustomizeView.this.getStrokeForegroundColor());
                        SubtitleCustomizeView.this.colorbarStrokeColor.selectColor(SubtitleCustomizeView.this.strokeColorId);
                    }
                }, 100);
                tabName = "描边";
                break;
            case 3:
                this.tvTypeface.setChooseMode(false);
                this.tvText.setChooseMode(false);
                this.tvStroke.setChooseMode(false);
                this.tvShadow.setChooseMode(true);
                this.rvFont.setVisibility(View.GONE);
                this.clInnerText.setVisibility(View.GONE);
                this.clInnerStroke.setVisibility(View.GONE);
                this.clInnerShadow.setVisibility(View.VISIBLE);
                // Same delayed refresh as the fill tab, using the shadow color from the config and
                // shadowColorId.
                this.colorbarShadowColor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubtitleCustomizeView.this.colorbarShadowColor.setForegroundColodId(SubtitleCustomizeView.this.getShadowForegroundColor());
                        SubtitleCustomizeView.this.colorbarShadowColor.selectColor(SubtitleCustomizeView.this.shadowColorId);
                    }
                }, 100);
                tabName = "阴影";
                break;
            default:
                return;
        }
        // Reached only for ids 0 to 3, so each shown tab is logged once per switch.
        EffectBehaviorLogger.recordSubtitleTabChange2(tabName);
    }

    /**
     * Locked items first go through the purchase check, whose result reaches onPurchaseChecked and
     * then applyFontAfterCheck; unlocked items are used at once.
     */
    private void onFontClick(EffectItem effectItem, int i) {
        if (IapHelper.isLocked(effectItem)) {
            IapHelper.checkPurchase((Activity) getContext(), effectItem).subscribe(new SubtitleCustomizeBooleanConsumer(this, effectItem, i));
        } else {
            useFont(effectItem, i);
        }
    }

    /**
     * A false result, such as a purchase that was not completed, leaves the font unchanged.
     */
    void applyFontAfterCheck(EffectItem effectItem, int i, Boolean bool) throws Exception {
        if (bool.booleanValue()) {
            useFont(effectItem, i);
        }
    }

    // Entry point for the purchase-check consumer; checked exceptions are rethrown unchanged.
    static void onPurchaseChecked(SubtitleCustomizeView view, EffectItem effectItem, int i, Boolean bool) {
        try {
            view.applyFontAfterCheck(effectItem, i, bool);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, which sees
            // a RuntimeException.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The bubble comes from the host's main view. If no bubble is found, the color bars and
     * sliders get no listeners, and the panel's fill, stroke and shadow controls do not reach the
     * host.
     */
    private void bindCircleViews() {
        if (this.mEditorHost.getMainView() instanceof SubtitleOpView2) {
            this.circleView = ((SubtitleOpView2) this.mEditorHost.getMainView()).getTopCircleView();
        }
        CircleShadowView circleShadowView = this.circleView;
        if (circleShadowView != null) {
            // Taps and scroll stops store the color and send a start/complete pair through
            // setTextColor. Scrolling sends only a tracking event and does not update
            // textColorId2, so the settled color is still seen as a change.
            this.colorbarTextColor.setIClickCallBack(new ColorSelectView.ColorSelectListener() {
                @Override
                public void onColorSelected(int position, int color) {
                    SubtitleCustomizeView.this.setTextColor(color, false);
                }

                @Override
                public void onScrollSettled(int position, int color) {
                    SubtitleCustomizeView.this.setTextColor(color, false);
                }

                @Override
                public void onScrolling(int position, int color) {
                    SubtitleCustomizeView.this.mCallback.setTextColor(color, true, false);
                }
            });
            // Same pattern as the fill bar, routed through setStrokeColor.
            this.colorbarStrokeColor.setIClickCallBack(new ColorSelectView.ColorSelectListener() {
                @Override
                public void onColorSelected(int position, int color) {
                    SubtitleCustomizeView.this.setStrokeColor(color, false);
                }

                @Override
                public void onScrollSettled(int position, int color) {
                    SubtitleCustomizeView.this.setStrokeColor(color, false);
                }

                @Override
                public void onScrolling(int position, int color) {
                    SubtitleCustomizeView.this.mCallback.setStrokeColor(color, true, false);
                }
            });
            // Same pattern as the fill bar, routed through setShadowColor.
            this.colorbarShadowColor.setIClickCallBack(new ColorSelectView.ColorSelectListener() {
                @Override
                public void onColorSelected(int position, int color) {
                    SubtitleCustomizeView.this.setShadowColor(color, false);
                }

                @Override
                public void onScrollSettled(int position, int color) {
                    SubtitleCustomizeView.this.setShadowColor(color, false);
                }

                @Override
                public void onScrolling(int position, int color) {
                    SubtitleCustomizeView.this.mCallback.setShadowColor(color, true, false);
                }
            });
            // Each slider gets the bubble and its parent so it can place the bubble while
            // dragging.
            this.seekFontStroke.setCircleView(this.circleView, (ViewGroup) circleShadowView.getParent());
            this.seekFontStroke.setCallback(this.strokeSeekListener);
            this.seekFontAlpha.setCircleView(this.circleView, (ViewGroup) this.circleView.getParent());
            this.seekFontAlpha.setCallback(this.alphaSeekListener);
            this.seekFontShadow.setCircleView(this.circleView, (ViewGroup) this.circleView.getParent());
            this.seekFontShadow.setCallback(this.shadowSeekListener);
        }
    }

    /**
     * confirmed is true only when the picker's done button is pressed. Only then are the bar's foreground
     * and the text config updated. The host gets a start/complete pair only when the id differs
     * from the stored one, so choosing the current color again sends nothing.
     */
    private void setTextColor(int color, boolean confirmed) {
        if (confirmed) {
            StringBuilder sb = new StringBuilder();
            sb.append("currentTextColorId = ");
            sb.append(this.textColorId2);
            Log.e("jdoe", sb.toString());
            this.colorbarTextColor.showForegroundColor(color);
            notifyTextColor(color);
        }
        if (this.textColorId2 != color) {
            this.textColorId2 = color;
            this.mCallback.setTextColor(color, true, false);
            this.mCallback.setTextColor(color, false, true);
        }
    }

    /**
     * Stroke version of setTextColor: a confirmed color updates the bar and the config, and only a
     * changed id sends the start/complete pair.
     */
    private void setStrokeColor(int color, boolean confirmed) {
        if (confirmed) {
            StringBuilder sb = new StringBuilder();
            sb.append("currentStrokeColorId = ");
            sb.append(this.strokeColorId);
            Log.e("jdoe", sb.toString());
            this.colorbarStrokeColor.showForegroundColor(color);
            notifyStrokeColor(color);
        }
        // Comparing before storing means a second identical pick sends nothing; setCurrentState
        // can seed this id so that picking the current color is skipped.
        if (this.strokeColorId != color) {
            this.strokeColorId = color;
            this.mCallback.setStrokeColor(color, true, false);
            this.mCallback.setStrokeColor(color, false, true);
        }
    }

    /**
     * Shadow version of setTextColor with the same confirmation and repeat rules.
     */
    private void setShadowColor(int color, boolean confirmed) {
        if (confirmed) {
            StringBuilder sb = new StringBuilder();
            sb.append("currentShadowColorId = ");
            sb.append(this.shadowColorId);
            Log.e("jdoe", sb.toString());
            this.colorbarShadowColor.showForegroundColor(color);
            notifyShadowColor(color);
        }
        if (this.shadowColorId != color) {
            this.shadowColorId = color;
            this.mCallback.setShadowColor(color, true, false);
            this.mCallback.setShadowColor(color, false, true);
        }
    }

    /**
     * Each tab header gets its own listener class, which calls back into the matching onXTabClick.
     * The custom-color cell inside each bar and the separate text, stroke and shadow labels open
     * the picker with targets 1, 2 and 3; only the logged entry label differs.
     */
    private void bindClicks() {
        this.tvTypeface.setOnClickListener(new SubtitleCustomizeFirstClickListener(this));
        this.tvText.setOnClickListener(new SubtitleCustomizeSecondClickListener(this));
        this.tvStroke.setOnClickListener(new SubtitleCustomizeThirdClickListener(this));
        this.tvShadow.setOnClickListener(new SubtitleCustomizeFourthClickListener(this));
        setAlignClick(this.ivAlignLeft);
        setAlignClick(this.ivAlignCenter);
        setAlignClick(this.ivAlignRight);
        setAlignClick(this.ivAlignTop);
        // ClickBinder hands over the clicked object as Object, so call casts it back to a View
        // before dispatching.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                SubtitleCustomizeView.this.showColorPicker(1);
                EffectBehaviorLogger.recordCustomColorEnter("fill", "text");
            }
        }, new View[]{this.colorbarTextColor.getCustomColorView()});
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                SubtitleCustomizeView.this.showColorPicker(2);
                EffectBehaviorLogger.recordCustomColorEnter("fill", "border");
            }
        }, new View[]{this.colorbarStrokeColor.getCustomColorView()});
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                SubtitleCustomizeView.this.showColorPicker(3);
                EffectBehaviorLogger.recordCustomColorEnter("fill", "shadow");
            }
        }, new View[]{this.colorbarShadowColor.getCustomColorView()});
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                SubtitleCustomizeView.this.showColorPicker(1);
                EffectBehaviorLogger.recordCustomColorEnter("more", "text");
            }
        }, new View[]{this.tvColor});
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                SubtitleCustomizeView.this.showColorPicker(3);
                EffectBehaviorLogger.recordCustomColorEnter("more", "shadow");
            }
        }, new View[]{this.shadowColor});
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                SubtitleCustomizeView.this.showColorPicker(2);
                EffectBehaviorLogger.recordCustomColorEnter("more", "border");
            }
        }, new View[]{this.strokeColor});
    }

    /**
     * Scans the fonts folder under the app data path only when the app data folder exists;
     * otherwise the result is an empty list. Each font becomes a downloaded item with name and
     * path but no template info, so buildLatestData treats it as local.
     */
    private List<EffectItem> loadSystemFonts() {
        ArrayList fontInfos = new ArrayList();
        String appDataPath = CommonConfigure.getIns().APP_DATA_PATH;
        // FontInfoUtils turns the file list into StoryBoardItemInfo entries, which are read below
        // for the name and path.
        ArrayList fontInfoInDirectory = FileUtils.isDirectoryExisted(appDataPath) ? FontInfoUtils.getFontInfoList(FontInfoUtils.listFontFiles(appDataPath + "fonts/"), false) : null;
        if (fontInfoInDirectory != null) {
            fontInfos.addAll(fontInfoInDirectory);
        }
        ArrayList fontItems = new ArrayList();
        Iterator it = fontInfos.iterator();
        while (it.hasNext()) {
            StoryBoardItemInfo storyBoardItemInfo = (StoryBoardItemInfo) it.next();
            EffectItem effectItem = new EffectItem();
            effectItem.setName(storyBoardItemInfo.mFontName);
            effectItem.setFilePath(storyBoardItemInfo.mFontPath);
            effectItem.setDownloaded(true);
            fontItems.add(effectItem);
        }
        return fontItems;
    }

    /**
     * Closing counterpart of onColorPickerShow; skipped when no callback is set.
     */
    private void notifyPickerHidden() {
        SubtitleCallback subtitleCallback = this.mCallback;
        if (subtitleCallback != null) {
            subtitleCallback.onColorPickerDismiss();
        }
    }

    /**
     * Does nothing when the repository is missing, so the grid keeps its previous contents. Both
     * outcomes rebuild downloadFonts from scratch and hand the same list to the adapter, keeping
     * positions aligned with fontClickListener.
     */
    private void loadFontTemplates() {
        if (TemplateManager.getTemplateRepository() != null) {
            TemplateManager.getTemplateRepository().queryTemplates(TemplateType.FONT, new ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
                @Override
                public void onSuccess(ResultCallback.LoadOrigin loadOrigin, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> groups) {
                    SubtitleCustomizeView.this.downloadFonts.clear();
                    // Empty item for slot 0, which fontClickListener treats as the add-font
                    // button.
                    SubtitleCustomizeView.this.downloadFonts.add(new EffectItem());
                    EffectItem effectItem = new EffectItem();
                    effectItem.setDownloaded(true);
                    // Marker path for the system entry; useFont sends an empty path for it.
                    effectItem.setFilePath("SYSTEM_ID");
                    effectItem.setName(SubtitleCustomizeView.this.getContext().getString(R.string.xiaoying_str_editor_text_font_system));
                    SubtitleCustomizeView.this.downloadFonts.add(effectItem);
                    SubtitleCustomizeView.this.downloadFonts.addAll(SubtitleCustomizeView.this.systemFonts);
                    // Groups are added in map order, so template positions follow the repository's
                    // ordering.
                    Iterator it = groups.values().iterator();
                    while (it.hasNext()) {
                        LinkedHashMap group = (LinkedHashMap) it.next();
                        if (group != null) {
                            group.size();
                        }
                        addTemplates(group);
                    }
                    SubtitleCustomizeView.this.fontAdapter.setNewData(SubtitleCustomizeView.this.downloadFonts);
                }

                // A template counts as downloaded when a file named after the last segment of its
                // download URL exists, for example a URL ending in /fonts/abc.ttf is looked up as
                // abc.ttf. Null or empty groups add nothing.
                private void addTemplates(LinkedHashMap<String, QETemplateInfo> templates) {
                    if (templates != null && templates.size() != 0) {
                        for (QETemplateInfo qETemplateInfo : templates.values()) {
                            EffectItem effectItem = new EffectItem();
                            effectItem.setTemplateInfo(qETemplateInfo);
                            String lastPathSegment = Uri.parse(qETemplateInfo.downUrl).getLastPathSegment();
                            effectItem.setDownloaded(SubtitleCustomizeView.this.fileManager.hasFile(lastPathSegment));
                            if (effectItem.isDownload()) {
                                // Only downloaded items get a local path; the rest are downloaded
                                // on click through useFont.
                                effectItem.setFilePath2(SubtitleCustomizeView.this.fileManager.resolvePath(lastPathSegment));
                            }
                            SubtitleCustomizeView.this.downloadFonts.add(effectItem);
                        }
                    }
                }

                @Override
                public void onError(int i, String str) {
                    SubtitleCustomizeView.this.downloadFonts.clear();
                    SubtitleCustomizeView.this.downloadFonts.add(new EffectItem());
                    EffectItem effectItem = new EffectItem();
                    effectItem.setDownloaded(true);
                    effectItem.setFilePath("SYSTEM_ID");
                    effectItem.setName(SubtitleCustomizeView.this.getContext().getString(R.string.xiaoying_str_editor_text_font_system));
                    SubtitleCustomizeView.this.downloadFonts.add(effectItem);
                    SubtitleCustomizeView.this.downloadFonts.addAll(SubtitleCustomizeView.this.systemFonts);
                    SubtitleCustomizeView.this.fontAdapter.setNewData(SubtitleCustomizeView.this.downloadFonts);
                }
            });
        }
    }

    /**
     * Local items, which have no template info, use their file path as both path and code; the
     * system entry, for example, gets code SYSTEM_ID. Template items take the code from the
     * template and the path from FilePath2.
     */
    private LatestData buildLatestData(EffectItem effectItem) {
        if (effectItem.getTemplateInfo() == null) {
            LatestData latestData = new LatestData(TemplateMode.Local);
            latestData.filePath = effectItem.getFilePath();
            latestData.templateCode = effectItem.getFilePath();
            latestData.title = effectItem.getName();
            return latestData;
        }
        LatestData latestData2 = new LatestData(effectItem.getTemplateInfo());
        latestData2.templateCode = effectItem.getTemplateInfo().templateCode;
        latestData2.filePath = effectItem.getFilePath2();
        return latestData2;
    }

    /**
     * Downloaded items are applied and highlighted; others are handed to fontPresenter with their
     * position and the adapter, so later progress calls can redraw that cell.
     */
    private void useFont(EffectItem effectItem, int position) {
        if (effectItem.isDownload()) {
            // Copies FilePath2 into the text config before the host applies the font. addTemplates
            // sets FilePath2 for downloaded templates, while local items carry only FilePath.
            setCustomFontPath(effectItem);
            if (this.mCallback != null) {
                if (effectItem.getTemplateInfo() == null) {
                    // The system entry sends an empty path, while buildLatestData still records
                    // its marker path.
                    if ("SYSTEM_ID".equals(effectItem.getFilePath())) {
                        this.mCallback.applyFont("", buildLatestData(effectItem));
                    } else {
                        this.mCallback.applyFont(effectItem.getFilePath(), buildLatestData(effectItem));
                    }
                    this.fontAdapter.setChoosePath(effectItem.getFilePath());
                } else {
                    this.mCallback.applyFont(effectItem.getFilePath2(), buildLatestData(effectItem));
                    this.fontAdapter.setChoosePath(effectItem.getFilePath2());
                }
            }
            // The position is stored even when no callback is set, so the highlight can move
            // without the font being applied.
            this.fontAdapter.setPosition(position);
        } else {
            // The result comes back through showProgress, showCompleted or showFailed.
            this.fontPresenter.download(effectItem, position, this.fontAdapter, 100000, "");
        }
    }

    /**
     * Falls back to 0 when the host has no text config; the delayed bar refresh in switchTab uses
     * these getters.
     */
    private int getShadowForegroundColor() {
        if (this.mCallback.getTextConfig() != null) {
            return this.mCallback.getTextConfig().getShadowColor();
        }
        return 0;
    }

    private int getStrokeForegroundColor() {
        if (this.mCallback.getTextConfig() != null) {
            return this.mCallback.getTextConfig().getStrokeColor();
        }
        return 0;
    }

    private int getTextForegroundColor() {
        if (this.mCallback.getTextConfig() != null) {
            return this.mCallback.getTextConfig().getTextColor();
        }
        return 0;
    }

    /**
     * Order matters: views are looked up before bindClicks uses them, the adapter exists before
     * the system fonts and file index feed it, and systemFonts is filled before loadFiles, whose
     * callback rebuilds the list from it. The panel opens on the font tab.
     */
    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.editorx_effect_subtitle_customize_view, this, true);
        this.rvFont = inflate.findViewById(R.id.rv_font);
        this.tvTypeface = inflate.findViewById(R.id.tv_typeface);
        this.tvText = inflate.findViewById(R.id.tv_text);
        this.tvStroke = inflate.findViewById(R.id.tv_stroke);
        this.tvShadow = inflate.findViewById(R.id.tv_shadow);
        this.clInnerText = inflate.findViewById(R.id.cl_inner_text);
        this.clInnerStroke = inflate.findViewById(R.id.cl_inner_stroke);
        this.clInnerShadow = inflate.findViewById(R.id.cl_inner_shadow);
        this.ivAlignLeft = inflate.findViewById(R.id.iv_align_left);
        this.ivAlignCenter = inflate.findViewById(R.id.iv_align_center);
        this.ivAlignRight = inflate.findViewById(R.id.iv_align_right);
        this.ivAlignTop = inflate.findViewById(R.id.iv_align_top);
        this.colorbarTextColor = inflate.findViewById(R.id.colorbar_text_color);
        this.colorbarStrokeColor = inflate.findViewById(R.id.colorbar_stroke_color);
        this.colorbarShadowColor = inflate.findViewById(R.id.colorbar_shadow_color);
        this.seekFontStroke = inflate.findViewById(R.id.seek_font_stroke);
        this.seekFontAlpha = inflate.findViewById(R.id.seek_font_alpha);
        this.seekFontShadow = inflate.findViewById(R.id.seek_font_shadow);
        this.shadowColor = inflate.findViewById(R.id.shadow_color);
        this.tvColor = inflate.findViewById(R.id.tv_color);
        this.strokeColor = inflate.findViewById(R.id.stroke_color);
        this.alphaProgress = inflate.findViewById(R.id.tv_alpha_progress);
        this.strokeProgress = inflate.findViewById(R.id.tv_stroke_progress);
        this.shadowProgress = inflate.findViewById(R.id.tv_shadow_progress);
        bindClicks();
        // Three font cells per row; the spacing decoration uses 12 dp and 25 dp, the same values
        // as the width formula below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        this.rvFont.setLayoutManager(gridLayoutManager);
        this.rvFont.addItemDecoration(new FilterableAdapter.SpacingItemDecoration((int) DisplayUtils.dpToPixel(getContext(), 12), TextSeekBar.dip2px(getContext(), 25.0f), TextSeekBar.dip2px(getContext(), 12.0f)));
        // The screen width minus two 12 dp margins and two 25 dp gaps, split into three. With a
        // 1080 px screen and dip2px giving 36 and 75, that is (1080 - 72 - 150) / 3 = 286 px wide
        // and 286 * 4 / 10 = 114 px high.
        this.itemWidth = (Constants.getScreenSize().width - (TextSeekBar.dip2px(getContext(), 12.0f) * 2) - (TextSeekBar.dip2px(getContext(), 25.0f) * 2)) / 3;
        this.itemHeight = (this.itemWidth * 4) / 10;
        this.fontAdapter = new FontAdapter3(getContext(), new ArrayList<>(), this.fileManager, this.itemWidth, this.itemHeight);
        this.fontAdapter.setListener(this.fontClickListener);
        this.rvFont.setAdapter(this.fontAdapter);
        // The downloader reports to this view, which receives its progress through the
        // DownloadView methods below.
        this.fontPresenter = new TemplateDownloader(context, 1000);
        this.fontPresenter.attachView(this);
        this.systemFonts = loadSystemFonts();
        // The template list needs the file index to mark items as downloaded, so it is built only
        // after the index has loaded.
        this.fileManager.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean z) {
                SubtitleCustomizeView.this.loadFontTemplates();
            }
        });
        switchTab(0);
    }

    /**
     * Clears all four alignment buttons and then marks the active one, so only one is highlighted
     * at a time.
     */
    private void highlightAlignView(View activeView) {
        this.ivAlignLeft.setBackgroundResource(R.drawable.editorx_shape_subtitle_font_align_unchoose);
        this.ivAlignCenter.setBackgroundResource(R.drawable.editorx_shape_subtitle_font_align_unchoose);
        this.ivAlignRight.setBackgroundResource(R.drawable.editorx_shape_subtitle_font_align_unchoose);
        this.ivAlignTop.setBackgroundResource(R.drawable.editorx_shape_subtitle_font_align_unchoose);
        activeView.setBackgroundResource(R.drawable.editorx_shape_subtitle_font_align_choose);
    }

    /**
     * Maps a button to the align flag sent to the host, for example the center button gives 32 and
     * the top button 4; unknown views give 0.
     */
    private int alignFlagOf(View view) {
        if (view.getId() == R.id.iv_align_left) {
            return 1;
        }
        if (view.getId() == R.id.iv_align_center) {
            return 32;
        }
        if (view.getId() == R.id.iv_align_right) {
            return 2;
        }
        if (view.getId() == R.id.iv_align_top) {
            return 4;
        }
        return view.getId() == R.id.iv_align_normal ? 128 : 0;
    }

    /**
     * view is the clicked button and highlightView is the one to highlight. The test is an exact float
     * comparison, so the dimmed alpha set in initAlignView must use the same literal.
     */
    final void onAlignClick(View view, View highlightView) {
        // A dimmed button means the current style does not support this alignment.
        if (view.getAlpha() == 0.3f) {
            // The dimmed button keeps its old highlight and the host is not called.
            ToastUtils.shortShow(getContext(), R.string.xiaoying_str_subtitle_text_aligin_no_support_ver_text);
            return;
        }
        // Highlight and flag both come from highlightView, so the flag sent always matches the
        // button shown as active.
        highlightAlignView(highlightView);
        SubtitleCallback subtitleCallback = this.mCallback;
        if (subtitleCallback != null) {
            subtitleCallback.setTextAlign(alignFlagOf(highlightView));
        }
    }

    /**
     * Each alignment button gets its own listener holding a reference to it, which calls back into
     * onAlignClick.
     */
    private void setAlignClick(View view) {
        ClickBinder.bind(new SubtitleCustomizeViewClickListener(this, view), new View[]{view});
    }

    /**
     * Writes FilePath2 into the text config; skipped for a null item, a missing callback or a
     * missing config.
     */
    private void setCustomFontPath(EffectItem effectItem) {
        if (effectItem != null && this.mCallback != null && this.mCallback.getTextConfig() != null) {
            this.mCallback.getTextConfig().setCustomFontPath2(effectItem.getFilePath2());
        }
    }

    /**
     * Sends the picker result to the setter for its target; targets outside 1 to 3 are ignored.
     */
    private void applyColor(int target, int color, boolean confirmed) {
        if (target != 1) {
            if (target != 2) {
                if (target == 3) {
                    setShadowColor(color, confirmed);
                }
            } else {
                setStrokeColor(color, confirmed);
            }
        } else {
            setTextColor(color, confirmed);
        }
    }

    /**
     * Redraws only the item at position.
     */
    @Override
    public void showProgress(int progress, int position, DownloadTask2 downloadTask2, BaseQuickAdapter baseQuickAdapter) {
        this.fontAdapter.notifyItemChanged(position);
    }

    @Override
    public void showCompleted(final DownloadTask2 downloadTask, final int position, BaseQuickAdapter adapter) {
        this.fileManager.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean z) {
                downloadTask.setDownloaded(true);
                EffectItem effectItem = (EffectItem) downloadTask;
                // The task is cast to EffectItem and its template info is read, so only
                // template-backed items can arrive here.
                if (!TextUtils.isEmpty(SubtitleCustomizeView.this.fontAdapter.getSelectedKey()) && SubtitleCustomizeView.this.fontAdapter.getSelectedKey().equals(effectItem.getTemplateInfo().templateCode)) {
                    SubtitleCustomizeView.this.onPanelReady();
                    // Goes back through onFontClick, so the purchase check runs again before the
                    // font is applied.
                    SubtitleCustomizeView.this.onFontClick(effectItem, position);
                }
            }
        });
    }

    @Override
    public void showReady(DownloadTask2 downloadTask, int position, BaseQuickAdapter baseQuickAdapter) {
    }

    @Override
    public void showFailed(DownloadTask2 downloadTask, int position, BaseQuickAdapter adapter) {
        // Clearing the flag and redrawing the cell lets the user start the download again.
        downloadTask.setDownloaded(false);
        this.fontAdapter.notifyItemChanged(position);
    }

    @Override
    public void onPanelReady() {
        // Refreshes the file index before a full redraw, so cells show files added since the last
        // load.
        this.fileManager.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean z) {
                SubtitleCustomizeView.this.fontAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public MiniProgressController getMiniMiniProgressBarHelper() {
        // Download progress UI is provided by the host; needs bindHost to have run.
        return this.mEditorHost.getMiniMiniProgressBarHelper();
    }

    /**
     * The four tab handlers map to switchTab ids: shadow 3, stroke 2, text 1, typeface 0.
     */
    final void onShadowTabClick(View view) {
        switchTab(3);
    }

    final void onStrokeTabClick(View view) {
        switchTab(2);
    }

    final void onTextTabClick(View view) {
        switchTab(1);
    }

    final void onTypefaceTabClick(View view) {
        switchTab(0);
    }

    public void onDestroy() {
        // Unregisters the engine handle under the key FONT_MORE_VIEW; needs setQeWorkSpace to have
        // run.
        this.workSpace.getEngineHandle().unregister("FONT_MORE_VIEW");
    }

    /**
     * Must run before any code that reads mEditorHost. It also fetches the bubble and attaches all
     * color and slider listeners.
     */
    public void bindHost(SubtitleViewHost subtitleViewHost, VipController vipController) {
        this.mEditorHost = subtitleViewHost;
        this.mVipController = vipController;
        bindCircleViews();
    }

    /**
     * Checks whether the current style supports top alignment and dims the top button if not. It
     * does nothing without host, model, view state or workspace, or when the style path is empty.
     * A path equal to the last one checked is skipped so the same style is not checked twice.
     */
    public void initAlignView() {
        if (this.mEditorHost != null && this.mEditorHost.getDataModel() != null && this.mEditorHost.getDataModel().getScaleRotateViewState() != null && this.workSpace != null) {
            final String stylePath = this.mEditorHost.getDataModel().getScaleRotateViewState().mStylePath;
            if (!TextUtils.isEmpty(stylePath)) {
                if (!stylePath.equals(this.mCurrentEffectPath)) {
                    this.mCurrentEffectPath = stylePath;
                    if (this.disposable == null) {
                        // Created on demand because onDetachedFromWindow sets it to null.
                        this.disposable = new io.reactivex.disposables.CompositeDisposable();
                    }
                    // Check off the main thread whether the style supports top alignment.
                    Single.just(Boolean.valueOf(true)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean bool) throws Exception {
                            // Runs on an io thread; the result is handled on the main thread
                            // because it changes the button.
                            return Boolean.valueOf(BubbleSourceFactory.supportsTopAlign(stylePath));
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onError(Throwable th) {
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable subscription) {
                            // The subscription is kept so that detaching the view cancels a check
                            // still in progress.
                            SubtitleCustomizeView.this.disposable.add(subscription);
                        }

                        @Override
                        public void onSuccess(Boolean supported) {
                            // The alpha doubles as the support flag: onAlignClick compares against
                            // the same 0.3 literal to refuse the click.
                            SubtitleCustomizeView.this.ivAlignTop.setAlpha(supported.booleanValue() ? 1.0f : 0.3f);
                            if (!supported.booleanValue()) {
                                // An unsupported top alignment also loses its highlight, so it
                                // cannot appear active.
                                SubtitleCustomizeView.this.ivAlignTop.setBackgroundResource(R.drawable.editorx_shape_subtitle_font_align_unchoose);
                            }
                        }
                    });
                } else {
                    LogUtils.d("initAlignView", "effectPath = mCurrentEffectPath");
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending check and clears the remembered path, so the next initAlignView
        // after reattaching checks again.
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
            this.mCurrentEffectPath = "";
        }
    }

    /**
     * Moves the three bars to fixed default colors; the stored ids are not changed and the host is
     * not told.
     */
    public void resetColors() {
        if (this.colorbarTextColor != null) {
            this.colorbarTextColor.selectColor(-1);
        }
        if (this.colorbarStrokeColor != null) {
            this.colorbarStrokeColor.selectColor(-16777216);
        }
        if (this.colorbarShadowColor != null) {
            this.colorbarShadowColor.selectColor(-16777216);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Delegates the loading indicator to the host; needs bindHost to have run.
        this.mEditorHost.showLoading(loading);
    }

    /**
     * Reverse of alignFlagOf: 1 highlights left, 2 right and 4 top, while 32 and any other value,
     * such as 0 or 128, highlight center. This only changes the highlight and does not call the
     * host.
     */
    public void setAlignStatus(int alignFlag) {
        View view;
        if (alignFlag == 1) {
            view = this.ivAlignLeft;
        } else if (alignFlag != 32) {
            if (alignFlag == 2) {
                view = this.ivAlignRight;
            } else if (alignFlag == 4) {
                view = this.ivAlignTop;
            } else {
                view = this.ivAlignCenter;
            }
        } else {
            view = this.ivAlignCenter;
        }
        highlightAlignView(view);
    }

    /**
     * Seeds the stored color ids, bars, labels and sliders from the current subtitle without
     * notifying the host. Later picking one of these same colors therefore sends nothing. The
     * alpha value is used as the slider value, which the listener sends to the host inverted.
     */
    public void setCurrentState(int textColorId, int strokeColorId, int shadowColorId, int alphaPercent, int strokePercent, int shadowPercent) {
        this.textColorId2 = textColorId;
        this.strokeColorId = strokeColorId;
        this.shadowColorId = shadowColorId;
        this.colorbarTextColor.setCurrentColor(textColorId);
        this.colorbarStrokeColor.setCurrentColor(strokeColorId);
        this.colorbarShadowColor.setCurrentColor(shadowColorId);
        this.alphaProgress.setText(alphaPercent + "/100");
        this.strokeProgress.setText(strokePercent + "/100");
        this.shadowProgress.setText(shadowPercent + "/100");
        this.seekFontAlpha.setProgress(alphaPercent);
        this.seekFontStroke.setProgress(strokePercent);
        this.seekFontShadow.setProgress(shadowPercent);
    }

    /**
     * At the call site T is inferred as RuntimeException, so the checked-exception rule is met
     * without a throws clause. Because of erasure the cast is not checked at runtime, so the
     * original exception is thrown as it is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * One drag, for example from 20 to 45, gives setStrokeWidth(-1, true, false) on start, then
     * (n, false, false) for each step, then (45, false, true) on release. The bubble is shown
     * during the drag and hidden 100 ms after release.
     */
    private VHSeekBar.ProgressListener strokeSeekListener = new VHSeekBar.ProgressListener() {
        @Override
        public void onProgressChanged(VHSeekBar vHSeekBar, int progress) {
            // Nothing is sent to the host unless the bubble and the label are both present, and
            // mCallback and the slider are not null.
            if (SubtitleCustomizeView.this.circleView != null && SubtitleCustomizeView.this.strokeProgress != null) {
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                if (SubtitleCustomizeView.this.mCallback != null && vHSeekBar != null) {
                    SubtitleCustomizeView.this.mCallback.setStrokeWidth(progress, false, false);
                    SubtitleCustomizeView.this.strokeProgress.setText(progress + "/100");
                }
            }
        }

        @Override
        public void onStartTracking(int progress) {
            if (SubtitleCustomizeView.this.circleView != null) {
                SubtitleCustomizeView.this.circleView.setVisibility(View.VISIBLE);
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                SubtitleCustomizeView.this.circleView.setBgColor(-15592942);
            }
            if (SubtitleCustomizeView.this.mCallback != null) {
                SubtitleCustomizeView.this.mCallback.setStrokeWidth(-1, true, false);
            }
        }

        @Override
        public void onStopTracking(int progress) {
            if (SubtitleCustomizeView.this.circleView != null && SubtitleCustomizeView.this.strokeProgress != null) {
                SubtitleCustomizeView.this.strokeProgress.setText(progress + "/100");
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                SubtitleCustomizeView.this.circleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubtitleCustomizeView.this.circleView.setVisibility(View.GONE);
                    }
                }, 100);
                if (SubtitleCustomizeView.this.mCallback != null) {
                    SubtitleCustomizeView.this.mCallback.setStrokeWidth(progress, false, true);
                }
            }
        }
    };
    /**
     * Same gesture pattern as strokeSeekListener, but the host gets 100 minus the slider value:
     * releasing at 25 shows 25/100 and sends setTextAlpha(75, false, true).
     */
    private VHSeekBar.ProgressListener alphaSeekListener = new VHSeekBar.ProgressListener() {
        @Override
        public void onProgressChanged(VHSeekBar vHSeekBar, int progress) {
            if (SubtitleCustomizeView.this.circleView != null && SubtitleCustomizeView.this.alphaProgress != null) {
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                if (SubtitleCustomizeView.this.mCallback != null && vHSeekBar != null) {
                    SubtitleCustomizeView.this.mCallback.setTextAlpha(100 - progress, false, false);
                    SubtitleCustomizeView.this.alphaProgress.setText(progress + "/100");
                }
            }
        }

        @Override
        public void onStartTracking(int progress) {
            if (SubtitleCustomizeView.this.circleView != null) {
                SubtitleCustomizeView.this.circleView.setVisibility(View.VISIBLE);
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                SubtitleCustomizeView.this.circleView.setBgColor(-15592942);
            }
            if (SubtitleCustomizeView.this.mCallback != null) {
                SubtitleCustomizeView.this.mCallback.setTextAlpha(-1, true, false);
            }
        }

        @Override
        public void onStopTracking(int progress) {
            if (SubtitleCustomizeView.this.circleView != null && SubtitleCustomizeView.this.alphaProgress != null) {
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                SubtitleCustomizeView.this.circleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubtitleCustomizeView.this.circleView.setVisibility(View.GONE);
                    }
                }, 100);
                SubtitleCustomizeView.this.alphaProgress.setText(progress + "/100");
                if (SubtitleCustomizeView.this.mCallback != null) {
                    SubtitleCustomizeView.this.mCallback.setTextAlpha(100 - progress, false, true);
                }
            }
        }
    };
    /**
     * Same gesture pattern as strokeSeekListener for the shadow blur, which is sent without
     * conversion.
     */
    private VHSeekBar.ProgressListener shadowSeekListener = new VHSeekBar.ProgressListener() {
        @Override
        public void onProgressChanged(VHSeekBar vHSeekBar, int progress) {
            if (SubtitleCustomizeView.this.circleView != null && SubtitleCustomizeView.this.alphaProgress != null) {
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                if (SubtitleCustomizeView.this.mCallback != null && vHSeekBar != null) {
                    SubtitleCustomizeView.this.mCallback.setShadowBlur(progress, false, false);
                    SubtitleCustomizeView.this.shadowProgress.setText(progress + "/100");
                }
            }
        }

        @Override
        public void onStartTracking(int progress) {
            if (SubtitleCustomizeView.this.circleView != null) {
                SubtitleCustomizeView.this.circleView.setVisibility(View.VISIBLE);
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                SubtitleCustomizeView.this.circleView.setBgColor(-15592942);
            }
            if (SubtitleCustomizeView.this.mCallback != null) {
                SubtitleCustomizeView.this.mCallback.setShadowBlur(-1, true, false);
            }
        }

        @Override
        public void onStopTracking(int progress) {
            if (SubtitleCustomizeView.this.circleView != null && SubtitleCustomizeView.this.shadowProgress != null) {
                SubtitleCustomizeView.this.shadowProgress.setText(progress + "/100");
                SubtitleCustomizeView.this.circleView.setText(String.valueOf(progress));
                SubtitleCustomizeView.this.circleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubtitleCustomizeView.this.circleView.setVisibility(View.GONE);
                    }
                }, 100);
                if (SubtitleCustomizeView.this.mCallback != null) {
                    SubtitleCustomizeView.this.mCallback.setShadowBlur(progress, false, true);
                }
            }
        }
    };

    /**
     * Position 0 opens the add-font dialog; if building or showing it throws, the click does
     * nothing. Position 1 applies the system entry. Other positions mark the item's badge as
     * viewed, redraw its cell, apply or download it, and for templates log the choice by template
     * code.
     */
    private FontAdapter3.OnFontPickListener fontClickListener = new FontAdapter3.OnFontPickListener() {
        @Override
        public void onItemSelected(int position) {
            if (position == 0) {
                EffectBehaviorLogger.recordTextFontClick2("", "添加字体");
                try {
                    new CommonDialogBuilder((FragmentActivity) SubtitleCustomizeView.this.getContext()).setButtonType(2).setDialogType(5).setCustomLayoutRes(R.layout.editorx_add_font_view).build().showAsync();
                } catch (Exception ignored) {
                }
            } else if (position == 1) {
                EffectBehaviorLogger.recordTextFontClick2("", "系统字体");
                // The adapter position indexes downloadFonts directly, which holds because
                // loadFontTemplates gives the adapter this same list.
                EffectItem effectItem = (EffectItem) SubtitleCustomizeView.this.downloadFonts.get(position);
                SubtitleCustomizeView.this.onFontClick(effectItem, position);
            } else {
                EffectItem effectItem2 = (EffectItem) SubtitleCustomizeView.this.downloadFonts.get(position);
                TemplateBadgeUtils.markItemTemplateViewed(effectItem2);
                if (SubtitleCustomizeView.this.fontAdapter != null) {
                    // Redrawn before onFontClick so the viewed badge goes away even if a purchase
                    // check or download follows.
                    SubtitleCustomizeView.this.fontAdapter.notifyItemChanged(position);
                }
                SubtitleCustomizeView.this.onFontClick(effectItem2, position);
                if (effectItem2.getTemplateInfo() != null) {
                    EffectBehaviorLogger.recordFontChange2(false, effectItem2.getTemplateInfo().templateCode);
                    EffectBehaviorLogger.recordTextFontClick2(effectItem2.getTemplateInfo().templateCode, effectItem2.getName());
                }
            }
        }
    };
}
