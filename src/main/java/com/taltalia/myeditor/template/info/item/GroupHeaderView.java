/*
 * Header row for a template group. The constructors inflate the header layout into this view.
 * bindGroup fills the child count and display name from TemplateManager, then binds the download
 * button through ClickBinder. A click collects the ids of the group's children that are in state 1
 * and not rate-locked, and passes them to the listener in one call.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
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
import com.galtafen.framework.timer.ClickBinder;
import com.galtafen.framework.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Group Header View.
 */

public class GroupHeaderView extends RelativeLayout {
    private Context mContext;

    private TextView titleView;
    private TextView countView;
    private TextView downloadButton;

    public GroupHeaderView(Context context) {
        this(context, null);
    }

    public GroupHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once on every construction path.
     */
    public GroupHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // With attachToRoot true the layout is added to this view and inflate returns this view,
        // so the lookups below search this header.
        View contentView
                = layoutInflater.inflate(R.layout.template_group_header_layout, this, true);

        titleView = (TextView) contentView.findViewById(R.id.title);
        countView = (TextView) contentView.findViewById(R.id.titlecount);
        downloadButton = (TextView) contentView.findViewById(R.id.btn_download);
    }

    public void bindGroup(int groupCode, final TemplateItemListener listener) {
        TemplateGroupInfo group = TemplateManager.getInstance().getGroupInfo(groupCode);
        // When the group is missing nothing is updated, so the earlier count and title stay; an
        // empty display name also keeps the current title.
        if (null != group) {
            int count = group.childList.size();
            countView.setText(String.valueOf(count));
            if (!TextUtils.isEmpty(group.strGroupDisplayName)) {
                titleView.setText(group.strGroupDisplayName);
            }
        }
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClickEvent(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                ViewUtils.performClickFeedback(v);

                // The group is fetched again at click time, so the collected ids reflect the
                // states at the click, not at bind.
                TemplateGroupInfo group = TemplateManager.getInstance()
                        .getGroupInfo(groupCode);
                if (group == null || group.childList == null) {
                    return;
                }

                // collect the templates that can be downloaded directly
                List<String> ttidList = new ArrayList<>();
                for (TemplateInfo topic : group.childList) {
                    if ((topic.nState == 1)
                            && !TemplatePurchaseHelper.isRateLocked(topic.ttid)) {
                        ttidList.add(topic.ttid);
                    }
                }
                // The listener is called only when at least one id was collected and a listener
                // was supplied.
                if (ttidList.size() > 0) {
                    if (listener != null) {
                        listener.onDownloadTemplates(ttidList);
                    }
                }
            }
        }, new View[]{downloadButton});

    }

}
