/*
 * Preference-screen base activity with a fixed title bar. onCreate sets the shared layout and
 * wires the back and work-mode buttons to onClick, and subclasses then call setupPreferences to
 * load their preference XML and title. Back closes the screen with a slide; the work-mode button
 * only counts taps in clickCount.
 */
package com.taltalia.myeditor.app.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;

@SuppressWarnings("deprecation")
public class SettingBaseActivity extends PreferenceActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView workModeButton;
    private TextView titleView;

    public int clickCount = 0;

    /**
     * Must run after onCreate, because titleView is found there; pass -1 as preferenceResId to set
     * only the title.
     */
    public void setupPreferences(int preferenceResId, int titleResId) {
        if (preferenceResId != -1) {
            addPreferencesFromResource(preferenceResId);
        }
        titleView.setText(titleResId);
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.equals(backButton)) {
            finish();
            overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
        } else if (arg0.equals(workModeButton)) {
            clickCount++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v4_setting_layout);
        backButton = findViewById(R.id.img_back);
        workModeButton = findViewById(R.id.imgview_workmode);
        backButton.setOnClickListener(this);
        workModeButton.setOnClickListener(this);
        titleView = findViewById(R.id.text_title);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
