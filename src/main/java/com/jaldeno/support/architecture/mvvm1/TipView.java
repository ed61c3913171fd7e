/*
 * View-side contract for showing a TipBean and toggling visibility, plus a nested helper whose two
 * checks return false for any view.
 */
package com.jaldeno.support.architecture.mvvm1;

public interface TipView {
    void showTip(TipBean bean);
    void setVisible(boolean visible);
    final class TipViewHelper {
        static public boolean canShowTip(TipView tipView) {
            return false;
        }
        
        static public boolean canHideTip(TipView tipView) {
            return false;
        }
    }
}
