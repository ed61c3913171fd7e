/*
 * Drives a subtitle editing panel. It finds its views under a given layout, loads effect templates
 * and font lists on a background thread, and then fills a template panel, an animated-text panel
 * and a two-row font grid. User actions are forwarded to the SubtitleEffectCallback set with
 * setEditListener, and each forward is skipped while that callback is null. These actions include
 * picking a template or font, dragging the color bars or stroke bar, flipping the shadow and
 * animation switches, choosing an alignment, and nudging position. When a tab is shown, the
 * controls are refilled from the callback's ScaleRotateViewState. currentIndex, an index into the
 * shared EffectMgr, ties the two template panels, the tab controller and the callback together.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.ShadowInfo;
import com.taltalia.mobile.engine.model.effect.StrokeInfo;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.StorageInfo;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.AddFontDialog;
import com.taltalia.myeditor.editor.effects.bubble.adapter.SubtitleFontAdapter;
import com.taltalia.myeditor.editor.effects.quickposition.PixelMoveControlView;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.template.download.TemplateNewFlagChecker;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.font.FontListHelper;
import com.taltalia.myeditor.ui.view.MultiColorBar;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.ViewAnimationHelper;
import com.galtafen.framework.VersionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SubtitleStylePanel {
    /**
     * Passed as the last argument of every effectStore.init call here. It is private and never
     * reassigned, so it stays false.
     */
    private static boolean forceLoad = false;
    /**
     * Private and never assigned, so it stays null, and buildStyleList appends it only when it is
     * non-null.
     */
    private static ArrayList<StoryBoardItemInfo> cachedFontItems = null;
    /**
     * Set in each constructor from VersionInfo. Because it is static, the most recent
     * construction's value applies to every instance. It gates isAnimCurrent, the
     * animated-template lookup in resolveCurrentIndex, and the tab controller's setup.
     */
    private static boolean animSupported = false;
    private BubbleRollPanel animPanel;
    private View bottomLayout;
    private View rootView;
    private SubtitleEffectCallback listener;
    private SubtitleBubblePanel subtitlePanel;
    private PixelMoveControlView pixelMoveView;
    private RadioGroup alignRadioGroup;
    private MultiColorBar textColorBar;
    private MultiColorBar strokeColorBar;
    private SeekBar strokeSeekBar;
    private SwitchCompat shadowSwitch;
    private SwitchCompat animSwitch;
    private RelativeLayout tabFontStyle;
    private RelativeLayout tabFontColor;
    private RelativeLayout tabFontStroke;
    private RelativeLayout tabFontShadow;
    private RecyclerView fontRecycler;
    private SubtitleFontAdapter fontAdapter;
    private RelativeLayout parentLayout;
    private TemplateConditionModel conditionModel;
    private SubtitleTabController tabController;
    /**
     * Shared by both template panels once loadTemplateData hands it to them; currentIndex indexes
     * into it.
     */
    private EffectMgr effectStore = new EffectMgr(9);
    private RelativeLayout subtitleLayout;
    private RelativeLayout animTextLayout;
    private RelativeLayout animSwitchLayout;
    private CompositeDisposable compositeDisposable;
    /**
     * While true, the delayed callback in loadTemplateData skips its last refresh branch.
     */
    private boolean previewPending = false;
    /**
     * One-shot flag. refreshState clears it and jumps to tab 2, resolveCurrentIndex leaves the tab
     * panel state alone while it is set, and the delayed load forces a refresh when it is set.
     */
    private boolean refreshPending = false;
    /**
     * Steers focus after loading. 2 forces a refresh, 4 switches to tab 1 first, and 3 makes
     * resolveCurrentIndex pick the animated-template id when animation is supported. The delayed
     * load resets it to 0.
     */
    private int focusType = 0;
    /**
     * Font list built by buildStyleList on the io thread. Positions 0 and 1 are placeholders for
     * the import action and the default font.
     */
    private ArrayList<StoryBoardItemInfo> styleItems;
    private ImageView resetColorButton;
    /**
     * Highlights the clicked tab's background. Only a click on the style tab also resets the color
     * tab to transparent.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view == tabFontStyle) {
                tabFontStyle.setBackgroundColor(parentLayout.getContext().getResources().getColor(R.color.color_1affffff));
                tabFontColor.setBackgroundColor(parentLayout.getContext().getResources().getColor(R.color.transparent));
            } else if (view == tabFontColor) {
                tabFontColor.setBackgroundColor(parentLayout.getContext().getResources().getColor(R.color.color_1affffff));
            } else if (view == tabFontStroke) {
                tabFontStroke.setBackgroundColor(parentLayout.getContext().getResources().getColor(R.color.color_1affffff));
            } else if (view == tabFontShadow) {
                tabFontShadow.setBackgroundColor(parentLayout.getContext().getResources().getColor(R.color.color_1affffff));
            }
        }
    };
    /**
     * Shared by both template panels. canFocusIndex records whether the current template is
     * animated before setFocusIndex changes currentIndex, so the two calls must come in that
     * order.
     */
    private SubtitleListener effectItemListener = new SubtitleListener() {
        // Whether the focused template was animated when the last focus request began.
        private boolean previousAnim = true;

        // Always accepts the request; its only job is to snapshot the animated flag.
        public boolean canFocusIndex(int index) {
            previousAnim = isAnimCurrent();
            return true;
        }

        public int getCurFocusIndex() {
            return currentIndex;
        }

        // Example: if previousAnim is true and the new template is plain, the XOR is true and
        // animPanel is cleared, so only the panel holding the new focus keeps a selection.
        public void setFocusIndex(int index) {
            if (currentIndex != index) {
                currentIndex = index;
                boolean newAnim = isAnimCurrent();
                // Switching between animated and plain text templates clears the other panel's selection
                if (newAnim ^ previousAnim) {
                    if (previousAnim) {
                        animPanel.clearSelection();
                    } else {
                        subtitlePanel.clearSelection();
                    }
                }
            }
            // Runs even when the index is unchanged, so reselecting a template still resends its
            // text file to the callback.
            refreshState();
        }

        // Asks the callback to redraw, then always answers false.
        public boolean isPanelEnabled() {
            if (listener != null) {
                listener.refreshDisplay();
            }
            return false;
        }

        public void applyEffect(EffectInfoModel effect) {
            if (listener != null) {
                listener.applyEffectInfo(effect);
            }
        }

        public void applyRoll(RollInfo roll) {
            if (listener != null) {
                listener.isRollSupported(roll);
            }
        }

        // Recomputes currentIndex from fontKey and focusType each time a panel is shown.
        public void onPanelShown() {
            resolveCurrentIndex();
        }
    };
    private SubtitleFontAdapter.ItemClickListener fontItemListener = new SubtitleFontAdapter.ItemClickListener() {
        public void onItemClick(View view, int position) {
            // Rapid repeat taps are ignored, so a double tap cannot open two dialogs or start two
            // downloads.
            if (!ClickUtils.isFastDoubleClick()) {
                StoryBoardItemInfo item = null;
                // Position 0 opens the font import dialog, position 1 is the default font
                if (position == 0) {
                    // Errors from building or showing the dialog are swallowed. The selection does
                    // not change for position 0, because the update below is in the else branch.
                    try {
                        AddFontDialog dialog = new AddFontDialog(parentLayout.getContext());
                        dialog.show();
                    } catch (Exception e) {
                    }
                } else {
                    if (position == 1) {
                        // The default font uses an empty path and a null item, so the callback
                        // receives (null, "").
                        selectedFontPath = "";
                    } else {
                        item = (StoryBoardItemInfo) fontAdapter.getItem(position);
                        if (item != null) {
                            // A font with no local path is not downloaded yet. The item's download
                            // control is clicked instead, and the method returns without changing
                            // the selection or notifying the callback.
                            if (TextUtils.isEmpty(item.mFontPath)) {
                                View downloadStatus = view.findViewById(R.id.edit_subtitle_font_item_download_layout);
                                if (downloadStatus != null) {
                                    downloadStatus.performClick();
                                }
                                return;
                            }
                            // If the adapter has no item at this position, selectedFontPath keeps
                            // its previous value and the callback gets a null item with that path.
                            selectedFontPath = item.mFontPath;
                        }
                    }

                    if (listener != null) {
                        listener.applyStoryBoard(item, selectedFontPath);
                    }

                    // Only the old and new rows are rebound, rather than the whole grid.
                    int previousPosition = fontAdapter.getSelectedPosition();
                    fontAdapter.setSelectedPosition(position);
                    fontAdapter.notifyItemChanged(previousPosition);
                    fontAdapter.notifyItemChanged(position);
                }

            }
        }
    };
    private SubtitleTabController.TabChangeListener tabChangeListener = new SubtitleTabController.TabChangeListener() {
        public void onTabChanged(int index) {
            // Syncs the controls of the newly shown tab from the callback's state.
            refreshTabState(index);
        }

        public void onAlignChanged(boolean visible) {
            if (listener != null) {
                listener.onAlignChanged(visible);
            }
        }
    };
    private FontStylePanel fontHelper;
    private FontStylePanel.OnTabSelectedListener fontHelperListener = new FontStylePanel.OnTabSelectedListener() {
        public void onTabSelected(int index) {
        }
    };
    /**
     * Saves the choice to preferences first, then sends focus state 1 to the callback and shows an
     * on or off toast.
     */
    private CompoundButton.OnCheckedChangeListener animCheckListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            AppPreferencesSetting.getInstance().setAppSettingBoolean("key_pref_anim_style_open", checked);
            applyAnimState(true, checked);
        }
    };
    private CompoundButton.OnCheckedChangeListener shadowCheckListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (listener != null) {
                // Shadow changes travel as focus state 0; the animation switch uses 1.
                listener.setFocusState(0, checked);
            }
        }
    };
    private RadioGroup.OnCheckedChangeListener alignCheckListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton selected = group.findViewById(checkedId);
            // Example: a radio tagged "RIGHT" gives index 2, and applyAlignment turns that into
            // flag 2.
            applyAlignment(alignTagToIndex(selected.getTag()));
        }
    };
    /**
     * Path matched against effectStore by indexOfPath to find currentIndex; it takes effect on the
     * next resolve, reload or refresh.
     */
    private String fontKey = "";
    /**
     * Path of the chosen font; empty means the default font at position 1.
     */
    public String selectedFontPath = "";
    /**
     * Stays -1 until an index is resolved. A -1 makes isAnimCurrent false unless the store returns
     * a model for it.
     */
    private int currentIndex = -1;
    /**
     * Created on the io thread in loadTemplateData; buildStyleList and setupStyleAdapter use it,
     * so they must run after that.
     */
    private TemplateDownloadManager templateManager;

    public SubtitleStylePanel(RelativeLayout anchor, TemplateConditionModel model) {
        // animSupported must be set before bindListeners, which hands it to the tab controller.
        animSupported = !VersionInfo.getInstance().isRestricted();
        parentLayout = anchor;
        conditionModel = model;
        compositeDisposable = new CompositeDisposable();
        initUI();
        bindListeners();
        // The panels are built after initUI because they need subtitleLayout and animTextLayout,
        // which initUI looks up.
        subtitlePanel = new SubtitleBubblePanel(subtitleLayout);
        subtitlePanel.setListener(effectItemListener);
        animPanel = new BubbleRollPanel(animTextLayout);
        animPanel.setListener(effectItemListener);
    }

    /**
     * With isChecked true, sends the animation flag as focus state 1 and toasts on or off. With
     * false, it only shows the no-animation tip. The shown callers always pass true.
     */
    private void applyAnimState(boolean isChecked, boolean anim) {
        if (isChecked) {
            if (listener != null) {
                listener.setFocusState(1, anim);
            }
            Context context = parentLayout.getContext();
            ToastUtils.show(context, anim ? parentLayout.getContext().getResources().getString(R.string.xiaoying_str_ve_anim_effect_on) : parentLayout.getContext().getResources().getString(R.string.xiaoying_str_ve_anim_effect_off), 0);
        } else {
            ToastUtils.show(parentLayout.getContext(), R.string.xiaoying_str_ve_title_template_no_anim_tip, 0);
        }
    }

    private int alignTagToIndex(Object tag) {
        // String.valueOf turns a null tag into "null", which falls through to 0 like any other
        // unknown label.
        String label = String.valueOf(tag);
        if ("LEFT".equals(label)) {
            return 0;
        } else if ("MIDDLE".equals(label)) {
            return 1;
        } else if ("RIGHT".equals(label)) {
            return 2;
        } else if ("TOP".equals(label)) {
            return 3;
        }
        return 0;
    }

    /**
     * Wires the controls that send values back to the callback. The color bars use channel 0 for
     * text and 1 for stroke. They pass false while dragging and true once a color is settled.
     */
    private void bindListeners() {
        tabController = new SubtitleTabController(parentLayout, animSupported);
        tabController.setListener(tabChangeListener);
        fontHelper = new FontStylePanel(parentLayout);
        fontHelper.setTabListener(fontHelperListener);
        resetColorButton = parentLayout.findViewById(R.id.iv_color_reset);
        resetColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // Resets both the bar and the callback to the state's default text color,
                    // committing it with true.
                    ScaleRotateViewState state = listener.getScaleRotateState();
                    if (state != null) {
                        textColorBar.setCurColor(state.getTextDftColor());
                        listener.updateRange(0, state.getTextDftColor(), true);
                    }
                }
            }
        });
        textColorBar = parentLayout.findViewById(R.id.multicolor_bar_subtitle);
        textColorBar.setOnColorChangerListener(new MultiColorBar.OnColorChangeListener() {
            public void onColorChanging(int color, float value) {
                if (listener != null) {
                    listener.updateRange(0, color, false);
                }
            }

            public void onColorChanged(int color) {
                if (listener != null) {
                    listener.updateRange(0, color, true);
                }
            }
        });
        strokeColorBar = parentLayout.findViewById(R.id.multicolor_bar_stroke);
        strokeColorBar.setOnColorChangerListener(new MultiColorBar.OnColorChangeListener() {
            public void onColorChanging(int color, float value) {
                if (listener != null) {
                    listener.updateRange(1, color, false);
                }
            }

            public void onColorChanged(int color) {
                if (listener != null) {
                    listener.updateRange(1, color, true);
                }
            }
        });
        strokeSeekBar = parentLayout.findViewById(R.id.seekbar_stroke);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (listener != null) {
                    // Forwards every progress change, whether the user made it or setProgress in
                    // updateStrokeShadow did.
                    listener.onStyleSelected(value);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Only shows the new-template badge and never hides it. Any exception is printed and otherwise
     * ignored.
     */
    private void showNewFlag() {
        try {
            TemplateNewFlagChecker manager = TemplateNewFlagChecker.getInstance();
            boolean isNew = manager.hasNewTemplate(parentLayout.getContext(), ResourceTypeIds.SUBTITLE);
            if (isNew) {
                ImageView newFlag = parentLayout.findViewById(R.id.img_new_flag);
                if (newFlag != null) {
                    newFlag.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the grid list in this order: two placeholders, app-private fonts, the three folders
     * under main storage, the static cache, and then the template fonts. It registers a listener
     * that swaps the template section when downloads finish. That listener edits the same list the
     * adapter later shows.
     */
    private ArrayList<StoryBoardItemInfo> buildStyleList() {
        final ArrayList<StoryBoardItemInfo> items = new ArrayList<>();
        ArrayList<StoryBoardItemInfo> videodataList = null;
        ArrayList<StoryBoardItemInfo> xzGJList = null;
        ArrayList<StoryBoardItemInfo> userDataList = null;

        String rootDir = StorageInfo.getMainStorage();
        // The storage folders are scanned only when the main storage directory exists; otherwise
        // those three sections stay null and are skipped.
        if (FileUtils.isDirectoryExisted(rootDir)) {
            String videoDataPath = rootDir + "/font/";
            ArrayList<String> userFontList = FontListHelper.listFontFiles(videoDataPath);
            videodataList = FontListHelper.toFontItems(userFontList, false);

            String customDir = rootDir + "/ifont/custom/";
            xzGJList = FontListHelper.toFontItems(FontListHelper.listFontFiles(customDir), false);

            String ziTiPath = rootDir + "/zitiguanjia/";
            userDataList = FontListHelper.toFontItems(FontListHelper.listFontFiles(ziTiPath), false);
        }
        ArrayList<String> fontList = FontListHelper.listFontFiles(CommonConfigure.getIns().APP_PRIVATE_FONT_PATH);
        ArrayList<StoryBoardItemInfo> fontListItem = FontListHelper.toFontItems(fontList, false);

        // These two empty entries occupy positions 0 and 1, which fontItemListener treats as the
        // import action and the default font.
        items.add(new StoryBoardItemInfo());
        items.add(new StoryBoardItemInfo());

        if (fontListItem != null) {
            items.addAll(fontListItem);
        }
        if (videodataList != null) {
            items.addAll(videodataList);
        }
        if (xzGJList != null) {
            items.addAll(xzGJList);
        }
        if (userDataList != null) {
            items.addAll(userDataList);
        }

        if (cachedFontItems != null) {
            items.addAll(cachedFontItems);
        }

        // The section is kept in its own list so removeAll can later strip exactly these entries.
        final List<StoryBoardItemInfo> templateItems = toStoryBoardItems(templateManager.getTemplateList());
        items.addAll(templateItems);

        TemplateDownloadManager.DownloadListener templateListener = new TemplateDownloadManager.DownloadListener() {
            public boolean onLoadStart() {
                return false;
            }

            public boolean onLoadComplete() {
                // Replaces the template section at the end of the list. It then reselects the row
                // matching selectedFontPath, or row 1 when there is no match, and scrolls to it.
                // When the adapter is not built yet, it scrolls to 0.
                items.removeAll(templateItems);
                templateItems.clear();
                templateItems.addAll(toStoryBoardItems(templateManager.getTemplateList()));
                items.addAll(templateItems);

                int selectedIndex = 0;
                if (fontAdapter != null) {
                    selectedIndex = findFontIndex(items, selectedFontPath);
                    fontAdapter.setSelectedPosition(selectedIndex);
                    fontAdapter.notifyDataSetChanged();
                }
                if (fontRecycler != null) {
                    fontRecycler.getLayoutManager().scrollToPosition(selectedIndex);
                }

                return false;
            }

            // Progress updates only redraw the grid; the list itself is unchanged.
            public boolean onLoadUpdate() {
                if (fontAdapter != null) {
                    fontAdapter.notifyDataSetChanged();
                }
                return false;
            }
        };
        templateManager.setDownloadListener(templateListener);
        // The listener is registered before loading starts so that a completion can reach it.
        templateManager.loadTemplates();
        return items;
    }


    private boolean isPreviewPending() {
        return previewPending;
    }

    private List<StoryBoardItemInfo> toStoryBoardItems(List<TemplateInfo> templates) {
        List<StoryBoardItemInfo> result = new ArrayList<>();
        // Iterates over a copy, so later changes to the manager's list do not affect this pass.
        List<TemplateInfo> copy = new ArrayList<>(templates);
        for (TemplateInfo template : copy) {
            StoryBoardItemInfo item = new StoryBoardItemInfo();
            item.mFontInfo = template;
            // The path comes from the download manager by ttid. An empty path is what
            // fontItemListener treats as not yet downloaded.
            item.mFontPath = templateManager.getFontPath(template.ttid);
            result.add(item);
        }
        return result;
    }

    /**
     * Returns the first position whose path equals the given path. If the path is empty or null,
     * there is no match, or the list is null, it returns 1, the default font. Example: for
     * [placeholder, placeholder, a, b] and path b it returns 3.
     */
    private int findFontIndex(ArrayList<StoryBoardItemInfo> fonts, String path) {
        int index = 1;
        if (fonts != null) {
            int count = fonts.size();
            LogUtilsV2.i("subtitle style count = " + count);
            for (int i = 0; i < count; i++) {
                StoryBoardItemInfo font = fonts.get(i);
                if (!TextUtils.isEmpty(path) && TextUtils.equals(path, font.mFontPath)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void updateAnimSection(ScaleRotateViewState state) {
        if (state == null) {
            return;
        }
        // The listener is detached while the switch is synced, so a programmatic change neither
        // writes the preference nor shows a toast.
        animSwitch.setOnCheckedChangeListener(null);
        animSwitch.setChecked(state.isAnimOn());
        animSwitch.setOnCheckedChangeListener(animCheckListener);
        // The switch row shows only when the state supports animation and the focused template is
        // not itself animated.
        boolean visible = state.isSupportAnim() && !isAnimCurrent();
        animSwitchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateStrokeShadow(ScaleRotateViewState state) {
        if (state == null) {
            return;
        }
        StrokeInfo stroke = state.getStrokeInfo();
        if (stroke != null) {
            strokeColorBar.setCurColor(stroke.strokeColor);
            // The width fraction is scaled by 200 into seek bar progress; for example 0.05 becomes
            // 10. The seek bar listener then sends 10 on to the callback.
            strokeSeekBar.setProgress((int) (200.0f * stroke.strokeWPersent));
        }
        ShadowInfo shadow = state.getShadowInfo();
        if (shadow != null) {
            // Detached for the same reason as the animation switch, so syncing does not send focus
            // state 0.
            shadowSwitch.setOnCheckedChangeListener(null);
            shadowSwitch.setChecked(shadow.isbEnableShadow());
            shadowSwitch.setOnCheckedChangeListener(shadowCheckListener);
        }
    }

    private void initUI() {
        bottomLayout = parentLayout.findViewById(R.id.rl_subtitle_root_bottom_layout);
        // Consumes every touch so taps on the panel do not reach views beneath it.
        bottomLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        subtitleLayout = parentLayout.findViewById(R.id.rl_subtitle_layout);
        animTextLayout = parentLayout.findViewById(R.id.rl_anim_text_layout);
        animSwitchLayout = parentLayout.findViewById(R.id.anim_switch_layout);
        animSwitch = parentLayout.findViewById(R.id.anim_switch);
        animSwitch.setOnCheckedChangeListener(animCheckListener);
        shadowSwitch = parentLayout.findViewById(R.id.btn_import_finish);
        shadowSwitch.setOnCheckedChangeListener(shadowCheckListener);
        showNewFlag();
        alignRadioGroup = parentLayout.findViewById(R.id.align_radio_group);
        alignRadioGroup.setOnCheckedChangeListener(alignCheckListener);
        pixelMoveView = parentLayout.findViewById(R.id.pixel_move);
        pixelMoveView.setOnLongMoveListener(new PixelMoveControlView.OnLongMoveListener() {
            // Long-press nudges pass their direction straight to the callback.
            public void onMove(int direction) {
                if (listener != null) {
                    listener.onAnimSelected(direction);
                }
            }
        });
        tabFontStyle = parentLayout.findViewById(R.id.tab_font_style);
        tabFontColor = parentLayout.findViewById(R.id.tab_font_color);
        tabFontStroke = parentLayout.findViewById(R.id.tab_font_stroke);
        tabFontShadow = parentLayout.findViewById(R.id.tab_font_shadow);
        tabFontStyle.setOnClickListener(tabClickListener);
        tabFontColor.setOnClickListener(tabClickListener);
        tabFontStroke.setOnClickListener(tabClickListener);
        tabFontShadow.setOnClickListener(tabClickListener);
        fontRecycler = parentLayout.findViewById(R.id.recycler_view_font_text);
        // Two spans in horizontal orientation give two rows that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(parentLayout.getContext(), 2, RecyclerView.HORIZONTAL, false);
        fontRecycler.setLayoutManager(manager);
    }

    /**
     * Builds a new adapter on each call. It selects and scrolls to the row for selectedFontPath,
     * then reports that row's item and path to the callback. It returns early once release has
     * nulled the recycler.
     */
    private void setupStyleAdapter(ArrayList<StoryBoardItemInfo> items) {
        if (fontRecycler == null) {
            return;
        }
        int selectedIndex = findFontIndex(items, selectedFontPath);
        fontAdapter = new SubtitleFontAdapter(parentLayout.getContext(), items, templateManager);
        fontAdapter.setSelectedPosition(selectedIndex);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setItemClickListener(fontItemListener);
        fontRecycler.getLayoutManager().scrollToPosition(selectedIndex);
        if (listener != null) {
            StoryBoardItemInfo current = items.get(selectedIndex);
            String path = current != null ? current.mFontPath : "";
            listener.applyStoryBoard(current, path);
        }
    }

    /**
     * The index argument goes only to the callback's onTabSelected; the branches below follow the
     * tab controller's current tab. It returns before reporting when there is no callback or
     * state.
     */
    private void refreshTabState(int index) {
        ScaleRotateViewState state = null;
        if (listener != null) {
            listener.onTabSelected(index);
            state = listener.getScaleRotateState();
        }
        if (state == null) {
            return;
        }
        int tab = tabController.getCurrentTab();
        String event = "";
        // Tab 1 matches none of the branches below, so its event stays "bubble_text".
        if (tab == 1) {
            event = "bubble_text";
        }
        if (tab == 0) {
            event = "animation_Text";
        } else if (tab == 2) {
            // For the font tab, the text color, the font selection and the stroke and shadow
            // controls are refilled from the state.
            textColorBar.setCurColor(state.getTextColor());
            int position = findFontIndex(styleItems, state.getTextFontPath());
            if (fontAdapter != null) {
                fontAdapter.setSelectedPosition(position);
                fontAdapter.notifyDataSetChanged();
                fontRecycler.getLayoutManager().scrollToPosition(position);
            }
            updateStrokeShadow(state);
            event = "text_info";
            SubtitleReporter.reportSubTabClick(parentLayout.getContext(), "\u5b57\u4f53");
        } else if (tab == 3) {
            // Example: a state alignment of 32 maps to index 1 and the "MIDDLE" tag. If that
            // checks a new radio, alignCheckListener sends 32 back to the callback.
            int index2 = textAlignToIndex(state.getTextAlignment());
            if (index2 >= 0) {
                Object tag = alignIndexToTag(index2);
                if (tag != null) {
                    RadioButton rb = (RadioButton) alignRadioGroup.findViewWithTag(tag);
                    if (rb != null) {
                        rb.setChecked(true);
                    }
                }
            }
            updateAnimSection(state);
            event = "positioning";
        }
        SubtitleReporter.reportTabShow(parentLayout.getContext(), event);
    }

    // Maps the radio index (left, middle, right, top) to the text alignment flag
    private void applyAlignment(int style) {
        // Indices other than 0 to 3 send flag 0, and alignTagToIndex never produces them.
        int mapped;
        if (style == 0) {
            mapped = 1;
        } else if (style == 1) {
            mapped = 32;
        } else if (style == 2) {
            mapped = 2;
        } else if (style == 3) {
            mapped = 4;
        } else {
            mapped = 0;
        }
        if (listener != null) {
            listener.onFontSelected(mapped);
        }
    }

    private Object alignIndexToTag(int index) {
        // Inverse of alignTagToIndex; out-of-range indices fall back to "LEFT".
        if (index == 0) {
            return "LEFT";
        } else if (index == 1) {
            return "MIDDLE";
        } else if (index == 2) {
            return "RIGHT";
        } else if (index == 3) {
            return "TOP";
        }
        return "LEFT";
    }

    // Maps a text alignment flag back to the radio index
    private int textAlignToIndex(int align) {
        // Flags 0 and 1 both show as left. Reapplying left afterward always sends 1, and unknown
        // flags also show as left.
        if (align == 0 || align == 1) {
            return 0;
        } else if (align == 2) {
            return 2;
        } else if (align == 4) {
            return 3;
        } else if (align == 32) {
            return 1;
        }
        return 0;
    }

    public void setEditListener(SubtitleEffectCallback listener) {
        // Every forward in this class checks this field for null, so it may be set late or
        // cleared.
        this.listener = listener;
    }

    public void applyEffectParam(String ttid, int progress) {
        // Download progress goes to the template panel first, then to the animated panel; a ttid
        // neither panel holds is ignored.
        if (subtitlePanel.containsCategory(ttid)) {
            subtitlePanel.updateDownloadProgress(ttid, progress);
        } else if (animPanel.containsStyle(ttid)) {
            animPanel.updateItemState(ttid, progress);
        }
    }

    /**
     * A pending refresh is consumed by jumping to tab 2. Otherwise tabs other than 0 and 1 get
     * their panel state updated for the animated flag. In both cases the callback then receives
     * the current template's path and whether it is animated.
     */
    public void refreshState() {
        if (tabController != null) {
            if (refreshPending) {
                refreshPending = false;
                tabController.setCurrentTab(2);
            } else {
                int tab = tabController.getCurrentTab();
                if (tab != 1 && tab != 0) {
                    tabController.setPanelState(isAnimCurrent(), false);
                }
            }
        }
        if (listener != null) {
            listener.applyTextFile(effectStore.getPath(currentIndex), isAnimCurrent());
        }
    }

    public void open() {
        // Same as showPanel with the slide animation on.
        showPanel(true);
    }

    public void hidePanel() {
        ViewAnimationHelper.setVisibleWithSlideAnim(bottomLayout, false, true, 0);
    }

    /**
     * Frees the held managers. Nulling the recycler makes later setupStyleAdapter calls return
     * early and stops onLoadComplete from scrolling. Subscriptions are cleared only by
     * clearDisposables.
     */
    public void release() {
        if (subtitlePanel != null) {
            subtitlePanel.release();
        }
        if (fontRecycler != null) {
            fontRecycler.setAdapter(null);
            fontRecycler = null;
        }
        if (effectStore != null) {
            effectStore.unInit(true);
        }
        if (templateManager != null) {
            templateManager.release();
        }
        if (tabController != null) {
            tabController.release();
        }
    }

    /**
     * Resolution order: match fontKey first. If that fails and focusType is not 3, use a fixed
     * template id; if animation is supported and focusType is 3, use the animated template id
     * instead. If the result is still negative and the store has items, use the first. Example: no
     * match, fallback absent, 5 items gives 0.
     */
    public void resolveCurrentIndex() {
        if (effectStore == null) {
            return;
        }
        currentIndex = effectStore.indexOfPath(fontKey);
        if (currentIndex < 0 && focusType != 3) {
            currentIndex = effectStore.indexOfId(648518346341351425L);
        }
        if (animSupported && focusType == 3) {
            currentIndex = effectStore.indexOfId(648518346341875717L);
        }
        if (currentIndex < 0 && effectStore.getCount() > 0) {
            currentIndex = 0;
        }
        // While a refresh is pending, refreshState decides the tab state, so it is not set here.
        if (!refreshPending) {
            tabController.setPanelState(isAnimCurrent(), false);
        }
    }

    public RollInfo getCurrentRollInfo() {
        // Reads from whichever panel matches the focused template's type; it returns null if that
        // panel is missing.
        if (isAnimCurrent()) {
            return animPanel != null ? animPanel.getCurrentRollInfo() : null;
        }
        return subtitlePanel != null ? subtitlePanel.getCurrentRollInfo() : null;
    }

    public void clearDisposables() {
        if (compositeDisposable != null) {
            // clear disposes the pending loads but keeps the container usable for later loads,
            // unlike dispose.
            compositeDisposable.clear();
        }
    }

    /**
     * False when animation is unsupported, the store is null, or no model exists at currentIndex;
     * otherwise the template id decides.
     */
    boolean isAnimCurrent() {
        if (!animSupported) {
            return false;
        }
        if (effectStore != null) {
            EffectInfoModel model = effectStore.getModel(currentIndex);
            if (model != null) {
                return TemplateIdUtil.isAnimTextTemplate(model.mTemplateId);
            }
        }
        return false;
    }

    public void setRootView(View view) {
        // Must be set before the delayed callback in loadTemplateData runs, because that callback
        // reads this view's visibility.
        rootView = view;
    }

    public void reloadTemplates(boolean keepFocus) {
        // Reloads the store and matches fontKey only, with none of the fallbacks in
        // resolveCurrentIndex, then reloads both panels asynchronously.
        effectStore.init(parentLayout.getContext(), -1L, conditionModel, forceLoad);
        currentIndex = effectStore.indexOfPath(fontKey);
        subtitlePanel.loadAsync(keepFocus);
        animPanel.loadAsync(keepFocus);
    }

    public void refreshTemplates(boolean keepFocus) {
        if (effectStore != null) {
            int previousCount = effectStore.getCount();
            effectStore.init(parentLayout.getContext(), -1L, conditionModel, forceLoad);
            int count = effectStore.getCount();
            // Panels reload only when the template count changed or focus is to be kept; for
            // example, 10 before and 11 after triggers a reload. They are always told to keep
            // focus.
            if (previousCount != count || keepFocus) {
                currentIndex = effectStore.indexOfPath(fontKey);
                subtitlePanel.loadAsync(true);
                animPanel.loadAsync(true);
            } else {
                currentIndex = effectStore.indexOfPath(fontKey);
            }
        }
    }

    public void showPanel(boolean useAnim) {
        ViewAnimationHelper.setVisibleWithSlideAnim(bottomLayout, true, useAnim, 0);
        // currentIndex is what the callback's onTabSelected receives here.
        refreshTabState(currentIndex);
    }

    public void setPreviewPending(boolean pending) {
        previewPending = pending;
    }

    /**
     * Consumed by the next refreshState, which switches to tab 2.
     */
    public void setRefreshPending(boolean pending) {
        refreshPending = pending;
    }

    public void setTabEnabled(boolean visible) {
        // Only toggles the tab controller's tip visibility.
        if (tabController != null) {
            tabController.setTipVisible(visible);
        }
    }

    public void setFontKey(String key) {
        fontKey = key;
    }

    // Loads templates and fonts off the main thread, then updates the panel after a short delay
    public void loadTemplateData(final String templateId) {
        // On the io thread, the store is initialised and shared before the download manager is
        // created, and buildStyleList needs that manager. The map step then runs on the main
        // thread, resolving the index and reloading both panels. The result waits 900 ms before
        // reaching the observer.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                effectStore.init(parentLayout.getContext(), -1L, conditionModel, forceLoad);
                subtitlePanel.setEffectManager(effectStore);
                animPanel.setEffectManager(effectStore);
                templateManager = new TemplateDownloadManager(parentLayout.getContext());
                styleItems = buildStyleList();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<Boolean, Boolean>() {
            public Boolean apply(Boolean ready) throws Exception {
                resolveCurrentIndex();
                subtitlePanel.reloadAndSelect(templateId);
                animPanel.loadAsync(true);
                return true;
            }
        }).delay(900L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            public void onNext(Boolean loaded) {
                // When the root view is hidden, focusType is not reset and the font grid is not
                // built.
                if (rootView.getVisibility() == View.VISIBLE) {
                    if (refreshPending || focusType == 2) {
                        refreshState();
                    } else if (focusType == 4) {
                        tabController.setCurrentTab(1);
                        refreshState();
                    } else if (!isPreviewPending() && effectStore != null && effectStore.getCount() > 0) {
                        refreshState();
                    }
                    focusType = 0;
                    // Runs after the refresh, so the callback gets the template's text file before
                    // the selected font.
                    setupStyleAdapter(styleItems);
                }
            }

            public void onSubscribe(Disposable d) {
                // Registering the subscription lets clearDisposables cancel a delivery that is
                // still waiting out the delay.
                compositeDisposable.add(d);
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
    }

    /**
     * After a download, reinitialises the store so it includes the new template, then tells
     * whichever panel owns the ttid.
     */
    public void applyTemplate(String ttid) {
        if (effectStore != null) {
            effectStore.init(parentLayout.getContext(), -1L, conditionModel, forceLoad);
        }
        if (subtitlePanel.containsCategory(ttid)) {
            subtitlePanel.onGroupDownloaded(ttid);
        } else if (animPanel.containsStyle(ttid)) {
            animPanel.onTemplateDownloaded(ttid);
        }
    }

    /**
     * Updates the grid selection without scrolling or notifying the callback; a path with no match
     * selects position 1.
     */
    public void setSelectedFontPath(String path) {
        selectedFontPath = path;
        int position = findFontIndex(styleItems, path);
        if (fontAdapter != null) {
            fontAdapter.setSelectedPosition(position);
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read by resolveCurrentIndex and by the delayed load, which resets it to 0 once it runs with
     * the root view visible.
     */
    public void setFocusType(int type) {
        focusType = type;
    }
}
