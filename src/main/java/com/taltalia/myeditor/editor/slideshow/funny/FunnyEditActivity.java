/*
 * Runs the editing screen for a template-based slideshow. It reads a theme id and an optional JSON
 * extension from the launching intent, hands loading and playback to a presenter, and draws
 * whatever the presenter reports back through the FunnyEditView callbacks (scenes, surface, play
 * state, selection). In the other direction, the activity passes lifecycle events, clicks, back
 * presses and scene taps to the presenter. A theme-music panel is built on first use and slid over
 * the root layout. The action string from getActions is handled in onReceiveProcess, which stops
 * playback, optionally reopens the session project, sends a follow-up local broadcast and closes
 * the screen.
 */
package com.taltalia.myeditor.editor.slideshow.funny;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.common.EditorLayoutConstants;
import com.taltalia.myeditor.editor.export.callback.ExportController;
import com.taltalia.myeditor.editor.slideshow.adapter.SpaceItemDecoration;
import com.taltalia.myeditor.editor.slideshow.listener.SlideCallbackAdapter;
import com.taltalia.myeditor.editor.slideshow.manager.SlideshowSessionManager;
import com.taltalia.myeditor.editor.slideshow.funny.adapter.FunnySceneAdapter;
import com.taltalia.myeditor.editor.slideshow.funny.presenter.FunnyEditPresenter;
import com.taltalia.myeditor.editor.slideshow.funny.presenter.FunnyEditView;
import com.taltalia.myeditor.editor.slideshow.funny.view.FunnyThemeMusicView;
import com.taltalia.myeditor.editor.slideshow.model.SlideModel;
import com.taltalia.myeditor.editor.slideshow.model.SlideSceneModel;
import com.taltalia.myeditor.editor.slideshow.tracker.SlideEventTracker;
import com.taltalia.myeditor.editor.widget.HighLView;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.anim.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搞笑编辑成片界面
 */
public class FunnyEditActivity extends EventActivity implements View.OnClickListener, FunnyEditView {

    /**
     * Created in onCreate and used by almost every method, so the lifecycle and click paths rely
     * on onCreate having run first.
     */
    private FunnyEditPresenter presenter;

    /**
     * shareKeyword stays null when the extension extra is missing or is not valid JSON; it is
     * later passed to export as the share hashtag. templateTtid is the string form of the numeric
     * theme id.
     */
    String templateTitle, shareKeyword, templateTtid;
    /**
     * Built lazily by the first non-empty bindScenes call, which is why showPreviewAt and
     * onSceneChanged check it for null.
     */
    private FunnySceneAdapter sceneAdapter;

    ImageButton playBtn, backBtn;
    TextView exportBtn;
    HighLView highLightView;
    RelativeLayout surfaceLayout, surfaceFakeLayout;
    LinearLayout modifyBgmLayout;
    RecyclerView materialRecycler;
    /**
     * Stays null until the music layout is first tapped, so the back and export paths treat null
     * as "panel never opened".
     */
    private FunnyThemeMusicView themeMusicView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustNotchDevice();

        setContentView(R.layout.editor_act_funny_edit);
        // Falls back to 0 when the extra is absent, and that 0 is still passed to the template
        // lookup and to presenter.loadData.
        long ttid = getIntent().getLongExtra("intent_key_apply_theme_id", 0L);
        String templateExtend = getIntent().getStringExtra("intent_key_template_extend");
        if (!TextUtils.isEmpty(templateExtend)) {
            try {
                JSONObject jsonObject = new JSONObject(templateExtend);
                // optString yields an empty string when the key is absent, while a JSONException
                // leaves shareKeyword null, so export can receive either value.
                shareKeyword = jsonObject.optString("shareKeyword");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        templateTitle = TemplateManager.getInstance().getTemplateTitle(ttid, 4);
        templateTtid = TemplateIdUtil.toTemplateTtid(ttid);
        regBizActionReceiver();
        presenter = new FunnyEditPresenter();
        presenter.attachView(this);
        presenter.loadData(this, ttid);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onActivityPause();
        // Playback is stopped only when the activity is really leaving; an ordinary pause just
        // notifies the presenter, which gets onActivityResume on return.
        if (isFinishing()) {
            presenter.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onActivityResume();
    }

    @Override
    protected String[] getActions() {
        return new String[]{"com.taltalia.myeditor.finishfunny"};
    }

    @Override
    protected void onReceiveProcess(Intent intent) {
        if ("com.taltalia.myeditor.finishfunny".equals(intent.getAction())) {
            presenter.stop();
            // A missing extra counts as true, so the session project is reopened unless the sender
            // explicitly passes false.
            boolean delFunnyVideoFile = intent.getBooleanExtra("delete_funny_video_file", true);
            if (delFunnyVideoFile)
                SlideshowSessionManager.getInstance().openProject(getApplicationContext());
            // This broadcast is sent after playback stops and before the screen closes.
            Intent broadCast = new Intent("com.taltalia.myeditor.finishfunnyinfo");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadCast);
            closeEditor();
        }
    }

    private void initViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        playBtn = findViewById(R.id.play_btn);
        exportBtn = findViewById(R.id.export_btn);
        surfaceLayout = findViewById(R.id.surface_layout);
        surfaceFakeLayout = (RelativeLayout) findViewById(R.id.surface_fake_layout);
        highLightView = findViewById(R.id.high_light_view);
        modifyBgmLayout = findViewById(R.id.modify_bgm_layout);
        playBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        exportBtn.setOnClickListener(this);
        modifyBgmLayout.setOnClickListener(this);

        materialRecycler = findViewById(R.id.rc_material);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        materialRecycler.setLayoutManager(linearLayoutManager);
        // The 10 dp gap between scene thumbnails is converted to pixels for the current screen
        // density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DisplayUtils.dpToPixelByDeviceDensity(10.0F));
        materialRecycler.addItemDecoration(spaceItemDecoration);
    }

    /**
     * Resizes the surface container to the presenter's size and centres it; a null size leaves the
     * inflated layout as it is.
     */
    private void updateSurfaceLayout() {
        MSize glViewSize = presenter.getSurfaceSize();
        if (glViewSize != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(glViewSize.width, glViewSize.height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceLayout.setLayoutParams(params);
            surfaceLayout.invalidate();
        }
    }

    @Override
    public void closeEditor() {
        finish();
    }

    @Override
    public void bindScenes(List<SlideSceneModel> slideScenes) {
        // A null or empty list is ignored, so the adapter keeps whatever scenes it showed before.
        if (slideScenes != null && slideScenes.size() > 0) {
            // The adapter and its selection callback are set up once; later calls only replace the
            // data.
            if (sceneAdapter == null) {
                sceneAdapter = new FunnySceneAdapter(this);
                sceneAdapter.setCallback(new SlideCallbackAdapter() {
                    @Override
                    public void onSlideSelected(int position, SlideModel slideModel) {
                        // Tapping a scene seeks the preview to that slide's preview position; a
                        // null slide is ignored.
                        if (slideModel != null)
                            presenter.seekTo(slideModel.getPreviewPos());
                    }
                });
                materialRecycler.setAdapter(sceneAdapter);
            }
            sceneAdapter.setData(slideScenes);
        }
    }

    @Override
    public void setSurfaceEnabled(boolean value) {
        // When true, a new full-size SurfaceView is added to the container, its holder goes to the
        // presenter, and the container is then resized. When false, the preview is stopped, the
        // session project is reopened and the screen closes.
        if (value) {
            SurfaceView glView = new SurfaceView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceLayout.addView(glView, layoutParams);
            presenter.setSurfaceHolder(glView.getHolder());
            updateSurfaceLayout();
        } else {
            /**
             * 停止预览
             */
            presenter.stop();
            SlideshowSessionManager.getInstance().openProject(getApplicationContext());
            closeEditor();
        }
    }

    @Override
    public void updatePlayState(boolean playing) {
        // Any path that leaves this flag false hides the highlight view at the end.
        boolean isShowChoiceEffect = false;
        if (playing) {
            playBtn.setSelected(true);
            // while playing, a visible highlight view gets hidden
            isShowChoiceEffect = !highLightView.isShown();
        } else {
            playBtn.setSelected(false);
            // When paused, the highlight overlay shows the presenter's states. A null or empty
            // list leaves the flag false, so the overlay is hidden.
            List<ScaleRotateViewState> stateList = presenter.getHighLightData();
            if (stateList != null && stateList.size() > 0) {
                isShowChoiceEffect = true;
                highLightView.setDataList(stateList);
                highLightView.invalidate();
                highLightView.setVisibility(View.VISIBLE);
            }
        }
        if (!isShowChoiceEffect) {
            highLightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPreviewAt(int slideIndex) {
        if (sceneAdapter != null)
            sceneAdapter.setSelectedPosition(slideIndex);
    }

    @Override
    public void onSceneChanged(int sceneIndex, SlideSceneModel sceneModel) {
        if (sceneAdapter != null) {
            sceneAdapter.updateScene(sceneIndex, sceneModel);
        }
    }

    @Override
    public View getSurfaceFakeLayout() {
        return surfaceFakeLayout;
    }

    @Override
    public void hideThemeMusic() {
        toggleThemeMusic(false);
    }

    @Override
    public void onBackPressed() {
        // While the music panel is showing, it handles back first; if its own handler returns
        // false, the panel slides out. Only when the panel is absent or hidden does the presenter
        // handle back.
        if (themeMusicView != null && !themeMusicView.isHidden()) {
            if (!themeMusicView.onBackPressed()) {
                toggleThemeMusic(false);
            }
        } else
            presenter.handleBack();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view == playBtn) {
            ViewUtils.animateClick(view);
            // The selected state is set by updatePlayState and mirrors playback. Starting playback
            // always seeks to 0 first, so play restarts from the beginning instead of resuming.
            if (playBtn.isSelected()) {
                presenter.pause();
            } else {
                presenter.seekTo(0);
                presenter.play();
            }

        } else if (view == backBtn) {
            ViewUtils.animateClick(view);
            presenter.handleBack();

        } else if (view == exportBtn) {
            ViewUtils.animateClick(view);
            // Reports false when the music panel was never created.
            SlideEventTracker.trackThemeMusic(getApplicationContext(), themeMusicView != null && themeMusicView.isThemeMusicEnabled());
            if (presenter != null && presenter.canExport()) {
                DialogUtils.showProgressDialogCancelable(this, R.string.xiaoying_str_com_loading, null, false);
                presenter.stop();
                // The loading dialog stays up for 500 ms after playback stops. The export screen
                // then opens for the current slide project id.
                exportBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissProgressDialog();
                        ExportActIntentModel intentModel = new ExportActIntentModel();
                        intentModel.ttid = templateTtid;
                        intentModel.isTemplateSource = true;
                        intentModel.isFromSocial = true;
                        intentModel.isSlideshowVideo = true;
                        intentModel.shareHashTag = shareKeyword;
                        ExportController.startExport(FunnyEditActivity.this, intentModel, SlideProjectManager.getCurrentProjectId(), true, AppStateModel.getInstance().isInChina(), false);
                    }
                }, 500L);
            }
        } else if (view == modifyBgmLayout) {
            ViewUtils.show(modifyBgmLayout.getChildAt(0));
            // Playback is paused before the music panel opens.
            presenter.pause();
            toggleThemeMusic(true);
            SlideEventTracker.trackEditMusic(getApplicationContext());
        }
    }

    /**
     * Opening builds the panel once, from the presenter's theme music path and start, and adds it
     * to the root at full size. It then slides in only if it is hidden. Closing slides it out only
     * if it exists and is showing. In both cases the panel's hidden state is updated only when the
     * animation finishes.
     */
    private void toggleThemeMusic(boolean value) {
        if (value) {
            if (themeMusicView == null) {
                themeMusicView = new FunnyThemeMusicView(this);
                themeMusicView.setData(presenter.getThemeMusicPath(), presenter.getThemeMusicStart());
                ViewGroup rootView = findViewById(R.id.root);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootView.addView(themeMusicView, layoutParams);
            }

            if (themeMusicView.isHidden()) {
                // Showing animates the offset from ITEM_WIDTH to 0, and hiding below runs the same
                // range in reverse.
                ViewUtils.fadeIn(themeMusicView, EditorLayoutConstants.ITEM_WIDTH, 0.0F, new ViewUtils.SlideAnimationListener() {
                    @Override
                    public void onFinish() {
                        themeMusicView.onHiddenChanged(false);
                    }
                });
            }
        } else {
            if (themeMusicView != null && !themeMusicView.isHidden()) {
                ViewUtils.fadeOut(themeMusicView, 0.0F, EditorLayoutConstants.ITEM_WIDTH, new ViewUtils.SlideAnimationListener() {
                    @Override
                    public void onFinish() {
                        themeMusicView.onHiddenChanged(true);
                    }
                });
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity, for example as a context or as the source for
        // starting other screens.
        return FunnyEditActivity.this;
    }
}
