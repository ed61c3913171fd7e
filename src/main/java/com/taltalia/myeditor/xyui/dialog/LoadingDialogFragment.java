/*
 * Loading dialog fragment whose message travels as a fragment argument. showLoading resolves the
 * string resource, stores it under ARG_LOADING_STR and shows the fragment with the tag Loading.
 * onCreate reads the text back and applies the Loading style, and onCreateView inflates the layout
 * and finds the text view. onActivityCreated then shows or hides that view depending on the text.
 * Because the text lives in the arguments, a recreated fragment gets it back.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.fragment.app.FragmentActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;

/**
 * A loading dialog that shows its text only when one is set
 */
public class LoadingDialogFragment extends androidx.fragment.app.DialogFragment {
    private static final String ARG_LOADING_STR = "ARG_LOADING_STR";

    private TextView loadingTextView;
    private String loadingText;

    public static LoadingDialogFragment showLoading(FragmentActivity activity, int loadingMsgResId, boolean isCancelable) {
        final LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOADING_STR, activity.getString(loadingMsgResId));
        fragment.setArguments(args);
        // Set before show, so the fragment's dialog is created with this cancelability.
        fragment.setCancelable(isCancelable);
        fragment.show(activity.getSupportFragmentManager(), "Loading");
        return fragment;
    }

    public static LoadingDialogFragment showCancelableLoading(FragmentActivity activity, int loadingMsgResId) {
        return showLoading(activity, loadingMsgResId, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so loadingTextView is already set. Null or empty text hides the
        // view entirely.
        if (TextUtils.isEmpty(loadingText)) {
            loadingTextView.setVisibility(View.GONE);
        } else {
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(loadingText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadingText = getArguments().getString(ARG_LOADING_STR, null);
        }
        // Style 0 is STYLE_NORMAL with R.style.Loading as the theme; it must be set before the
        // dialog is created to take effect.
        this.setStyle(0, R.style.Loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        loadingTextView = view.findViewById(R.id.text_loading);
        return view;
    }
}
