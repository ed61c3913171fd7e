package com.taltalia.mobile.component.template;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.model.FromType;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.template.util.TemplateUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Public entry of the template component: register the app's template lookup, install template
 * packages (from the app, the SD card folder, a dev folder, or downloads), and find installed
 * templates by id or path. Work runs on the component's thread; callbacks come on the main one.
 */
public class TemplateUtils {

    public static void registerInfoListener(Context context, TemplateInfoListener listener) {
        XytManager.getInstance().init(context, listener);
    }

    public static void loadTemplates(String folderPath, TemplateDownloadCallback callback) {
        XytManager.getInstance().installFromSdCard(folderPath, callback);
    }

    public static void loadExtraTemplates(String folderPath, TemplateDownloadCallback callback) {
        XytManager.getInstance().installFromDev(folderPath, callback);
    }

    public static void installZip(String zipPath, TemplateDownloadCallback callback) {
        XytManager.getInstance().installZip(zipPath, FromType.SDCard, callback);
    }

    public static void installDevZip(String zipPath, TemplateDownloadCallback callback) {
        XytManager.getInstance().installZip(zipPath, FromType.DEV, callback);
    }

    public static void installXytFiles(List<String> paths, FromType fromType, TemplateDownloadCallback callback) {
        XytManager.getInstance().installZips(paths, fromType, callback);
    }

    /** Installs a downloaded template package. */
    public static void installTemplate(String zipPath, TemplateDownloadCallback callback) {
        XytManager.getInstance().installZip(zipPath, FromType.SDCard, callback);
    }

    public static void downloadTemplate(String zipPath, TemplateDownloadCallback callback) {
        installTemplate(zipPath, callback);
    }

    /** Installs the app's built-in templates ("assets_android://" .xyt paths), once per app version. */
    public static void downloadTemplates(List<String> assetPaths, TemplateDownloadCallback callback) {
        XytManager.getInstance().installLocal(assetPaths, callback);
    }

    public static HashMap<Long, XytInfo> getAllTemplates() {
        HashMap<Long, XytInfo> map = XytManager.getInstance().getCachedXytMap();
        return map == null ? new HashMap<Long, XytInfo>() : map;
    }

    public static HashMap<Long, XytInfo> getTemplateMap() {
        return getAllTemplates();
    }

    public static XytInfo getXytInfo(long ttid) {
        return XytManager.getInstance().getXytInfo(ttid);
    }

    public static XytInfo getXytInfoByTtid(long ttid) {
        return getXytInfo(ttid);
    }

    public static XytInfo getXytInfoByTtid(Long ttid) {
        return ttid == null ? null : getXytInfo(ttid);
    }

    public static XytInfo findByTtid(long ttid) {
        return getXytInfo(ttid);
    }

    /** By "0x..." id, else by file path. */
    public static XytInfo getXytInfo(String ttidOrPath) {
        if (TextUtils.isEmpty(ttidOrPath)) {
            return null;
        }
        if (ttidOrPath.startsWith("0x") || ttidOrPath.startsWith("0X")) {
            return getXytInfo(ttidHexStrToLong(ttidOrPath));
        }
        return getXytInfoByPath(ttidOrPath);
    }

    public static XytInfo getXytInfoByPath(String path) {
        return TextUtils.isEmpty(path) ? null : XytManager.getInstance().getXytInfoByPath(path);
    }

    public static XytInfo findByPath(String path) {
        return getXytInfoByPath(path);
    }

    public static XytInfo queryByPath(String path) {
        return getXytInfoByPath(path);
    }

    public static XytInfo parseXytInfo(String path) {
        return getXytInfoByPath(path);
    }

    public static long ttidHexStrToLong(String ttidHex) {
        return TemplateUtil.ttidHexStrToLong(ttidHex);
    }

    public static String ttidLongToHex(long ttid) {
        return TemplateUtil.ttidLongToHex(ttid);
    }

    /** Removes the installed template at path from the template cache, so it no longer counts as installed. */
    public static boolean removeTemplate(String path) {
        XytInfo info = getXytInfoByPath(path);
        return info != null && XytManager.getInstance().removeXytInfo(info);
    }

    /** Removes the installed template with this id from the template cache. */
    public static boolean removeTemplate(long ttid) {
        XytInfo info = getXytInfo(ttid);
        return info != null && XytManager.getInstance().removeXytInfo(info);
    }

    public static XytInfo getTemplateInfo(long ttid) {
        return getXytInfo(ttid);
    }

    /** The installed template with this file path (or "0x..." id), or null. */
    public static XytInfo findTemplateInfo(String ttidOrPath) {
        return getXytInfo(ttidOrPath);
    }
}
