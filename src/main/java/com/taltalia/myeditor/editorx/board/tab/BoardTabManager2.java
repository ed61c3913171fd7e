/*
 * Manages the editor's bottom boards: five permanent tab boards built up front and temporary
 * boards built on demand. Every board view is stacked bottom-aligned in the host container, and
 * only the current one is made visible. showBoard hides the outgoing board, tears down a temporary
 * board it drops, and pushes each opened temporary type onto a stack. hideBoard and onBackPressed
 * pop that stack through backToPreviousBoard, revealing the board below or the permanent tab that
 * opened the chain. Lifecycle calls, activity results, intents and project changes are passed on
 * to the live boards.
 */
package com.taltalia.myeditor.editorx.board.tab;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.advancepip.AdvancePipBoard;
import com.taltalia.myeditor.editorx.board.advancepip.PipTrimBoard;
import com.taltalia.myeditor.editorx.board.audio.base.AudioBoard;
import com.taltalia.myeditor.editorx.board.audio.record.AudioRecordBoard;
import com.taltalia.myeditor.editorx.board.audio.speed.AudioMagicSpeedBoard;
import com.taltalia.myeditor.editorx.board.audio.trim.AudioTrimBoard;
import com.taltalia.myeditor.editorx.board.audio.originalchangevoice.AudioRecordChangeVoiceBoard;
import com.taltalia.myeditor.editorx.board.audio.originalchangevoice.OriginalChangeVoiceBoard;
import com.taltalia.myeditor.editorx.board.clip.ClipBoard;
import com.taltalia.myeditor.editorx.board.clip.bg.ClipBgBoard2;
import com.taltalia.myeditor.editorx.board.clip.cover.CoverSelectBoard;
import com.taltalia.myeditor.editorx.board.clip.picduration.PicDurationBoard;
import com.taltalia.myeditor.editorx.board.clip.c.ClipEndBoard;
import com.taltalia.myeditor.editorx.board.clip.fullscreen.ClipFullScreenBoard;
import com.taltalia.myeditor.editorx.board.clip.order.OrderSceneBoard;
import com.taltalia.myeditor.editorx.board.clip.ratio.ClipRatioBoard;
import com.taltalia.myeditor.editorx.board.clip.speed.SpeedBoard;
import com.taltalia.myeditor.editorx.board.clip.transition.TransitionBoardTab;
import com.taltalia.myeditor.editorx.board.clip.trim.ClipTrimBoard2;
import com.taltalia.myeditor.editorx.board.clip.watermark.WatermarkBoardWrapper;
import com.taltalia.myeditor.editorx.board.effect.EffectBoard;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageEffectBoard;
import com.taltalia.myeditor.editorx.board.effect.collage.imagecut.ImageCutBoard;
import com.taltalia.myeditor.editorx.board.effect.fx.EffectFxBoard;
import com.taltalia.myeditor.editorx.board.effect.mix.PipMixBoard;
import com.taltalia.myeditor.editorx.board.effect.mosaic.MosaicBoard;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerBoard;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleBoard;
import com.taltalia.myeditor.editorx.board.effect.subtitle2.SubtitleEffectBoard;
import com.taltalia.myeditor.editorx.board.filter.FilterBoard;
import com.taltalia.myeditor.editorx.board.kit.KitBoard;
import com.taltalia.myeditor.editorx.board.kit.TrimKitBoard;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.guide.GuideManager;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.board.theme.ThemeBoardTab;
import com.taltalia.myeditor.editorx.board.theme.ThemeSubtitleBoard;
import com.taltalia.myeditor.editorx.controller.ExitPanelController;
import com.taltalia.myeditor.editorx.controller.base.PlayerSurfaceHost;
import com.taltalia.myeditor.editorx.controller.kit.KitBackdoorController;
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.widget.LoadingOverlay;
import com.taltalia.myeditor.editorx.widget.seekbar.EditorTabView;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * currentType names the board shown. Every lookup below picks permanentBoards or temporaryBoards
 * by the type's isPermanent, and currentType stays null until the first showBoard call.
 */
public class BoardTabManager2 implements BoardManager {
    /**
     * Supplies the container that board views are added to, the tab strip, and each dependency
     * handed to new boards.
     */
    private BoardHost host;
    /**
     * Gets onTabSelecting and onTabSelected around each visible switch. When it is null, those
     * calls are skipped.
     */
    private TabChangeListener tabListener;
    // lastPermanentType is the permanent tab to return to once no temporary board is left on the stack
    private BoardType currentType, previousType = null, lastPermanentType = null;
    /**
     * Permanent boards stay in their map for the manager's life. A temporary board is destroyed
     * and detached once it is neither current nor on typeStack, unless its type isReuse; a reused
     * board stays hidden in the map for the next showBoard.
     */
    private ConcurrentHashMap<BoardType, BaseBoard2> permanentBoards = new ConcurrentHashMap<>(), temporaryBoards = new ConcurrentHashMap<>();
    // temporary boards opened on top of each other, the most recent on top
    private Stack<BoardType> typeStack = new Stack<>();
    /**
     * The last project bound, null until initProject or setProject. createBoard attaches it to
     * each board built afterwards, so the five boards built in the constructor never get it there.
     */
    private EngineProject project;
    // background alpha of each animated target as first seen, restored when it is shown
    private final WeakHashMap<View, Integer> backgroundAlphas = new WeakHashMap<>();

    /**
     * Builds the five permanent boards with null args and adds each view, hidden, to the
     * container. Because project is still null at this point, none of them gets attachProject
     * until a project is bound.
     */
    public BoardTabManager2(BoardHost host) {
        this.host = host;

        BaseBoard2 themeBoard = createBoard(BoardType.THEME);
        themeBoard.bindArgs(null);
        permanentBoards.put(BoardType.THEME, themeBoard);

        BaseBoard2 audioBoard = createBoard(BoardType.AUDIO);
        audioBoard.bindArgs(null);
        permanentBoards.put(BoardType.AUDIO, audioBoard);

        BaseBoard2 clipBoard = createBoard(BoardType.CLIP);
        clipBoard.bindArgs(null);
        permanentBoards.put(BoardType.CLIP, clipBoard);

        BaseBoard2 effectBoard = createBoard(BoardType.EFFECT);
        effectBoard.bindArgs(null);
        permanentBoards.put(BoardType.EFFECT, effectBoard);

        BaseBoard2 filterBoard = createBoard(BoardType.FILTER);
        filterBoard.bindArgs(null);
        permanentBoards.put(BoardType.FILTER, filterBoard);

        RelativeLayout.LayoutParams params;
        View v;
        BaseBoard2 b;

        // LayoutParams(-1, -1) is MATCH_PARENT both ways and rule 12 is
        // RelativeLayout.ALIGN_PARENT_BOTTOM, so every board fills the container and rests on its
        // bottom edge. The map's iteration order is unspecified, so the order in which these five
        // views are added is too.
        for (BoardType type : permanentBoards.keySet()) {
            b = permanentBoards.get(type);
            if (b == null)
                continue;
            v = b.getView();
            v.setVisibility(View.GONE);
            params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(12);
            host.getContainer().addView(v, params);
        }
    }

    /**
     * Builds the board for type and returns null for a type with no case. When a project is
     * already bound, the new board receives it through attachProject.
     */
    private BaseBoard2 createBoard(BoardType type) {
        BaseBoard2 result = null;
        // A fresh raw map from dependency class to host object is built for each board. Each board
        // takes what it needs from it by class key; the Activity is stored under Context.class.
        HashMap factories = new HashMap<>();
        factories.put(Context.class, host.getActivity());
        factories.put(BoardManager.class, this);
        factories.put(LoadingOverlay.class, host.getEditorWidget());
        factories.put(TimelineBoardView.class, host.getBoardGate());
        factories.put(FakeLayerApi.class, host.getBoardEventListener());
        factories.put(MiniProgressController.class, host.getControllerC());
        factories.put(GuideManager.class, host.getBoardSettings());
        factories.put(TitleController.class, host.getTitleController());
        factories.put(VipController.class, host.getVipController());
        factories.put(PlaybackPreview.class, host.getControllerB());
        factories.put(PlayerSurfaceHost.class, host.getBaseController());
        factories.put(KitBackdoorController.class, host.getControllerE());
        factories.put(KitState.class, host.getKitSettings());
        factories.put(ExitPanelController.class, host.getEditorController());
        factories.put(EditorIntentInfo2.class, host.getIntentInfo());

        // EFFECT_MOSAIC builds the mosaic package's EffectBoard, a different class from the
        // EffectBoard used for EFFECT. EFFECT_STYLE_EDIT builds SubtitleBoard, while
        // EFFECT_SUBTITLE builds SubtitleEffectBoard.
        switch (type) {
            case THEME:
                result = new ThemeBoardTab(factories);
                break;
            case THEME_SUBTITLE:
                result = new ThemeSubtitleBoard(factories);
                break;
            case AUDIO:
                result = new AudioBoard(factories);
                break;
            case CLIP:
                result = new ClipBoard(factories);
                break;
            case EFFECT:
                result = new EffectBoard(factories);
                break;
            case EFFECT_STICKER:
                result = new StickerBoard(factories);
                break;
            case EFFECT_SUBTITLE:
                result = new SubtitleEffectBoard(factories);
                break;
            case EFFECT_FX:
                result = new EffectFxBoard(factories);
                break;
            case EFFECT_COLLAGE:
                result = new CollageEffectBoard(factories);
                break;
            case EFFECT_COLLAGE_IMAGE_CUT:
                result = new ImageCutBoard(factories);
                break;
            case EFFECT_MOSAIC:
                result = new com.taltalia.myeditor.editorx.board.effect.mosaic.EffectBoard(factories);
                break;
            case EFFECT_STYLE_EDIT:
                result = new SubtitleBoard(factories);
                break;
            case FILTER:
                result = new FilterBoard(factories);
                break;
            case EFFECT_PIP_MIX:
                result = new PipMixBoard(factories);
                break;
            case CLIP_RATIO:
                result = new ClipRatioBoard(factories);
                break;
            case CLIP_BG:
                result = new ClipBgBoard2(factories);
                break;
            case CLIP_END:
                result = new ClipEndBoard(factories);
                break;
            case CLIP_PIC_TRIM_MODE:
                result = new PicDurationBoard(factories);
                break;
            case CLIP_SPEED_MODE:
                result = new SpeedBoard(factories);
                break;
            case CLIP_VIDEO_TRIM_MODE:
                result = new ClipTrimBoard2(factories);
                break;
            case CLIP_WATERMARK_MODE:
                result = new WatermarkBoardWrapper(factories);
                break;
            case CLIP_ORDER_MODE:
                result = new OrderSceneBoard(factories);
                break;
            case CLIP_COVER_SELECT:
                result = new CoverSelectBoard(factories);
                break;
            case CLIP_FULL_SCREEN_PLAYER:
                result = new ClipFullScreenBoard(factories);
                break;
            case AUDIO_TRIM:
                result = new AudioTrimBoard(factories);
                break;
            case AUDIO_ORIGINAL_CHANGE_VOICE:
                result = new OriginalChangeVoiceBoard(factories);
                break;
            case AUDIO_RECORD_CHANGE_VOICE:
                result = new AudioRecordChangeVoiceBoard(factories);
                break;
            case AUDIO_MAGIC_SPEED:
                result = new AudioMagicSpeedBoard(factories);
                break;
            case AUDIO_RECORD:
                result = new AudioRecordBoard(factories);
                break;
            case CLIP_CROSS:
                result = new TransitionBoardTab(factories);
                break;
            case KIT:
                result = new KitBoard(factories);
                break;
            case KIT_TRIM:
                result = new TrimKitBoard(factories);
                break;
            case ADVANCE_PIP:
                result = new AdvancePipBoard(factories);
                break;
            case ADVANCE_PIP_TRIM:
                result = new PipTrimBoard(factories);
                break;
        }

        if (result != null && project != null) {
            result.attachProject(project);
        }
        return result;
    }

    /**
     * Replaces any earlier listener, so only one listener is held at a time.
     */
    public void setTabListener(TabChangeListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Same as setTabListener.
     */
    public void setTabChangeListener(TabChangeListener tabListener) {
        setTabListener(tabListener);
    }

    /**
     * Passes data to the live board of type from through onBoardData(to, data); nothing is hidden
     * or shown here. Returns false for a null from, or when that board is not live, such as a
     * temporary board already dropped.
     */
    @Override
    public boolean switchBoard(BoardType from, BoardType to, Object data) {
        if (from == null) {
            return false;
        }

        if (from.isPermanent()) {
            BaseBoard2 b = permanentBoards.get(from);
            if (b != null) {
                b.onBoardData(to, data);
                return true;
            } else {
                return false;
            }
        } else {
            BaseBoard2 b = temporaryBoards.get(from);
            if (b != null) {
                b.onBoardData(to, data);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Closes a temporary board and never touches permanent tabs. The current board goes through
     * backToPreviousBoard, which reveals the board below it. A board lower on the stack is taken
     * off without being hidden or animated: if its type isReuse it stays in temporaryBoards,
     * otherwise it is destroyed and detached. A type that is neither current nor on the stack is
     * ignored.
     */
    @Override
    public void hideBoard(BoardType type) {
        if (type == null) {
            return;
        }

        if (type.isPermanent()) {
            return;
        }

        Log.e("TabStateHelperImpl", "close:" + type.name());

        if (type == currentType) {
            backToPreviousBoard();
        } else {
            // Stack.remove(Object) drops only the first match, the one nearest the bottom.
            if (typeStack.contains(type)) {
                typeStack.remove(type);

                BaseBoard2 b = temporaryBoards.get(type);
                if (b != null) {
                    if (!type.isReuse()) {
                        temporaryBoards.remove(type);
                        b.onDestroy();
                        host.getContainer().removeView(b.getView());
                    }
                }
            }
        }
    }

    /** The permanent tab that opened the current chain of boards (CLIP before any). */
    @Override
    public BoardType getDefaultBoard() {
        // lastPermanentType is set only when a temporary board is opened straight from a permanent
        // tab.
        return lastPermanentType != null ? lastPermanentType : BoardType.CLIP;
    }

    /**
     * Showing the board that is already current only passes it the new args. Otherwise the
     * outgoing board is hidden, and an outgoing temporary board that is neither isReuse nor on
     * typeStack is destroyed and detached, at once or after its slide-out. A permanent target
     * takes tab focus and is not pushed. A temporary target is built on first use, pushed on
     * typeStack, and slid in when its type isHasAnim.
     */
    @Override
    public void showBoard(BoardType type, Object intent) {
        if (permanentBoards == null) {
            return;
        }
        // For example, showing CLIP while CLIP is current only calls updateArgs; nothing is
        // hidden, pushed or resumed. If the current temporary board is no longer in its map, the
        // call returns having done nothing.
        if (currentType == type) {
            BaseBoard2 b;
            if (currentType.isPermanent()) {
                b = permanentBoards.get(currentType);
            } else {
                b = temporaryBoards.get(currentType);
                if (b == null) {
                    return;
                }
            }
            b.updateArgs(intent);
        } else {
            // Records the tab only on a permanent-to-temporary step, so CLIP then trim then speed
            // keeps lastPermanentType at CLIP. currentType is read here only when type is
            // temporary.
            if (!type.isPermanent() && currentType.isPermanent()) {
                lastPermanentType = currentType;
            }
            previousType = currentType;
            if (previousType != null){
                // An outgoing permanent board is only hidden and gets the incoming type through
                // setNextType. Its args and state are kept for when its tab is selected again.
                if (previousType.isPermanent()){
                    BaseBoard2 b = permanentBoards.get(previousType);
                    b.getView().setVisibility(View.GONE);
                    b.setNextType(type);
                }else {
                    BaseBoard2 b = temporaryBoards.get(previousType);
                    if (b != null) {
                        b.setNextType(type);
                        // The drop test uses typeStack before the new type is pushed. That way the
                        // board the new one opens over is still on the stack: it is only hidden,
                        // and a back step shows it again.
                        if (previousType.isHasAnim()){
                            BaseBoard2 next = b;
                            final BoardType leaving = previousType;
                            if (!leaving.isReuse() && !typeStack.contains(leaving)) {
                                b.onDestroy();
                            }
                            // A dropped outgoing board's onDestroy runs before its slide-out starts, so
                            // its view keeps animating after teardown; the view is only hidden and
                            // detached when the animation ends.
                            hideWithAnimation(b.getView(), b.getAnimTarget(), new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // If the same type was shown again during the 350 ms exit (a
                                    // 50 ms offset plus 300 ms), its view is left visible and
                                    // kept.
                                    if (currentType == leaving) {
                                        return;
                                    }
                                    next.getView().setVisibility(View.GONE);
                                    // typeStack is checked again at the end because the type may
                                    // have been pushed again while the animation ran.
                                    if (!leaving.isReuse() && !typeStack.contains(leaving)) {
                                        temporaryBoards.remove(leaving);
                                        host.getContainer().removeView(next.getView());
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }else {
                            // Without an animation, the outgoing board is hidden at once and, when
                            // dropped, destroyed and detached in the same step.
                            b.getView().setVisibility(View.GONE);
                            b.setNextType(type);
                            if (!previousType.isReuse() && !typeStack.contains(previousType)) {
                                temporaryBoards.remove(previousType);
                                b.onDestroy();
                                host.getContainer().removeView(b.getView());
                            }
                        }
                    }
                }
            }
            // A permanent target leaves typeStack alone, so temporary types already on it stay
            // there for a later back step. updateArgs runs before currentType changes, and the
            // view is shown before resume.
            if (type.isPermanent()) {

                host.getTabView().setFocusTab(type);

                BaseBoard2 b = permanentBoards.get(type);
                if (b == null){
                    return;
                }
                b.updateArgs(intent);
                currentType = type;
                if (tabListener != null) {
                    tabListener.onTabSelecting(type);
                }
                b.getView().setVisibility(View.VISIBLE);
                b.resume();

                if (tabListener != null) {
                    tabListener.onTabSelected(currentType);
                }
                return;
            }
            // A temporary board still in the map (an isReuse type, or one kept on the stack) only
            // gets updateArgs. Otherwise a new board is built, given bindArgs, and its view is
            // added after all earlier ones, filling the container bottom-aligned.
            BaseBoard2 b = temporaryBoards.get(type);
            if (b == null) {
                b = createBoard(type);
                b.bindArgs(intent);
                temporaryBoards.put(type, b);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(12);
                host.getContainer().addView(b.getView(), params);
            } else {
                b.updateArgs(intent);
            }
            currentType = type;
            if (tabListener != null) {
                tabListener.onTabSelecting(currentType);
            }
            // Pushed after onTabSelecting and before the view is shown. For example, CLIP then
            // trim then speed leaves the stack as [trim, speed], with speed on top.
            typeStack.push(type);

            // The slide-in is started before resume, so resume runs while the view is still
            // moving.
            if (currentType.isHasAnim()) {
                showWithAnimation(b.getView(), b.getAnimTarget());
            } else {
                b.getView().setVisibility(View.VISIBLE);
            }

            b.resume();
            if (tabListener != null) {
                tabListener.onTabSelected(currentType);
            }

            Log.e("TabStateHelperImpl", "toTab: 压栈:"+typeStack.size());
        }
    }

    /**
     * Slides view up from one full height below (Y offset 1.0 to 0.0 of its own height) over 300
     * ms. The background fade of alphaView waits 200 ms, so it starts two thirds of the way
     * through the slide.
     */
    private void showWithAnimation(View view, View alphaView) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(300);
        view.startAnimation(animation);
        // The animation applies from the first frame drawn, so the view appears at its offset
        // rather than at rest.
        view.setVisibility(View.VISIBLE);
        animateBackgroundAlpha(alphaView, true);
    }

    /**
     * Fades the background out over 50 ms first, then, after a 50 ms start offset, slides view
     * down by its own height over 300 ms, so the exit takes 350 ms in all. The view is not hidden
     * here: a TranslateAnimation without fillAfter snaps back when it ends, so the listener's
     * onAnimationEnd must set it GONE.
     */
    private void hideWithAnimation(View view, View alphaView, Animation.AnimationListener listener) {
        animateBackgroundAlpha(alphaView, false);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        animation.setStartOffset(50);
        animation.setDuration(300);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Animates the alpha of target's background drawable; a null target or a view with no
     * background is left alone. The first call for a view records the alpha it has then.
     */
    private void animateBackgroundAlpha(final View target, boolean show) {
        if (target == null) {
            return;
        }
        if (target.getBackground() != null) {
            // srcAlpha is read at call time and on hide it is the level faded from. On show the
            // fade goes back to the level the background had when first seen.
            final int srcAlpha = target.getBackground().getAlpha();
            // Recorded once per view. For example, with a first-seen alpha of 160, a hide fades
            // 160 to 0 over 50 ms and every later show fades 0 to 160, never to 255.
            if (!backgroundAlphas.containsKey(target)) {
                backgroundAlphas.put(target, srcAlpha);
            }
            final int baseAlpha = backgroundAlphas.get(target);

            if (show) {
                // Setting 0 at once keeps the background clear during the 200 ms start delay,
                // while the slide-in is already under way. mutate() gives the drawable its own
                // state, so the alpha change does not reach other drawables loaded from the same
                // resource.
                target.getBackground().mutate().setAlpha(0);
            }
            ValueAnimator animator = ValueAnimator.ofInt(show ? 0 : srcAlpha, show ? baseAlpha : 0);
            if (show) {
                animator.setStartDelay(200);
                animator.setDuration(300);
            } else {
                animator.setDuration(50);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Skips the frame once the background is gone or the view has no context.
                    if (target == null || animation == null || target.getBackground() == null || target.getContext() == null) {
                        return;
                    }
                    // ofInt produces Integer values, unboxed here.
                    final int alpha = (int) animation.getAnimatedValue();
                    Log.e("TabStateHelperImpl", " alpha = " + alpha);
                    target.getBackground().mutate().setAlpha(alpha);
                }
            });
            animator.start();
            Log.e("TabStateHelperImpl", " alpha16 = " + srcAlpha);
        }
    }

    @Override
    public BoardType getCurrentBoard() {
        // Null until the first showBoard call.
        return currentType;
    }

    /**
     * Only toggles visibility, with no lifecycle call, listener call or stack change.
     * backToPreviousBoard uses it to hide a board that is current but is not the one being popped.
     */
    public void hideCurrentBoard() {
        if (currentType != null) {
            BaseBoard2 b = (currentType.isPermanent() ? permanentBoards : temporaryBoards).get(currentType);
            if (b != null) {
                b.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counterpart of hideCurrentBoard, also visibility only.
     */
    public void showCurrentBoard() {
        if (currentType != null) {
            BaseBoard2 b = (currentType.isPermanent() ? permanentBoards : temporaryBoards).get(currentType);
            if (b != null) {
                b.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null before any board is shown, or when the current temporary board is no longer in its map.
     */
    public BaseBoard2 getCurrentBoard2() {
        if (currentType == null) {
            return null;
        }
        return (currentType.isPermanent() ? permanentBoards : temporaryBoards).get(currentType);
    }

    /**
     * Returns only live boards; a temporary type never opened or already dropped gives null.
     */
    @Override
    public BaseBoard2 getBoardPresenter(BoardType type) {
        if (type == null) {
            return null;
        }
        return (type.isPermanent() ? permanentBoards : temporaryBoards).get(type);
    }

    /**
     * Only the current board gets the intent info; hidden boards keep what they had.
     */
    public void dispatchIntent(EditorIntentInfo2 info) {
        BaseBoard2 b = getCurrentBoard2();
        if (b != null) {
            b.setIntentInfo(info);
        }
    }

    /**
     * Stores project for later createBoard calls and gives it to the permanent boards through
     * setProject, not attachProject. Temporary boards already live are not given it.
     */
    public void bindPermanentProject(EngineProject project) {
        this.project = project;
        BaseBoard2 b;
        for (BoardType type : permanentBoards.keySet()) {
            b = permanentBoards.get(type);
            if (b != null) {
                b.setProject(project);
            }
        }
    }

    /** BoardController when the project is first ready: the permanent boards get it. */
    public void initProject(EngineProject project) {
        // Takes the setProject path, so the permanent boards do not get attachProject here.
        bindPermanentProject(project);
    }

    /** BoardController.attachProject (a project opened or replaced): every live board gets it. */
    public void setProject(EngineProject project) {
        // Same as bindProject.
        bindProject(project);
    }

    /**
     * Stores project and calls attachProject on every board in both maps, including hidden isReuse
     * boards kept for later.
     */
    public void bindProject(EngineProject project) {
        this.project = project;
        BaseBoard2 b;
        for (BoardType type : permanentBoards.keySet()) {
            b = permanentBoards.get(type);
            if (b != null) {
                b.attachProject(project);
            }
        }
        for (BoardType type : temporaryBoards.keySet()) {
            b = temporaryBoards.get(type);
            if (b != null) {
                b.attachProject(project);
            }
        }
    }

    /**
     * Offers the result to the current board first, then to each other temporary board, then to
     * each other permanent board, stopping at the first that returns true. The other != b check
     * keeps the current board from being asked twice. Order within each map is unspecified, and
     * the method returns false when no board claims the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseBoard2 b = getCurrentBoard2();
        if (b != null && b.onActivityResult(requestCode, resultCode, data)){
            return true;
        }

        BaseBoard2 other;
        for (BoardType type : temporaryBoards.keySet()) {
            other = temporaryBoards.get(type);
            if (other != null && other != b && other.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }

        for (BoardType type : permanentBoards.keySet()) {
            other = permanentBoards.get(type);
            if (other != null && other != b && other.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the top temporary board and reveals the one under it, or lastPermanentType's board once
     * the stack is empty. The popped board gets setNextType and onDestroy even when it isReuse;
     * only a non-reuse board is removed from the map and detached. Returns true only when a board
     * to reveal was found; an empty stack, or a popped type missing from temporaryBoards, returns
     * false.
     */
    private boolean backToPreviousBoard() {
        boolean destroyed = false;
        if (!typeStack.empty()) {
            final BoardType leaving = typeStack.pop();
            final BaseBoard2 leavingBoard = temporaryBoards.get(leaving);
            if (leavingBoard != null) {
                BoardType next;
                BaseBoard2 b;
                // For example, with stack [trim, speed] and lastPermanentType CLIP, speed is
                // popped and trim shown; a second back pops trim and shows CLIP.
                if (!typeStack.empty()) {
                    next = typeStack.peek();
                    b = temporaryBoards.get(next);
                } else {
                    next = lastPermanentType;
                    b = permanentBoards.get(next);
                }
                BaseBoard2 nextBoard = b;
                leavingBoard.setNextType(next);
                leavingBoard.onDestroy();

                if (leaving.isHasAnim()) {
                    hideWithAnimation(leavingBoard.getView(), leavingBoard.getAnimTarget(), new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            leavingBoard.getView().setVisibility(View.GONE);
                            // previousType is set only for a dropped board, and only once its
                            // slide-out ends.
                            if (!leaving.isReuse()) {
                                previousType = leaving;
                                temporaryBoards.remove(previousType);
                                host.getContainer().removeView(leavingBoard.getView());
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    leavingBoard.getView().setVisibility(View.GONE);
                    if (!leaving.isReuse()) {
                        previousType = leaving;
                        temporaryBoards.remove(leaving);
                        host.getContainer().removeView(leavingBoard.getView());
                    }
                }
                // The next board is shown without animation while the popped one is still sliding
                // out.
                if (nextBoard != null) {
                    // currentType differs from both when a permanent tab was opened over the
                    // stack. For example, with CLIP then trim then the AUDIO tab, a back pops
                    // trim, hides AUDIO and gives CLIP the tab focus.
                    if (currentType != leaving && currentType != next) {
                        hideCurrentBoard();
                        if (next.isPermanent()) {
                            host.getTabView().setFocusTab(next);
                        }
                    }
                    currentType = next;
                    if (tabListener != null) {
                        tabListener.onTabSelecting(currentType);
                    }
                    nextBoard.getView().setVisibility(View.VISIBLE);
                    nextBoard.resume();
                    if (tabListener != null) {
                        tabListener.onTabSelected(currentType);
                    }
                    destroyed = true;
                }
            }
        }
        return destroyed;
    }

    /**
     * The current board may consume back first; if it does not, the top of typeStack is popped.
     * Returns false when neither handles it, such as on a permanent tab with an empty stack, which
     * leaves back to the caller.
     */
    public boolean onBackPressed() {
        BaseBoard2 b;
        boolean result = false;
        if (currentType != null) {
            b = (currentType.isPermanent() ? permanentBoards : temporaryBoards).get(currentType);
            if (b != null) {
                result = b.onBackPressed();
            }
        }
        if (!result) {
            if (backToPreviousBoard()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Destroys every live board but leaves their views in the container and both maps and the
     * stack unchanged.
     */
    public void onDestroy() {
        for (BaseBoard2 b : permanentBoards.values()) {
            b.onDestroy();
        }
        for (BaseBoard2 b : temporaryBoards.values()) {
            b.onDestroy();
        }
    }

    /**
     * Pauses every live board, shown or hidden, permanent ones first.
     */
    public void onPause() {
        for (BaseBoard2 b : permanentBoards.values()) {
            b.onPause();
        }
        for (BaseBoard2 b : temporaryBoards.values()) {
            b.onPause();
        }

    }

    /**
     * Each tab's board puts the timeline into its state as it resumes, so the shown tab's board
     * (the one under a temporary board) is resumed last.
     */
    public void onResume() {
        // For example, when the current board is a temporary trim board opened from AUDIO,
        // getDefaultBoard gives AUDIO, so AUDIO resumes after the other four permanent boards;
        // before any board is shown it is CLIP. Temporary boards resume after all permanent ones.
        BaseBoard2 shown = permanentBoards.get(currentType != null && currentType.isPermanent() ? currentType : getDefaultBoard());
        for (BaseBoard2 b : permanentBoards.values()) {
            if (b != shown) {
                b.onResume();
            }
        }
        shown.onResume();
        for (BaseBoard2 b : temporaryBoards.values()) {
            b.onResume();
        }
    }

    /**
     * onTabSelecting comes after currentType is set but before the board is shown and resumed, and
     * onTabSelected comes after resume, so getCurrentBoard returns the new type in both. Neither
     * is called when the current board is shown again, or when hideBoard removes a board from
     * below the stack top.
     */
    public interface TabChangeListener {

        void onTabSelecting(BoardType type);

        void onTabSelected(BoardType type);

    }

    /**
     * getContainer holds every board view and getTabView takes tab focus. The result of each other
     * getter goes into createBoard's dependency map under its return type, with getActivity's
     * result stored under Context.class. Every getter is called again each time a board is built.
     */
    public interface BoardHost {
        ViewGroup getContainer();

        EditorTabView getTabView();

        TimelineBoardView getBoardGate();

        FakeLayerApi getBoardEventListener();

        MiniProgressController getControllerC();

        GuideManager getBoardSettings();

        TitleController getTitleController();

        PlayerSurfaceHost getBaseController();

        PlaybackPreview getControllerB();

        KitBackdoorController getControllerE();

        KitState getKitSettings();

        ExitPanelController getEditorController();

        EditorIntentInfo2 getIntentInfo();

        VipController getVipController();

        LoadingOverlay getEditorWidget();

        Activity getActivity();
    }

}
