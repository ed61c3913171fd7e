package com.taltalia.myeditor.apicore;

/**
 * Older name for the process-wide request settings. It hands out the one AppConfig instance, so
 * values set through either name are the same.
 */
public final class ApiConfig {
    private ApiConfig() {
    }

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }
}
