/*
 * Runnable that showAsync posts; it calls showDialog when the decor view's queue runs it.
 */
package com.taltalia.myeditor.xyui.dialog;

class ShowRunnable implements Runnable {
    private final BaseDialog owner;

    public ShowRunnable(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showDialog();
    }
}
