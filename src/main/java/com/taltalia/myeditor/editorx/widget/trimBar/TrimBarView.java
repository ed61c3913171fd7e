/*
 * Shows a trim bar with a left and a right control group, each holding a button and a cursor
 * button, all inflated from R.layout.editorx_effect_trim_bar. setMode picks the active group: it
 * stores the mode, fades that group in and the other out, and binds the two supplied callbacks to
 * the active group's buttons. The stored mode is shared state. The fade-out listeners read it when
 * they end, and setCursorBtnEnable reads it to pick a cursor button. Mode starts at -1, so no
 * group is chosen until setMode or setMMode runs.
 */
package com.taltalia.myeditor.editorx.widget.trimBar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.galtafen.framework.anim.AccessChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TrimBarView extends RelativeLayout {
    public static final TrimBarCompanion Companion = new TrimBarCompanion((DefaultConstructorMarker) null);
    /**
     * 0 selects the left group and 1 the right. setMode acts only on these two values; any other
     * value is stored but changes nothing else.
     */
    private int mode;
    /**
     * The two containers are what the show and hide methods fade. The four ImageViews below are
     * their buttons, looked up once at construction.
     */
    private ViewGroup leftLayout;
    private ViewGroup rightLayout;
    private ImageView leftBtn;
    private ImageView leftCursorBtn;
    private ImageView rightBtn;
    private ImageView rightCursorBtn;

    /**
     * Each constructor repeats the same inflation and lookups. Inflating with attachToRoot true
     * adds the layout's views as children of this view, and each checkNotNullExpressionValue
     * throws if an id is missing from the layout.
     */
    public TrimBarView(Context context) {
        super(context);
        // -1 matches neither 0 nor 1, so before any mode is set, setCursorBtnEnable targets the
        // left cursor button.
        this.mode = -1;
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_effect_trim_bar, (ViewGroup) this, true);
        View leftLayoutView = findViewById(R.id.layout_left);
        Intrinsics.checkNotNullExpressionValue(leftLayoutView, "findViewById(R.id.layout_left)");
        this.leftLayout = (ViewGroup) leftLayoutView;
        View rightLayoutView = findViewById(R.id.layout_right);
        Intrinsics.checkNotNullExpressionValue(rightLayoutView, "findViewById(R.id.layout_right)");
        this.rightLayout = (ViewGroup) rightLayoutView;
        View leftBtnView = findViewById(R.id.im_left);
        Intrinsics.checkNotNullExpressionValue(leftBtnView, "findViewById(R.id.im_left)");
        this.leftBtn = (ImageView) leftBtnView;
        View leftCursorView = findViewById(R.id.im_left_cursor);
        Intrinsics.checkNotNullExpressionValue(leftCursorView, "findViewById(R.id.im_left_cursor)");
        this.leftCursorBtn = (ImageView) leftCursorView;
        View rightBtnView = findViewById(R.id.im_right);
        Intrinsics.checkNotNullExpressionValue(rightBtnView, "findViewById(R.id.im_right)");
        this.rightBtn = (ImageView) rightBtnView;
        View rightCursorView = findViewById(R.id.im_right_cursor);
        Intrinsics.checkNotNullExpressionValue(rightCursorView, "findViewById(R.id.im_right_cursor)");
        this.rightCursorBtn = (ImageView) rightCursorView;
    }

    /**
     * Same setup as the one-argument constructor, also passing the XML attributes to
     * RelativeLayout.
     */
    public TrimBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mode = -1;
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_effect_trim_bar, (ViewGroup) this, true);
        View leftLayoutView = findViewById(R.id.layout_left);
        Intrinsics.checkNotNullExpressionValue(leftLayoutView, "findViewById(R.id.layout_left)");
        this.leftLayout = (ViewGroup) leftLayoutView;
        View rightLayoutView = findViewById(R.id.layout_right);
        Intrinsics.checkNotNullExpressionValue(rightLayoutView, "findViewById(R.id.layout_right)");
        this.rightLayout = (ViewGroup) rightLayoutView;
        View leftBtnView = findViewById(R.id.im_left);
        Intrinsics.checkNotNullExpressionValue(leftBtnView, "findViewById(R.id.im_left)");
        this.leftBtn = (ImageView) leftBtnView;
        View leftCursorView = findViewById(R.id.im_left_cursor);
        Intrinsics.checkNotNullExpressionValue(leftCursorView, "findViewById(R.id.im_left_cursor)");
        this.leftCursorBtn = (ImageView) leftCursorView;
        View rightBtnView = findViewById(R.id.im_right);
        Intrinsics.checkNotNullExpressionValue(rightBtnView, "findViewById(R.id.im_right)");
        this.rightBtn = (ImageView) rightBtnView;
        View rightCursorView = findViewById(R.id.im_right_cursor);
        Intrinsics.checkNotNullExpressionValue(rightCursorView, "findViewById(R.id.im_right_cursor)");
        this.rightCursorBtn = (ImageView) rightCursorView;
    }

    /**
     * Same setup again, additionally passing defStyleAttr to RelativeLayout.
     */
    public TrimBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mode = -1;
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_effect_trim_bar, (ViewGroup) this, true);
        View leftLayoutView = findViewById(R.id.layout_left);
        Intrinsics.checkNotNullExpressionValue(leftLayoutView, "findViewById(R.id.layout_left)");
        this.leftLayout = (ViewGroup) leftLayoutView;
        View rightLayoutView = findViewById(R.id.layout_right);
        Intrinsics.checkNotNullExpressionValue(rightLayoutView, "findViewById(R.id.layout_right)");
        this.rightLayout = (ViewGroup) rightLayoutView;
        View leftBtnView = findViewById(R.id.im_left);
        Intrinsics.checkNotNullExpressionValue(leftBtnView, "findViewById(R.id.im_left)");
        this.leftBtn = (ImageView) leftBtnView;
        View leftCursorView = findViewById(R.id.im_left_cursor);
        Intrinsics.checkNotNullExpressionValue(leftCursorView, "findViewById(R.id.im_left_cursor)");
        this.leftCursorBtn = (ImageView) leftCursorView;
        View rightBtnView = findViewById(R.id.im_right);
        Intrinsics.checkNotNullExpressionValue(rightBtnView, "findViewById(R.id.im_right)");
        this.rightBtn = (ImageView) rightBtnView;
        View rightCursorView = findViewById(R.id.im_right_cursor);
        Intrinsics.checkNotNullExpressionValue(rightCursorView, "findViewById(R.id.im_right_cursor)");
        this.rightCursorBtn = (ImageView) rightCursorView;
    }

    private final void showLeftLayout() {
        // Skipped when already VISIBLE (0) and opaque; an INVISIBLE or fading layout is still animated.
        if (this.leftLayout.getVisibility() != View.VISIBLE || this.leftLayout.getAlpha() < 1.0f) {
            AnimatorSet c = AccessChecker.createAlphaAnimator((View) this.leftLayout, 0.0f, 1.0f, 100, null);
            c.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    // VISIBLE is set when the animation starts rather than before it, so the group
                    // appears together with its fade-in. A fade-out of this side that is still
                    // running leaves it visible, because setMode has already stored mode 0.
                    TrimBarView.this.getLeftLayout().setVisibility(View.VISIBLE);
                }
            });
            c.start();
        }
    }

    private final void hideLeftLayout() {
        // Unlike the show check, this ignores alpha and also runs for an INVISIBLE group. Calling
        // it again mid-fade, while the group is still VISIBLE, starts another fade-out.
        if (this.leftLayout.getVisibility() != View.GONE) {
            AnimatorSet c = AccessChecker.createAlphaAnimator((View) this.leftLayout, 1.0f, 0.0f, 100, null);
            c.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // GONE (8) is set only after the fade, so the fade-out is seen before the
                    // layout stops taking space. It stays if left mode was chosen again meanwhile.
                    if (TrimBarView.this.mode != 0) {
                        TrimBarView.this.getLeftLayout().setVisibility(View.GONE);
                    }
                }
            });
            c.start();
        }
    }

    private final void showRightLayout() {
        // Mirror of showLeftLayout for the right group, with the same VISIBLE-or-opaque skip rule.
        if (this.rightLayout.getVisibility() != View.VISIBLE || this.rightLayout.getAlpha() < 1.0f) {
            AnimatorSet c = AccessChecker.createAlphaAnimator((View) this.rightLayout, 0.0f, 1.0f, 100, null);
            c.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    // As on the left, visibility switches on only when the fade-in begins.
                    TrimBarView.this.getRightLayout().setVisibility(View.VISIBLE);
                }
            });
            c.start();
        }
    }

    private final void hideRightLayout() {
        // Mirror of hideLeftLayout, and it also runs for an INVISIBLE right group.
        if (this.rightLayout.getVisibility() != View.GONE) {
            AnimatorSet c = AccessChecker.createAlphaAnimator((View) this.rightLayout, 1.0f, 0.0f, 100, null);
            c.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The right group stays visible if mode became 1 before this fade-out ended.
                    if (TrimBarView.this.mode != 1) {
                        TrimBarView.this.getRightLayout().setVisibility(View.GONE);
                    }
                }
            });
            c.start();
        }
    }

    public final ImageView getLeftBtn() {
        return this.leftBtn;
    }

    public final ImageView getLeftCursorBtn() {
        return this.leftCursorBtn;
    }

    public final ViewGroup getLeftLayout() {
        return this.leftLayout;
    }

    /**
     * Returns the stored mode, which is -1 until a setter runs.
     */
    public final int getMMode() {
        return this.mode;
    }

    public final ImageView getRightBtn() {
        return this.rightBtn;
    }

    public final ImageView getRightCursorBtn() {
        return this.rightCursorBtn;
    }

    public final ViewGroup getRightLayout() {
        return this.rightLayout;
    }

    /**
     * hide and show change only the whole bar's visibility. Mode, group visibility and listeners
     * are left as they are.
     */
    public final void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Mode 1 targets the right cursor button. Any other mode, including the initial -1, targets
     * the left one.
     */
    public final void setCursorBtnEnable(boolean enabled) {
        (this.mode == 1 ? this.rightCursorBtn : this.leftCursorBtn).setEnabled(enabled);
    }

    /**
     * The view setters only swap the stored reference. The new view is not added to this layout,
     * listeners already set stay on the previous view, and checkNotNullParameter rejects null.
     */
    public final void setLeftBtn(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.leftBtn = imageView;
    }

    public final void setLeftCursorBtn(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.leftCursorBtn = imageView;
    }

    /**
     * Enables the left button whatever the current mode is; setRightEnable does the same for the
     * right button.
     */
    public final void setLeftEnable(boolean enabled) {
        this.leftBtn.setEnabled(enabled);
    }

    public final void setLeftLayout(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<set-?>");
        this.leftLayout = viewGroup;
    }

    /**
     * Changes mode without animating or rebinding listeners. It still affects setCursorBtnEnable
     * and the GONE check of any fade-out that is still running.
     */
    public final void setMMode(int mode) {
        this.mode = mode;
    }

    /**
     * Which button gets which callback depends on mode. In mode 0, leftClick goes to leftBtn and
     * rightClick to leftCursorBtn. In mode 1, leftClick goes to rightCursorBtn and rightClick to
     * rightBtn. Any other mode is stored and nothing else happens.
     */
    public final void setMode(int mode, Function0<Unit> leftClick, Function0<Unit> rightClick) {
        Intrinsics.checkNotNullParameter(leftClick, "leftClick");
        Intrinsics.checkNotNullParameter(rightClick, "rightClick");
        // mode is stored before the animations start, so a fade-out still running on the side
        // being selected sees the new value when it ends and leaves that side visible.
        this.mode = mode;
        if (mode != 0) {
            if (mode == 1) {
                showRightLayout();
                hideLeftLayout();
                // Each call attaches new listener objects, replacing the earlier ones on these two
                // buttons. The hidden group's buttons keep whatever listeners they had.
                this.rightCursorBtn.setOnClickListener(new RightCursorListener(leftClick));
                this.rightBtn.setOnClickListener(new RightButtonListener(rightClick));
                return;
            }
            return;
        }
        // The left fade-in and the right fade-out start back to back and run at the same time.
        showLeftLayout();
        hideRightLayout();
        this.leftBtn.setOnClickListener(new LeftButtonListener(leftClick));
        this.leftCursorBtn.setOnClickListener(new LeftCursorListener(rightClick));
    }

    public final void setRightBtn(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.rightBtn = imageView;
    }

    public final void setRightCursorBtn(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.rightCursorBtn = imageView;
    }

    public final void setRightEnable(boolean enabled) {
        this.rightBtn.setEnabled(enabled);
    }

    public final void setRightLayout(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<set-?>");
        this.rightLayout = viewGroup;
    }

    /**
     * Only sets the bar VISIBLE; each group keeps its own visibility from the last setMode.
     */
    public final void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Holds no members. The static Companion field is created through the public marker
     * constructor, which just delegates to the private one.
     */
    public static final class TrimBarCompanion {
        private TrimBarCompanion() {
        }

        public TrimBarCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
