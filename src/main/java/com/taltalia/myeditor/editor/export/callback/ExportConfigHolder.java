package com.taltalia.myeditor.editor.export.callback;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * The export settings an export run starts with. Hardware encoding is allowed unless an earlier
 * hardware export never reached its release (the run counter util2.AppFlags keeps under
 * "FLAG_HW_RUN" is still above zero): then the next export encodes in software.
 */
public final class ExportConfigHolder {

    public static final class ExportConfig {
        public boolean hwEncodeEnabled = true;
    }

    private ExportConfigHolder() {
    }

    public static ExportConfig getExportConfig() {
        ExportConfig config = new ExportConfig();
        config.hwEncodeEnabled = AppPreferencesSetting.getInstance().getAppSettingInt("FLAG_HW_RUN", 0) == 0;
        return config;
    }
}
