/*
 * An Android activity that edits a template slideshow, acting as the view side of a
 * SlidePresenter. onCreate reads the project flag, parameter model and clip list from the
 * launching intent, builds the widgets and then attaches and initializes the presenter. From then
 * on the presenter drives the screen through the SlideshowView callbacks: setNodes fills the
 * horizontal slide strip, setPreviewEnabled creates the playback surface, and setClipRange and
 * updateProgress move the seek bar. Taps, drags, picker results and lifecycle events go back to
 * the presenter. The slide adapter is only created by the first non-empty setNodes call, so
 * getFocusIndex needs that call to have happened.
 */
package com.taltalia.myeditor.editor.slideshow;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.slideshow.adapter.SlideNodeAdapter;
import com.taltalia.myeditor.editor.slideshow.adapter.SpaceItemDecoration;
import com.taltalia.myeditor.editor.slideshow.helper.InputMethodHelper;
import com.taltalia.myeditor.editor.slideshow.listener.SlideCallbackAdapter;
import com.taltalia.myeditor.editor.slideshow.listener.TextAnimationListener;
import com.taltalia.myeditor.editor.slideshow.model.SlideModel;
import com.taltalia.myeditor.editor.slideshow.model.SlideNodeModel;
import com.taltalia.myeditor.editor.slideshow.presenter.SlidePresenter;
import com.taltalia.myeditor.editor.slideshow.mvp.SlideshowView;
import com.taltalia.myeditor.editor.slideshow.manager.SlideshowSessionManager;
import com.taltalia.myeditor.editor.utils.ProjectTimeUtils;
import com.taltalia.myeditor.editor.widget.title.EditorTitle;
import com.taltalia.myeditor.editor.widget.title.EditorTitleListenerAdapter;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sdk.slide.media.SlideJsonParser;
import com.taltalia.myeditor.ui.view.touch.ItemTouchContract;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.TipPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xiaoying.engine.base.QTextAnimationInfo;

public class SlideEditorActivity extends EventActivity implements View.OnClickListener, SlideshowView {

    /**
     * Request code that onActivityResult matches; a result under this code carries a trimmed clip
     * range list and eyeful template data.
     */
    private static final int REQCODE_EFFECT_RANGE = 0x9001;

    /**
     * Defaults to true when the intent has no flag; setPreviewEnabled logs the editor open as
     * "Edit" when true and "Draft" when false.
     */
    private boolean isNewProject = true;
    private TODOParamModel todoParamModel;
    private ArrayList<TrimedClipItemDataModel> clipDataList;

    private SlidePresenter slidePresenter;

    private RelativeLayout surfaceLayout;
    private RelativeLayout seekBarLayout;

    private SeekBar seekBar;
    private TextView curTimeView;
    private TextView durationView;
    private ImageButton playButton;

    private EditorTitle titleView;
    private SlideSubTextView textEditView;

    private RecyclerView sceneRecyclerView;
    private TextView dragTipView;

    private SlideNodeAdapter slideAdapter;

    private TipPopup tipPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so application setup is finished before any framework or
        // view work begins.
        waitForApplicationInit();
        super.onCreate(savedInstanceState);

        adjustNotchDevice();
        setContentView(R.layout.editor_act_slide_editor);

        Intent intent = getIntent();
        // Intent extras are read before initView and before the presenter exists, because the
        // presenter later reads them back through getClipList, getParam and getDuration.
        isNewProject = intent.getBooleanExtra("key_intent_prj_new_flag", true);
        todoParamModel = (TODOParamModel) intent.getParcelableExtra("intent_key_todoparam_model");
        clipDataList = intent.getParcelableArrayListExtra("key_intent_slide_file_model_list");
        boolean autoPlay = intent.getBooleanExtra("key_intent_auto_play", false);
        initView();

        slidePresenter = new SlidePresenter();
        // The view is attached before setPageFrom and init, so callbacks the presenter fires
        // during init can already reach this activity.
        slidePresenter.attachView(this);
        if (todoParamModel != null) {
            slidePresenter.setPageFrom(todoParamModel.getPageFromParam());
        }

        slidePresenter.init(this, isNewProject);
        slidePresenter.setAutoPlayWhenReady(autoPlay);

        sendEditShowBehavior();
    }

    private void showTextEditor(SlideNodeModel nodeModel) {
        if (textEditView == null) {
            return;
        }
        // The node's animation array is wrapped as a fixed-size list view for the editor. Changes
        // made in the editor go to the presenter, and toggling an item seeks to that index and
        // plays when asked.
        QTextAnimationInfo[] animationInfos = nodeModel.getTextAnimInfoArray();
        textEditView.setAnimationInfos(Arrays.asList(animationInfos));
        textEditView.setTextEditCallback(new TextAnimationListener() {
            @Override
            public void onAnimationChanged(QTextAnimationInfo animationInfo, boolean autoPlay) {
                if (slidePresenter != null) {
                    slidePresenter.applyTextAnimation(animationInfo);
                    slidePresenter.setAutoPlayWhenReady(autoPlay);
                }
            }

            @Override
            public void onItemToggled(int position, boolean startPlay) {
                if (slidePresenter != null) {
                    slidePresenter.seekToIndex(position);
                    if (startPlay) {
                        slidePresenter.play();
                    }
                }
            }
        });
        // show is only called when the editor is hidden, so reselecting a slide while the editor
        // is open just swaps its animations and callback.
        if (!textEditView.isShowing()) {
            textEditView.show();
        }
    }

    private void initSeekBarView() {
        // After the first inflate the stub leaves the hierarchy and findViewById returns null, so
        // a second call skips all of this and the fields keep their first values.
        ViewStub viewStub = findViewById(R.id.player_seek_view_stub);
        if (viewStub != null) {
            View view = viewStub.inflate();
            seekBarLayout = view.findViewById(R.id.relativelayout_seekbar);
            seekBar = view.findViewById(R.id.seekbar_simple_edit);
            curTimeView = view.findViewById(R.id.txtview_cur_time);
            durationView = view.findViewById(R.id.txtview_duration);
            playButton = view.findViewById(R.id.seekbar_play);
            // The play button uses the activity's onClick, which applies the fast-click guard and
            // toggles play and pause.
            playButton.setOnClickListener(this);
            // Keeps the seek bar layout above siblings added later, such as the preview surface.
            seekBarLayout.bringToFront();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Cancelled results and results without data are ignored, so the presenter keeps its
        // current clip.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        if (reqCode == REQCODE_EFFECT_RANGE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ArrayList<TrimedClipItemDataModel> resultList = bundle.getParcelableArrayList("intent_back_range_list_key");
                if (resultList != null && resultList.size() > 0) {
                    // Only the first entry of the returned list is applied; the range screen
                    // returns one clip per request.
                    TrimedClipItemDataModel itemDataModel = resultList.get(0);
                    slidePresenter.applyClipRange(getApplicationContext(), itemDataModel);
                    ArrayList templateInfos = data.getParcelableArrayListExtra("extra_editor_eyeful_data");
                    slidePresenter.loadEyefulData(templateInfos);
                }
            }
        }

    }

    private void sendEditShowBehavior() {
        if (todoParamModel != null) {
            UserBehaviorUtils.onEventEditShow(todoParamModel.getId(), todoParamModel.getName(),
                    "普通模板");
        }
    }

    private void initView() {
        titleView = findViewById(R.id.slide_title_view);
        textEditView = findViewById(R.id.text_edit_view);
        surfaceLayout = findViewById(R.id.surface_layout);
        dragTipView = findViewById(R.id.tv_drag_tip);

        // The slide list and seek bar must exist before the presenter is created in onCreate,
        // because its callbacks use them right away.
        initSceneList();
        initSeekBarView();

        titleView.setTitleListener(new EditorTitleListenerAdapter() {
            @Override
            public void onBackClick() {
                // Back from the title bar runs the same path as the draft button: it logs the
                // draft save and leaves for the main page.
                onDraftClick();
            }

            @Override
            public void onDraftClick() {
                if (todoParamModel != null) {
                    UserBehaviorUtils.onEventSaveClick(todoParamModel.getId(), todoParamModel.getName(),
                            "普通模板", "存草稿");
                }
                if (slidePresenter != null) {
                    String templateID = TemplateIdUtil.toTemplateId(slidePresenter.getTemplateInfo());
                    String from = slidePresenter.getFrom();
                    InputMethodHelper.logCropClick(getApplicationContext(), templateID, from, "剪辑页按钮");
                    // exitEditor runs only when the presenter exists, because it dereferences the
                    // presenter directly.
                    exitEditor();
                }
            }

            @Override
            public void onPublishClick() {
                if (todoParamModel != null) {
                    UserBehaviorUtils.onEventSaveClick(todoParamModel.getId(), todoParamModel.getName(),
                            "普通模板", "保存");
                }
                UserBehaviorParamUtil.INSTANCE.putParam("template_common_page_param", "template_edit");
                if (slidePresenter != null) {
                    // Saving is left to the presenter; the activity only writes the behaviour
                    // parameter before the call.
                    slidePresenter.saveProject();
                }
            }
        });
        surfaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slidePresenter != null) {
                    // A tap on the preview area only pauses; resuming goes through the play
                    // button.
                    slidePresenter.pause();
                }
            }
        });
    }

    @Override
    public void setNodes(List<SlideNodeModel> slideNodeModels) {
        // Null or empty lists are dropped, so the strip keeps showing the previous slides.
        if (slideNodeModels == null || slideNodeModels.size() <= 0) {
            return;
        }

        // Read once here; it sets the drag-tip visibility on every call, but the touch helper
        // below is built with it only when the adapter is first created.
        boolean editable = slidePresenter.isEditable();
        // The adapter, its listener and the item touch helper are set up only on the first call;
        // later calls only replace the items.
        if (slideAdapter == null) {
            slideAdapter = new SlideNodeAdapter(this);
            slideAdapter.setListener(new SlideCallbackAdapter() {
                @Override
                public void onSlideSelected(int position, SlideModel slideModel) {
                    if (!(slideModel instanceof SlideNodeModel) || slideAdapter == null) {
                        return;
                    }

                    if (null != tipPopup) {
                        tipPopup.hideTips();
                    }

                    slidePresenter.setCurrentSlide(position);
                    SlideNodeModel nodeModel = (SlideNodeModel) slideModel;
                    int count = slideAdapter.getItemCount();

                    // When the strip holds one slide, selecting it seeks to index 0 instead of its
                    // preview position. For example, with one node whose preview position is 5,
                    // the seek goes to 0.
                    if (count == 1 && position == 0) {
                        slidePresenter.seekToIndex(0);
                    } else {
                        slidePresenter.seekToIndex(nodeModel.getPreviewPos());
                    }

                    // Only a focused node opens the gallery picker; selecting an unfocused node
                    // only moves the preview.
                    if (nodeModel.isFocus()) {
                        if (slidePresenter != null) {
                            slidePresenter.prepareForPick();
                        }
                        ArrayList<TrimedClipItemDataModel> preList = new ArrayList<>();
                        TrimedClipItemDataModel itemDataModel = nodeModel.getDataModel();
                        if (itemDataModel != null && !TextUtils.isEmpty(itemDataModel.mRawFilePath)) {
                            // The selection is logged only when the node's raw path matches the
                            // presenter's static target path, ignoring case. Its position is sent
                            // one-based, so position 2 of 4 is logged as 3 and 4.
                            if (!TextUtils.isEmpty(SlidePresenter.targetFilePath) && SlidePresenter.targetFilePath.equalsIgnoreCase(itemDataModel.mRawFilePath)) {
                                String templateID = TemplateIdUtil.toTemplateId(slidePresenter.getTemplateInfo());
                                String from = slidePresenter.getFrom();
                                InputMethodHelper.logSlideSelected(getApplicationContext(), templateID, from, position + 1,
                                        slideAdapter.getItemCount());
                            }
                        }
                        // The current clip is passed into the picker only when it has a raw path
                        // the presenter accepts as selectable; otherwise the picker opens with an
                        // empty list.
                        if (itemDataModel != null
                                && (!TextUtils.isEmpty(itemDataModel.mRawFilePath) && slidePresenter.isSelectable(itemDataModel.mRawFilePath))) {
                            preList.add(nodeModel.getDataModel());
                        }

                        // Read again at tap time rather than taken from the outer value, so it
                        // reflects the presenter's current state.
                        boolean editable = slidePresenter.isEditable();
                        GalleryRouter.getInstance().launchSlideshowPicker(SlideEditorActivity.this,
                                preList, editable, 1,
                                nodeModel.getDurationLimit());
                    }
                }

                @Override
                public void onSlideReselected(int position, SlideModel data) {
                    if (!(data instanceof SlideNodeModel)) {
                        return;
                    }
                    InputMethodHelper.logSlideReselected(getApplicationContext());
                    SlideNodeModel nodeModel = (SlideNodeModel) data;
                    // Tapping a slide that is already selected opens the text animation editor for
                    // that node and seeks the preview to it.
                    showTextEditor(nodeModel);
                    slidePresenter.seekToIndex(nodeModel.getPreviewPos());

                }
            });
            sceneRecyclerView.setAdapter(slideAdapter);

            ItemTouchContract helper = new ItemTouchContract(slideAdapter, editable);
            helper.setItemTouchListener(new ItemTouchContract.ItemTouchListener() {
                @Override
                public void onItemLongPress(View view, int from) {
                    // Playback is paused and the device vibrates for 100 ms when a drag starts, so
                    // the preview does not run while slides are reordered.
                    slidePresenter.pause();
                    Vibrator vibrator = (Vibrator) view.getContext().getSystemService(VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(100L);
                    }
                }

                @Override
                public void onItemMoved(int from, int to) {
                    slidePresenter.pause();
                    // Every drag end is logged with whether the order changed, but the presenter
                    // is asked to move the clip only when it did and the activity is not
                    // finishing.
                    InputMethodHelper.logDragEnd(getApplicationContext(), from != to);
                    if (from != to) {
                        if (!isFinishing()) {
                            slidePresenter.moveClip(from, to);
                        }
                    }
                }
            });
            new ItemTouchHelper(helper).attachToRecyclerView(sceneRecyclerView);
        }

        slideAdapter.setItems(slideNodeModels);
        dragTipView.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Waits 500 ms so the strip has laid out its children before the tip anchors to the first
        // visible item. The shown flag is set after the tip is shown, so the tip appears at most
        // once across launches.
        sceneRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!EditorConfigManager.isInsertTipShown()) {
                    showInsertTip();
                    EditorConfigManager.setInsertTipShown(true);
                }
            }
        }, 500L);
    }

    private void initSceneList() {
        sceneRecyclerView = findViewById(R.id.rc_scene);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sceneRecyclerView.setLayoutManager(layoutManager);
        // 设置间距
        sceneRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPixelByDeviceDensity(10.0F)));
    }

    @Override
    public void setClipPosition(int action, int clipDuration) {
        // Action 3 marks the play button selected; onClick treats a selected button as playing and
        // pauses on the next tap.
        if (action == 3) {
            playButton.setSelected(true);
        } else {
            playButton.setSelected(false);
        }
    }

    @Override
    public void showFocusIndex(int index) {
        if (slideAdapter != null) {
            slideAdapter.setFocusedPosition(index);
        }
    }

    @Override
    public void setClipRange(int totalRange, int startTime) {
        if (seekBar != null) {
            // The bar's maximum is the full range and its progress is the start time, both in the
            // units ClickUtils.formatTime takes. The presenter's listener is bound again on each
            // call.
            seekBar.setMax(totalRange);
            seekBar.setProgress(startTime);
            seekBar.setOnSeekBarChangeListener(slidePresenter.getSeekBarListener());
        }

        if (durationView != null && curTimeView != null) {
            durationView.setText(ClickUtils.formatTime(totalRange));
            curTimeView.setText(ClickUtils.formatTime(startTime));
        }
    }

    @Override
    public void updateProgress(int pos) {
        // Unlike setClipRange there are no null checks, so this needs the seek bar stub to have
        // been inflated.
        seekBar.setProgress(pos);
        curTimeView.setText(ClickUtils.formatTime(pos));
    }

    @Override
    public void replaceClip(int position, TrimedClipItemDataModel dataModel) {
        if (slideAdapter != null) {
            slideAdapter.setItemDataModel(position, dataModel);
        }
        // After a clip is replaced, the publish button colour follows whether the presenter now
        // allows publishing.
        boolean canPublish = slidePresenter.canPublish();
        titleView.setPublishTextColorEnabled(canPublish);
    }

    @Override
    public RelativeLayout getEditorLayout() {
        return surfaceLayout;
    }

    @Override
    public ArrayList<TrimedClipItemDataModel> getSelectedClips() {
        // Returns null before the first setNodes call. Otherwise it holds one entry per slide in
        // strip order, and an entry is null for a node without a data model.
        if (slideAdapter != null) {
            List<SlideNodeModel> nodeModels = slideAdapter.getItems();
            ArrayList<TrimedClipItemDataModel> dataModels = new ArrayList<>();
            for (SlideNodeModel nodeModel : nodeModels) {
                dataModels.add(nodeModel.getDataModel());
            }
            return dataModels;
        }
        return null;
    }

    @Override
    public ArrayList<TrimedClipItemDataModel> getClipList() {
        return clipDataList;
    }

    @Override
    public String getProjectTitle() {
        // Stays null when there is no parameter model or its JSON fails to parse.
        String szPrjTitle = null;
        if (todoParamModel != null) {
            try {
                szPrjTitle = SlideJsonParser.parseProjectTitle(new JSONObject(todoParamModel.mJsonParam));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return szPrjTitle;
    }

    @Override
    public long getDuration() {
        // Falls back to 0 when the JSON cannot be parsed or when the intent has no long extra
        // under that key.
        long duration = 0;
        try {
            if (todoParamModel != null) {
                duration = SlideJsonParser.parseDuration(new JSONObject(todoParamModel.mJsonParam)).longValue();
            } else {
                duration = getIntent().getLongExtra("key_intent_apply_theme_id", 0L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public String getProjectPath() {
        // Empty rather than null when there is no parameter model, so setPreviewEnabled can pass
        // it straight to logging.
        String prjPath = "";
        if (todoParamModel != null) {
            prjPath = SlideJsonParser.parseProjectPath(todoParamModel.getJsonObj());
        }
        return prjPath;
    }

    @Override
    public void notifyDataChanged() {
        // The presenter calls this when the project data has changed, and the editor simply
        // closes.
        finish();
    }

    @Override
    public TODOParamModel getParam() {
        return todoParamModel;
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        if (enabled) {
            // Enabling preview stamps the current project's modify time before the surface is
            // built.
            SlideProjectManager.getInstance().getCurrentItem().mProjectDataItem.strModifyTime = ProjectTimeUtils.formatDateTime(System.currentTimeMillis());

            boolean canPublish = slidePresenter.canPublish();
            titleView.setPublishTextColorEnabled(canPublish);

            String templateID = TemplateIdUtil.toTemplateId(slidePresenter.getTemplateInfo());
            String projectPath = getProjectPath();
            InputMethodHelper.logEditorOpen(getApplicationContext(), templateID, projectPath,
                    isNewProject ? "Edit" : "Draft");

            // A surface view filling the surface layout is created and its holder is handed to the
            // presenter. The layout is then resized to the presenter's surface size.
            SurfaceView surfaceView = new SurfaceView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            surfaceLayout.addView(surfaceView, layoutParams);
            slidePresenter.bindSurface(surfaceView.getHolder());
            updateSurfaceLayout();

            if (getIntent() != null) {
                // Eyeful data from the launching intent is loaded only once preview is enabled;
                // onActivityResult loads fresh data the same way after a range edit.
                ArrayList templateInfos = getIntent().getParcelableArrayListExtra("extra_editor_eyeful_data");
                slidePresenter.loadEyefulData(templateInfos);
            }
        } else {
            // Disabling preview stops playback, reopens the project through the session manager
            // and then closes the activity via notifyDataChanged.
            slidePresenter.stopPreview();
            SlideshowSessionManager.getInstance().openProject(getApplicationContext());

            notifyDataChanged();
        }
    }

    private void exitEditor() {
        // The presenter gets to prepare for exit before the main page is shown.
        slidePresenter.prepareExit();
        AppRouter.showMainPage(this, true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open text editor; only a second back leaves the editor.
        if (textEditView.isShowing()) {
            textEditView.hide();
            return;
        }
        exitEditor();
    }

    @Override
    public void onClick(View view) {
        // Taps on the same view within 500 ms are dropped, keyed by the view's hash code.
        if (ClickUtils.isFastClick(500, view.hashCode())) {
            return;
        }

        if (view == playButton) {
            if (playButton.isSelected()) {
                slidePresenter.pause();
            } else {
                slidePresenter.play();
            }
        }
    }

    private void updateSurfaceLayout() {
        MSize surfaceSize = slidePresenter.getSurfaceSize();
        if (surfaceSize != null) {
            // The surface layout's params are replaced, not edited: it takes the presenter's exact
            // width and height and is centred in its parent. A null size leaves the layout
            // unchanged.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(surfaceSize.width, surfaceSize.height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceLayout.setLayoutParams(layoutParams);
            surfaceLayout.invalidate();
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first and the presenter is released after it.
        super.onDestroy();
        slidePresenter.release();
    }

    private void showInsertTip() {
        if (tipPopup == null) {
            tipPopup = new TipPopup(this);
        }

        // When no item is completely visible, the position is RecyclerView.NO_POSITION and
        // firstChild is null.
        LinearLayoutManager layoutManager = (LinearLayoutManager) sceneRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        View firstChild = layoutManager.findViewByPosition(firstPosition);
        tipPopup.setupTipView(firstChild, 3, ClickUtils.isTipAbove());
        tipPopup.setTips(getResources().getString(R.string.xiaoying_str_slide_edit_insert_file_tip));
        // The tip is shown 36 dp below its computed anchor point, converted to pixels for the
        // device density.
        tipPopup.showWithOffset(0, DisplayUtils.dpToPixelByDeviceDensity(36.0F));
    }

    @Override
    public int getFocusIndex() {
        // Needs setNodes to have created the adapter; before that this would dereference null.
        return slideAdapter.getFocusedPosition();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tip popup is hidden on every pause. Preview is stopped only when the activity is
        // finishing, so a plain pause leaves the session ready for onResume.
        slidePresenter.onActivityPause();
        if (null != tipPopup){
            tipPopup.hideTips();
        }
        if (isFinishing()){
            slidePresenter.stopPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        slidePresenter.onActivityResume();
    }
}
