/*
 * Footer cell for the album folder grid: a square box holding a "not found" tip for videos or
 * photos. The type constructor chains to the attribute constructors, and these run init() before
 * sourceType is assigned, so init() sets the video tip first. The type constructor then switches
 * to the photo tip for any type other than 1.
 */
package com.taltalia.myeditor.picker.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.picker.adapter.PickerFolderAdapter;

public class PickerFolderFooterView extends RelativeLayout {

    /**
     * 1 selects the video tip and any other value selects the photo tip. During construction
     * init() reads this before the type constructor assigns it, so there it is always 1.
     */
    private int sourceType = 1;
    private LinearLayout footerLayout;
    private TextView scanTextView;

    public PickerFolderFooterView(Context context, int type) {
        this(context, null);
        this.sourceType = type;
        // This is needed because init() already ran with the initial value 1 and set the video
        // text.
        if (sourceType != 1) {
            scanTextView.setText(R.string.xiaoying_str_ve_gallery_not_find_photo_tip);
        }
    }

    public PickerFolderFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerFolderFooterView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.picker_folder_footer_layout, this, true);
        footerLayout = (LinearLayout) view.findViewById(R.id.picker_folder_footer_layout);
        scanTextView = (TextView) findViewById(R.id.footer_scan_text);
        // Side = (screen width − 4 × itemSpacing) / spanCount, using integer division. For
        // example, a 1080 px screen with spacing 10 and span 3 gives (1080 − 40) / 3 = 346 px, so
        // the footer matches a folder cover cell.
        ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
        layoutParams.width = (Constants.getScreenSize().width - PickerFolderAdapter.itemSpacing * 4) / PickerFolderAdapter.spanCount;
        layoutParams.height = (Constants.getScreenSize().width - PickerFolderAdapter.itemSpacing * 4) / PickerFolderAdapter.spanCount;
        footerLayout.setLayoutParams(layoutParams);
        // While the object is being constructed this always takes the video branch, since
        // sourceType still holds its initial 1.
        if (sourceType == 1) {
            scanTextView.setText(R.string.xiaoying_str_ve_gallery_not_find_video_tip);
        } else {
            scanTextView.setText(R.string.xiaoying_str_ve_gallery_not_find_photo_tip);
        }
    }

}
