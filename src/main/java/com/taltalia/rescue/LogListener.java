/*
 * Callback contract that receives one log entry's type, module name, message and time.
 */
package com.taltalia.rescue;

public interface LogListener {
    void onLog(int type, String moduleName, String message, long time);
}
