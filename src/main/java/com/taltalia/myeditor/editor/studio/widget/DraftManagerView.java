/*
 * Builds a horizontal bar holding a select-all check box, a selected-count label that takes the
 * spare width, and a delete text button, and passes user actions to one StudioWidgetCallback. A
 * user toggle of the box calls onStateChanged, while setChecked sets the box silently through the
 * settingCheck guard. setSelectedCount updates the label and enables delete only for a positive
 * count. allSelected follows the box in both cases and is what the two getters return.
 */
package com.taltalia.myeditor.editor.studio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

/**
 * The bar shown while drafts are being managed: a select-all box, the number selected and a
 * delete button. The box reports through onStateChanged, delete through onComplete.
 */
public class DraftManagerView extends LinearLayout {
    private CheckBox checkAllBox;
    private TextView countView;
    private TextView deleteButton;
    private StudioWidgetCallback listener;
    /**
     * True only while setChecked runs. CheckBox.setChecked fires the change listener
     * synchronously, so this keeps a change made in code from being reported to the listener.
     */
    private boolean settingCheck = false;
    private boolean allSelected = false;

    public DraftManagerView(Context context) {
        super(context);
        init(context);
    }

    public DraftManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkAllBox = new CheckBox(context);
        checkAllBox.setText(android.R.string.selectAll);
        countView = new TextView(context);
        deleteButton = new TextView(context);
        deleteButton.setText(R.string.xiaoying_str_com_delete_title);
        addView(checkAllBox);
        // Zero width with weight 1 lets the count label fill the spare space, which pushes the
        // delete button to the right end.
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(deleteButton);
        checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updated even during a silent set, so the flag matches the box whichever way it
                // changed.
                allSelected = isChecked;
                if (!settingCheck && listener != null) {
                    listener.onStateChanged(isChecked);
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        // Starts at zero, so the label shows "0" and delete is disabled until a count arrives.
        setSelectedCount(0);
    }

    public void setListener(StudioWidgetCallback listener) {
        this.listener = listener;
    }

    public void setSelectedCount(int count) {
        countView.setText(String.valueOf(count));
        // For example, a count of 3 shows "3" and enables delete, while 0 disables it.
        deleteButton.setEnabled(count > 0);
    }

    /**
     * Sets the box without reporting it back.
     */
    public void setChecked(boolean checked) {
        settingCheck = true;
        checkAllBox.setChecked(checked);
        settingCheck = false;
        // Also set here because, when the box already has this state, no change event fires.
        allSelected = checked;
    }

    public void setAllSelected(boolean allSelected) {
        setChecked(allSelected);
    }

    /**
     * Whether everything was selected when the operation ran (logged with it).
     */
    public boolean getSelectionState() {
        return allSelected;
    }

    /**
     * Returns the same flag as getSelectionState.
     */
    public boolean getOperationSource() {
        return allSelected;
    }
}
