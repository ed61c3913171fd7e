/*
 * Formats timestamps as project names or display strings and recovers a timestamp from a project
 * file name, using the device's default time zone and locale.
 */
package com.taltalia.myeditor.editor.utils;

import android.text.TextUtils;

import com.taltalia.myeditor.common.FileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProjectTimeUtils {
    public static String formatProjectName(long timestamp) {
        // The name is the literal Project followed by the date and the time, joined by
        // underscores, which is the layout parseTimestampFromFileName splits on.
        return new SimpleDateFormat("'Project'_yyyyMMdd_HHmmss").format(Long.valueOf(timestamp));
    }

    public static String formatDateTime(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(timestamp));
    }

    public static long parseTimestampFromFileName(String filePath) {
        long timestamp = System.currentTimeMillis();
        if (TextUtils.isEmpty(filePath)) {
            return timestamp;
        }
        String fileName = FileUtils.getFileName(filePath);
        if (TextUtils.isEmpty(fileName)) {
            return timestamp;
        }
        // Fields 1 and 2 are joined to match yyyyMMddHHmmss; fewer than three fields, an empty
        // name or a parse failure all yield the current time.
        String[] nameFields = fileName.split("_");
        if (nameFields != null && nameFields.length >= 3) {
            Date date = parseDate(nameFields[1] + nameFields[2]);
            if (date == null) {
                return timestamp;
            }
            return date.getTime();
        }
        return timestamp;
    }

    public static Date parseDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = sdf.parse(dateString);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
