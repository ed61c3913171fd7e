/*
 * Asks the user for a birth date and turns it into an age kept in the age field. Clicking the age
 * text builds a date picker. Small listener classes in this package route the picker's layout
 * setup, date changes, confirmed date and button clicks back to package-private methods here.
 * Clicking the confirm or close view reports the age to an AgeSelectListener, logs an IapManager2
 * event and dismisses the dialog. The hide listener registered in setupListeners saves the age to
 * YoungerModePrefs and posts a CommunityEvent.
 */
package com.taltalia.myeditor.app.youngermode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.community.event.CommunityEvent;
import com.taltalia.myeditor.app.youngermode.picker.TimePickerBuilder;
import com.taltalia.myeditor.app.youngermode.picker.TimePickerView;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AgeVerifyDialog extends BaseDialog {

    /**
     * Rebuilt on every click of the age view and null before the first one, so the picker
     * callbacks below depend on that click having happened.
     */
    private TimePickerView pickerDialog;
    private Button submitButton;
    private AgeSelectListener listener;
    private TextView ageView;
    private TextView confirmView;
    private ImageView closeView;
    /**
     * -1 marks that no valid birth date has been chosen; any other value is whole years from
     * calculateAge.
     */
    private int age = -1;

    public AgeVerifyDialog(Context context) {
        super(context);
        setRate(1.0F);
    }

    /**
     * Called from AgeDialogShowListener; sends the show event with an empty parameter map.
     */
    static void trackDialogShown() {
        IapManager2.getInstance()
                .trackEvent("GP_age_dialog_show", new HashMap<String, String>());
    }

    final void saveAge() {
        YoungerModePrefs prefs = YoungerModePrefs.getInstance();
        int currentAge = age;
        // A missing age is stored as 0, so closing without a valid date still writes an age.
        prefs.setUserAge(currentAge == -1 ? 0 : currentAge);
        org.greenrobot.eventbus.EventBus.getDefault().post(new CommunityEvent());
    }

    final void onDateSelected(Date date, View view) {
        // A null date and a date later than now both give -1. Only a valid age updates the text
        // and closes the picker; an invalid one leaves the picker open and shows an error message.
        age = date != null ? calculateAge(date) : -1;
        if (age != -1) {
            ageView.setText(new SimpleDateFormat("yyyy/MM/dd").format(date));
            pickerDialog.dismiss();
        } else {
            showMsg(getResources().getString(R.string.xiaoying_input_parameter_error));
        }
        // The confirm view follows the latest pick, so a later invalid pick disables it again.
        confirmView.setEnabled(age != -1);
    }

    /**
     * Runs from PickerViewInitListener with the picker's custom layout; submitButton must be set
     * here before updateSubmitState can use it.
     */
    final void bindPickerButtons(View view) {
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
    }

    final void onCancelClicked(View view) {
        pickerDialog.dismiss();
    }

    final void onSubmitClicked(View view) {
        pickerDialog.notifyTimeSelected();
    }

    /**
     * Counts completed years: the year difference, minus one when this year's birthday has not
     * come yet. For example, with a year difference of 30, today the 10th of the birth month and a
     * birthday on the 20th, the result is 29; on the 20th itself it is 30.
     */
    private int calculateAge(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A birth date later than the current time is rejected with -1, the same value the age
        // field uses for no valid date.
        if (calendar.getTime().before(date)) {
            return -1;
        }
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(date);
        int birthYear = calendar.get(Calendar.YEAR);
        int birthMonth = calendar.get(Calendar.MONTH);
        int birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        int age = currentYear - birthYear;
        // Subtracts one when the current month is before the birth month, or is the same month
        // with an earlier day.
        return (currentMonth <= birthMonth && (currentMonth != birthMonth || currentDay < birthDay))
                ? age - 1 : age;
    }

    final void updateSubmitState(Date date) {
        submitButton.setSelected(date != null);
    }

    @Override
    protected void setupListeners() {
        // All three views go to onViewClicked; only ageView is singled out by identity, and the
        // other two take the same path.
        bindClickListener(ageView);
        bindClickListener(confirmView);
        bindClickListener(closeView);
        setHideListener(new AgeDialogHideListener(this));
        setShowListener(AgeDialogShowListener.SHOW_TRACKER);
    }

    @Override
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean shouldDismissOnBack() {
        return false;
    }

    @Override
    protected void onViewClicked(View view) {
        if (view == ageView) {
            // Each click creates a new picker. Three listeners link its callbacks back to this
            // dialog, and its decor view is the content view of this dialog's window.
            TimePickerBuilder builder = new TimePickerBuilder(
                    mContext, new DateSelectListener(this));
            pickerDialog = builder.setLabels("", "", "", null, null, null)
                    .setLayout(R.layout.dialog_timer_picker, new PickerViewInitListener(this))
                    .setTimeSelectListener(new DateChangeListener(this))
                    .setSelectedIndex(1980)
                    .setLunarMode(true)
                    .setDecorView(
                            (ViewGroup) dialog.getWindow().getDecorView()
                                    .findViewById(android.R.id.content))
                    .build();
            pickerDialog.show();
        } else {
            if (listener != null) {
                // isAdult is age >= 18, so the -1 of no valid date counts as not adult.
                listener.onAgeSelected(age >= 18, age);
            }
            IapManager2.getInstance()
                    .trackEvent(view.getId() == R.id.iv_close
                                    ? "GP_age_dialog_close" : "GP_age_dialog_submit",
                            new HashMap<String, String>());
            dismissDialog();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_younger_abroad_choose;
    }

    @Override
    protected void initView() {
        ageView = getRootView().findViewById(R.id.tv_choose_age);
        confirmView = getRootView().findViewById(R.id.tv_age_public);
        closeView = getRootView().findViewById(R.id.iv_close);
        // Starts disabled; onDateSelected enables it once a valid age exists.
        confirmView.setEnabled(false);
    }

    public interface AgeSelectListener {
        void onAgeSelected(boolean isAdult, int age);
    }
}
