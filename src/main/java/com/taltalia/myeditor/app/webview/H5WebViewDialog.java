/*
 * Shows a web page inside a cancelable dialog with no title. The constructor asks HybridLauncher
 * to open the URL and keeps the returned H5Controller. onCreate then puts the controller's content
 * view into the container, filling it, and registers the shared exit listener. Pressing back
 * dismisses the dialog, and dismiss destroys the controller after the window is closed.
 */
package com.taltalia.myeditor.app.webview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.i.HybridLauncher;
import com.taltalia.myeditor.app.hybrid.callback.DialogH5Callback;
import com.weldelix.mobile.h5api.api.H5Controller;
import com.weldelix.mobile.h5api.api.H5Setting;

public class H5WebViewDialog extends Dialog {

     private H5Controller h5Controller;

    public H5WebViewDialog(Activity activity, String url) {
        super(activity, R.style.xiaoying_style_com_dialog);
        // requestWindowFeature must run before content is set; setContentView only happens later
        // in onCreate, so this call is in time.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        H5Setting h5Setting = new H5Setting();
        h5Setting.dialogCallback = new DialogH5Callback(this);
        //打开指定的页面地址,返回的H5Controller对象是dialog webview的控制代理
        h5Controller = HybridLauncher.openPage(url, activity, h5Setting);
    }
    /**
     * Queried through DialogExitCallback; it returns false on every call.
     */
    static boolean canExit() {
        return false;
    }
    @Override
    public void dismiss() {
        super.dismiss();
        //销毁dialog时同时销毁控制代理对象
        if (h5Controller != null) {
            h5Controller.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v4_xiaoying_com_webview_layout);
        findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
        // If openPage returned null, the dialog still shows the layout, with its title bar hidden
        // and an empty container.
        if (h5Controller != null) {
            FrameLayout webContainer = findViewById(R.id.webview_container);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webContainer.addView(h5Controller.getContentView(), layoutParams);
            h5Controller.setExitListener(DialogExitCallback.INSTANCE);
        }
    }

    /**
    * 需要显式的控制 dialog 中点返回键逻辑的时候调用
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and consumed after dismissing; every other key goes to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
