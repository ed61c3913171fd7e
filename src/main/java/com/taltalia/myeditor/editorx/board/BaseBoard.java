/*
 * Base for editor boards: the constructor inflates the layout that getLayoutId names, then init
 * creates rxHelper, calls onCreate and then setupDrawer. Subclass hooks therefore run from inside
 * the superclass constructor, before subclass field initializers. When a subclass supplies both a
 * drawer header and a drawer content, a StretchExpander is built whose listener records the
 * direction in mDirection and forwards events to the overridable hooks applyDrawerState,
 * onDirectionChanged, onDrawerMoved, onDrawerClosed and onDrawerSettled.
 */
package com.taltalia.myeditor.editorx.board;

import android.content.Context;
import android.view.View;

import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.collage.state.InitFlagState;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.xyui.expand.StretchExpander;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBoard {

  /**
   * Created in init before onCreate, so subclasses can add subscriptions from onCreate.
   */
  protected io.reactivex.disposables.CompositeDisposable rxHelper;
  protected View contentView;
  protected StretchExpander drawerSlider;
  private int mDirection;


  public BaseBoard(Context context) {
    // getLayoutId is called here, before subclass fields are assigned, so it must return a value
    // that does not depend on them.
    contentView = View.inflate(context, getLayoutId(), null);
    init();
  }

  protected abstract int getLayoutId();

  protected View getDrawerHeader() {
    return null;
  }

  protected View getDrawerContent() {
    return null;
  }

  protected int getCollapsedHeight() {
    return Constants.getScreenSize().height / 2;
  }

  protected int getExpandedHeight() {
    // With a screen height of 1920, 1920 * 7 / 8 = 1680, minus whatever dip2px returns for 44 when
    // contentView exists; the cast truncates the double.
    return (int) (contentView != null ?
        Constants.getScreenSize().height * 7.0 / 8.0 - DensityUtils.dip2px(contentView.getContext(), 44.0f) :
        Constants.getScreenSize().height * 7.0 / 8.0);
  }

  protected void onDrawerClosed() {

  }

  protected boolean allowDrawerAction() {
    return true;
  }

  public void onDrawerSettled() {

  }

  protected void onDrawerMoved(int pixels, int oldDirection, boolean immediate, boolean direction) {

  }

  public View getContentView() {
    return contentView;
  }

  private void setupDrawer() {
    // Without both views drawerSlider stays null, so subclasses must check it before use.
    if (getDrawerHeader() == null || getDrawerContent() == null) {
      return;
    }
    drawerSlider = new StretchExpander(contentView.getContext(), getDrawerContent(), getDrawerHeader(),
        getCollapsedHeight(), getDrawerOperate(),
        new StretchExpander.Companion.ExpandListener() {
          @Override
          public void onDirectionChanged(int newDirection, boolean immediate) {
            // Stored first so that isExpanded below sees the new direction.
            mDirection = newDirection;
            if (!isExpanded()) {
              EventBus.getDefault().post(new InitFlagState(true));
            }
            applyDrawerState(immediate);
            BaseBoard.this.onDirectionChanged(newDirection, immediate);
          }

          @Override
          public void onTouchDown() {
            BaseBoard.this.onDrawerClosed();
          }

          @Override
          public void onMove(int pixels, int oldDirection, boolean immediate, boolean direction) {
            // The direction is recorded for every move, but only immediate moves apply state and
            // reach onDrawerMoved.
            mDirection = oldDirection;
            if (!immediate) {
              return;
            }
            // The direction flag is passed as the expand argument.
            applyDrawerState(direction);
            BaseBoard.this.onDrawerMoved(pixels, oldDirection, immediate, direction);
          }

          @Override
          public Boolean shouldTransition(boolean isExpanded) {
            // A false argument always yields false; only true defers to allowDrawerAction.
            return isExpanded ? allowDrawerAction() : false;
          }

          @Override
          public void onAnimationFinished(boolean immediate, boolean direction) {
            if (direction) {
              BaseBoard.this.onDrawerSettled();
            }
          }
        }
    );
  }

  protected void onDirectionChanged(int newDirection, boolean immediate) {

  }

  private void init() {
    rxHelper = new io.reactivex.disposables.CompositeDisposable();
    // onCreate runs before setupDrawer so that getDrawerHeader and getDrawerContent can return
    // views that onCreate prepared.
    onCreate();
    setupDrawer();
  }

  protected abstract void onCreate();

  protected int getDrawerOperate() {
    return 0;
  }

  protected boolean isExpanded() {
    // mDirection starts at 0, so this returns true until a listener callback changes it.
    return mDirection == 0;
  }

  protected void applyDrawerState(boolean expand) {
    //NOOP
  }

  public void onResume() {

  }

  public void onPause() {

  }

  public void onDestroy() {

  }

  public boolean onBackPressed() {
    return false;
  }
}
