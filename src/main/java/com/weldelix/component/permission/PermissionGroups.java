/*
 * Builds, once when the class loads, static arrays of permission names grouped by category such as
 * calendar, camera, location, phone and SMS. The contents depend on the device's API level: below
 * Android 6.0 (API 23) the groups are empty arrays, and from 6.0 each holds its group's runtime
 * permissions. Callers pass these arrays, one or several at once, to
 * PermissionRequest.addPermissionGroups, which concatenates them into a single permission list.
 */
package com.weldelix.component.permission;

import android.os.Build;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ADD_VOICEMAIL;
import static android.Manifest.permission.ANSWER_PHONE_CALLS;
import static android.Manifest.permission.BODY_SENSORS;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.PROCESS_OUTGOING_CALLS;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_NUMBERS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECEIVE_MMS;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.RECEIVE_WAP_PUSH;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.USE_SIP;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Helper class to provide permission group
 */
public class PermissionGroups {


    /**
     * Each group is assigned only in the static block below; the fields are not final, so code in
     * this package or a subclass can reassign them after class load and change what later requests
     * include.
     */
    protected static String[] calendarPermissions;


    protected static String[] cameraPermissions;


    protected static String[] contactsPermissions;


    protected static String[] locationPermissions;


    protected static String[] microphonePermissions;


    protected static String[] phonePermissions;


    protected static String[] sensorPermissions;

    protected static String[] smsPermissions;

    protected static String[] storagePermissions;

    /**
     * Only set on Android 6.0+.
     */
    protected static String[] callLogPermissions;

    static {
        // Below API 23 permissions are granted at install time, so every group assigned here is a
        // zero-length array and addPermissionGroups adds nothing for it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            calendarPermissions = new String[0];
            cameraPermissions = new String[0];
            contactsPermissions = new String[0];
            locationPermissions = new String[0];
            microphonePermissions = new String[0];
            phonePermissions = new String[0];
            sensorPermissions = new String[0];
            smsPermissions = new String[0];
            storagePermissions = new String[0];
        } else {
            calendarPermissions = new String[]{
                    READ_CALENDAR,
                    WRITE_CALENDAR
            };

            callLogPermissions = new String[]{
                    READ_CALL_LOG,
                    WRITE_CALL_LOG,
                    PROCESS_OUTGOING_CALLS
            };

            cameraPermissions = new String[]{
                    CAMERA
            };

            contactsPermissions = new String[]{
                    READ_CONTACTS,
                    WRITE_CONTACTS,
                    GET_ACCOUNTS
            };

            // The trailing comma is legal in a Java array initializer; the array still has exactly
            // two entries.
            locationPermissions = new String[]{
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION,
            };

            microphonePermissions = new String[]{
                    RECORD_AUDIO
            };

            // READ_PHONE_NUMBERS and ANSWER_PHONE_CALLS were added in API 26, so on Android 8.0
            // and later the phone group has six entries, while the branch below keeps the four
            // that exist on API 23 to 25.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phonePermissions = new String[]{
                        READ_PHONE_STATE,
                        READ_PHONE_NUMBERS,
                        CALL_PHONE,
                        ANSWER_PHONE_CALLS,
                        ADD_VOICEMAIL,
                        USE_SIP
                };
            } else {
                phonePermissions = new String[]{
                        READ_PHONE_STATE,
                        CALL_PHONE,
                        ADD_VOICEMAIL,
                        USE_SIP
                };
            }

            sensorPermissions = new String[]{
                    BODY_SENSORS
            };

            smsPermissions = new String[]{
                    SEND_SMS,
                    RECEIVE_SMS,
                    READ_SMS,
                    RECEIVE_WAP_PUSH,
                    RECEIVE_MMS
            };

            storagePermissions = new String[]{
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE
            };
        }
    }
}
