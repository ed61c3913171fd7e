/*
 * Banner header for a template package, showing a banner image and an intro text. initUI inflates
 * the package header layout and sizes the banner to the screen width with a 9:4 shape. bindInfo
 * loads the banner URL through ImageLoader when one is present and shows the intro.
 * allTemplatesReady checks TemplateManager's shared template list for any entry outside states 3
 * and 6.
 */
package com.taltalia.myeditor.template.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.model.TemplatePackageInfo;

import java.util.List;

public class TemplatePackHeader extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private ImageView bannerView;
    private TextView infoView;
    private Handler mHandler;

    public TemplatePackHeader(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public TemplatePackHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public TemplatePackHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private void initUI() {

        LayoutInflater.from(mContext).inflate(
                R.layout.v4_xiaoying_template_package_header_layout, this, true);

        bannerView = (ImageView) findViewById(R.id.img_bg);
        infoView = (TextView) findViewById(R.id.text_info);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) bannerView.getLayoutParams();
        layoutParams.width = Constants.getScreenSize().width;
        // Height is 4/9 of the width in integer arithmetic, truncating. For example, 1080 px wide
        // gives 4320 / 9 = 480 px tall.
        layoutParams.height = layoutParams.width * 4 / 9;
        bannerView.setLayoutParams(layoutParams);
    }



    public void bindInfo(TemplatePackageInfo ptif) {

        // An empty or null URL skips loading, so the banner keeps its previous or layout image.
        if (!TextUtils.isEmpty(ptif.strBannerUrl)) {
            ImageLoader.loadImage(bannerView.getContext(),ptif.strBannerUrl,bannerView);
        }
        // The intro is set even when null, and TextView shows null as empty text.
        infoView.setText(ptif.strIntro);
    }

    public boolean allTemplatesReady() {
        List<TemplateInfo> list = TemplateManager.getInstance().getTemplateList();
        for (TemplateInfo info : list) {
            // Returns false at the first template whose state is neither 6 nor 3. An empty list
            // returns true.
            if (info.nState != 6 && info.nState != 3) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
