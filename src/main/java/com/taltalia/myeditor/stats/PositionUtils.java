package com.taltalia.myeditor.stats;

/**
 * Turns the numeric position codes of the analytics events into the text the events carry:
 * 49 the course list opened from the create page, 50 the course tab of the home page, 57 the
 * share panel after an export; any other code is logged as its number.
 */
public class PositionUtils {

    protected PositionUtils() {
    }

    public static String getPositionName(int position) {
        switch (position) {
            case 49:
                return "create_page";
            case 50:
                return "course_tab";
            case 57:
                return "export_share";
            default:
                return String.valueOf(position);
        }
    }

    public static String getPosition(int position) {
        return getPositionName(position);
    }

    public static String toPositionText(int position) {
        return getPositionName(position);
    }

    public static String getFromValue(int position) {
        return getPositionName(position);
    }
}
