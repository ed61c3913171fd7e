package com.taltalia.mobile.engine.modify;

/**
 * Each change callback receives only the new value, as a string.
 */
public interface ModifyRefreshListener {

    void onEvent(PlayerListener listener);

    void onRefresh();

    void onAudioChanged(String value);

    void onTextChanged(String value);

    void onPathChanged(String value);

    void onNameChanged(String value);

    void onFileChanged(String value);
}
