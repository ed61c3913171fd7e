/*
 * Dialog pinned full-width to the bottom of the screen that shows an account's avatar, nickname
 * and email from an AccountViewModel and offers a disconnect button. onCreate picks the style.
 * onCreateView reshapes the dialog window, inflates the layout, fills the text views and starts a
 * Glide load for the avatar. onViewCreated then wires the button, so the view fields must already
 * be set by onCreateView when it reads them. A click dismisses the dialog first and then runs the
 * disconnect callback passed to the constructor.
 */
package com.weldelix.gallery.account;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.myeditor.R;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class DisconnectDialog extends DialogFragment {

   /**
    * Root of the inflated layout; every child view below is looked up from it.
    */
   private View contentView;
   private HashMap viewCache;
   /**
    * View with id click; onViewCreated attaches the dismiss-and-disconnect handler to it.
    */
   private View disconnectBtn;
   private ImageView accountInfoHead;
   private TextView accountInfoNickname;
   private TextView accountInfoEmail;
   /**
    * Supplies the shown email, nickname and avatar URI, which are read each time onCreateView
    * runs.
    */
   private final AccountViewModel viewModel;
   /**
    * Runs after a click on the disconnect view has requested the dismiss.
    */
   private final Function0<Unit> onDisconnect;

   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 1 is DialogFragment.STYLE_NO_TITLE, so no title bar is drawn, and the given theme styles
      // the window.
      setStyle(1, R.style.EeyeBottomDialog);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      DisplayMetrics dm = new DisplayMetrics();
      // getDialog is null when the fragment is shown embedded rather than as a dialog, so each
      // window step below is then skipped.
      Dialog dialog = this.getDialog();
      Window window;
      if (dialog != null) {
         window = dialog.getWindow();
      } else {
         window = null;
      }

      WindowManager windowManager;
      if (window != null) {
         windowManager = window.getWindowManager();
      } else {
         windowManager = null;
      }

      if (windowManager != null) {
         Display display = windowManager.getDefaultDisplay();
         if (display != null) {
            display.getMetrics(dm);
         }
      }

      // Zero decor padding plus the transparent background below let the layout reach the screen
      // edges instead of sitting inside the default dialog inset.
      if (window != null) {
         View decorView = window.getDecorView();
         if (decorView != null) {
            decorView.setPadding(0, 0, 0, 0);
         }
      }

      if (window != null) {
         window.setBackgroundDrawableResource(android.R.color.transparent);
      }

      // Full-width window anchored to the bottom of the screen
      WindowManager.LayoutParams params;
      if (window != null) {
         params = window.getAttributes();
      } else {
         params = null;
      }

      if (params != null) {
         params.gravity = Gravity.BOTTOM;
      }

      if (params != null) {
         params.width = -1;
      }

      if (window != null) {
         // Writing the attributes back applies the bottom gravity and full width to the window.
         window.setAttributes(params);
      }

      View inflatedView = inflater.inflate(R.layout.gallery_google_disconnect_dialog, container);
      Intrinsics.checkNotNullExpressionValue(inflatedView, "inflater.inflate(R.layou\u2026onnect_dialog, container)");
      this.contentView = inflatedView;
      View view;
      // Each field read in this method is checked, and an UninitializedPropertyAccessException
      // naming the field is thrown if it is null.
      if (inflatedView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("contentView");
      }

      view = inflatedView.findViewById(R.id.click);
      Intrinsics.checkNotNullExpressionValue(view, "contentView.findViewById(R.id.click)");
      this.disconnectBtn = view;
      view = this.contentView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("contentView");
      }

      view = view.findViewById(R.id.head);
      Intrinsics.checkNotNullExpressionValue(view, "contentView.findViewById(R.id.head)");
      this.accountInfoHead = (ImageView)view;
      view = this.contentView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("contentView");
      }

      view = view.findViewById(R.id.nickname);
      Intrinsics.checkNotNullExpressionValue(view, "contentView.findViewById(R.id.nickname)");
      this.accountInfoNickname = (TextView)view;
      view = this.contentView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("contentView");
      }

      view = view.findViewById(R.id.email);
      Intrinsics.checkNotNullExpressionValue(view, "contentView.findViewById(R.id.email)");
      this.accountInfoEmail = (TextView)view;
      TextView textView = this.accountInfoEmail;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("accountInfoEmail");
      }

      // A null email or nickname leaves the text view empty.
      textView.setText((CharSequence)this.viewModel.getEmail());
      textView = this.accountInfoNickname;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("accountInfoNickname");
      }

      textView.setText((CharSequence)this.viewModel.getNickname());
      ImageView headView = this.accountInfoHead;
      if (headView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("accountInfoHead");
      }

      // Glide.with on the view ties the request to its host's lifecycle. circleCropTransform crops
      // the avatar to a circle. The default profile drawable shows while loading and again when
      // the load fails, which includes a null URI.
      RequestBuilder<Drawable> request = Glide.with((View)headView).load(this.viewModel.getAvatarUri()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.gallery_google_account_profile_default).error(R.drawable.gallery_google_account_profile_default));
      headView = this.accountInfoHead;
      if (headView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("accountInfoHead");
      }

      // into starts the load asynchronously, so the avatar appears after this method has returned.
      request.into(headView);
      view = this.contentView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("contentView");
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Throws if view is null.
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         // A touch outside cancels the dialog without running onDisconnect.
         dialog.setCanceledOnTouchOutside(true);
      }

      View button = this.disconnectBtn;
      if (button == null) {
         Intrinsics.throwUninitializedPropertyAccessException("disconnectBtn");
      }

      button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // dismissAllowingStateLoss does not throw when the host state was already saved. The
            // dismiss is requested before the callback runs, so the dialog still closes if the
            // callback throws.
            DisconnectDialog.this.dismissAllowingStateLoss();
            onDisconnect.invoke();
         }
      }));
   }

   /**
    * Throws if either argument is null, before any field is set.
    */
   public DisconnectDialog(Function0<Unit> disconnect, AccountViewModel viewModel) {
      super();
      Intrinsics.checkNotNullParameter(disconnect, "disconnect");
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      this.onDisconnect = disconnect;
      this.viewModel = viewModel;
   }

   // The system restores the dialog through this one: it has no account details and no callback,
   // so it shows the placeholders and its button only dismisses.
   public DisconnectDialog() {
      this(() -> Unit.INSTANCE, new AccountViewModel(null, null, null));
   }
}
