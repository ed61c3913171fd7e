/*
 * Runs the screen shown after audio has been extracted to a file. From here the user can preview
 * the file through ExtractMusicPlayer, rename it on disk, save it to shared music storage, or
 * discard it. onCreate reads the path from the launching intent before initPlayer and
 * updateFileNameText use it, and it finds the views before any listener binds to them. Three path
 * fields carry shared state: originalFilePath stays fixed, while mFilePath and outputFilePath move
 * together after a successful rename. The player reports progress and duration back through
 * onTrimStart and onTrimEnd, and saving runs off the main thread, with its subscription disposed
 * in onDestroy.
 */
package com.taltalia.myeditor.explorer.extract;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvalio.base.basea.VideoSaveKt;
import com.syvalio.base.basea.ServicesKt;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.sdk.SdkConfig;
import com.taltalia.myeditor.xyui.DurationFormatter;
import com.galtafen.framework.timer.ClickBinder;

import java.io.File;

public class ExtractMusicCompleteActivity
        extends EventActivity
        implements ExtractPreviewView
{
    public static final String TAG = "ExtractMusicCompleteActivity";

    private ImageView backButton;
    private TextView titleText;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView durationText;
    private TextView fileNameText;
    private EditText fileNameEdit;
    private TextView renameButton;
    private TextView saveSuccessLabel;
    /**
     * Captured from the layout in initView so that showSaveResult(true) can restore the label
     * after a failure has overwritten its text.
     */
    private CharSequence saveSuccessText;
    private TextView savePathText;
    private TextView saveButton;
    private View editLine;
    private TextView discardButton;
    
    private ImageView vipFuncIcon;
    private ImageView freeTimeLimitIcon;

    private ExtractMusicPlayer player;
    /**
     * Current on-disk path of the extracted file. It starts as the intent value and follows each
     * successful rename.
     */
    private String mFilePath;
    /**
     * Set once in readIntentFilePath and never reassigned. deleteTempFile compares its parent
     * folder against the output file's folder.
     */
    private String originalFilePath;
    /**
     * File handed to the system save. If it is null or empty, saveExtractedMusic does nothing.
     */
    private String outputFilePath;

    /**
     * Holds the save subscription so onDestroy can dispose it and stop result callbacks from
     * reaching views after the activity is gone.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. Because of this, only user
     * drags seek the player; setProgress calls from onTrimStart do not feed back into seekTo.
     */
    private boolean isSeeking = false;

    /**
     * With isfocus true, it places the cursor at position and then, 200 ms later, makes the field
     * focusable, focuses it and shows the keyboard. toggleRenameMode calls this before it makes
     * the field visible, so the posted runnable runs after that change. With isfocus false, it
     * clears focus and hides the keyboard.
     */
    private void setEditFocus(boolean isfocus, int position)
    {
        if (isfocus)
        {
            // position is checked against the trimmed length because setSelection rejects an index
            // past the text. For example, "song" accepts position 4.
            if (!TextUtils.isEmpty(fileNameEdit.getText()) && !TextUtils.isEmpty(fileNameEdit.getText().toString())
                    && (fileNameEdit.getText().toString().trim().length() >= position))
            {
                fileNameEdit.setSelection(position);
            }
            fileNameEdit.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    fileNameEdit.setFocusable(true);
                    fileNameEdit.setFocusableInTouchMode(true);
                    fileNameEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(fileNameEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }
        else
        {
            fileNameEdit.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(fileNameEdit.getWindowToken(), 0);
        }
    }

    /**
     * Shows the name with its extension taken from mFilePath. If the path is empty, the layout's
     * own text stays.
     */
    private void updateFileNameText()
    {
        if (!TextUtils.isEmpty(mFilePath))
        {
            fileNameText.setText(FileUtils.getFileNameWithFormat(mFilePath));
        }
    }

    private void readIntentFilePath()
    {
        // All three paths start from the same extra and are null when the intent lacks it.
        mFilePath = originalFilePath = outputFilePath = getIntent().getStringExtra(
                "intent_key_music_direct_extract_file_path");
    }

    private void showSuccessTitle()
    {
        titleText.setText(getResources().getString(R.string.xiaoying_music_extract_success_text));
    }

    /**
     * Depends on mFilePath already being read from the intent. attachView makes this activity
     * receive the player's progress and duration callbacks.
     */
    private void initPlayer()
    {
        player = new ExtractMusicPlayer();
        player.attachView(this);
        player.setAudioPath(mFilePath);
    }

    private void bindClickListeners()
    {
        // ClickBinder hands the clicked view over as an Object. Each onCallback casts it and
        // forwards it to its own onClick.
        ClickBinder.bind(new ClickBinder.ClickCallback()
        {
            @Override
            public void onCallback(Object o)
            {
                onClick((View) o);
            }

            public void onClick(View view)
            {
                // Back only finishes the screen. It neither deletes the output file nor sets a
                // result, unlike the discard button.
                finish();
            }
        }, new View[]{backButton});

        ClickBinder.bind(new ClickBinder.ClickCallback()
        {
            @Override
            public void onCallback(Object o)
            {
                onClick((View) o);
            }

            public void onClick(View view)
            {
                togglePlayPause();
            }
        }, new View[]{playPauseButton});

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only seeks while a drag is in progress. The player check covers events that
                // arrive before initPlayer has run.
                if (player != null && isSeeking)
                {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                isSeeking = false;
            }
        });

        ClickBinder.bind(new ClickBinder.ClickCallback()
        {
            @Override
            public void onCallback(Object o)
            {
                onClick((View) o);
            }

            public void onClick(View view)
            {
                checkPurchaseAndSave(view);
            }
        }, new View[]{saveButton});

        ClickBinder.bind(new ClickBinder.ClickCallback()
        {
            @Override
            public void onCallback(Object o)
            {
                onClick((View) o);
            }

            public void onClick(View view)
            {
                toggleRenameMode();
            }
        }, new View[]{renameButton});

        ClickBinder.bind(new ClickBinder.ClickCallback()
        {
            @Override
            public void onCallback(Object o)
            {
                onClick((View) o);
            }

            public void onClick(View view)
            {
                // Deletes the output file only under deleteTempFile's conditions, then reports
                // RESULT_OK to the caller before closing.
                deleteTempFile();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, new View[]{discardButton});
    }

    /**
     * Switches between two states on each click. From display mode, it copies the name without
     * ".m4a" into the edit field and focuses it. From edit mode, it validates the typed name,
     * renames the file on disk and returns to display mode.
     */
    private void toggleRenameMode()
    {
        if (fileNameText == null || fileNameEdit == null)
        {
            return;
        }

        // The name text is hidden while the edit field is shown
        boolean editable = fileNameText.getVisibility() == View.GONE;

        if (!editable)
        {
            if (TextUtils.isEmpty(fileNameText.getText()) || TextUtils.isEmpty(
                    fileNameText.getText().toString())
                    || TextUtils.isEmpty(fileNameText.getText().toString().trim()))
            {
                return;
            }
            // replace removes every ".m4a" occurrence, not just a trailing one. For example,
            // "song.m4a" becomes "song" and the cursor goes to index 4.
            String fileName = fileNameText.getText().toString().trim().replace(".m4a", "");
            fileNameEdit.setText(fileName);
            setEditFocus(true, fileName.length());
        }
        else
        {
            // An empty or whitespace-only name shows a toast and returns early, leaving the screen
            // in edit mode with the keyboard still shown.
            if (TextUtils.isEmpty(fileNameEdit.getText()) || TextUtils.isEmpty(
                    fileNameEdit.getText().toString())
                    || TextUtils.isEmpty(fileNameEdit.getText().toString().trim()))
            {
                ToastUtils.show(getApplicationContext(), getResources().getString(
                        R.string.xiaoying_music_extract_rename_empty_toast_text),
                        Toast.LENGTH_SHORT);
                return;
            }

            setEditFocus(false, 0);

            String fileName = fileNameEdit.getText().toString().trim();
            fileNameText.setText(fileName + ".m4a");

            // outputFilePath and mFilePath both move to the new path only when the rename
            // succeeds. The new path is the current file's parent path plus the typed name and
            // ".m4a", e.g. parent + "song" + ".m4a".
            String newFilePath = FileUtils.getFileParentPath(mFilePath) + fileName + ".m4a";
            if (FileUtils.renameFile(mFilePath, newFilePath))
            {
                mFilePath = outputFilePath = newFilePath;
            }
        }

        // editable was computed before the switch, so true here means editing just finished and
        // the name text comes back. The button label then alternates between the rename text and
        // the OK text.
        fileNameText.setVisibility(editable ? View.VISIBLE : View.GONE);
        fileNameEdit.setVisibility(editable ? View.GONE : View.VISIBLE);
        editLine.setVisibility(editable ? View.INVISIBLE : View.VISIBLE);
        renameButton.setText(editable ? getResources().getString(
                R.string.xiaoying_music_extract_rename_text)
                : getResources().getString(R.string.xiaoying_str_com_ok));
    }

    /**
     * subscribeOn(io) runs the save on a background thread and observeOn(mainThread) delivers the
     * result where views may be touched. Any emitted string counts as success and its value is
     * ignored, while any error shows the failure state.
     */
    private void saveExtractedMusic()
    {
        if (TextUtils.isEmpty(outputFilePath))
        {
            return;
        }

        disposables.add(
                VideoSaveKt.saveAudioToSystemAsync(new File(outputFilePath))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                        new io.reactivex.functions.Consumer<String>()
                        {
                            @Override
                            public void accept(String s) throws Exception
                            {
                                handleSuccess(s);
                            }

                            void handleSuccess(String s) throws Exception
                            {
                                showSaveResult(true);
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>()
                        {
                            @Override
                            public void accept(Throwable s) throws Exception
                            {
                                handleError(s);
                            }

                            void handleError(Throwable s) throws Exception
                            {
                                showSaveResult(false);
                            }
                        }));
    }

    // Removes the output file when it still sits in the folder of the original file
    private void deleteTempFile()
    {
        // All three conditions must hold: an output path exists, SdkConfig reports a non-empty app
        // data path, and the output still shares the original's parent folder, compared ignoring
        // case.
        if (!TextUtils.isEmpty(outputFilePath)
                && !TextUtils.isEmpty(SdkConfig.getAppDataPath())
                && FileUtils.getFileParentPath(outputFilePath).equalsIgnoreCase(
                FileUtils.getFileParentPath(originalFilePath)))
        {
            FileUtils.deleteFile(outputFilePath);
        }
    }

    /**
     * Must run after setContentView. The two badge icons are shown or hidden by VipFuncCache
     * checks on the VIDEO_TO_AUDIO product id.
     */
    private void initView()
    {
        backButton = (ImageView) findViewById(R.id.title_bar_left_btn);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_btn);
        seekBar = (SeekBar) findViewById(R.id.seekbar_simple_music);
        durationText = (TextView) findViewById(R.id.play_music_duration);
        fileNameText = (TextView) findViewById(R.id.file_name_text);
        fileNameEdit = (EditText) findViewById(R.id.file_name_edittext);
        renameButton = (TextView) findViewById(R.id.rename_btn);
        saveSuccessLabel = (TextView) findViewById(R.id.save_success_label);
        saveSuccessText = saveSuccessLabel.getText();
        savePathText = (TextView) findViewById(R.id.save_path_text);
        saveButton = (TextView) findViewById(R.id.save_btn);
        editLine = findViewById(R.id.edittext_line);
        discardButton = (TextView) findViewById(R.id.discard_and_quit_btn);

        vipFuncIcon = (ImageView) findViewById(R.id.iv_vip_func);
        freeTimeLimitIcon = (ImageView) findViewById(R.id.iv_free_of_time_limit);

        vipFuncIcon.setVisibility(
                VipFuncCache.isTypeOne(IapProductType.VIDEO_TO_AUDIO.getId()) ? View.VISIBLE
                        : View.GONE);
        freeTimeLimitIcon.setVisibility(
                VipFuncCache.isTypeThree(IapProductType.VIDEO_TO_AUDIO.getId()) ? View.VISIBLE
                        : View.GONE);
    }

    private void checkPurchaseAndSave(View view)
    {
        // The develop service's "vip" switch counts as purchased when that service exists.
        boolean isPurchased =
                ServicesKt.getDevelopService() != null && ServicesKt.getDevelopService()
                        .isSwitchOn("vip");
        // If neither the switch nor the assets service grants VIDEO_TO_AUDIO, it opens the
        // purchase page with the AUDIO_EXTRA id and returns without saving.
        if (!isPurchased && !IapServiceHolder.getAssetsService()
                .isPurchased(IapProductType.VIDEO_TO_AUDIO.getId()))
        {
            IapManager3.getInstance()
                    .launchVipPage(this, IapLevelNames.getPlatinumName(),
                            IapProductType.AUDIO_EXTRA.getId(), "Export_music_extraction", -1);

            return;
        }
        saveExtractedMusic();
    }

    private void showSaveResult(boolean success)
    {
        if (success)
        {
            saveSuccessLabel.setVisibility(View.VISIBLE);
            saveSuccessLabel.setText(saveSuccessText);
            savePathText.setVisibility(View.VISIBLE);
            // The shown path is the public music directory's absolute path with a fixed subfolder
            // appended, inserted into the format string.
            savePathText.setText(getResources().getString(
                    R.string.xiaoying_musci_extract_direct_save_path_text,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                            .getAbsolutePath() + "/VideoPlus"));
        }
        else
        {
            // Failure replaces the label's text. Success restores the layout's own text.
            saveSuccessLabel.setVisibility(View.VISIBLE);
            saveSuccessLabel.setText(getResources().getString(
                    R.string.xiaoying_music_extract_direct_save_fail_text));
            savePathText.setVisibility(View.INVISIBLE);
        }
    }

    // Playback progress, clamped to 0..100
    @Override
    public void onTrimStart(int position)
    {
        // For example, -5 becomes 0 and 130 becomes 100. Reaching 100 unselects the play button so
        // the next tap calls play rather than pause.
        int pos = position < 0 ? 0 : position;
        pos = pos > 100 ? 100 : pos;
        if (pos == 100)
        {
            playPauseButton.setSelected(false);
        }
        if (seekBar != null)
        {
            seekBar.setProgress(pos);
        }
    }

    @Override
    public void onTrimEnd(int duration)
    {
        if (durationText == null)
        {
            return;
        }
        String durationStr = duration > 0 ? DurationFormatter.formatDuration(
                duration) : "00:00";
        durationText.setText(durationStr);
    }

    /**
     * The button's selected state stands for playing. Each call flips that state and calls pause
     * or play to match.
     */
    public void togglePlayPause()
    {
        if (playPauseButton == null || player == null)
        {
            return;
        }

        if (playPauseButton.isSelected())
        {
            playPauseButton.setSelected(false);
            player.pause();
        }
        else
        {
            playPauseButton.setSelected(true);
            player.play();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer_extract_music_direct_layout);
        readIntentFilePath();
        initView();
        showSuccessTitle();
        bindClickListeners();
        initPlayer();
        updateFileNameText();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Disposing first drops any save still in flight before the player is released.
        disposables.dispose();
        if (player != null)
        {
            player.onActivityDestory();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (player != null)
        {
            // The pause and resume lifecycle events are forwarded so the player can react to the
            // activity leaving or returning to the foreground.
            player.onActivityPause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (player != null)
        {
            player.onActivityResume();
        }
    }
}
