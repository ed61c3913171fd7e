package com.taltalia.myeditor.editor.common.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

/**
 * The editor's lesson page (route /XYVideoEditor/EditLesson, argument "edit_lesson_url"; opened and
 * hidden by EditorPresenter): the lesson web page under a close button. A link on the page that
 * carries a todo (query "todocode" > 0 and "todocontent", the keys of the app's deep links) is not
 * loaded but handed to the listener as a todo; close tells the listener to close the page.
 */
public class EditLessonView extends Fragment {

    public static final String KEY_URL = "edit_lesson_url";

    public interface EditLessonListener {
        void onClose();

        void onTodoItemClicked(TODOParamModel paramModel);
    }

    private EditLessonListener listener;
    private WebView webView;

    public void setEditLessonListener(EditLessonListener listener) {
        this.listener = listener;
    }

    /** The lesson page's url (the "edit_lesson_url" argument), null without one. */
    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(KEY_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.editor_edit_lesson_view, container, false);
        root.findViewById(R.id.edit_lesson_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        webView = root.findViewById(R.id.edit_lesson_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleTodoLink(request.getUrl());
            }
        });
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    private boolean handleTodoLink(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        int todoCode;
        try {
            todoCode = Integer.parseInt(uri.getQueryParameter("todocode"));
        } catch (NumberFormatException e) {
            return false;
        }
        if (todoCode <= 0) {
            return false;
        }
        TODOParamModel model = new TODOParamModel();
        model.mTODOCode = todoCode;
        model.mJsonParam = uri.getQueryParameter("todocontent");
        if (listener != null) {
            listener.onTodoItemClicked(model);
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
