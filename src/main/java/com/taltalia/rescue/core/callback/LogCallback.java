package com.taltalia.rescue.core.callback;

import com.taltalia.rescue.model.LogModel;

/**
 * Told about every log line Rescue takes while enabled.
 */
public interface LogCallback {
    void onLog(LogModel logModel);
}
