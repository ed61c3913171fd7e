/*
 * One monitor report: business, log level, result and numeric error code are fixed at
 * construction, plus an optional message. The getters return every value as a string for the
 * report map.
 */
package com.taltalia.mobile.core.monitor;

public class MonitorEvent {
    private MonitorBusiness business;
    private long errorCode;
    private MonitorLogLevel logLevel;
    private String message;
    private String pageName;
    private MonitorResult result;

    public MonitorEvent(MonitorBusiness business, MonitorLogLevel logLevel, MonitorResult result, long errorCode) {
        this.business = business;
        this.logLevel = logLevel;
        this.result = result;
        this.errorCode = errorCode;
    }

    /**
     * Business, log level and result must be non-null, because these getters dereference them.
     */
    public String getBusiness() {
        return business.getValue();
    }

    public String getErrorCode() {
        // Rendered as a decimal string; for example, a code of -5 becomes "-5".
        return String.valueOf(errorCode);
    }

    public String getLogLevel() {
        return logLevel.getValue();
    }

    public String getMessage() {
        return message;
    }

    public String getPageName() {
        return pageName;
    }

    public String getResult() {
        return result.getValue();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
