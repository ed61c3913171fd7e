/*
 * Lets the user rewrite the text of a theme's titles. onProjectReady loads the title models from
 * the theme API, snapshots their texts and adds a session tag to the engine handle. Tapping a row
 * pauses playback, seeks into that title and opens an input bar above the soft keyboard; every
 * change in the input is written to the model, the row and the engine through a
 * ModifyTitleOperate. Back and the drag panel go through confirmExit, which offers a dialog when
 * any text differs from the snapshot. onResume locks and hides the player, and onBoardDetach
 * reverses this.
 */
package com.taltalia.myeditor.editorx.board.theme;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.observer.PlayerObserver;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.effect.collage.state.InitFlagState;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.editorx.util.SoftKeyboardListener;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.f.theme.ModifyTitleOperate;
import com.taltalia.myeditor.util.ActivityUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.expand.StretchExpander;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ThemeSubtitleBoard extends BaseBoard2 {
   /**
    * Input bar holding the EditText; it is shown while editing and lifted by a bottom margin equal
    * to the keyboard height.
    */
   private RelativeLayout moveLayout;
   private EditText titleInput;
   protected StretchExpander bottomPanel;
   private List<EngineSubtitleInfoModel> subtitleList;
   private EngineSubtitleInfoModel currentModel;
   private ThemeSubtitleAdapter subtitleAdapter;
   private View rootView;
   /**
    * Read once at init; zero or less means the height is unknown, and showPanel then leaves
    * positioning to the keyboard listener.
    */
   private int keyboardHeight;
   /**
    * mPosition and currentModel name the row being edited; onTitleItemClick sets both, and the
    * text watcher, onEditDone and onOkClick read them.
    */
   private int mPosition;
   private SoftKeyboardListener keyboardListener;
   private EngineProject project = null;
   /**
    * Texts as first loaded, by index, for hasTitleChanges; a null model leaves a null entry, which
    * is never counted as changed.
    */
   private List<String> originalTexts;
   /**
    * Unique per board instance: added to the engine in onProjectReady, used by the discard button,
    * removed in onDestroy.
    */
   private final String sessionTag = "ThemeSubtitle_" + System.currentTimeMillis();

   public ThemeSubtitleBoard(HashMap<Class, Object> map) {
      super(map);
      this.initView();
   }

   private void saveTitle(EngineSubtitleInfoModel model, String oldText) {
      // Wraps the change as a ModifyTitleOperate carrying the model, its previous text and the
      // stream size, and hands it to the engine service.
      VeMSize v = engineService.getEffectModel().getStreamSize();
      ModifyTitleOperate operate = new ModifyTitleOperate(model, oldText, v);
      this.engineService.handleOperate(operate);
   }

   private void updateTitle(String text, int position, EngineSubtitleInfoModel model) {
      if (model == null) {
         return;
      }

      ScaleRotateViewState state = model.state;
      // Nothing happens unless the model has a state and the text really differs, so repeated
      // calls with the same text add no operations.
      if (state != null && !TextUtils.equals(state.getTextBubbleText(), text)) {
         state.setTextBubbleText(text);
         state.setShadowInfo(null);
         // The old text has to be read before mText is overwritten, because the operate needs it.
         String oldText = model.mText;
         // mText is read back from the state, not taken from the argument, so model, list row and
         // engine hold the same value.
         model.mText = state.getTextBubbleText();
         this.subtitleAdapter.setTitle(position, state.getTextBubbleText());
         this.saveTitle(model, oldText);
      }
   }

   final void onTitleItemClick(int position, EngineSubtitleInfoModel model) {
      Log.d("ThemeSubtitleTab", "onTitleItemClick pos=" + position);
      // currentModel is set before setText below, so the text watcher finds the new text equal to
      // this model's and issues no operation for merely selecting a row.
      this.currentModel = model;
      this.mPosition = position;
      this.engineService.getStatus().getCore().pause();
      int currentPosition = this.engineService.getStatus().getCore().getCurrentPosition();
      int startTime = this.computeStartTime(model);
      // Seeks only when the player is not already at the computed time.
      if (currentPosition != startTime) {
         this.engineService.getStatus().getCore().seekTo(startTime, PlayerObserver.PlaySource.TIME_LINE, this.engineService);
      }

      this.showPanel();
      this.titleInput.setText(model.mText);
      this.titleInput.setFocusable(true);
      this.titleInput.setSelection(0, this.titleInput.getText().length());
   }

   private void loadSubtitles() {
      // Titles are fetched for the current preview size; originalTexts gets one slot per entry.
      this.subtitleList = this.engineService.getEffectModel().getThemeAPI().getTitleList(this.engineService.getStatus().getPreviewSize());
      // Arrays.asList over a new array gives a fixed-size list of nulls that allows set but not
      // add.
      this.originalTexts = Arrays.asList(new String[this.subtitleList.size()]);
      for(int i = 0; i < this.subtitleList.size(); ++i) {
         EngineSubtitleInfoModel model = (EngineSubtitleInfoModel)this.subtitleList.get(i);
         if (model != null) {
            this.originalTexts.set(i, model.mText);
         }
      }

      this.subtitleAdapter.setItems(this.subtitleList);
   }

   private void showKeyboard() {
      this.moveLayout.setVisibility(View.VISIBLE);
      // The field is made focusable and focused first, because showSoftInput acts only on a
      // focused view.
      this.titleInput.setFocusable(true);
      this.titleInput.setFocusableInTouchMode(true);
      this.titleInput.requestFocus();
      this.titleInput.findFocus();
      ((InputMethodManager)this.titleInput.getContext().getSystemService("input_method")).showSoftInput(this.titleInput, 0);
   }

   private boolean confirmExit() {
      // Both branches return true, so callers always treat the exit as handled; when texts
      // changed, the board closes only from a dialog button.
      if (this.hasTitleChanges()) {
         ExitDialogHelper.showSaveDialog(this.context, new ExitDialogHelper.ExitDialogCallback() {
            @Override
            public void onDiscardClick() {
               // Asks the engine handle to roll back to the session tag added in onProjectReady,
               // then closes; this step is skipped if no project or handle arrived.
               if (ThemeSubtitleBoard.this.project != null && ThemeSubtitleBoard.this.project.getEngineHandle() != null) {
                  ThemeSubtitleBoard.this.project.getEngineHandle().rollbackToTag(ThemeSubtitleBoard.this.sessionTag);
               }

               ThemeSubtitleBoard.this.boardService.closeBoard(BoardType.THEME_SUBTITLE);
            }

            @Override
            public void onSaveClick() {
               // Edits were already applied as they were typed, so saving only closes the board.
               ThemeSubtitleBoard.this.boardService.closeBoard(BoardType.THEME_SUBTITLE);
            }
         });
         return true;
      } else {
         this.boardService.closeBoard(BoardType.THEME_SUBTITLE);
         return true;
      }
   }

   private void hideKeyboard() {
      this.moveLayout.setVisibility(View.GONE);
      this.titleInput.clearFocus();
      cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(this.titleInput);
   }

   private boolean hasTitleChanges() {
      for(int i = 0; i < this.subtitleList.size(); ++i) {
         EngineSubtitleInfoModel model = (EngineSubtitleInfoModel)this.subtitleList.get(i);
         String originalText = (String)this.originalTexts.get(i);
         // Only non-null models with a recorded original count; original "Hello" against current
         // "Hello!" returns true.
         if (model != null && originalText != null && !originalText.equals(model.mText)) {
            return true;
         }
      }

      return false;
   }

   private void showPanel() {
      // With a known height the bar is placed at once; otherwise onKeyboardShown positions it when
      // the keyboard appears.
      if (this.keyboardHeight > 0) {
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.moveLayout.getLayoutParams();
         layoutParams.setMargins(0, 0, 0, this.keyboardHeight);
         this.moveLayout.setLayoutParams(layoutParams);
         this.moveLayout.setVisibility(View.VISIBLE);
      }

      this.showKeyboard();
   }

   final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Only the release of BACK is handled, hiding the bar and returning true; other keys, and
      // the BACK press-down, pass through.
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         this.moveLayout.setVisibility(View.GONE);
         return true;
      } else {
         return false;
      }
   }

   // Seeks three quarters into the title's effect if that point lies before the end of the project.
   private int computeStartTime(EngineSubtitleInfoModel model) {
      int startTime;
      // Back-cover titles are offset by the back cover's start; others count from zero.
      if (model.getGroupType() == EngineSubtitleInfoModel.GroupType.BackCover) {
         startTime = this.engineService.getEffectModel().getThemeAPI().getBackCoverStart();
      } else {
         startTime = 0;
      }

      startTime += model.getStartPos();
      int effectLen = model.getEffectLen();
      if (effectLen > 0) {
         int duration = this.engineService.getEffectModel().getDuration();
         // The product is taken before dividing, so length 5 gives 3. Example: back cover start
         // 10000, start pos 2000, length 4000, duration 20000 give 12000 + 3000 = 15000; with
         // duration 14000 the result stays 12000.
         int seekTime = startTime + effectLen * 3 / 4;
         if (seekTime < duration) {
            startTime = seekTime;
         }

         return startTime;
      } else {
         return startTime;
      }
   }

   static void doNothing(View view) {}

   final void onEditDone(View view) {
      // Commits the current input, which does nothing if the watcher already applied it, then
      // hides the keyboard and the bar.
      this.updateTitle(this.titleInput.getText().toString(), this.mPosition, this.currentModel);
      this.hideKeyboard();
   }

   private void initView() {
      // Inflated without a parent; the host gets it through getView.
      this.rootView = LayoutInflater.from(this.context).inflate(R.layout.editorx_theme_subtitle_layout, null);
      CustomHandleView handleView = this.rootView.findViewById(R.id.theme_subtitle_title);
      this.moveLayout = this.rootView.findViewById(R.id.move_layout);
      RelativeLayout mainLayout = this.rootView.findViewById(R.id.layout_main);
      TextView okButton = this.rootView.findViewById(R.id.btn_title_ok);
      this.titleInput = this.rootView.findViewById(R.id.title_input);
      this.moveLayout.setVisibility(View.GONE);
      this.titleInput.setOnKeyListener(new ThemeSubtitleKeyListener(this));
      this.titleInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable editable) {
            // Each edit is applied at once, so the engine follows typing keystroke by keystroke;
            // nothing is applied until a row has been tapped.
            if (ThemeSubtitleBoard.this.currentModel != null && !editable.toString().equals(ThemeSubtitleBoard.this.currentModel.mText)) {
               ThemeSubtitleBoard.this.updateTitle(editable.toString(), ThemeSubtitleBoard.this.mPosition, ThemeSubtitleBoard.this.currentModel);
            }

         }

         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
         }
      });
      // The bar's own OK only ends the edit; the header OK in onOkClick also closes the board.
      okButton.setOnClickListener(new ThemeSubtitleOkListener(this));
      RecyclerView titleList = this.rootView.findViewById(R.id.theme_subtitle_list);
      titleList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      this.subtitleAdapter = new ThemeSubtitleAdapter(this.getActivity(), new ItemClickBridge(this));
      titleList.setAdapter(this.subtitleAdapter);
      mainLayout.setOnClickListener(NoOpClickListener.instance);
      this.moveLayout.setOnClickListener(ConsumeClickListener.instance);
      this.keyboardHeight = SoftKeyboardListener.getKeyboardHeight();
      // The keyboard listener needs a FragmentActivity; with any other context the bar relies on
      // the cached height alone, and attach and destroy skip the listener.
      if (this.context instanceof FragmentActivity) {
         this.keyboardListener = new SoftKeyboardListener((FragmentActivity)this.context, new SoftKeyboardListener.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int height) {
               FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ThemeSubtitleBoard.this.moveLayout.getLayoutParams();
               layoutParams.setMargins(0, 0, 0, height);
               ThemeSubtitleBoard.this.moveLayout.setLayoutParams(layoutParams);
               ThemeSubtitleBoard.this.moveLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
               FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ThemeSubtitleBoard.this.moveLayout.getLayoutParams();
               // When the keyboard closes, the margin goes back to 8 dp before the bar is hidden.
               layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPixelRounded(ThemeSubtitleBoard.this.context, 8));
               ThemeSubtitleBoard.this.moveLayout.setLayoutParams(layoutParams);
               ThemeSubtitleBoard.this.moveLayout.requestLayout();
               ThemeSubtitleBoard.this.moveLayout.setVisibility(View.GONE);
            }
         });
      }

      ClickBinder.bind(new BackClickCallback(this), handleView.backButton);
      ClickBinder.bind(new OkClickCallback(this), handleView.okButton);
      this.bottomPanel = new StretchExpander(this.getActivity().getApplicationContext(), mainLayout, handleView.dragHandle, (int)this.getActivity().getResources().getDimension(R.dimen.editor_third_view_height), 0, new StretchExpander.Companion.ExpandListener() {
         @Override
         public void onDirectionChanged(int stretchState, boolean show) {
            if (playerService != null && bottomPanel != null && !ActivityUtils.isActivityFinishing(getActivity())) {
               if (bottomPanel != null && !bottomPanel.isExpanded()) {
                  org.greenrobot.eventbus.EventBus.getDefault().post(new InitFlagState(true));
               }

               // Player visibility follows the panel's show flag.
               if (show) {
                  playerService.setShow(true);
               } else {
                  playerService.setShow(false);
               }

            }
         }

         @Override
         public void onTouchDown() {
         }

         @Override
         public void onMove(int stretchState, int scrollX, boolean scroll, boolean expanded) {
            ActivityUtils.isActivityFinishing(ThemeSubtitleBoard.this.getActivity());
         }

         @Override
         public Boolean shouldTransition(boolean expand) {
            // confirmExit returns true in every branch, so this always answers false; each request
            // starts the exit flow instead of letting the panel move on its own.
            return !ThemeSubtitleBoard.this.confirmExit();
         }

         @Override
         public void onAnimationFinished(boolean expanded, boolean shouldClose) {
            if (!ActivityUtils.isActivityFinishing(ThemeSubtitleBoard.this.getActivity())) {
               // The board closes only once the animation reports shouldClose and the activity is
               // not finishing.
               if (ThemeSubtitleBoard.this.boardService != null && shouldClose) {
                  ThemeSubtitleBoard.this.boardService.closeBoard(BoardType.THEME_SUBTITLE);
               }

            }
         }
      });
      this.bottomPanel.resetToMiddle(this.getActivity().getApplicationContext());
   }

   final void onOkClick(View view) {
      // Unlike back, OK commits and closes without a dialog; with no row selected, updateTitle
      // returns at once and the board just closes.
      if (this.titleInput != null && this.boardService != null) {
         this.updateTitle(this.titleInput.getText().toString(), this.mPosition, this.currentModel);
         this.boardService.closeBoard(BoardType.THEME_SUBTITLE);
      }
   }

   final void onBackClick(View view) {
      this.onBackPressed();
   }

   static void doNothingStatic(View view) {
   }

   @Override
   public boolean isInterceptEvent() {
      return false;
   }

   @Override
   public void onBoardAttach(Object param) {
      super.onBoardAttach(param);
      // Binding here pairs with unBind in onDestroy; the listener exists only for a
      // FragmentActivity context.
      if (this.keyboardListener != null) {
         this.keyboardListener.bindView(this.rootView);
      }

   }

   @Override
   public void onBoardDetach(Object param) {
      super.onBoardDetach(param);
      // Reverses onResume: the player is unlocked and shown again and the hover view is made
      // visible.
      this.playerService.setLocked(false);
      this.hoverService.setVisible(true);
      this.playerService.setShow(true);
   }

   @Override
   public void onProjectReady(EngineProject project) {
      super.onProjectReady(project);
      this.loadSubtitles();
      this.project = project;
      // loadSubtitles runs first and reads from engineService, not from this argument; the tag
      // marks the state the discard button returns to.
      if (project != null && project.getEngineHandle() != null) {
         project.getEngineHandle().addTag(this.sessionTag);
      }

   }

   @Override
   public View getView() {
      return this.rootView;
   }

   @Override
   public void onActivityResume() {
      super.onActivityResume();
      if (this.getView() != null) {
         this.getView().requestLayout();
      }

   }

   @Override
   public boolean onBackPressed() {
      return this.confirmExit();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.keyboardListener != null) {
         this.keyboardListener.unBind();
      }

      // Removes the session tag so it does not outlive the board.
      if (this.project != null && this.project.getEngineHandle() != null) {
         this.project.getEngineHandle().removeTag(this.sessionTag);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // While the board is active the player is locked and hidden and the hover view hidden;
      // onBoardDetach undoes all three.
      this.playerService.setLocked(true);
      this.hoverService.setVisible(false);
      this.playerService.setShow(false);
   }
}
