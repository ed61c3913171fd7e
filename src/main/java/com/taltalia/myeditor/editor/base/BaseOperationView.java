package com.taltalia.myeditor.editor.base;

import android.app.Activity;
import android.widget.RelativeLayout;

public abstract class BaseOperationView<T> extends RelativeLayout {
    public BaseOperationView(Activity activity, Class hostClass) {
        super(activity);
    }
}
