package com.taltalia.myeditor.module.iap.business.config;

/**
 * State of the export / VIP-function flow that the premium pages show: which function or export
 * item asked for VIP, the titles to show, and where the flow came from. -1 means "not set".
 */
public class ExportState {

    public static String vipTitle = "";
    public static String privilegeTitle = "";
    public static String dialogTitle = "";
    public static String exportTitle = "";
    public static String functionName = "";
    public static String featureName = "";
    public static String currentSource = "";
    public static String functionId = "";

    public static int exportItem = -1;
    public static int exportMode = -1;
    public static int exportSource = -1;
    public static int lastPosition = -1;
    public static int sourcePosition = -1;
    public static int vipCode = -1;

    public static boolean fromExportDialog;
    public static boolean isFreeExport;
    public static boolean vipExport;

    protected ExportState() {
    }

    /** The VIP source (dialog item) the premium page was opened for. */
    public static void setSource(int source) {
        exportSource = source;
        vipExport = source != -1;
    }

    public static void setItemCode(int item) {
        exportItem = item;
    }

    public static void setExportState(int mode) {
        exportMode = mode;
    }

    public static void setFromType(int type) {
        sourcePosition = type;
    }

    public static void setVipCode(Integer code) {
        vipCode = code == null ? -1 : code;
    }

    public static void setFunctionId(String id) {
        functionId = id == null ? "" : id;
    }

    public static void setFunctionId(int id) {
        functionId = String.valueOf(id);
    }
}
