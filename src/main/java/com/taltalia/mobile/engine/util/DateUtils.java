package com.taltalia.mobile.engine.util;

import com.taltalia.mobile.engine.project.util.ProjectFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of projects: their stored time text (ProjectFactory's format) and day comparisons. */
public class DateUtils {

    /** The date of a project time text; throws ParseException when it is not in the project format. */
    public static Date parseDateTime(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null date", 0);
        }
        return new SimpleDateFormat(ProjectFactory.DATE_FORMAT, Locale.US).parse(text);
    }

    /** Both dates fall on the same calendar day (local time zone); false when either is null. */
    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }
}
