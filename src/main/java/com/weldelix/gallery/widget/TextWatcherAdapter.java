package com.weldelix.gallery.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose methods do nothing, so a subclass overrides only what it needs.
 */
public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int before, int start, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
