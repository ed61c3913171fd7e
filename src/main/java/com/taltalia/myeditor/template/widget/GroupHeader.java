/*
 * Header view for one group of a list, inflated from the group header layout into itself. Each
 * constructor stores the context and runs initUI, which looks up the children and hides the
 * download button. update(groupId) reads the group from the GroupManager singleton and shows its
 * child count and, when the name is non-empty, its display name. An unknown group leaves both
 * texts unchanged.
 */
package com.taltalia.myeditor.template.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.template.manager.GroupManager;

public class GroupHeader extends RelativeLayout {
    private Context mContext;


    private RelativeLayout itemLayout;

    private TextView titleView;
    private TextView titleCountView;
    private TextView downloadButton;
    private Handler mHandler;

    public GroupHeader(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public GroupHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public GroupHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private void initUI() {

        LayoutInflater.from(mContext).inflate(
                R.layout.template_group_header_layout, this, true);

        itemLayout = (RelativeLayout) findViewById(R.id.item_layout);
        titleView = (TextView) findViewById(R.id.title);
        titleCountView = (TextView) findViewById(R.id.titlecount);
        downloadButton = (TextView) findViewById(R.id.btn_download);
        // The button stays hidden, since nothing in this class shows it or gives it a listener.
        downloadButton.setVisibility(View.INVISIBLE);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void update(int groupId) {

        GroupManager.TimelineItem info = GroupManager.getInstance().getItem(groupId);
        if (null != info) {
            // The count is the size of the group's child list, so a group with three children
            // shows "3".
            int count = info.childList.size();
            titleCountView.setText(String.valueOf(count));
            // A null or empty name keeps the title from an earlier update or from the layout.
            if (!TextUtils.isEmpty(info.strGroupDisplayName)) {
                titleView.setText(info.strGroupDisplayName);
            }
        }
    }



}
