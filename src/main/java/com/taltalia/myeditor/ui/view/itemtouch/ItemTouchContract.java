package com.taltalia.myeditor.ui.view.itemtouch;

/**
 * The drag-to-reorder callback under the name the preview clip list imports; the same class as
 * ui.view.touch.ItemTouchContract (its ItemTouchAdapter / ItemTouchListener are inherited).
 */
public class ItemTouchContract extends com.taltalia.myeditor.ui.view.touch.ItemTouchContract {

    public ItemTouchContract(ItemTouchAdapter adapter) {
        super(adapter);
    }

    public ItemTouchContract(ItemTouchAdapter adapter, boolean dragEnabled) {
        super(adapter, dragEnabled);
    }
}
