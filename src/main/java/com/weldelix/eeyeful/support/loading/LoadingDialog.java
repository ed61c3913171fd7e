/*
 * A loading dialog that the user cannot dismiss and that shows one line of text from the layout's
 * tvContent view. The text lives in an observable delegated property. Its afterChange callback
 * writes each new value into that view, so callers only use setContent.
 */
package com.weldelix.eeyeful.support.loading;

import androidx.appcompat.app.AppCompatDialog;

import android.content.Context;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class LoadingDialog extends AppCompatDialog {
    private TextView contentView;
    private final ReadWriteProperty contentProperty;
    /**
     * Property metadata for "content". The delegate needs it in setValue, and index 0 is the only
     * entry.
     */
    static final KProperty[] PROPERTIES = new KProperty[]{(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(LoadingDialog.class, "content", "getContent()Ljava/lang/String;", 0))};

    public LoadingDialog(Context context) {
        super(context, R.style.Eeyeful_Dialog1);
        kotlin.properties.Delegates delegates = kotlin.properties.Delegates.INSTANCE;
        // The delegate starts at "", and the view is not touched until the first setContent call.
        // The first argument is only stored on the binding.
        this.contentProperty = (ReadWriteProperty) (new ContentBinding("", "", this));
        // Back presses and outside touches do not close the dialog, so it must be dismissed in
        // code.
        this.setCancelable(false);
        this.setContentView(R.layout.eeyeful_loading_dialog1);
        this.contentView = this.findViewById(R.id.tvContent);
    }

    public final void setContent(String text) {
        // Stores the text in the delegate, which then calls afterChange to push it into the text
        // view.
        this.contentProperty.setValue(this, PROPERTIES[0], text);
    }

    // Accessor used by ContentBinding to reach the text view
    public static final TextView getContentView(LoadingDialog dialog) {
        return dialog.contentView;
    }

    // Observable content property that shows each new value in the dialog's text view
    public static final class ContentBinding extends ObservableProperty<Object> {
        final Object initialValue;
        final LoadingDialog owner;

        public ContentBinding(Object initialValue, Object startValue, LoadingDialog owner) {
            super(startValue);
            this.initialValue = initialValue;
            this.owner = owner;
        }

        @Override
        protected void afterChange(KProperty<?> property, Object oldValue, Object newValue) {
            String newText = (String) newValue;
            String oldText = (String) oldValue;

            TextView view = LoadingDialog.getContentView(this.owner);
            // findViewById gives null when the layout has no tvContent. In that case the value is
            // still stored, but nothing is shown.
            if (view != null) {
                view.setText(newText);
            }

        }
    }
}
