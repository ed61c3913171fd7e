/*
 * Empty model for the error endpoint, so no response fields are parsed.
 */
package com.taltalia.mobile.platform.report.api.model;

public class ReportErrorResponse {
}
