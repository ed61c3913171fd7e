/*
 * Empty model for the crash endpoint, so the reply body's fields are ignored.
 */
package com.taltalia.mobile.platform.report.api.model;

public class ReportCrashResponse {
}
