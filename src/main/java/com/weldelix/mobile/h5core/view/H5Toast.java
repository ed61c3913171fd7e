/*
 * Shows toasts in three forms: a plain text toast from a string resource, a centered long text
 * toast, and a custom toast built from the h5_toast layout. The custom toast has an optional icon,
 * a translucent background, and a gravity, offsets and duration chosen by the caller. The
 * four-argument icon overload delegates to the full one with centered gravity and zero offsets.
 */
package com.weldelix.mobile.h5core.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5core.container.AppContext;

@SuppressWarnings("deprecation")
public class H5Toast {

    public static void showToast(Context context, int stringId, int duration) {
        // The string is resolved through AppContext's resources, not through the given context.
        Toast.makeText(context, AppContext.getResources().getString(stringId), duration)
                .show();
    }

    public static void showToast(Context context, int iconRes, String message,
                                 int duration) {
        showToast(context, iconRes, message, Gravity.CENTER, 0, 0, duration);
    }

    public static void showToast(Context context, int iconRes, String message,
                                 int gravity, int xOffset, int yOffset, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        XmlResourceParser parser = AppContext.getResources()
                .getLayout(R.layout.h5_toast);
        View toastRoot;
        try {
            // The layout parser is closed in finally even if inflation throws.
            toastRoot = inflater.inflate(parser, null);
        } finally {
            parser.close();
        }
        ImageView imageView = (ImageView) toastRoot
                .findViewById(R.id.mini_toast_icon);

        // An icon id of 0 hides the image view instead of loading a resource.
        if (iconRes != 0)
            imageView.setImageResource(iconRes);
        else
            imageView.setVisibility(View.GONE);
        ((TextView) toastRoot.findViewById(R.id.mini_toast_text))
                .setText(message);

        // Alpha 192 out of 255 makes the background about 75% opaque.
        toastRoot.getBackground().setAlpha(192);

        Toast toast = new Toast(context);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);
        toast.setView(toastRoot);

        toast.show();
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
