/*
 * Public mutable holder of texts and click listeners. The confirm dialog builders fill it from
 * their setters and read it when building their views.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

public class DialogParams {
    public String desc;
    public String subDesc;
    public String title;
    public String positiveText;
    public String negativeText;
    public String extraText;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public View.OnClickListener extraListener;
    public int type;
}
