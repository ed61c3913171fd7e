/*
 * Builds the check-code hint for an account. The xy_eeyeful_login_code_input_info format is filled
 * with the account, and that account text is then colored with veds_color_fill_white_1. Resources
 * and colors are read through the app object from AppUtilsKt, not an Activity, so LoginAct can run
 * this mapper on the io scheduler.
 */
package com.weldelix.eeyeful.login.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.weldelix.common.util.AppUtilsKt;

import io.reactivex.functions.Function;

import java.util.Arrays;

import kotlin.text.StringsKt;

final class CodeTipMapper<T, R> implements Function {
    public static final CodeTipMapper INSTANCE = new CodeTipMapper<>();

    public final SpannableString buildCodeTip(String account) {
        int codeInputInfo = com.taltalia.myeditor.R.string.xy_eeyeful_login_code_input_info;
        String codeWords = AppUtilsKt.getApp().getResources().getString(codeInputInfo);
        String format = String.format(codeWords, Arrays.copyOf(new Object[]{account}, 1));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor((Context) AppUtilsKt.getApp(),
                com.taltalia.myeditor.R.color.veds_color_fill_white_1));
        CharSequence tipText = format;
        int start = StringsKt.indexOf(tipText, account, 0, false);
        SpannableString codeTip = new SpannableString(tipText);
        codeTip.setSpan(colorSpan, start, account.length() + start, 17);
        return codeTip;
    }

    @Override
    public Object apply(Object value) {
        return buildCodeTip((String) value);
    }
}
