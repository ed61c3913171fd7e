/*
 * Base view for editing one effect group's element: it inflates the board layout, keeps the
 * selected timeline element in currentPopBean and a cloned working copy of its effect in the
 * controller, and drives the fake layer, trim bar, mini timeline and key frame buttons from
 * touches and player callbacks. Selection enters through setPopBean, which clones the effect,
 * switches from the chooser to the second view and then replays onSeek so every widget matches the
 * playhead. Player events reach playListener and project changes reach projectListener; both are
 * registered when a project is bound or the board resumes, and onPause removes them. A group edit
 * is begun in bindData, committed in closeEffectBoard and ended in onDestroy. getController
 * returns null in this class, and most methods dereference its result.
 */
package com.taltalia.myeditor.editorx.board.effect.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerCore;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.utils.ScreenUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectBoard;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.EffectChangeChecker;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageTabAdapter;
import com.taltalia.myeditor.editorx.board.effect.collage.state.InitFlagState;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameContext;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleBoard2;
import com.taltalia.myeditor.editorx.board.effect.ui.effectTab.EffectTabView;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.editorx.widget.trimBar.EffectTrimHelper;
import com.taltalia.myeditor.editorx.widget.trimBar.TrimBarView;
import com.taltalia.myeditor.editorx.widget.viewpager.RecyclerIndicatorView;
import com.taltalia.myeditor.editorx.widget.viewpager.ViewPagerHelper;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.operate.EffectDeleteOperate;
import com.taltalia.myeditor.sdk.effect.operate.EffectKeyFrameOperate;
import com.taltalia.myeditor.sdk.effect.operate.EffectPosOperate;
import com.taltalia.myeditor.sdk.effect.operate.EffectUpdateOperate;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.latest.LatestDataStore;
import com.taltalia.myeditor.xyui.expand.StretchExpander;
import com.galtafen.framework.timer.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QKeyFrameMaskData;

public abstract class ExpandCollageView extends RelativeLayout implements CollageView {
  private TrimBarView trimBarView;
  /**
   * Second clone of the selected effect, taken in setPopBean; confirmDiscardChanges compares it
   * with the controller's current effect to decide whether the save dialog must open.
   */
  protected EffectDataModel backupModel;
  protected LinearLayout expandLayout;
  protected MiniProgressController miniTimelineController;
  private LinearLayout secondLayout;
  /**
   * Last status reported by expandHelper; 0 means expanded (see isExpanded), and since the field
   * starts at 0 a new board counts as expanded.
   */
  protected int mDirection;
  protected SimpleIconTextView addButton;
  protected SimpleIconTextView editButton;
  protected SimpleIconTextView deleteButton;
  protected SimpleIconTextView resetButton;
  protected TimelineBoardView timelineApi;
  protected EngineProject projectApi;
  protected FakeLayerApi fakeLayerApi;
  protected EffectTabView tabView;
  private ImageView expandButton;
  protected BoardManager boardController;
  protected KeyFrameEditor keyFrameHelper;
  protected VipController vipApi;
  protected SimpleIconTextView mixModelButton;
  protected SimpleIconTextView copyButton;
  protected SimpleIconTextView volumeButton;
  protected SimpleIconTextView keyframeButton;
  protected SimpleIconTextView imageCutButton;
  protected TitleController titleApi;
  private FrameLayout boardTop;
  /**
   * Guards the edit, add, copy, key frame and delete buttons: when false their clicks return at
   * once. The reset and back buttons ignore it.
   */
  public boolean buttonsEnabled = true;

  protected abstract void onEditAction();

  /**
   * Exposed through getIsInitFirstItem and setIsInitFirstItem; this class only stores it.
   */
  protected boolean initFirstItem = true;
  /**
   * Element whose effect is being edited, or null when nothing is selected. setPopBean,
   * setSecondViewShow and handleBackNavigation set it; clearSelection clears it.
   */
  public OverlayBean currentPopBean;

  protected abstract void onCopyAction();

  /**
   * Project change listener; registerProjectListener adds it and onPause removes it.
   */
  private ChangeListener projectListener = new ExpandCollageListener(this);

  /**
   * Highlights the element on the timeline on every call, but the rest runs only when it differs
   * from currentPopBean. It returns early on null, when the group has no such effect, or when
   * cloning fails; in those cases currentPopBean has already been replaced.
   */
  public void setPopBean(OverlayBean overlay) {
    if (overlay == null) {
      return;
    }
    timelineApi.selectPopBean(overlay, true);
    if (overlay == currentPopBean) {
      return;
    }

    currentPopBean = overlay;
    EffectDataModel effectModel = null;

    // Two clones: effectModel becomes the controller's editable effect, backupModel keeps the
    // state at selection time for the discard check.
    try {
      if (projectApi.getAudioModel().getEffect(overlay.engineId, getController().getGroupId()) == null) {
        return;
      }

      effectModel = projectApi.getAudioModel().getEffect(overlay.engineId, getController().getGroupId()).clone();
      backupModel = projectApi.getAudioModel().getEffect(overlay.engineId, getController().getGroupId()).clone();

    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }

    if (effectModel == null) {
      return;
    }
    prepareEffectModel(effectModel);

    // The effect's index within its group is passed to setCurEffect together with the clone.
    int layoutId = projectApi.getAudioModel().getEffectIndex(overlay.engineId, getController().getGroupId());
    if (effectModel.groupId == 3) {
      // 添加花字时先初始化字体
      initSubtitleFont(effectModel);
    }
    getController().setCurEffect(effectModel, layoutId);
    setSecondViewShow(true);
    setChooseViewShow(false);
    // Except for group 6 the fake layer gets a target: with key frames the position for the
    // current time comes from refreshKeyFrameTarget, otherwise the effect's stored position is
    // used.
    if (getController().getGroupId() != 6) {
      if (effectModel.keyFrameRanges != null && effectModel.keyFrameRanges.size() > 0) {
        refreshKeyFrameTarget();
        refreshKeyFrames();
      } else {
        fakeLayerApi.setTarget(effectModel.getScaleRotateViewState().mEffectPosInfo);
      }
    }
    setMiniTimelineBlock(true);

    // Reset is offered only when the position differs from what the fake layer treats as the
    // original one.
    if (!fakeLayerApi.isOriginalPos(effectModel.getScaleRotateViewState().mEffectPosInfo)) {
      resetButton.setVisibility(VISIBLE);
    } else {
      resetButton.setVisibility(GONE);
    }
    // Replaying a seek at the current time with source EFFECT refreshes the reset, key frame and
    // image cut buttons and the fake layer mode for the new selection.
    if (playListener != null) {
      playListener.onSeek(projectApi.getStatus().getCore().getCurrentPosition(), PlayerCore.PlaySource.EFFECT);
    }
    // Runs last because the trim helper reads the effect just set on the controller.
    alignTrimBar(overlay, false, null);
  }

  /**
   * Delegates to the shared EffectTrimHelper with the controller's layer and current effect; align
   * null means no side is being dragged.
   */
  protected void alignTrimBar(OverlayBean overlayBean, boolean isAnimation, ClipListener.ClipAlignment align) {
    EffectTrimHelper.instance.startTrim(
        getController().getLayerIndex(),
        projectApi,
        getController().getCurEffect(),
        overlayBean, trimBarView, timelineApi, isAnimation, align);
  }

  @Override
  public String getEditText() {
    return null;
  }
  /**
   * onExpandChanged runs only while the board is currently expanded; otherwise the request is
   * dropped.
   */
  @Override
  public void setExpanded(boolean expand) {
    if (isExpanded()) onExpandChanged(expand);
  }

  /**
   * Empty hook, called from setExpanded.
   */
  protected void onExpandChanged(boolean isExpanded) {
  }

  protected abstract TemplateType getTemplateModel();

  protected abstract BoardType getBoardType();

  /**
   * Connects fake layer gestures to the controller; runs from onResume, and onPause clears the
   * listener again. For group 6 no listener is set and the target is cleared instead.
   */
  private void bindActionListener() {
    if (getController().getGroupId() == 6) {
      fakeLayerApi.setTarget(null);
    } else {
      fakeLayerApi.setActionListener(new FakeLayerApi.ActionListener() {
        @Override
        public void onTouchDown(EffectPosInfo oldPos) {
          super.onTouchDown(oldPos);
          if (getController() != null && getController().getCurEffect() != null) {
            if (getController().getCurEffect().getScaleRotateViewState() != null) {
              getController().saveOldPosInfo(getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo);
              if (keyFrameHelper.hasKeyFrames()) {
                keyFrameHelper.refreshBoard();
              }
            }
          }
        }
        @Override
        public void onMove(EffectPosInfo newPos, boolean applyForAll, boolean isInitialized) {
          super.onMove(newPos, applyForAll, isInitialized);
          int resetVisibility = resetButton.getVisibility();
          if (!isInitialized) {
            if (resetVisibility != VISIBLE) {
              resetButton.setVisibility(VISIBLE);
            }
          } else {
            if (resetVisibility != GONE) {
              resetButton.setVisibility(GONE);
            }
          }
          if (applyForAll) {
            return;
          }
          getController().applyPosInfo(applyForAll);
        }
        @Override
        public void onTouchUp(EffectPosInfo newPos) {
          super.onTouchUp(newPos);
          restoreEffectState();
        }
        @Override
        public void onScale(EffectPosInfo newPos, boolean applyForAll, boolean isInitialized) {
          super.onScale(newPos, applyForAll, isInitialized);
          int resetVisibility = resetButton.getVisibility();
          if (!isInitialized) {
            if (resetVisibility != VISIBLE) {
              resetButton.setVisibility(VISIBLE);
            }
          } else {
            if (resetVisibility != GONE) {
              resetButton.setVisibility(GONE);
            }
          }
          if (applyForAll) {
            return;
          }
          getController().applyPosInfo(applyForAll);
        }
        @Override
        public void onDoubleClick() {
          if (getController().getGroupId() != 3) {
            return;
          }
          onEditAction();
        }
        @Override
        public void onRotate(EffectPosInfo oldPos, boolean applyForAll, boolean isInitialized) {
          super.onRotate(oldPos, applyForAll, isInitialized);
          int reSetVisibility = resetButton.getVisibility();
          if (!isInitialized) {
            if (reSetVisibility != VISIBLE) {
              resetButton.setVisibility(VISIBLE);
            }
          } else {
            if (reSetVisibility != GONE) {
              resetButton.setVisibility(GONE);
            }
          }
          if (applyForAll) {
            return;
          }
          getController().applyPosInfo(applyForAll);
        }
        @Override
        public void onCloseClick(EffectPosInfo oldPos) {
          if (boardController.getCurrentBoard() == BoardType.EFFECT_STYLE_EDIT) {
            getController().setFocused(false);
            getController().clearFocus();
            boardController.hideBoard(BoardType.EFFECT_STYLE_EDIT);
          } else if (secondViewShow == false) {
            clearSelection();
            return;
          } else {
            getController().setFocused(false);
            getController().clearFocus();
          }
          finish();
        }
        @Override
        public void onFlip(EffectPosInfo oldPos) {
          if (getController() != null && getController().getCurEffect() != null) {
            if (getController().getCurEffect().getScaleRotateViewState() != null) {
              getController().saveOldPosInfo(getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo);
              if (oldPos.isHorFlip) { // 横向翻转
                if (!oldPos.isVerFlip) { // 且没有纵向翻转， 改成纵向翻转
                  oldPos.isHorFlip = false;
                  oldPos.isVerFlip = true;
                } else {
                  oldPos.isVerFlip = false; // 取消纵向翻转
                }
              } else { // 横向没有翻转
                if (!oldPos.isVerFlip) { // 且没有纵向翻转, 同时横向纵向翻转
                  oldPos.isHorFlip = true;
                  oldPos.isVerFlip = true;
                } else {
                  oldPos.isVerFlip = false; // 取消纵向翻转
                }
              }
              getController().applyPosInfo(true);
            }
          }
        }
      });
    }
  }

  /**
   * Makes the main layout fully transparent; used by handleBackNavigation.
   */
  private void clearMainBackground() {
    mainLayout.setBackgroundColor(0x00000000);
  }

  @Override
  public void setAdapterRefresh() {
  }

  /**
   * Returns false, meaning no activity result is consumed here.
   */
  public boolean onViewActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  // false while a timeline drag of the element is going on: the trim bar is not refreshed meanwhile
  public boolean dragFinished = true;

  /** The timeline element changed (dropped, trimmed): its trim bar follows unless a drag is going on. */
  public void onBeanUpdated(OverlayBean overlay) {
    if (dragFinished) {
      refreshPopBean(overlay);
    }
  }

  /** The element is being trimmed on the timeline: the trim bar follows the moved side. */
  public void onBeanMove(OverlayBean overlay, ClipListener.ClipAlignment alignment, float relativeOffsetX, float offsetX) {
    // Center alignment is ignored; only other alignments realign the trim bar on the dragged side.
    if (alignment == ClipListener.ClipAlignment.Center) {
      return;
    }
    alignTrimBar(overlay, false, alignment);
  }

  /**
   * Refreshes the trim bar's cursor button for the current element once the drag is over.
   */
  public void onTimelineDragEnd() {
    updateTrimBar();
  }

  public void onBoardShow(Object param) {
    bindData(param);
  }

  public void bindProject(EngineProject project) {
    setProjectApi(project);
  }

  /** The player is at time (e.g. the image cut board came back): the buttons follow as on a seek. */
  public void onPlayerProgress(int time, PlayerCore.PlaySource source) {
    if (playListener != null) {
      playListener.onSeek(time, source);
    }
  }

  /**
   * Only the element being edited animates its trim bar; updates for other elements are ignored.
   */
  public void refreshPopBean(OverlayBean overlay) {
    if (overlay != currentPopBean) {
      return;
    }
    alignTrimBar(currentPopBean, true, null);
  }

  /**
   * Writes the fake layer position back. With key frames the controller is prepared first; if a
   * key frame is active addKeyFrame is called, otherwise one is added or updated at the playhead
   * and the group state is reported off. Without key frames the position is applied to the effect
   * directly.
   */
  private void restoreEffectState() {
    if (keyFrameHelper.hasKeyFrames()) {
      getController().prepareKeyFrameUpdate();
      if (keyFrameHelper.active) {
        keyFrameHelper.addKeyFrame(0, false);
      } else {
        keyFrameHelper.addOrUpdateKeyFrame(projectApi.getStatus().getCore().getCurrentPosition(), 0, false);
        reportGroupState(false);
      }
    } else {
      getController().applyPosInfo(true);
    }
  }

  @Override
  public boolean getExpandStatus() {
    return isExpanded();
  }

  /**
   * Expanded means the expander last reported status 0.
   */
  protected boolean isExpanded() {
    return mDirection == 0;
  }

  @Override
  public FakeLayerApi getFakeLayerApi() {
    return fakeLayerApi;
  }

  /**
   * Recent templates for the type from getTemplateModel, fetched once in init.
   */
  protected LatestDataStore recentTemplate;
  protected StretchExpander expandHelper;
  private int screenHeight;
  /**
   * Half the screen height from init, with integer division (1921 gives 960).
   */
  public int halfScreenHeight;
  private RelativeLayout backLayout;
  /**
   * True while the second view is shown; confirmDiscardChanges then refuses the expand transition,
   * and the mini timeline stays hidden.
   */
  protected boolean secondViewShow;
  private RelativeLayout mainLayout;

  /**
   * Only this constructor stores the collaborators and builds keyFrameHelper; the fields are
   * assigned before init because init hands vipApi to the tab view.
   */
  public ExpandCollageView(Context context, TimelineBoardView view, FakeLayerApi fakeLayerApi,
               BoardManager boardController, VipController vip, MiniProgressController timeline) {
    super(context);
    this.timelineApi = view;
    this.boardController = boardController;
    this.fakeLayerApi = fakeLayerApi;
    this.miniTimelineController = timeline;
    this.vipApi = vip;
    init(context);
    initKeyFrameHelper();
  }

  /**
   * Inflates the layout only: timelineApi, fakeLayerApi, vipApi, the controllers and
   * keyFrameHelper stay null with this constructor.
   */
  public ExpandCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public ExpandCollageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Registers the player handler with the bound project, so projectApi must be set first.
   */
  public void setListener() {
    projectApi.getStatus().getStateHandlers().register(playListener);
  }

  /**
   * Called from the constructors, before a subclass constructor body or field initialisers run, so
   * getTemplateModel overrides must not depend on subclass fields.
   */
  private void init(Context context) {
    recentTemplate = TemplateManager.getLatestItem(30, getTemplateModel());
    screenHeight = ScreenUtils.getScreenHeight(getContext());
    halfScreenHeight = screenHeight / 2;
    // 视图渲染
    View rootView = LayoutInflater.from(getContext())
            .inflate(R.layout.editorx_effect_expand_select_view, this, true);

    tabView = (EffectTabView) rootView.findViewById(R.id.etv_tab);
    tabView.setVip(vipApi);

    expandButton = (ImageView) rootView.findViewById(R.id.btn_expand);
    secondLayout = rootView.findViewById(R.id.layout_second);
    backLayout = rootView.findViewById(R.id.layout_back);
    mixModelButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_mix_model);
    addButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_add);
    editButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_edit);
    volumeButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_volume);
    copyButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_copy);
    keyframeButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_keyframe);
    // Ties the key frame button to the KEY_FRAME product.
    keyframeButton.setVipShow(IapProductType.KEY_FRAME);
    deleteButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_delete);
    resetButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_reset);
    imageCutButton = (SimpleIconTextView) rootView.findViewById(R.id.sitv_image_cut);
    boardTop = (FrameLayout) rootView.findViewById(R.id.board_top);
    mainLayout = rootView.findViewById(R.id.mainLayout);
    trimBarView = rootView.findViewById(R.id.trim_bar_view);
    expandLayout = rootView.findViewById(R.id.layout_expand);
    editButton.setBottomText(R.string.xiaoying_str_editor_sticker_add_replace);

    // The expander resizes expandLayout against boardTop; its callbacks keep mDirection and the
    // mini timeline in step with the drag.
    expandHelper = new StretchExpander(getContext(), expandLayout, boardTop, 1,
            new StretchExpander.Companion.ExpandListener() {
              @Override
              public Boolean shouldTransition(boolean isHide) {
                return confirmDiscardChanges(false);
              }

              @Override
              public void onTouchDown() {
              }

              @Override
              public void onMove(int y_speed_abs, int lastStatus, boolean lastChanged, boolean isHide) {
                mDirection = lastStatus;
                if (lastChanged == false) {
                  return;
                }
                miniTimelineController.setShow(!isHide);
              }

              @Override
              public void onDirectionChanged(int lastStatus, boolean lastChanged) {
                mDirection = lastStatus;
                if (!isExpanded()) {
                  EventBus.getDefault().post(new InitFlagState(true));
                }
                if (lastChanged) {
                  miniTimelineController.setShow(true);
                } else {
                  miniTimelineController.setShow(false);
                }
              }

              @Override
              public void onAnimationFinished(boolean isHide, boolean touched) {
                if (touched) {
                  onBackPressed();
                }
              }
            });
    // 还原贴纸
    ClickBinder.bind(new ClickBinder.ClickCallback() {
      @Override
      public void onAction(Object view) {
        onClick((View) view);
      }

      // Reset sets the position fields to 5000 and 5000, writes that through restoreEffectState
      // and then points the fake layer at the same object; the button hides at once.
      public void onClick(View view) {
        if (getController().getCurEffect() != null) {
          EffectPosInfo model;
          model = getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo;
          if (model != null) {
            resetButton.setVisibility(View.GONE);
            model.centerPosY = 5000;
            model.centerPosX = 5000;
            restoreEffectState();
            fakeLayerApi.setTarget(model);
          }
        }
      }
    }, new View[]{resetButton});
    ClickBinder.bind(new ClickBinder.ClickCallback() {
      @Override
      public void onAction(Object view) {
        onClick((View) view);
      }

      // The back layout finishes directly, without the discard check that onBackPressed performs.
      public void onClick(View view) {
        finish();
      }
    }, new View[]{backLayout});
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key, on release, removes this view from its parent directly, without finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(ExpandCollageView.this);
          return true;
        }
        return false;
      }
    });
    // Setting a listener makes the layout clickable, so taps on its empty area are consumed here
    // instead of reaching views beneath.
    expandLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    ClickBinder.bind(
        new ClickBinder.ClickCallback() {
          @Override
          public void onAction(Object view) {
            onClick((View) view);
          }

          public void onClick(View view) {
            if (!buttonsEnabled) {
              return;
            }
            onEditAction();
          }
        }, new View[]{editButton});

    ClickBinder.bind(new ClickBinder.ClickCallback() {
      @Override
      public void onAction(Object view) {
        onClick((View) view);
      }
      public void onClick(View view) {
        if (!buttonsEnabled) {
          return;
        }
        onAddAction();
      }
    }, new View[]{addButton});

    ClickBinder.bind(new ClickBinder.ClickCallback() {
      @Override
      public void onAction(Object view) {
        onClick((View) view);
      }
      public void onClick(View view) {
        if (!buttonsEnabled) {
          return;
        }
        onCopyAction();
      }
    }, new View[]{copyButton});
    
    ClickBinder.bind(new ClickBinder.ClickCallback() {
      @Override
      public void onAction(Object view) {
        onClick((View) view);
      }
      public void onClick(View view) {
        if (!buttonsEnabled) {
          return;
        }
        onKeyframeAction();
      }
    }, new View[]{keyframeButton});

    ClickBinder.bind(new ClickBinder.ClickCallback() {
      @Override
      public void onAction(Object view) {
        onClick((View) view);
      }
      public void onClick(View view) {
        if (!buttonsEnabled) {
          return;
        }
        onDeleteAction();
      }
    }, new View[]{deleteButton});
    
    // Consumes taps on the second layout in the same way as expandLayout.
    secondLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    // Called last, once the expander and all views are in place.
    expandHelper.setup(getContext());
  }
  protected void onAddAction() {
  }
  protected abstract void onDeleteAction();
  /**
   * Toggles the key frame at the playhead: with none active, one is added at the current time and
   * the group state is reported on; with one active, it is deleted.
   */
  protected void onKeyframeAction() {
    if (!keyFrameHelper.active) {
      keyFrameHelper.addOrUpdateKeyFrame(getController().getProjectApi().getStatus().getCore().getCurrentPosition(), 0, false);
      reportGroupState(true);
    } else {
      keyFrameHelper.deleteKeyFrame();
    }
  }
  /**
   * Returns whether the caller may go on. In the second view it always returns false. If the
   * effect differs from backupModel a save dialog opens and false is returned; Save commits
   * through closeEffectBoard, Discard goes through finish. With no changes it returns true,
   * closing first when shouldClose is set.
   */
  private boolean confirmDiscardChanges(boolean shouldClose) {
    if (secondViewShow) {
      return false;
    }
    if (EffectChangeChecker.isChangedForType(backupModel, getController().getCurEffect(), getController().getGroupId())) {
      ExitDialogHelper.showSaveDialog(getContext(), new ExitDialogHelper.ExitDialogCallback() {
        @Override
        public void onSaveClick() {
          closeEffectBoard();
          titleApi.restoreTitle();
        }

        @Override
        public void onDiscardClick() {
          finish();
          titleApi.restoreTitle();
        }
      });
      return false;
    }
    if (shouldClose) {
      closeEffectBoard();
      titleApi.restoreTitle();
    }
    return true;
  }
  /**
   * Same teardown as finish, but commits the group edit first and reports no template usage.
   */
  private void closeEffectBoard() {
    projectApi.getEngineHandle().commitGroupEdit(String.valueOf(getController().getGroupId()));
    projectApi.getStatus().getCore().pause();
    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
    fakeLayerApi.setTarget(null);
    timelineApi.selectPopBean(null, true);
    getController().setFocused(false);
    getController().onExit();
    boardController.hideBoard(getBoardType());
  }

  /**
   * Logs an exit click with a fixed label for groups 8, 6 and 20; other groups log nothing.
   */
  private void showGroupToast() {
    String groupDesc;
    if (getController().getGroupId() == 8) {
      groupDesc = "贴纸";
    } else if (getController().getGroupId() == 6) {
      groupDesc = "特效";
    } else if (getController().getGroupId() == 20) {
      groupDesc = "画中画";
    } else {
      return;
    }
    EditorBehaviorLogger.logExitSecondPageClick(groupDesc);
  }

  /**
   * Rebuilds the timeline marks from the effect's key frame ranges. A mark is selected, and the
   * helper activated, when the timeline has a key frame at the playhead with the same time.
   * Example: ranges at 0, 1000 and 2000 with the playhead on the 1000 key frame select the second
   * mark and show the delete icon; with no match the add icon is shown.
   */
  private void refreshKeyFrames() {
    if (getController().getCurEffect() == null) {
      return;
    }
    if (currentPopBean == null) {
      return;
    }
    List<EffectKeyFrameRange> keyFrames = getController().getCurEffect().keyFrameRanges;
    if (keyFrames == null) {
      return;
    }
    int currentPosition = projectApi.getStatus().getCore().getCurrentPosition();
    List<TimeMark> marks = new ArrayList<>();
    boolean isSelect = false;
    for (EffectKeyFrameRange range : keyFrames) {
      // Clears the model's own flag; selection is carried by the new marks.
      range.select = false;
      TimeMark mark = new TimeMark(range.curTime);
      TimeMark origin = timelineApi.getElementBoard().getKeyFrameAt(currentPopBean, currentPosition);
      if (origin != null && origin.time == mark.time) {
        mark.isSelect = true;
        keyFrameHelper.setActive(true, currentPosition);
        isSelect = true;
      }
      marks.add(mark);
    }
    timelineApi.getElementBoard().setKeyFrames(currentPopBean, marks);
    if (isSelect) {
      keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
    } else {
      keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_add);
    }
  }

  private void clearKeyFrameSelection(List<TimeMark> marks) {
    if (marks == null) {
      return;
    }
    for (TimeMark mark : marks) {
      mark.isSelect = false;
    }
  }

  /**
   * Leaves without committing: pauses playback, releases the fake layer target and the timeline
   * selection, exits the controller, reports template usage and hides the board.
   */
  public void finish() {
    projectApi.getStatus().getCore().pause();
    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
    fakeLayerApi.setTarget(null);
    timelineApi.selectPopBean(null, true);
    getController().setFocused(false);
    getController().onExit();
    reportTemplateUsage();
    boardController.hideBoard(getBoardType());
  }

  /**
   * Showing the chooser unlocks the timeline and hides the trim bar; hiding it resets the edit
   * state, locks the timeline and shows the trim bar.
   */
  public void setChooseViewShow(boolean show) {
    if (show) {
      expandLayout.setVisibility(View.VISIBLE);
      tabView.setVisibility(VISIBLE);
      if (getController() != null) getController().prepareChooseView();
      timelineApi.setTimelineLocked(false);
      trimBarView.hide();
      if (miniTimelineController != null) miniTimelineController.setTouchVisible(true);
    } else {
      expandLayout.setVisibility(View.INVISIBLE);
      tabView.setVisibility(INVISIBLE);
      if (getController() != null) getController().resetEditState();
      timelineApi.setTimelineLocked(true);
      if (miniTimelineController != null) miniTimelineController.setTouchVisible(false);
      trimBarView.show();
    }
  }

  public void setTabListener(EffectTabView.TabListener listener) {
    tabView.setTabListener(listener);
  }

  /**
   * Drops focus and the current element, then clears the selected item in the adapter from
   * getPageAdapter, whichever of the two adapter types it is.
   */
  public void clearSelection() {
    getController().clearFocus();
    getController().resetEditState();
    currentPopBean = null;
    if (getPageAdapter() instanceof BaseEffectBoard) {
      BaseEffectBoard baseEffectBoard = (BaseEffectBoard) getPageAdapter();
      baseEffectBoard.onEffectSelected("");
      baseEffectBoard.refreshAllAdapters();
    } else if (getPageAdapter() instanceof CollageTabAdapter) {
      CollageTabAdapter tabAdapter = (CollageTabAdapter) getPageAdapter();
      tabAdapter.onEffectSelected("");
      tabAdapter.stopViews();
    }
  }

  /**
   * Returns a new adapter from createPageAdapter on each call.
   */
  @Override
  public ViewPagerHelper.ViewPagerAdapter getPageAdapter() {
    return createPageAdapter(getContext());
  }

  @Override
  public ViewPagerHelper getViewPager() {
    return null;
  }

  protected abstract ViewPagerHelper.ViewPagerAdapter createPageAdapter(Context context);

  @Override
  public void setCurrentPopBean(OverlayBean bean) {
    this.currentPopBean = bean;
  }

  @Override
  public TimelineBoardView getTimelineApi() {
    return this.timelineApi;
  }

  @Override
  public LatestDataStore getRecent() {
    return recentTemplate;
  }

  @Override
  public boolean getIsInitFirstItem() {
    return initFirstItem;
  }

  @Override
  public void setIsInitFirstItem(boolean flag) {
    this.initFirstItem = flag;
  }

  @Override
  public KeyFrameEditor getKeyFrameHelper() {
    return keyFrameHelper;
  }

  @Override
  public PlayerStateHandler getPlayListener() {
    return playListener;
  }

  public RecyclerIndicatorView getIndicatorView() {
    return null;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  public boolean onBackPressed() {
    showGroupToast();
    if (confirmDiscardChanges(false)) {
      finish();
      titleApi.restoreTitle();
    }
    return true;
  }

  public void setTitleApi(TitleController titleApi) {
    this.titleApi = titleApi;
    titleApi.setBackListener(new TitleController.BackListener() {
      @Override
      public void onClick() {
        onBackPressed();
      }
    });
  }

  /**
   * Restores what onPause released: fake layer gestures, the player handler and the project
   * listener. The mini timeline shows only when the second view is hidden and the board is
   * collapsed.
   */
  public void onResume() {
    bindActionListener();
    getController().onResume();
    miniTimelineController.setShow(!secondViewShow && !isExpanded());
    if (projectApi != null) {
      projectApi.getStatus().getStateHandlers().register(playListener);
      registerProjectListener();
    }
    trimBarView.show();
  }

  /**
   * Re-resolves currentPopBean from the current effect's unique id first, so the bean matches the
   * controller's effect. Showing the second view hides the mini timeline and locks the timeline.
   */
  public void setSecondViewShow(final boolean show) {
    if (getController().getCurEffect() != null) {
      currentPopBean = timelineApi.getElementBoard().findPopBean(getController().getCurEffect().getUniqueId());
    }
    secondLayout.setVisibility(show ? VISIBLE : GONE);
    secondViewShow = show;
    miniTimelineController.setShow(!show);
    timelineApi.setTimelineLocked(show);
  }

  public void updateTrimBar() {
    EffectTrimHelper.instance.updateCursorButton(
        getCurrentPopbean(),
        trimBarView,
        getController().getCurEffect(),
        timelineApi);
  }

  /**
   * Return from a sub-board: with an effect selected, restore the second view, pause playback and
   * align the trim bar on the right; without one, finish the board.
   */
  protected void handleBackNavigation() {
    clearMainBackground();
    if (getController().hasCurEffect()) {
      setChooseViewShow(false);
      setSecondViewShow(true);
      currentPopBean = timelineApi.getElementBoard().findPopBean(getController().getCurEffect().getUniqueId());
      projectApi.getStatus().getCore().pause();
      if (miniTimelineController != null) miniTimelineController.setTouchVisible(false);
      alignTrimBar(currentPopBean, false, ClipListener.ClipAlignment.Right);
    } else {
      finish();
    }
  }

  @Override
  public BaseEffectController getController() {
    return null;
  }

  /**
   * Undoes onResume: removes the player handler, the project listener and the fake layer listener,
   * unlocks the timeline and hides the trim bar.
   */
  public void onPause() {
    getController().onPause();
    miniTimelineController.setShow(false);
    timelineApi.setTimelineLocked(false);
    projectApi.getStatus().getStateHandlers().unregister(playListener);
    fakeLayerApi.setActionListener(null);
    projectApi.removeListener(projectListener);
    trimBarView.hide();
  }

  /**
   * Context for the key frame helper: the mask value is null and the scale percent fixed at 100,
   * while the model, project and time are read on each call.
   */
  protected void initKeyFrameHelper() {
    keyFrameHelper = new KeyFrameEditor(
        new KeyFrameContext() {
          @Override
          public BaseEffectController getEffectBoard() {
            return getController();
          }

          @Override
          public QKeyFrameMaskData.Value createMaskValue(boolean isMirrorEnabled, boolean isReversed) {
            return null;
          }

          @Override
          public EngineProject getProject() {
            return projectApi;
          }

          @Override
          public int getCurrentTime() {
            return projectApi.getStatus().getCore().getCurrentPosition();
          }

          @Override
          public EffectDataModel getEffectModel() {
            return getController().getCurEffect();
          }

          @Override
          public int getScalePercent() {
            return 100;
          }
        },
        new KeyFrameEditor.StateListener() {
          @Override
          public void onStateChanged(int state) {
          }
        }
    );
  }

  /**
   * Keeps the player inside the effect's range from position up to position plus length, end
   * excluded. Example: position 1000 and length 500: time 800 starts playback at 1000, time 1500
   * at 1499, time 1200 changes nothing.
   */
  protected void clampCurrentPosition() {
    EffectDataModel model = getController().getCurEffect();
    if (model == null) {
      return;
    }
    int time = getController().getPlayerTime();
    if (time < model.getDestRange().getmPosition()) {
      projectApi.getStatus().getCore().startPlayback(
              model.getDestRange().getmPosition(),
              PlayerCore.PlaySource.EFFECT,
              projectApi);
    } else if (time >= model.getDestRange().getmPosition() + model.getDestRange().getmTimeLength()) {
      projectApi.getStatus().getCore().startPlayback(
              model.getDestRange().getmPosition()
                  + model.getDestRange().getmTimeLength() - 1,
              PlayerCore.PlaySource.EFFECT,
              projectApi);
    }
  }

  /**
   * Begins a group edit for this group id, ended in onDestroy, and passes the data to the
   * controller; the edit starts only if projectApi is already set.
   */
  public void bindData(Object data) {
    if (projectApi != null) {
      projectApi.getStatus().getStateHandlers().register(playListener);
      projectApi.getEngineHandle().beginGroupEdit(String.valueOf(getController().getGroupId()));
    }
    if (getController() != null) {
      getController().bindData(data);
    }
  }

  /**
   * Stores the project, registers the player handler and project listener, and passes the project
   * on to the controller.
   */
  public void setProjectApi(EngineProject projectApi) {
    this.projectApi = projectApi;
    projectApi.getStatus().getStateHandlers().register(playListener);
    if (getController() != null) {
      getController().setProjectApi(projectApi);
    }
    registerProjectListener();
  }

  private void registerProjectListener() {
    projectApi.addListener(projectListener);
  }

  /**
   * Builds a temporary subtitle board to create its state from the effect path, then stores the
   * resulting font model on the clone before it reaches the controller.
   */
  private void initSubtitleFont(EffectDataModel model) {
    if (model == null) {
      return;
    }
    SubtitleBoard2 board = new SubtitleBoard2(getContext(), boardController);
    board.setProjectApi(projectApi);
    board.createState(false, model.getEffectPath(), null);
    model.subtitleFontModel = SubtitleBoard2.buildSubtitleFontModel(
        projectApi,
        model.getScaleRotateViewState().mEffectPosInfo,
        getContext());
  }

  /**
   * Does nothing; setPopBean calls it on the working clone.
   */
  private void prepareEffectModel(EffectDataModel model) {
  }

  // Applies the result of an effect operation to the key frames and the fake layer.
  final void onOperateResult(ModifyOperation operation) {
    // Failed operations are ignored. Position operations refresh key frames unless they are resets
    // or group 6. Update operations with no key frames retarget the fake layer by whether the
    // playhead is in range and copy the new position into the current effect; they never reach the
    // refresh. Delete finishes the board. Key frame operations refresh only while key frames
    // exist; other types are ignored.
    if (!operation.success()) {
      return;
    }
    if (operation instanceof EffectPosOperate) {
      if (((EffectPosOperate) operation).mReset) {
        return;
      }
      if (getController().getGroupId() == 6) {
        return;
      }
    } else {
      if (operation instanceof EffectUpdateOperate) {
        if (getController() != null && getController().getGroupId() != 6 && getController().getCurEffect() != null) {
          if (keyFrameHelper.hasKeyFrames()) {
            return;
          }
          EffectUpdateOperate updateOperate = (EffectUpdateOperate) operation;
          if (updateOperate.getEffectDataModel() != null
              && updateOperate.getEffectDataModel().getScaleRotateViewState() != null) {
            // Notifies the audio model, then reruns the seek logic with TIME_LINE before copying
            // the position into the current effect.
            projectApi.getAudioModel().notifyEffectChanged();
            EffectPosInfo posInfo = updateOperate.getEffectDataModel().getScaleRotateViewState().mEffectPosInfo;
            if (getController().getCurEffect().getDestRange().contains(getController().getPlayerTime())) {
              fakeLayerApi.setTarget(posInfo);
            } else {
              fakeLayerApi.setTarget(null);
            }
            notifyPlayerState(projectApi.getStatus().getCore().getCurrentPosition(), PlayerCore.PlaySource.TIME_LINE);
            getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo = posInfo;
            return;
          }
        }
        return;
      }
      if (operation instanceof EffectDeleteOperate) {
        finish();
        return;
      }
      if (!(operation instanceof EffectKeyFrameOperate) || !keyFrameHelper.hasKeyFrames()) {
        return;
      }
    }
    refreshKeyFrameTarget();
    refreshKeyFrames();
  }

  @Override
  public void setMiniTimelineBlock(boolean block) {
    miniTimelineController.setTimelineBlock(block);
  }

  @Override
  public void onStateRefresh() {
  }

  public OverlayBean getCurrentPopbean() {
    return currentPopBean;
  }

  /**
   * Player callbacks keep the widgets in line with the playhead: onPause handles stops reported by
   * PLAYER, onSeek handles timeline and effect seeks.
   */
  protected PlayerStateHandler playListener = new PlayerStateHandler() {
    @Override
    public void onStart(int currentPosition, PlayerCore.PlaySource source) {
    }

    @Override
    public void onPause(int currentPosition, PlayerCore.PlaySource source) {
      // A PLAYER stop puts the fake layer back in LOCATION mode even when no effect is selected.
      Log.d("jdoe", "onPlayerPlaying() called with: progress = [" + currentPosition + "], seekBoy = [" + source + "]");
      if (fakeLayerApi != null && source == PlayerCore.PlaySource.PLAYER) {
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
      }
      if (getController() == null) return;
      if (getController().getCurEffect() == null) return;
      if (getController().getCurEffect().getDestRange() == null) return;
      if (fakeLayerApi == null || source != PlayerCore.PlaySource.PLAYER) {
        return;
      }
      // Inside the effect's range the key frame and image cut buttons are enabled and the key
      // frame icon tracks whether the playhead is on a mark; outside they are disabled and the
      // fake layer loses its target.
      if (getController().getCurEffect().getDestRange().contains(currentPosition)) {
        imageCutButton.setEnabled(true);
        imageCutButton.setImageViewRes(R.drawable.editorx_effect_collage_image_cut);
        if (keyFrameHelper.hasKeyFrames() && getController().getGroupId() != 6) {
          refreshKeyFrameTarget();
        } else if (getController().getGroupId() != 6) {
          fakeLayerApi.setTarget(getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo);
        }
        if (getController().getGroupId() != 6) {
          if (currentPopBean != null) {
            keyframeButton.setClickable(true);
            keyframeButton.setEnabled(true);
            imageCutButton.setEnabled(true);
            imageCutButton.setImageViewRes(R.drawable.editorx_effect_collage_image_cut);
            // A mark at the playhead becomes the only selected one and activates the helper at its
            // time; with none, all marks and ranges are deselected.
            TimeMark timeMark = timelineApi.getElementBoard().getKeyFrameAt(currentPopBean, currentPosition);
            if (timeMark == null) {
              if (keyFrameHelper != null) {
                keyFrameHelper.setActive(false, 0);
                keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_add);
                clearKeyFrameSelection(currentPopBean.timeMarks);
                timelineApi.getElementBoard().setKeyFrames(currentPopBean, currentPopBean.timeMarks);
                keyFrameHelper.deselectAll(getController().getCurEffect().keyFrameRanges);
              }
            } else {
              if (keyFrameHelper != null) {
                keyFrameHelper.setActive(true, (int) timeMark.time);
                keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
                clearKeyFrameSelection(currentPopBean.timeMarks);
                timeMark.isSelect = true;
                keyFrameHelper.updateSelection(getController().getCurEffect().keyFrameRanges, timeMark);
                timelineApi.getElementBoard().setKeyFrames(currentPopBean, currentPopBean.timeMarks);
              }
            }
          }
        }
      } else {
        keyframeButton.setClickable(false);
        keyframeButton.setEnabled(false);
        keyframeButton.setImageViewRes(R.drawable.editorx_ico_effect_key_disable);
        fakeLayerApi.setTarget(null);

        imageCutButton.setEnabled(false);
        imageCutButton.setImageViewRes(R.drawable.editorx_ico_image_cut_disable);
      }
    }

    @Override
    public void onSeek(int currentPosition, PlayerCore.PlaySource source) {
      if (getController() == null) return;
      if (getController().getCurEffect() == null) return;
      if (getController().getCurEffect().getDestRange() == null) return;
      if (fakeLayerApi == null) {
        return;
      }
      // Timeline and effect seeks run the full refresh below; PLAYER seeks go straight to the mode
      // update at the end; any other source returns.
      if (source == PlayerCore.PlaySource.TIME_LINE || source == PlayerCore.PlaySource.EFFECT) {
        if (getController().getCurEffect().getDestRange().contains(currentPosition)) {
          if (fakeLayerApi.isOriginalPos(getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo)) {
            resetButton.setVisibility(GONE);
          } else {
            resetButton.setVisibility(VISIBLE);
          }
          if (keyFrameHelper.hasKeyFrames() && getController().getGroupId() != 6) {
            refreshKeyFrameTarget();
          } else if (getController().getGroupId() != 6) {
            fakeLayerApi.setTarget(getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo);
          }
          if (getController().getGroupId() != 6) {
            if (currentPopBean != null) {
              keyframeButton.setClickable(true);
              keyframeButton.setEnabled(true);
              imageCutButton.setEnabled(true);
              imageCutButton.setImageViewRes(R.drawable.editorx_effect_collage_image_cut);
              TimeMark timeMark = timelineApi.getElementBoard().getKeyFrameAt(currentPopBean, currentPosition);
              if (timeMark == null) {
                if (keyFrameHelper != null) {
                  keyFrameHelper.setActive(false, 0);
                  keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_add);
                  clearKeyFrameSelection(currentPopBean.timeMarks);
                  timelineApi.getElementBoard().setKeyFrames(currentPopBean, currentPopBean.timeMarks);
                  keyFrameHelper.deselectAll(getController().getCurEffect().keyFrameRanges);
                }
              } else {
                if (keyFrameHelper != null) {
                  keyFrameHelper.setActive(true, (int) timeMark.time);
                  keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
                  clearKeyFrameSelection(currentPopBean.timeMarks);
                  timeMark.isSelect = true;
                  keyFrameHelper.updateSelection(getController().getCurEffect().keyFrameRanges, timeMark);
                  timelineApi.getElementBoard().setKeyFrames(currentPopBean, currentPopBean.timeMarks);
                }
              }
            }
          }
        } else {
          resetButton.setVisibility(GONE);
          keyframeButton.setClickable(false);
          keyframeButton.setEnabled(false);
          imageCutButton.setEnabled(false);
          imageCutButton.setImageViewRes(R.drawable.editorx_ico_image_cut_disable);
          keyframeButton.setImageViewRes(R.drawable.editorx_ico_effect_key_disable);
          fakeLayerApi.setTarget(null);
          return;
        }
      } else {
        if (source == PlayerCore.PlaySource.PLAYER) {
          if (getController() == null) return;
          if (getController().getCurEffect() == null) return;
          if (getController().getCurEffect().getScaleRotateViewState() == null) return;
        } else {
          return;
        }
      }
      // Effects whose state has isDftTemplate set get a fake layer mode without flip.
      if (getController().getCurEffect().getScaleRotateViewState().isDftTemplate == false) {
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);
      } else {
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.DELETE_SCALE);
      }
    }

    @Override
    public void onStop(int currentPosition, PlayerCore.PlaySource source) {
    }
  };

  /**
   * Runs the onSeek logic for a given time and source from outside.
   */
  public void notifyPlayerState(int currentPosition, PlayerCore.PlaySource source) {
    if (playListener != null) {
      playListener.onSeek(currentPosition, source);
    }
  }

  /**
   * Same value as getCurrentPopbean and getSelfPopbean.
   */
  public OverlayBean getPopBean() {
    return currentPopBean;
  }

  public OverlayBean getSelfPopbean() {
    return currentPopBean;
  }

  /**
   * Reports the chosen template for groups 3, 8 and 6: reads the template id from the effect file,
   * looks up its database entry, then logs per group; any missing step stops silently.
   */
  private void reportTemplateUsage() {
    if (getController().getGroupId() != 3 && getController().getGroupId() != 8 && getController().getGroupId() != 6) {
      return;
    }
    if (getController().getCurEffect() == null) {
      return;
    }
    XytInfo xytInfo = TemplateUtils.getXytInfo(getController().getCurEffect().getEffectPath());

    if (xytInfo == null) {
      return;
    }
    QETemplateInfo QETemplateInfo = TemplateDbManager.getInstance().getInfoDao()
        .queryByTemplateCode(TemplateIdUtil.formatTtid(xytInfo.ttidLong));
    if (QETemplateInfo == null) {
      return;
    }

    if (getController().getGroupId() == 8) {
      EffectBehaviorLogger.recordStickerChooseInfo2(TemplateUtils.ttidLongToHex(xytInfo.ttidLong),
          QETemplateInfo.titleFromTemplate, QETemplateInfo.title);
    } else if (getController().getGroupId() == 3) {
      reportTextAnimation(
          TemplateUtils.ttidLongToHex(xytInfo.ttidLong),
          QETemplateInfo.titleFromTemplate,
          QETemplateInfo.title);
    } else if (getController().getGroupId() == 6) {
      EffectBehaviorLogger.recordFxChooseInfo2(
          TemplateUtils.ttidLongToHex(xytInfo.ttidLong),
          QETemplateInfo.titleFromTemplate,
          QETemplateInfo.title);
    }
  }

  /**
   * Builds two comma-joined triples for the in, out and loop animations: the ids, and whether each
   * needs purchase. Example: with only an in animation set, the ids read X,, and the flags
   * B,false,false. An exception leaves both strings empty.
   */
  private void reportTextAnimation(String ttidHex, String ttidName, String ttidFilterValue) {
    EffectDataModel model = getController().getCurEffect();
    String ison = "";
    String isonFilter = "";
    if (model != null) {
      try {
        TextAnimInfo textAnimInfo = getController().getCurEffect().mTextAnimInfo;
        StringBuilder builder = new StringBuilder();
        StringBuilder filterBuilder = new StringBuilder();
        if (textAnimInfo.getAnimInId() > 0) {
          builder.append(TemplateIdUtil.formatTtid(textAnimInfo.getAnimInId()));
          filterBuilder.append(IapManager3.getInstance().isNeedToPurchase(TemplateIdUtil.formatTtid(textAnimInfo.getAnimInId())));
        } else {
          filterBuilder.append("false");
        }
        builder.append(",");
        filterBuilder.append(",");
        if (textAnimInfo.getAnimOutId() > 0) {
          builder.append(TemplateIdUtil.formatTtid(textAnimInfo.getAnimOutId()));
          filterBuilder.append(IapManager3.getInstance().isNeedToPurchase(TemplateIdUtil.formatTtid(textAnimInfo.getAnimOutId())));
        } else {
          filterBuilder.append("false");
        }
        builder.append(",");
        filterBuilder.append(",");
        if (textAnimInfo.getAnimLoopId() > 0) {
          builder.append(TemplateIdUtil.formatTtid(textAnimInfo.getAnimLoopId()));
          filterBuilder.append(IapManager3.getInstance().isNeedToPurchase(TemplateIdUtil.formatTtid(textAnimInfo.getAnimLoopId())));
        } else {
          filterBuilder.append("false");
        }
        ison = builder.toString();
        isonFilter = filterBuilder.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    EffectBehaviorLogger.recordSubtitleChooseInfo2(ttidHex, ttidName, ttidFilterValue, ison, isonFilter);
  }

  /**
   * With key frames, asks the audio model for the position at the playhead, shows it on the fake
   * layer and stores it on the current effect so later reads match. Without key frames, or if any
   * dependency is null, nothing changes.
   */
  public void refreshKeyFrameTarget() {
    if (projectApi == null) {
      return;
    }
    if (getController() == null || getController().getCurEffect() == null) {
      return;
    }
    if (keyFrameHelper == null) {
      return;
    }
    if (fakeLayerApi == null) {
      return;
    }
    int currentTime = projectApi.getStatus().getCore().getCurrentPosition();
    if (keyFrameHelper.hasKeyFrames()) {
      EffectPosInfo mPosInfo =
          projectApi.getAudioModel().getKeyFramePosInfo(getController().getEffectGroup(),
              currentTime, getController().getCurEffect());
      if (mPosInfo == null) {
        return;
      }
      fakeLayerApi.setTarget(mPosInfo);
      getController().getCurEffect().getScaleRotateViewState().mEffectPosInfo = mPosInfo;
    }
  }

  /**
   * Logs key frame on or off for groups 8 and 20 only.
   */
  private void reportGroupState(boolean state) {
    String groupDesc;
    if (getController().getGroupId() == 8) {
      groupDesc = "贴纸";
    } else if (getController().getGroupId() == 20) {
      groupDesc = "画中画";
    } else {
      return;
    }
    EffectBehaviorLogger.recordKeyframe2(state, groupDesc);
  }

  /**
   * Selects the tapped mark, pushes the marks to the timeline, and when the helper exists
   * activates it and moves the project to the mark's time.
   */
  public void setKeyFramePoint(OverlayBean bean, TimeMark timeMark) {
    clearKeyFrameSelection(bean.timeMarks);
    timeMark.isSelect = true;
    timelineApi.getElementBoard().setKeyFrames(bean, bean.timeMarks);
    if (keyFrameHelper != null) {
      keyFrameHelper.setActive(true, (int) timeMark.time);
      keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
      timelineApi.applyProjectState((int) timeMark.time, PlayerCore.PlaySource.EFFECT);
    }
  }

  /**
   * Center alignment is ignored, and the trim bar is aligned only when the root view is a
   * FrameLayout.
   */
  public void onTimelineAligned(OverlayBean overlayBean, ClipListener.ClipAlignment align, float posX, float posY) {
    if (align == ClipListener.ClipAlignment.Center) {
      return;
    }
    if (getRootView() instanceof FrameLayout) {
      // 对齐方向
      alignTrimBar(overlayBean, false, align);
    }
  }

  /**
   * Ends the group edit begun in bindData and releases the controller; titleApi, projectApi and
   * the controller must all be set.
   */
  public void onDestroy() {
    titleApi.restoreTitle();
    projectApi.getEngineHandle().endGroupEdit(String.valueOf(getController().getGroupId()));
    getController().resetEditState();
    getController().onDestroy();
    setMiniTimelineBlock(false);
  }
}
