/*
 * Shows a message dialog whose texts and layout choices come from the fragment's arguments bundle.
 * onAttach reads that bundle before createView builds the view. With a title the dialog shows
 * separate title and body views; without one it shows a single content view. Taps on either button
 * are forwarded to the matching ButtonClickListener along with the dialog itself. Nothing here
 * dismisses the dialog on a tap.
 */
package com.taltalia.myeditor.xyui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class MessageDialog extends BaseDialog {
    private TextView contentView;
    private TextView titleView;
    private TextView bodyView;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout dialogLayout;

    private String title;
    private String message;
    private String leftButtonText;
    private String rightButtonText;

    private boolean hasTitle;
    private boolean hasLeftButton;

    private ButtonClickListener leftListener;
    private ButtonClickListener rightListener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.xyui_dialog2_sample, null);
        dialogLayout = rootView.findViewById(R.id.ll_dialog);
        contentView = rootView.findViewById(R.id.tv_1_content_dialog);
        titleView = rootView.findViewById(R.id.tv_2_title_dialog);
        bodyView = rootView.findViewById(R.id.tv_2_content_dialog);
        leftButton = rootView.findViewById(R.id.tv_left_dialog);
        rightButton = rootView.findViewById(R.id.tv_right_dialog);

        // hasTitle picks between the two text layouts, and the other one is set to GONE.
        if (hasTitle) {
            contentView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            bodyView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            bodyView.setVisibility(View.GONE);
        }

        // The message goes into both bodyView and contentView, so whichever layout is visible
        // shows it.
        titleView.setText(title);
        bodyView.setText(message);
        contentView.setText(message);

        // Only the left button's visibility is set here; the right button keeps its layout
        // visibility.
        if (hasLeftButton) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }

        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Listeners are read at tap time, so setLeftListener and setRightListener may be
                // called after the view exists. With none set, a tap does nothing.
                if (leftListener != null) {
                    leftListener.onButtonClick(MessageDialog.this);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (rightListener != null) {
                    rightListener.onButtonClick(MessageDialog.this);
                }
            }
        });

        return rootView;
    }

    public void setLeftListener(ButtonClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(ButtonClickListener rightListener) {
        this.rightListener = rightListener;
    }

    @Override
    protected View getContentContainer() {
        // dialogLayout is found in createView, which runs first. BaseDialog scales this layout on
        // show and dismiss.
        return dialogLayout;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();
        // Without arguments every field keeps its Java default: null texts and hasTitle false. A
        // bundle that only lacks a key instead gets an empty title or message, hasTitle true, no
        // left button and right text "OK".
        if (arguments != null) {
            title = arguments.getString("title", "");
            message = arguments.getString("message", "");
            hasTitle = arguments.getBoolean("hasTitle", true);
            hasLeftButton = arguments.getBoolean("hasLeftButton", false);
            leftButtonText = arguments.getString("leftButtonText", "");
            rightButtonText = arguments.getString("rightButtonText", "OK");
        }
    }
}
