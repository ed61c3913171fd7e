/*
 * Turns a login failure, given as a type and a result code, into a toast or a confirm dialog. The
 * checks run in order and only the first match shows anything.
 */
package com.taltalia.myeditor.biz.user.login2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;

public class LoginErrorHandler {
  public static void handleLoginError(Context context, int type, int result, String
      errDesc, String auid) {

    // Checked before all others, so this pair stays silent even when errDesc is set.
    if ((type == 29)
        && (result == -1)) {
      return;
    }

    if ((result == 10001000) && (type == 48)) {
      ToastUtils.show(context,
          R.string.xiaoying_str_verify_phone_page_result_error_verification_code,
          Toast.LENGTH_SHORT);
    } else if ((result == 10001005) && (context instanceof Activity) && (
        !((Activity) context).isFinishing())) {
      // Only reached with a live Activity. For result 10001005 from any other context, or from a
      // finishing Activity, control falls through to the later checks: a type other than 52 with
      // an empty errDesc then shows the generic failure toast.
      String errDescFormat = context.getString(R.string.xiaoying_user_bind_device_limit,
          "10001005");
      if (!TextUtils.isEmpty(auid)) {
        errDescFormat = errDescFormat + " Auid : " + auid;
      }
      ConfirmDialog.create(context)
          .title(R.string.xiaoying_str_community_register_fail).content(errDescFormat)
          .positiveText(R.string.xiaoying_str_com_msg_got_it).build().show();
    } else if (result == 10000009) {
      ToastUtils.show(context, R.string.viva_comm_login_error_10000009, Toast.LENGTH_SHORT);
    } else if (result == -999) {
      ToastUtils.show(context, R.string.xiaoying_str_com_time_out, Toast.LENGTH_SHORT);
    } else if (result == 50) {
      ToastUtils.show(context, R.string.xiaoying_str_login_error_restart_phone,
          Toast.LENGTH_SHORT);
    } else if (type == 52) {
      // no message is shown for this type
    } else if (TextUtils.isEmpty(errDesc)) {
      // Fallback when no description came with the error; otherwise errDesc is shown as given.
      ToastUtils.show(context, R.string.xiaoying_str_community_register_fail,
          Toast.LENGTH_LONG);
    } else {
      ToastUtils.show(context, errDesc, Toast.LENGTH_LONG);
    }
  }
}
