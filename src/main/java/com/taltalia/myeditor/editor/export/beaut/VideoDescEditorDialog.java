/*
 * Full-screen dialog fragment for editing a video description, with live hashtag highlighting, a
 * running count and a 100-unit limit. The cancel button opens a save-or-discard popup, and the
 * confirm button saves. Saving hands the text to the target fragment through onActivityResult, and
 * it calls the community API's updateCommVideoDesc when puid and pver are both non-empty. The
 * dialog cannot be cancelled and swallows the back key, so only these buttons close it. While its
 * view exists, it shows export progress and success events from EventBus in tvProgress.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.utils.UtilsKeyBord;
import com.taltalia.myeditor.router.community.ICommunityAPI;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.popup.MenuItem2;
import com.taltalia.myeditor.xyui.popup.PopupMenuHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VideoDescEditorDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Filled by setArguments from the input_data_desc, input_data_puid and input_data_pver keys,
     * each defaulting to an empty string.
     */
    private String initialDesc;
    private String puid;
    private String pver;
    private EditText etDesc;
    private TextView tvLeftCount;
    private ImageView btnCancel;
    private TextView tvProgress;


    /**
     * Without an activity the popup cannot be built, so it only hides the keyboard and dismisses.
     * Otherwise it shows a two-item popup anchored at btnCancel, whose first item saves and second
     * discards, and then hides the keyboard.
     */
    final void onMoreClick(View view) {
        if (getActivity() == null) {
            UtilsKeyBord.hideKeyBoard(VivaBaseApplication.getInstance(), etDesc);
            dismissAllowingStateLoss();
            return;
        }

        List<MenuItem2> menuItem2List = new ArrayList<>();
        MenuItem2 menuItem = new MenuItem2();
        menuItem.title = getActivity().getString(R.string.xiaoying_str_new_publish_store_change);
        menuItem.icon = getActivity().getDrawable(R.drawable.editor_icon_desc_menu_save);
        menuItem.clickListener = new SaveClickListener(this);
        menuItem2List.add(menuItem);

        MenuItem2 menuItem2 = new MenuItem2();
        menuItem2.title = getActivity().getString(R.string.xiaoying_str_new_publish_discard_change);
        menuItem2.icon = getActivity().getDrawable(R.drawable.editor_icon_desc_menu_del);
        menuItem2.clickListener = new DiscardClickListener(this);
        menuItem2List.add(menuItem2);

        PopupMenuHelper.PopupMenuBuilder popupMenuBuilder = new PopupMenuHelper.PopupMenuBuilder()
                .withList(menuItem2List);
        PopupMenuHelper.showPopupMenu(getActivity(), btnCancel, false,
                popupMenuBuilder);

        UtilsKeyBord.hideKeyBoard(VivaBaseApplication.getInstance(), etDesc);
    }

    /**
     * Discard path: closes without calling saveAndExit, so neither the target fragment nor the
     * community API receives the edit.
     */
    final void onCancelClick(View view) {
        UtilsKeyBord.hideKeyBoard(VivaBaseApplication.getInstance(), etDesc);
        this.dismissAllowingStateLoss();
    }

    /**
     * Saves before dismissing, so etDesc is read while the dialog is still in place.
     */
    final void onSaveClick(View view) {
        this.saveAndExit();
        UtilsKeyBord.hideKeyBoard(VivaBaseApplication.getInstance(), etDesc);
        this.dismissAllowingStateLoss();
    }

    /**
     * Same outcome as onSaveClick, but the keyboard is hidden first, using the clicked view's
     * context.
     */
    final void onConfirmClick(View view) {
        UtilsKeyBord.hideKeyBoard(view.getContext(), etDesc);
        this.saveAndExit();
        this.dismissAllowingStateLoss();
    }

    /**
     * Does nothing at all, not even the community update, when no target fragment is set. The
     * result is delivered by calling the target's onActivityResult directly, with its request
     * code, RESULT_OK and the text under "request_data".
     */
    private void saveAndExit() {
        if (getTargetFragment() == null)
            return;
        ICommunityAPI api = ARouter.getInstance().navigation(ICommunityAPI.class);
        if (api != null && !TextUtils.isEmpty(puid) && !TextUtils.isEmpty(pver)) {
            api.updateCommVideoDesc(puid, pver, etDesc.getText().toString());
        }
        Intent intent = new Intent();
        intent.putExtra("request_data", etDesc.getText().toString());
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    /**
     * Returning true consumes every back key event, both down and up. Together with
     * setCancelable(false), back never closes the dialog. Other keys return false and get default
     * handling.
     */
    static boolean onBackKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Old colour spans are removed first, so edited or deleted tags lose their colour. Each tag is
     * searched from the end of the previous one, so repeats get their own occurrence: "#a #a"
     * colours [0,2) and [3,5). Exclusive spans do not grow when text is typed at a tag's edges.
     */
    private void highlightHashTags(Spannable text) {
        ForegroundColorSpan[] ss = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : ss) {
            text.removeSpan(span);
        }
        List<String> list = HashTagUtils.getHashTags(text.toString(), false);
        if (list == null || list.isEmpty())
            return;
        int index = 0;
        for (String tag : list) {
            if (index >= text.length())
                break;
            index = text.toString().indexOf(tag, index);
            index += tag.length();
            text.setSpan(new ForegroundColorSpan(highlightColor), index - tag.length(), index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Field initializers run at construction, so this value is set before any text callback, even
     * though it is declared after its use.
     */
    private final int highlightColor = Color.parseColor("#29B6F6");

    /**
     * A dialog that is already added is dismissed first. commitAllowingStateLoss lets the dialog
     * show even after the host has saved its state, but then the transaction is not part of that
     * saved state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the window is set up
        // first: no title, a transparent background and the keyboard kept visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Not cancellable, and the key listener swallows back, so only the buttons close the
        // dialog.
        setCancelable(false);
        getDialog().setOnKeyListener(DialogBackKeyListener.INSTANCE);
        // Registered here and unregistered in onDestroyView, so events reach the dialog only while
        // its view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.editor_dialog_video_desc_editor, container, false);
        tvLeftCount = view.findViewById(R.id.tvLeftCount);
        etDesc = view.findViewById(R.id.etDesc);
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the counter and the colours follow the text as it
                // changes.
                updateCount(s.toString());
                highlightHashTags(etDesc.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Any excess beyond 100 counted units is cut from the end of the text; the delete
                // itself re-enters this watcher.
                int overlen = ClickUtils.getOverflowCount(text, 100);
                if (overlen > 0) {// 超了就去掉
                    editable.delete(text.length() - overlen, text.length());
                }
                updateCount(editable.toString());
            }
        });
        // Only a non-empty initial description is applied. setText runs the watcher, so the text
        // is highlighted, and then the cursor is moved to the end.
        if (!TextUtils.isEmpty(initialDesc)) {
            etDesc.setText(initialDesc);
            try{
                etDesc.setSelection(etDesc.getText().length());
            }catch (Exception e){
                e.printStackTrace();
            }
            updateCount(etDesc.getText().toString());
        }
        tvProgress = view.findViewById(R.id.tvProgress);
        btnCancel = view.findViewById(R.id.btnCancel);
        // btnCancel opens the save-or-discard popup rather than closing the dialog, and it is also
        // the anchor for that popup.
        btnCancel.setOnClickListener(new CancelClickListener(this));
        ImageView mButConfirm = view.findViewById(R.id.btnConfirm);
        mButConfirm.setOnClickListener(new ConfirmClickListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Switches the soft input to hidden before the view is torn down, because onCreateView had
        // set it to always visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringPair e) {
        // Any non-null pair replaces the progress text with its first value.
        if (e == null)
            return;
        tvProgress.setText(e.first);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExportResultInfo result) {
        // Any non-null result, whatever it contains, shows the success message.
        if (result == null) {
            return;
        }
        tvProgress.setText(R.string.xiaoying_str_ve_msg_video_or_prj_export_success);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized after super.onStart, which shows the dialog, so the window fills the screen in
        // both directions.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setArguments(Bundle data) {
        // Overridden so the arguments are cached in fields at once; it must run before
        // onCreateView for the initial text to appear. A null bundle leaves the fields unchanged.
        super.setArguments(data);
        if (data == null)
            return;
        initialDesc = data.getString("input_data_desc", "");
        puid = data.getString("input_data_puid", "");
        pver = data.getString("input_data_pver", "");
    }

    private void updateCount(String desc) {
        // Shows the ClickUtils count over the 100 limit, for example "37/100"; a count above 100
        // is shown as it is.
        int count = ClickUtils.getCharCount(desc);
        if (count <= 100) {
            tvLeftCount.setText(count + "/100");
        } else {
            tvLeftCount.setText(count + "/100");
        }
    }

}
