/*
 * Supplies the VIP function list that the shared-project check asks for, reading
 * KitBoard.getVipFunctions each time it is requested.
 */
package com.taltalia.myeditor.editorx.board.kit;

import com.taltalia.myeditor.router.editor.IEditorService;

import java.util.List;

class VipCheckCallbackImpl implements IEditorService.VipCheckCallback {

    private final KitBoard board;

    public VipCheckCallbackImpl(KitBoard board) {
        this.board = board;
    }

    @Override
    public List getVipFuncs() {
        return this.board.getVipFunctions();
    }
}
