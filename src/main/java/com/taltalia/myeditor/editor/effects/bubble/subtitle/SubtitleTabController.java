/*
 * Drives the tab strip of a subtitle editing panel. There are four tabs (animation 0, subtitle 1,
 * font 2, align 3), and each one shows its own content area and hides the others. Taps and
 * setCurrentTab go through switchTab, which restyles every tab with setTabSelected, swaps layout
 * visibility, records currentTab and notifies the TabChangeListener. setPanelState resets the
 * panel to the animation or subtitle tab. A stroke-and-shadow tip is shown only while a preference
 * flag is unset, and release detaches the views and empties the root.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.TipPopup;

public class SubtitleTabController {
    private RelativeLayout subtitleTab;
    private RelativeLayout fontTab;
    private RelativeLayout alignTab;
    private RelativeLayout animTab;

    /**
     * Id of the visible tab: 0 animation, 1 subtitle, 2 font, 3 align. The constructor's
     * setPanelState(false, false) changes it to 1.
     */
    private int currentTab = 0;

    private RelativeLayout subtitleLayout;
    private RelativeLayout fontTextLayout;
    private RelativeLayout animTextLayout;
    private LinearLayout adjustControlLayout;

    /**
     * Null until setListener is called, so the setup the constructor does sends no callbacks.
     */
    private TabChangeListener listener = null;
    
    /**
     * Created only by showStrokeTip, and only when the panel's context is an Activity. It stays
     * null otherwise, which makes showTip a no-op.
     */
    private TipPopup tipPopup;

    public interface TabChangeListener {
        void onTabChanged(int tabId);

        void onAlignChanged(boolean selected);
    }

    /**
     * Maps each tab view to its id. Tapping the font tab also hides the stroke tip first.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(subtitleTab)) {
                switchTab(1);
            } else if (view.equals(fontTab)) {
                setTipVisible(false);
                switchTab(2);
            } else if (view.equals(alignTab)) {
                switchTab(3);
            } else if (view.equals(animTab)) {
                switchTab(0);
            }
        }
    };

    private ViewGroup rootView ;

    /**
     * The root is cast to RelativeLayout, so panelView must be one. When showAnim is false the
     * animation tab is hidden, and the panel starts on the subtitle tab either way.
     */
    public SubtitleTabController(View panelView, boolean showAnim) {
        this.rootView = (RelativeLayout) panelView;
        initViews(panelView);
        if (!showAnim) {
            animTab.setVisibility(View.GONE);
        }
    }
    
    private void showTip(View anchorView, int position, String tip, boolean isFirstTime, int offsetX, int offsetY) {
        if(tipPopup == null){
            return;
        }
        tipPopup.setupTipView(anchorView, position, isFirstTime);
        tipPopup.setTips(tip);
        tipPopup.showWithOffset(offsetX, offsetY);
    }
    
    /**
     * Picks the focus or normal drawable for the given tab. A view that matches none of the four
     * tabs leaves the image unchanged.
     */
    private void updateTabIcon(View tabView, ImageView imageView, boolean isSelected) {
        int iconId = 0;
        if (tabView.equals(subtitleTab)) {
            iconId = isSelected ? R.drawable.editor_icon_effect_subtitle_text_focus
                    : R.drawable.editor_icon_effect_subtitle_text_n;
        } else if (tabView.equals(fontTab)) {
            iconId = isSelected ? R.drawable.editor_btn_effect_subtitle_font_focus
                    : R.drawable.editor_btn_effect_subtitle_font_normal;
        } else if (tabView.equals(alignTab)) {
            iconId = isSelected ? R.drawable.editor_btn_effect_subtitle_align_focus
                    : R.drawable.editor_btn_effect_subtitle_align_normal;
        } else if (tabView.equals(animTab)) {
            iconId = isSelected ? R.drawable.editor_icon_effect_subtitle_anim_focus
                    : R.drawable.editor_icon_effect_subtitle_anim_normal;
        }

        if (iconId != 0) {
            imageView.setImageResource(iconId);
        }
    }

    /**
     * Expects child 0 to be a selection marker, shown or made invisible according to selected.
     * Child 1 is the tab icon, which is always visible and is swapped between focus and normal
     * drawables. Children that are missing or not ImageViews are skipped.
     */
    private void setTabSelected(boolean selected, RelativeLayout relativeLayout) {
        if (relativeLayout != null) {
            View childView = relativeLayout.getChildAt(0);
            ImageView iconView = null;
            if (childView instanceof ImageView) {
                iconView = (ImageView) childView;
            }

            View childView2 = relativeLayout.getChildAt(1);
            ImageView indicatorView = null;
            if (childView2 instanceof ImageView) {
                indicatorView = (ImageView) childView2;
                indicatorView.setVisibility(View.VISIBLE);
            }

            if (selected) {
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                }
            } else {
                if (iconView != null) {
                    iconView.setVisibility(View.INVISIBLE);
                }
            }

            if (indicatorView != null) {
                updateTabIcon(relativeLayout, indicatorView, selected);
            }

            // setPanelState and switchTab restyle every tab, so each of their calls reports the
            // align state; it is false unless tab 3 is being chosen.
            if (listener != null && relativeLayout == alignTab) {
                listener.onAlignChanged(selected);
            }
        }
    }

    /**
     * All four tab views must exist in panelView, because click listeners are set on them without
     * null checks. The content layouts may be absent, since every use checks them.
     */
    private void initViews(View panelView) {
        animTab = panelView.findViewById(R.id.rl_tab_animtitle);
        subtitleTab = panelView.findViewById(R.id.rl_tab_subtitle);
        fontTab = panelView.findViewById(R.id.rl_tab_font);
        alignTab = panelView.findViewById(R.id.rl_tab_align);

        animTextLayout = panelView.findViewById(R.id.rl_anim_text_layout);
        subtitleLayout = panelView.findViewById(R.id.rl_subtitle_layout);
        fontTextLayout = panelView.findViewById(R.id.rl_font_text_layout);
        adjustControlLayout = panelView.findViewById(R.id.layout_adjust_control);

        animTab.setOnClickListener(tabClickListener);
        subtitleTab.setOnClickListener(tabClickListener);
        fontTab.setOnClickListener(tabClickListener);
        alignTab.setOnClickListener(tabClickListener);

        setPanelState(false, false);
    }
    
    /**
     * The flag is written before the popup is created, so the tip is offered once even if it
     * cannot be displayed. Position 4 and the RTL flag go straight to TipPopup.
     */
    private void showStrokeTip(View panelView) {
        UtilsPrefs prefs = UtilsPrefs.with(panelView.getContext(),"viva_editor",true);
        boolean flag = prefs.readBoolean("key_has_showed_stroke_and_shadow_tip",false);
        if (!flag) {
            prefs.writeBoolean("key_has_showed_stroke_and_shadow_tip", true);
            if (panelView.getContext() instanceof Activity) {
                tipPopup = new TipPopup((Activity)panelView.getContext());
            } 
            showTip(fontTab, 4, panelView.getContext().getString(R.string.xiaoying_str_ve_stroke_and_shadow_help_tip), ClickUtils.isRtl(), 0, 0);
        }
    }

    private void switchTab(int tabId) {
        // Re-selecting the current tab does nothing and sends no callback.
        if (tabId == currentTab) {
            return;
        }
        switch (tabId) {
            case 0:
                // Tabs 0 and 1 call setPanelState with notify true, so it leaves currentTab alone
                // and the assignment after the switch sets it.
                setPanelState(true, true);
                break;
            case 1:
                setPanelState(false, true);
                break;
            case 2:
                setTabSelected(false, subtitleTab);
                setTabSelected(false, animTab);
                setTabSelected(true, fontTab);
                setTabSelected(false, alignTab);
                if (animTextLayout != null) {
                    animTextLayout.setVisibility(View.GONE);
                }
                if (subtitleLayout != null) {
                    subtitleLayout.setVisibility(View.GONE);
                }
                if (fontTextLayout != null) {
                    fontTextLayout.setVisibility(View.VISIBLE);
                }
                if (adjustControlLayout != null) {
                    adjustControlLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                setTabSelected(false, animTab);
                setTabSelected(false, subtitleTab);
                setTabSelected(false, fontTab);
                setTabSelected(true, alignTab);
                if (animTextLayout != null) {
                    animTextLayout.setVisibility(View.GONE);
                }
                if (subtitleLayout != null) {
                    subtitleLayout.setVisibility(View.GONE);
                }
                if (fontTextLayout != null) {
                    fontTextLayout.setVisibility(View.GONE);
                }
                if (adjustControlLayout != null) {
                    adjustControlLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Any id different from currentTab is stored and reported, even one outside 0–3 that
        // changed no views.
        currentTab = tabId;
        if (listener != null) {
            listener.onTabChanged(currentTab);
        }
    }

    /**
     * With notify false, currentTab is set here and the listener is not called. With notify true,
     * the caller updates currentTab. The font and align tabs are always deselected and their
     * content hidden.
     */
    public void setPanelState(boolean showAnim, boolean notify) {
        if (!notify) {
            currentTab = showAnim ? 0 : 1;
        }
        setTabSelected(showAnim, animTab);
        setTabSelected(!showAnim, subtitleTab);
        setTabSelected(false, fontTab);
        setTabSelected(false, alignTab);

        if (animTextLayout != null) {
            animTextLayout.setVisibility(showAnim ? View.VISIBLE : View.GONE);
        }
        if (subtitleLayout != null) {
            subtitleLayout.setVisibility(showAnim ? View.GONE : View.VISIBLE);
        }
        if (fontTextLayout != null) {
            fontTextLayout.setVisibility(View.GONE);
        }
        if (adjustControlLayout != null) {
            adjustControlLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(TabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the tip before the references are dropped, then removes every child from the root
     * panel.
     */
    public void release() {
        setTipVisible(false);
        subtitleTab = null;
        fontTab = null;
        alignTab = null;
        subtitleLayout = null;
        fontTextLayout = null;
        adjustControlLayout = null;

        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
    
    /**
     * Showing goes through the preference check in showStrokeTip. Hiding acts only on a popup that
     * is currently showing.
     */
    public void setTipVisible(boolean isVisible) {
        if(isVisible) {
            showStrokeTip(rootView);
        }else {
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.hideTips();
            }
        }
    }
    
    /**
     * Behaves like a tap on that tab, so it is a no-op when tabId is already current.
     */
    public void setCurrentTab(int tabId) {
    	switchTab(tabId);
    	currentTab = tabId;
    }
}
