/*
 * View contract that gives controllers the root layout and host activity; the base controller
 * checks the activity for finishing on pause.
 */
package com.taltalia.myeditor.editorx.controller.base;

import androidx.fragment.app.FragmentActivity;

import android.widget.RelativeLayout;

import com.taltalia.mobile.component.utils.mvp.MvpView2;

/**
 * 子窗体一般都可以拿到 RootLayout 和 HostActivity。
 */
public interface EditorView extends MvpView2 {
    RelativeLayout getRootLayout();

    FragmentActivity getHostActivity();
}
