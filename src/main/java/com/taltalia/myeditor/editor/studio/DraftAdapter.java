package com.taltalia.myeditor.editor.studio;

import android.app.Activity;

/**
 * The draft grid of the studio pages (DraftAdapter2 holds the list, selection and cells); without
 * the flag it starts in browse mode.
 */
public class DraftAdapter extends DraftAdapter2 {
    public DraftAdapter(Activity activity) {
        super(activity, false);
    }

    public DraftAdapter(Activity activity, boolean selectMode) {
        super(activity, selectMode);
    }
}
