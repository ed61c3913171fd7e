package com.taltalia.myeditor.module.iap.business.tracking;

/**
 * The export / VIP-function flow state under the name this package's callers use; all names share
 * the fields of business.config.ExportState.
 */
public class ExportState extends com.taltalia.myeditor.module.iap.business.config.ExportState {
    protected ExportState() {
    }
}
