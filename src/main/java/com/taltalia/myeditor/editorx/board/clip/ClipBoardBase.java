/*
 * Abstract base for clip boards that stores a ClipChangeListener owner and, when the board is
 * created, hands the content view to the subclass's initContent. setCallback stores the owner
 * exactly as setOwner does.
 */
package com.taltalia.myeditor.editorx.board.clip;

import android.content.Context;
import android.view.View;

import com.taltalia.myeditor.editorx.board.BaseBoard;

public abstract class ClipBoardBase extends BaseBoard {
    private ClipChangeListener owner;

    public ClipBoardBase(Context context) {
        super(context);
    }

    public void setOwner(ClipChangeListener clipChangeListener) {
        this.owner = clipChangeListener;
    }

    public void setCallback(ClipChangeListener clipChangeListener) {
        setOwner(clipChangeListener);
    }

    public ClipChangeListener getOwner() {
        return owner;
    }

    public abstract void initContent(View view);

    @Override
    protected void onCreate() {
        initContent(getContentView());
    }
}
