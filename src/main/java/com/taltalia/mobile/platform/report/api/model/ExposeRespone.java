/*
 * Empty model for the expose endpoint, so no response fields are read.
 */
package com.taltalia.mobile.platform.report.api.model;

/**
 * Does not extend BaseResponse, so none of the shared response fields are parsed.
 */
public class ExposeRespone {
}
