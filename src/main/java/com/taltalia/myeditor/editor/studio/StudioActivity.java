/*
 * Hosts the draft list fragment under a title bar with back, view-mode and manage buttons.
 * onCreate reads from the intent whether the screen is picking a project and what custom title to
 * show, sets up the bar, then adds a DraftListFragment built with the current list mode. The list
 * or grid mode is read from app preferences and written back to them. Manage mode ends whenever
 * the activity pauses or the fragment reports a finished delete.
 */
package com.taltalia.myeditor.editor.studio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.ui.ViewUtils;

/**
 * 草稿箱列表入口 Activity
 */
@Deprecated
public class StudioActivity extends EventActivity implements View.OnClickListener {

    private View titleBarLayout;
    private ImageView backIcon;
    private ImageView showModeButton;
    private TextView manageButton;
    private DraftListFragment listFragment;

    /**
     * List mode is the default when no preference is stored.
     */
    private boolean isListMode = true;
    private boolean isProjectSelectMode = false;
    private String customTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional; when they are missing the screen runs in normal mode with no
        // custom title.
        isProjectSelectMode = getIntent().getBooleanExtra("key_is_project_select_mode", false);
        customTitle = getIntent().getStringExtra("key_custom_title");
        setContentView(R.layout.editor_act_studio_layout);
        initUI();
        setupFragment();
    }

    private void initUI() {
        titleBarLayout = findViewById(R.id.studio_title_bar_layout);
        backIcon = findViewById(R.id.studio_back_icon);
        showModeButton = findViewById(R.id.btn_show_mode);
        manageButton = findViewById(R.id.tv_manager);
        TextView title = findViewById(R.id.studio_title);

        backIcon.setOnClickListener(this);
        showModeButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);

        if (isProjectSelectMode) {
            // In project-select mode the title comes from the intent extra, which may be null.
            title.setText(customTitle);
        } else {
            title.setText(R.string.xiaoying_str_ve_studio_title);
        }

        isListMode = AppPreferencesSetting.getInstance().getAppSettingBoolean("key_preferences_studio_is_list_mode", true);
        // Applying the stored value also writes it back to preferences and sets the matching icon.
        setListMode(isListMode);
    }

    private void setupFragment() {
        // The fragment receives the mode when it is created; later toggles reach it through
        // setListMode.
        listFragment = DraftListFragment.newInstance(isListMode, isProjectSelectMode);
        listFragment.setCallback(new DraftListFragment.DraftListCallback() {
            @Override
            public void onTipsHidden() {
                if (titleBarLayout != null) {
                    // Once the fragment hides its tips, the title bar gets a white background.
                    titleBarLayout.setBackgroundResource(R.color.white);
                }
            }

            @Override
            public void onDeleteDone() {
                exitManageMode();
            }
        });
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the add being lost if that state is restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.studio_recyclerview_container, listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped before any button is handled.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.equals(backIcon)) {
            ViewUtils.reportClick(backIcon);
            finish();
        } else if (v.equals(showModeButton)) {
            ViewUtils.reportClick(showModeButton);
            isListMode = !isListMode;
            setListMode(isListMode);
            if (listFragment != null) {
                listFragment.setListMode(isListMode);
            }
        } else if (v.equals(manageButton)) {
            ViewUtils.reportClick(manageButton);
            // toggleManagePanel returns whether manage mode is now on. The button then reads
            // cancel while managing and manage otherwise.
            boolean isManage = listFragment.toggleManagePanel(true);
            manageButton.setText(isManage ? R.string.xiaoying_str_com_cancel : R.string.xiaoying_str_com_manage);
        }
    }


    private void setListMode(boolean isListMode) {
        this.isListMode = isListMode;
        AppPreferencesSetting.getInstance().setAppSettingBoolean("key_preferences_studio_is_list_mode", this.isListMode);
        if (isListMode) {
            // List mode shows the grid drawable, and grid mode shows the list drawable.
            showModeButton.setImageResource(R.drawable.editor_btn_draft_grid);
        } else {
            showModeButton.setImageResource(R.drawable.editor_btn_draft_list);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing always ends manage mode.
        exitManageMode();
    }

    private void exitManageMode() {
        if (listFragment == null) {
            return;
        }
        // The panel is closed and the label reset only when manage mode is on, so calling this
        // repeatedly changes nothing.
        if (listFragment.isManageMode()) {
            listFragment.toggleManagePanel(false);
            manageButton.setText(R.string.xiaoying_str_com_manage);
        }
    }

}
