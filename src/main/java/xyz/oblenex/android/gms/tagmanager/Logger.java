/*
 * Logging contract with a settable level and message methods for several severities; two of them,
 * error and warn, also take a Throwable.
 */
package xyz.oblenex.android.gms.tagmanager;

interface Logger {
    void debug(String message);

    void error(String message, Throwable throwable);

    void info(String message);

    void setLogLevel(int level);

    void trace(String message);

    void verbose(String message);

    void warn(String message, Throwable throwable);

    void warning(String message);
}
