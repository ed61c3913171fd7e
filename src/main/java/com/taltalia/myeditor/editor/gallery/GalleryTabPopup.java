/*
 * Dropdown popup offering a video tab and a photo tab, reporting the choice and its closing to a
 * Listener. The constructor inflates the layout into a focusable, wrap-content PopupWindow with a
 * transparent background, wires both tabs to one click listener, and selects tab 1 (video)
 * straight away. A click selects the tab, which recolours the two labels, stores the choice and
 * notifies the listener, then dismisses the popup, which in turn fires onDismiss.
 */
package com.taltalia.myeditor.editor.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class GalleryTabPopup {
    public interface Listener {
        public void onTabSelected(int tab);
        public void onDismiss();
    }

    private Context mContext;

    private PopupWindow popupWindow;
    private RelativeLayout videoTab;
    private RelativeLayout photoTab;

    private Listener listener;

    /**
     * Tab code: 1 is the video tab and 0 the photo tab, matching how selectTab and the click
     * listener use it.
     */
    private int selectedTab = 1;

    public GalleryTabPopup(Context context, Listener l) {
        mContext = context;
        listener = l;

        View contentView = LayoutInflater.from(context).inflate(R.layout.gallery_tab_title_pop_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        // Returning false lets every touch continue to the popup's normal handling instead of
        // being consumed here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        if (null != contentView) {
            videoTab = contentView.findViewById(R.id.xiaoying_gallery_video_tab);
            photoTab = contentView.findViewById(R.id.xiaoying_gallery_photo_tab);

            videoTab.setOnClickListener(clickListener);
            photoTab.setOnClickListener(clickListener);
        }

        // Runs after the listener is stored, so the caller already receives onTabSelected(1)
        // during construction; with a null listener only the labels and the field change.
        selectTab(1);
    }

    private void highlightTab(RelativeLayout tab, boolean bHighlight) {
        if (tab != null) {
            // Expects the label to be the tab's first child and a TextView; any other first child
            // makes this cast throw.
            TextView text = (TextView)tab.getChildAt(0);
            if (bHighlight) {
                text.setTextColor(mContext.getResources().getColor(R.color.color_fd6132));
            } else {
                text.setTextColor(Color.WHITE);
            }
        }
    }

    public void showAt(View parent, int AnchorYOffset) {
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, AnchorYOffset);
    }

    /**
     * Yields 0, 1 or 2; after setTabVisibility(1) or setTabVisibility(2) it is 0.
     */
    public int countVisibleTabs() {
        int count = 0;
        if (videoTab.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (photoTab.getVisibility() == View.VISIBLE) {
            count++;
        }
        return count;
    }

    /**
     * Mode 0 and any unknown mode show both tabs; 1 hides both and fixes the choice to video, 2
     * hides both and fixes it to photo. Only selectedTab changes here, so the labels are not
     * recoloured and the listener is not told.
     */
    public void setTabVisibility(int mode) {
        switch(mode) {
        case 0:
            videoTab.setVisibility(View.VISIBLE);
            photoTab.setVisibility(View.VISIBLE);
            break;
        case 1:
            photoTab.setVisibility(View.GONE);
            videoTab.setVisibility(View.GONE);
            selectedTab = 1;
            break;
        case 2:
            photoTab.setVisibility(View.GONE);
            videoTab.setVisibility(View.GONE);
            selectedTab = 0;
            break;
        default:
            videoTab.setVisibility(View.VISIBLE);
            photoTab.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Values other than 0 and 1 leave both label colours unchanged but are still stored and passed
     * to the listener.
     */
    public void selectTab(int tab) {
        if (tab == 1) {
            highlightTab(videoTab, true);
            highlightTab(photoTab, false);
        } else if (tab == 0){
            highlightTab(videoTab, false);
            highlightTab(photoTab, true);
        }

        selectedTab = tab;

        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(videoTab)) {
                selectTab(1);
            }else if (v.equals(photoTab)) {
                selectTab(0);
            }

            // Selection runs before dismissal, so the listener always gets onTabSelected before
            // onDismiss for a click.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    };
}
