/*
 * Header view for a template group that shows the group's child count and display name and offers
 * a download-all button. The constructors inflate the shared group header layout and look up its
 * children in initUI. update(groupId) fills the texts from TemplateManager's group info and
 * installs a click listener. At click time that listener looks the group up again, collects the
 * children in state 1 that TemplatePurchaseHelper does not report as locked, and posts them to the
 * handler as message 36871 with the list as the message object. setHandler must be called before
 * the button is clicked, because the listener sends through mHandler.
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
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateGroupHeader extends RelativeLayout {
    private Context mContext;

    private RelativeLayout itemLayout;

    private TextView titleView;
    private TextView titleCountView;
    private TextView downloadButton;



    private Handler mHandler;

    public TemplateGroupHeader(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public TemplateGroupHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public TemplateGroupHeader(Context context, AttributeSet attrs, int defStyle) {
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
    }



    public void setHandler(Handler handler) {
        mHandler = handler;
    }


    /**
     * groupId is final so the click listener can capture it.
     */
    public void update(final int groupId) {
        TemplateGroupInfo info = TemplateManager.getInstance().getGroupInfo(groupId);
        if (null != info) {
            int count = info.childList.size();
            titleCountView.setText(String.valueOf(count));
            if (!TextUtils.isEmpty(info.strGroupDisplayName)) {
                titleView.setText(info.strGroupDisplayName);
            }
        }
        // The listener is installed even when the group is missing at update time, because it
        // reads the group again when clicked.
        OnClickListener downloadlistener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the group at click time uses its current children rather than those from
                // update. A missing group or child list makes the click do nothing.
                TemplateGroupInfo info = TemplateManager.getInstance().getGroupInfo(groupId);
                if (info == null || info.childList == null) {
                    return;
                }
                List<TemplateInfo> templateList = new ArrayList<>();
                for (TemplateInfo item : info.childList) {
                    if (item.nState == 1 &&
                            !TemplatePurchaseHelper.isLocked(item.ttid)) {
                        templateList.add(item);
                    }
                }

                // Nothing is sent when no child qualifies, for example when every child is locked
                // or not in state 1.
                if (templateList.size() > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(36871, templateList));
                }
            }
        };
        downloadButton.setOnClickListener(downloadlistener);
    }

}
