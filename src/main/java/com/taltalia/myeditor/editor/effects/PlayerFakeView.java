package com.taltalia.myeditor.editor.effects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.editor.player.controller.PlayerController;
import com.taltalia.myeditor.common.MSize;

/**
 * A layer over the older editor's player preview on which the user places an effect (a custom
 * watermark, a sticker key frame): it holds one ScaleRotateView, the movable box of the effect, in
 * the coordinates of the preview surface. The player is paused while the box is dragged; the end
 * of a drag is reported as a key-frame event.
 */
public class PlayerFakeView extends RelativeLayout {

    /** onKeyFrameEvent: the user finished moving / sizing the box, or it was put on a preset spot. */
    public static final int MSG_GESTURE_END = 1;
    public static final int MSG_POSITION_SET = 2;

    public interface OnDelListener {
        void onDel();
    }

    public interface OnMoveListener {
        void onMoveStart();

        void onMove(RectF rect, float rotation, int stylePos);
    }

    public interface OnKeyFrameListener {
        void onKeyFrameEvent(int msgId);
    }

    private PlayerController player;
    private MSize surfaceSize;
    private boolean deletable = true;
    private int minSide = 0;
    private boolean simpleMode = false;
    private ScaleRotateView scaleRotateView;
    private OnDelListener onDelListener;
    private OnMoveListener onMoveListener;
    private OnKeyFrameListener onKeyFrameListener;

    public PlayerFakeView(Context context) {
        super(context);
    }

    public PlayerFakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * player: paused while the box is dragged; surfaceSize: the preview surface the positions are
     * measured in; deletable: a tap on the box's delete handle reaches OnDelListener; minSide: the
     * smallest side (px) the box may be sized down to.
     */
    public void init(PlayerController player, MSize surfaceSize, boolean deletable, int minSide) {
        this.player = player;
        this.surfaceSize = surfaceSize;
        this.deletable = deletable;
        this.minSide = minSide;
        if (scaleRotateView != null && surfaceSize != null) {
            scaleRotateView.setSurface(surfaceSize.width, surfaceSize.height, minSide);
        }
    }

    public void setOnDelListener(OnDelListener listener) {
        this.onDelListener = listener;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    public void setOnKeyFrameListener(OnKeyFrameListener listener) {
        this.onKeyFrameListener = listener;
    }

    /** Adds the (hidden) box; applyScaleViewState shows it. */
    public void prepareScaleView() {
        if (scaleRotateView != null) {
            return;
        }
        scaleRotateView = new ScaleRotateView(getContext());
        if (surfaceSize != null) {
            scaleRotateView.setSurface(surfaceSize.width, surfaceSize.height, minSide);
        }
        scaleRotateView.setSimpleMode(simpleMode);
        scaleRotateView.setCallback(new ScaleRotateView.Callback() {
            @Override
            public void onDeleteClicked() {
                if (deletable && onDelListener != null) {
                    onDelListener.onDel();
                }
            }

            @Override
            public void onMoveStart() {
                if (player != null) {
                    player.onVideoPause();
                }
                if (onMoveListener != null) {
                    onMoveListener.onMoveStart();
                }
            }

            @Override
            public void onMove(RectF rect, float rotation) {
                if (onMoveListener != null) {
                    onMoveListener.onMove(rect, rotation, 0);
                }
            }

            @Override
            public void onMoveEnd() {
                if (onKeyFrameListener != null) {
                    onKeyFrameListener.onKeyFrameEvent(MSG_GESTURE_END);
                }
            }
        });
        scaleRotateView.setVisibility(View.GONE);
        addView(scaleRotateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ScaleRotateView getScaleRotateView() {
        return scaleRotateView;
    }

    /** Simple mode: the corner handle only scales (no rotation). */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
        if (scaleRotateView != null) {
            scaleRotateView.setSimpleMode(simpleMode);
        }
    }

    /** Shows the box with this state (null hides it). */
    public void applyScaleViewState(ScaleRotateViewState state) {
        prepareScaleView();
        scaleRotateView.setScaleViewState(state);
        scaleRotateView.setVisibility(state == null ? View.GONE : View.VISIBLE);
    }

    public void dismissScaleView() {
        if (scaleRotateView != null) {
            scaleRotateView.setVisibility(View.GONE);
        }
    }

    /** Puts the box on the rect (surface pixels) with the rotation, e.g. at a key frame. */
    public void setViewPosition(Rect rect, float degree) {
        if (scaleRotateView == null || rect == null) {
            return;
        }
        scaleRotateView.setPosition(new RectF(rect), degree);
    }

    /**
     * Moves the box to a preset spot of the surface: 0 centre, 1 left, 2 right, 3 top-left,
     * 4 top-right, 5 bottom-left, 6 bottom-right, 7 top, 8 bottom (the quick-position grid's codes),
     * keeping it inside with a margin of 1/20 of the surface.
     */
    public void moveToQuickPosition(int direction) {
        if (scaleRotateView == null || surfaceSize == null || scaleRotateView.getScaleViewState() == null) {
            return;
        }
        EffectPosInfo pos = scaleRotateView.getScaleViewState().mEffectPosInfo;
        if (pos == null) {
            return;
        }
        float marginX = surfaceSize.width / 20f;
        float marginY = surfaceSize.height / 20f;
        float left = marginX + pos.width / 2;
        float right = surfaceSize.width - marginX - pos.width / 2;
        float top = marginY + pos.height / 2;
        float bottom = surfaceSize.height - marginY - pos.height / 2;
        float centerX = surfaceSize.width / 2f;
        float centerY = surfaceSize.height / 2f;
        float x = centerX;
        float y = centerY;
        switch (direction) {
            case 1:
                x = left;
                break;
            case 2:
                x = right;
                break;
            case 3:
                x = left;
                y = top;
                break;
            case 4:
                x = right;
                y = top;
                break;
            case 5:
                x = left;
                y = bottom;
                break;
            case 6:
                x = right;
                y = bottom;
                break;
            case 7:
                y = top;
                break;
            case 8:
                y = bottom;
                break;
            default:
                break;
        }
        scaleRotateView.moveBy(3, Math.round(x - pos.centerPosX), Math.round(y - pos.centerPosY));
        if (onKeyFrameListener != null) {
            onKeyFrameListener.onKeyFrameEvent(MSG_POSITION_SET);
        }
    }
}
