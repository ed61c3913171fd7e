/*
 * Resets the theme board to the none theme when VIP access for themes is revoked.
 */
package com.taltalia.myeditor.editorx.board.theme;

import com.taltalia.myeditor.editorx.controller.vip.VipController;

class ThemeVipCallback implements VipController.VipItemCallback {
    private final ThemeBoardTab board;

    public ThemeVipCallback(ThemeBoardTab board) {
        this.board = board;
    }

    @Override
    public void onVipRevoked() {
        board.applyNoneTheme();
    }
}
