/*
 * Shows a text input above the soft keyboard for editing the text bubble of the first effect
 * listed for the last timeline clip. Once the project is ready, loadClip finds that effect and
 * fills the input. Each text change then runs updateTitle, which performs an EffectTextAction on
 * the project and rebuilds the bubble in place. When a keyboard listener exists, it records the
 * keyboard height to raise the input layout and closes the board when the keyboard hides. Player
 * controls are disabled from construction until onDestroy, and every close path first clears the
 * fake layer target and sets it back to LOCATION mode.
 */
package com.taltalia.myeditor.editorx.board.clip.c;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.EffectPosUtil;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.util.SoftKeyboardListener;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.EffectTextAction;
import com.galtafen.framework.timer.ClickBinder;

import java.util.HashMap;
import java.util.List;

public class ClipEndBoard extends BaseBoard2 {

    private final View rootView;

    private final ConstraintLayout moveLayout;

    private final EditText titleInput;

    private final TextView okButton;

    /**
     * Set in onProjectReady and null until then, so loadClip must not run earlier.
     */
    private EngineProject project;

    /**
     * First effect found for the last clip; it stays null when the list is empty, and then
     * updateTitle returns without editing anything.
     */
    private EffectDataModel clipModel;

    /**
     * Index of the last timeline clip, or -1 when the timeline has no clips.
     */
    private int mClipIndex;

    private SoftKeyboardListener keyboardListener;

    /**
     * Last known keyboard height, used as a bottom margin in pixels; it starts from the saved
     * value so the layout can be raised before the keyboard reports.
     */
    private int keyboardHeight;

    private void loadClip() {
        // With three clips the index is 2; an empty timeline gives -1, which is passed to
        // getEffectList unchanged.
        mClipIndex = project.getTimelineModel().getClipList().size() - 1;

        List<EffectDataModel> models = project.getAudioModel().getEffectList(mClipIndex, 3);

        // The hint is set before the lookup, so an input with no matching effect still shows the
        // default title.
        titleInput.setHint(context.getString(R.string.viva_subtitle_default_title));

        if (models != null && models.size() != 0) {
            // clipModel is assigned before setText below because setText fires the text watcher,
            // and updateTitle needs clipModel to apply the change.
            clipModel = models.get(0);
            // Text equal to the bubble's default text leaves the input empty with only the hint.
            // Custom text is copied in and selected in full, so typing replaces it; a null text
            // skips the selection.
            if (TextUtils.equals(clipModel.getScaleRotateViewState().getTextBubbleText(),
                    clipModel.getScaleRotateViewState().getTextBubbleDftText())) {
                titleInput.setHint(context.getString(R.string.viva_subtitle_default_title));
            } else {
                titleInput.setText(clipModel.getScaleRotateViewState().getTextBubbleText());
                if (clipModel.getScaleRotateViewState().getTextBubbleText() != null) {
                    titleInput.setSelection(0, clipModel.getScaleRotateViewState().getTextBubbleText().length());
                }
            }
        }

        // The fake layer gets a target only when an effect was found; otherwise it keeps its
        // current target.
        if (clipModel != null && clipModel.getScaleRotateViewState() != null) {
            fakeLayerApi.setTarget(clipModel.getScaleRotateViewState().mEffectPosInfo);
        }
    }

    /**
     * context, fakeLayerApi and the services used below are not declared here; they are inherited
     * from BaseBoard2, which receives the map.
     */
    public ClipEndBoard(HashMap<Class, Object> map) {
        super(map);

        // Inflated without a parent, so the XML root's layout attributes are not applied until a
        // container adds the view.
        rootView = LayoutInflater.from(context).inflate(R.layout.editorx_clip_end_layout, null);
        moveLayout = rootView.findViewById(R.id.move_layout);
        titleInput = rootView.findViewById(R.id.title_input);
        okButton = rootView.findViewById(R.id.btn_title_ok);

        // Releases of the back key are handled by handleKey through KeyForwarder.
        this.titleInput.setOnKeyListener(new KeyForwarder(this));
        this.titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each keystroke performs a new EffectTextAction on the
                // project.
                updateTitle(editable.toString());
            }
        });

        // The listener does nothing, but setting it makes the layout clickable, so taps on it are
        // consumed instead of reaching the views behind it.
        this.moveLayout.setOnClickListener(ClickForwarder.INSTANCE);

        // The OK button closes the board through CallbackForwarder and onCloseClick.
        ClickBinder.bind(new CallbackForwarder(this), new View[]{okButton});

        // This selection mode is undone to LOCATION on every close path.
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.SELECT_NO_ACTION);

        // Without a FragmentActivity no keyboard listener is created. The height is then never
        // updated, and hiding the keyboard does not close the board.
        if (context instanceof FragmentActivity) {
            keyboardListener = new SoftKeyboardListener((FragmentActivity) context, new SoftKeyboardListener.KeyboardCallback() {
                @Override
                public void onKeyboardShown(int height) {
                    keyboardHeight = height;
                    SoftKeyboardListener.saveKeyboardHeight(keyboardHeight);
                    applyKeyboardMargin();
                }

                @Override
                public void onKeyboardHidden() {
                    // Hiding the keyboard ends the edit: the fake layer is released and the board
                    // closes, the same steps as onCloseClick.
                    fakeLayerApi.setTarget(null);
                    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
                    boardService.closeBoard(BoardType.CLIP_END);
                }
            });
        }

        // The saved height lets the layout be raised at once; a value of 0 or less leaves the
        // margin untouched until the keyboard reports.
        keyboardHeight = SoftKeyboardListener.getSavedKeyboardHeight();
        applyKeyboardMargin();

        // Focus and the keyboard request are posted to run 100 ms later rather than here. By then
        // the constructor has returned and the view can be attached.
        moveLayout.postDelayed(new FocusRunnable(this), 100);

        // Re-enabled in onDestroy.
        playerService.setControlEnabled(false);
    }

    /**
     * Makes the input focusable, focuses it and asks the input method service to show the keyboard
     * for it; FocusRunnable calls it.
     */
    void focusTitleInput() {
        titleInput.setFocusable(true);
        titleInput.setFocusableInTouchMode(true);
        titleInput.requestFocus();
        titleInput.findFocus();
        ((InputMethodManager) titleInput.getContext().getSystemService( Context.INPUT_METHOD_SERVICE)).showSoftInput(titleInput, 0);
    }

    static void onBlankClick(View v) {

    }

    final boolean handleKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the release of the back key is consumed. Hiding the keyboard then lets the keyboard
        // listener close the board. The key press and all other keys return false, so the input
        // handles them normally.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            hideKeyboard();

            return true;
        }

        return false;
    }

    private void hideKeyboard() {
        titleInput.clearFocus();

        cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(titleInput);
    }

    /**
     * Hides the keyboard and then closes explicitly, so the board closes even when no keyboard
     * listener exists.
     */
    final void onCloseClick(View view) {
        hideKeyboard();

        fakeLayerApi.setTarget(null);
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        boardService.closeBoard(BoardType.CLIP_END);
    }

    private void updateTitle(String input) {
        // Surrounding whitespace is dropped and a blank result becomes the default title: "  Hi "
        // becomes "Hi", and "   " becomes the default title string.
        String title = input.trim();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.viva_subtitle_default_title);
        }

        EffectPosInfo effectPosInfo = null;

        // Before loadClip finds an effect, edits change only the input and nothing in the project.
        if (clipModel == null) {
            return;
        }

        int newIndex = mClipIndex;
        int groupID = clipModel.groupId;

        // The action carries the clip index, group id, model and new title, with the bubble's
        // current text as the previous value.
        EffectTextAction action = new EffectTextAction(
                newIndex, groupID, clipModel, title,
                clipModel.getScaleRotateViewState().getTextBubbleText());

        project.perform(action);

        // Position info is recomputed from the stream size after the action. When computePosInfo
        // returns null, the stored position, bubble text and bubble source stay as they are.
        effectPosInfo = EffectPosUtil.computePosInfo(project.getStatus().getStreamSize());

        EffectPosInfo effectPosInfo2 = clipModel.getScaleRotateViewState().mEffectPosInfo;
        if (effectPosInfo != null) {
            effectPosInfo2.save(effectPosInfo);
            clipModel.getScaleRotateViewState().mTextBubbleInfo.setText(title);
            BubbleSourceFactory.updateBubble(
                    clipModel.getScaleRotateViewState(),
                    clipModel.getEffectPath(),
                    project.getStatus().getStreamSize()
            );
        }

        // The fake layer is re-targeted after every edit so it follows the updated position info.
        fakeLayerApi.setTarget(clipModel.getScaleRotateViewState().mEffectPosInfo);
    }

    // Lifts the input layout above the soft keyboard.
    private void applyKeyboardMargin() {
        // With a height of 0, for example when nothing was saved, the margin is left alone. The
        // cast requires moveLayout to sit in a FrameLayout.
        if (keyboardHeight > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) moveLayout.getLayoutParams();

            layoutParams.setMargins(0, 0, 0, keyboardHeight);
            moveLayout.setLayoutParams(layoutParams);
            rootView.requestLayout();
        }
    }

    @Override
    public boolean consumesTouch() {
        return false;
    }

    @Override
    public void onHide(Object o) {
        super.onHide(o);

        // The keyboard listener is bound only while the board is shown: onShow binds it to
        // rootView and onHide unbinds it.
        if (keyboardListener != null) {
            keyboardListener.unBind();
        }
    }

    @Override
    public void onShow(Object o) {
        super.onShow(o);
        if (keyboardListener != null) {
            keyboardListener.bindView(rootView);
        }
        // While the board is shown the player is inactive and the stage visible; onResume sets the
        // opposite.
        playerService.setPlayerActive(false);
        stageService.setVisible(true);
    }

    @Override
    public void onProjectReady(EngineProject project) {
        super.onProjectReady(project);

        this.project = project;

        // loadClip reads project, so it runs only after the field is set.
        loadClip();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        // Pausing the activity ends the edit the same way as onCloseClick.
        hideKeyboard();

        fakeLayerApi.setTarget(null);
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        boardService.closeBoard(BoardType.CLIP_END);
    }

    @Override
    public boolean onBackPressed() {
        fakeLayerApi.setTarget(null);
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        boardService.closeBoard(BoardType.CLIP_END);
        // Returning true reports the back press as handled after closing.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // playerService is null-checked before controls are re-enabled, and the keyboard listener
        // is unbound here as well as in onHide.
        if (playerService != null) {
            playerService.setControlEnabled(true);
        }

        if (keyboardListener != null) {
            keyboardListener.unBind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playerService.setPlayerActive(true);
        stageService.setVisible(false);
    }
}
