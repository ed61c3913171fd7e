/*
 * Maps file-name extensions to numeric media-type codes and MIME types through a static table
 * filled once at class load. The same table answers reverse MIME-to-extension lookups, and
 * separate methods test which band a code falls in. The bands are 1–199 audio, 201–299 video,
 * 301–399 image and 401–403 for M3U, PLS and WPL. getVideoDuration reads a file's metadata with
 * MediaMetadataRetriever and reports 0 whenever it cannot.
 */
package com.taltalia.myeditor.common;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaFileUtils {
    /**
     * Comma-joined list of every extension key, each listed once, in HashMap iteration order,
     * which is unspecified.
     */
    public static final String s_strFileExtFilter;
    private static HashMap<String, FileTypeInfo> s_FileTypeMap = new HashMap<>();

    /**
     * Pairs one numeric type code with one MIME type; several extensions may share the same pair.
     */
    static class FileTypeInfo {
        private int m_iFileType;
        private String m_strMimeType;

        FileTypeInfo(int iFileType, String strMimeType) {
            this.m_iFileType = iFileType;
            this.m_strMimeType = strMimeType;
        }

        public String GetMimeType() {
            return this.m_strMimeType;
        }
    }

    static {
        addFileType("MP3", 1, "audio/mpeg");
        addFileType("M4A", 2, "audio/mp4");
        // Same key as the line above, so this entry replaces it: M4A ends up as code 2 with
        // audio/3gpp, and audio/mp4 has no extension left for GetMediaFileExt.
        addFileType("M4A", 2, "audio/3gpp");
        addFileType("WAV", 3, "audio/x-wav");
        addFileType("AMR", 4, "audio/amr");
        addFileType("AWB", 5, "audio/amr-wb");
        addFileType("WMA", 6, "audio/x-ms-wma");
        addFileType("OGG", 7, "application/ogg");
        addFileType("OGA", 7, "application/ogg");
        addFileType("AAC", 8, "audio/aac");
        addFileType("MID", 101, "audio/midi");
        addFileType("MIDI", 101, "audio/midi");
        addFileType("XMF", 101, "audio/midi");
        addFileType("RTTTL", 101, "audio/midi");
        addFileType("SMF", 102, "audio/sp-midi");
        addFileType("IMY", 103, "audio/imelody");
        addFileType("RTX", 101, "audio/midi");
        addFileType("OTA", 101, "audio/midi");
        addFileType("MP4", 201, "video/mp4");
        addFileType("M4V", 202, "video/mp4");
        addFileType("3GP", 203, "video/3gpp");
        addFileType("3GPP", 203, "video/3gpp");
        addFileType("3G2", 204, "video/3gpp2");
        addFileType("3GPP2", 204, "video/3gpp2");
        addFileType("WMV", 205, "video/x-ms-wmv");
        addFileType("SKM", 206, "video/skm");
        addFileType("K3G", 207, "video/k3g");
        addFileType("AVI", 208, "video/avi");
        addFileType("ASF", 209, "video/asf");
        addFileType("MOV", 210, "video/mp4");
        addFileType("FLV", 211, "video/mp4");
        addFileType("JPG", 301, "image/jpeg");
        addFileType("JPEG", 301, "image/jpeg");
        addFileType("GIF", 302, "image/gif");
        addFileType("PNG", 303, "image/png");
        addFileType("BMP", 304, "image/x-ms-bmp");
        addFileType("WBMP", 305, "image/vnd.wap.wbmp");
        addFileType("M3U", 401, "audio/x-mpegurl");
        addFileType("PLS", 402, "audio/x-scpls");
        addFileType("WPL", 403, "application/vnd.ms-wpl");
        // Built after all addFileType calls so the filter holds the final key set.
        StringBuilder builder = new StringBuilder();
        for (String ext : s_FileTypeMap.keySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(ext);
        }
        s_strFileExtFilter = builder.toString();
    }

    public static int GetFileMediaType(String strFullFileName) {
        if (TextUtils.isEmpty(strFullFileName)) {
            return 0;
        }
        // The text after the last dot is the extension: "a.tar.mp3" gives MP3 and code 1, while
        // "clip." or "clip" give 0 because the dot is last or absent.
        int iPos = strFullFileName.lastIndexOf(".");
        if (iPos < 0 || iPos == strFullFileName.length() - 1) {
            return 0;
        }
        // Locale.US keeps upper-casing the same under every device locale, so input matches the
        // upper-case keys; an unknown extension yields 0.
        FileTypeInfo typeInfo = s_FileTypeMap.get(strFullFileName.substring(iPos + 1).toUpperCase(Locale.US));
        if (typeInfo == null) {
            return 0;
        }
        return typeInfo.m_iFileType;
    }

    /**
     * Uses the same extension parsing as GetFileMediaType, but every failure returns an empty
     * string instead of 0.
     */
    public static String GetFileMimeType(String strFullFileName) {
        if (TextUtils.isEmpty(strFullFileName)) {
            return "";
        }
        int iPos = strFullFileName.lastIndexOf(".");
        if (iPos < 0 || iPos == strFullFileName.length() - 1) {
            return "";
        }
        FileTypeInfo typeInfo = s_FileTypeMap.get(strFullFileName.substring(iPos + 1).toUpperCase(Locale.US));
        if (typeInfo == null) {
            return "";
        }
        return typeInfo.GetMimeType();
    }

    public static String GetMediaFileExt(String strMimeType) {
        if (TextUtils.isEmpty(strMimeType)) {
            return "unknown";
        }
        // Linear scan. When several extensions share a MIME type, as MP4, M4V, MOV and FLV do for
        // video/mp4, the one returned depends on HashMap order.
        for (Map.Entry<String, FileTypeInfo> entry : s_FileTypeMap.entrySet()) {
            if (strMimeType.equalsIgnoreCase(entry.getValue().m_strMimeType)) {
                return entry.getKey();
            }
        }
        return "unknown";
    }

    /**
     * True for codes 1–99 or 101–199: 8 (AAC) and 101 (MIDI) pass, while 100 and 201 fail.
     */
    public static boolean IsAudioFileType(int iFileType) {
        return (iFileType < 1 || iFileType > 99) ? iFileType >= 101 && iFileType <= 199 : true;
    }

    public static boolean IsImageFileType(int iFileType) {
        return iFileType >= 301 && iFileType <= 399;
    }

    /**
     * Only codes 201–204 (MP4, M4V, 3GP/3GPP, 3G2/3GPP2) count, so 205 (WMV) is a video type but
     * not a supported one.
     */
    public static boolean IsSupportedVideoFileType(int iFileType) {
        if (iFileType < 201 || iFileType > 204) {
            return false;
        }
        return true;
    }

    public static boolean IsVideoFileType(int iFileType) {
        return iFileType >= 201 && iFileType <= 299;
    }

    static void addFileType(String ext, int fileType, String mimeType) {
        s_FileTypeMap.put(ext, new FileTypeInfo(fileType, mimeType));
    }

    public static int getVideoDuration(String videoPath) {
        int duration = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 0;
        }
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoPath);
            // A missing or empty value leaves duration at 0; a non-numeric one throws and ends up
            // in the Throwable branch below.
            String valueStr = retr.extractMetadata(9);
            if (valueStr != null && valueStr.length() > 0) {
                duration = Integer.parseInt(valueStr);
            }
            try {
                retr.release();
            } catch (Exception e) {
            }
        } catch (Throwable e2) {
            // Any failure, including a bad data source or a parse error, is logged, and the
            // retriever is still released in finally before 0 is returned.
            try {
                LogUtilsV2.e("Throwable error:" + e2.getMessage());
            } finally {
                try {
                    retr.release();
                } catch (Exception e3) {
                }
            }
            return 0;
        }
        return duration;
    }
}
