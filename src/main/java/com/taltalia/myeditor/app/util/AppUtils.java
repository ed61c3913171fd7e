/*
 * Static helpers: network checks, Glide image loading, file deletion with a media-scanner notice,
 * share, rate and settings intents, time formatting, media duration reading, and feedback email
 * composition. No state is kept between calls; each method works from the Context it is given.
 * Most helpers print and swallow their exceptions so the caller carries on, while
 * getDurationTimeForFile rethrows whatever fails unchanged. The no-argument sendFeedback overload
 * gathers version and device details into a message and passes it to the two-argument overload.
 * That overload adds subject and recipient, then uses createEmailOnlyChooserIntent to limit the
 * chooser to mail apps.
 */
package com.taltalia.myeditor.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.StrictMode;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltalia.myeditor.R;

import java.io.File;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Returns null for a null context or a missing service. Otherwise it returns the active
     * network, which can itself be null when no network is up.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        final ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return null;
        }
        return connectivity.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        final NetworkInfo networkInfo = getNetworkInfo(context);
        // Missing network info counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Any exception from Glide is printed, and the image view is left as it was.
     */
    public static void loadImage(Context context, String linkPath, ImageView imageView) {
        try {
            Glide.with(context).load(linkPath).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The media scanner is told only after a successful delete, so its index can drop the file. A
     * missing file or a failed delete triggers nothing.
     */
    public static void deleteFile(Context context, String fileDownloaded) {
        try {
            File file = new File(fileDownloaded);
            if (file.exists()) {
                if (file.delete()) {
                    Uri uriSentFile = Uri.fromFile(file);
                    sendBroadcastScanFile(context, uriSentFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBroadcastScanFile(Context context, Uri uriSentFile) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(uriSentFile);
        context.sendBroadcast(mediaScanIntent);
    }


    public static void shareFile(Context context, String pathVideo) {
        Uri uri = Uri.fromFile(new File(pathVideo));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // setFlags replaces all earlier flags, and the next line then adds write permission on top
        // of read.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        context.startActivity(Intent.createChooser(share, "Share File"));
    }

    public static void shareChooser(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, "Send to"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new-task flag lets this start from a non-activity context. Failures such as a missing
     * settings screen are printed and ignored.
     */
    public static void goAppSetting(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces MM:SS, prefixed by HH: only when hours are above zero, and pads each part to two
     * digits. For example, 3725 gives 1 h, 125 s left, 2 min and 5 s, so "01:02:05"; 65 gives
     * "01:05". Hours beyond 99 print in full, so 360000 gives "100:00:00".
     */
    public static String formatCSeconds(long timeInSeconds) {
        long hours = timeInSeconds / 3600;
        long secondsLeft = timeInSeconds - hours * 3600;
        long minutes = secondsLeft / 60;
        long seconds = secondsLeft - minutes * 60;
        String formattedTime = "";
        if (hours > 0) {
            if (hours < 10) {
                formattedTime += "0";
            }
            formattedTime += hours + ":";
        }
        if (minutes < 10) {
            formattedTime += "0";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) {
            formattedTime += "0";
        }
        formattedTime += seconds;
        return formattedTime;
    }

    /**
     * Returns the duration in whole seconds, truncated, so 61999 ms becomes 61. A bad source, or
     * missing duration metadata making parseLong fail, is rethrown as is, although the method
     * declares no checked exceptions.
     */
    public static long getDurationTimeForFile(Context context, File file) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(context, Uri.fromFile(file));
                String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(time));
            } finally {
                // The finally block frees the retriever even when reading or parsing throws.
                mediaMetadataRetriever.release();
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws. The throw keyword is there only so this branch needs no
            // return value.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable (checked ones included) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * If no app handles the market Uri, the ActivityNotFoundException is printed and nothing
     * opens.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        try {
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openApp(Context context, String packagename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("market://details?id=" + packagename);
        try {
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the package lookup fails, message stays empty and the email is still composed, with an
     * empty body.
     */
    public static void sendFeedback(Context context) {
        PackageInfo packageInfo = null;
        int versionCode;
        String message = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
            message = "VersionApp: " + versionCode + "\n" +
                    "Android version: " + Build.VERSION.SDK_INT + "\n" +
                    "Device name: " + android.os.Build.MODEL + "\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sendFeedback(context, message);
    }

    /**
     * The subject formats feedback_subject with the app name and a second argument. That argument
     * is the package name, a newline, and feedback_text filled with the SDK level, a fixed version
     * string and the upper-cased manufacturer plus model. EXTRA_EMAIL must be a String array,
     * which is why a one-element array is passed.
     */
    public static void sendFeedback(Context context, String message) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("*/*");

        String versionAndroid = String.valueOf(Build.VERSION.SDK_INT);
        String model = Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL;

        String subject =
                context.getString(R.string.feedback_subject,
                        context.getString(R.string.app_name),
                        context.getPackageName() + "\n" + context.getString(R.string.feedback_text, versionAndroid, "1.0.2", model));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            String cTitle = "Send via email";
            Intent sendIntent = createEmailOnlyChooserIntent(context, emailIntent, cTitle);
            context.startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks which apps handle a mailto SENDTO, then copies source once per such app, pinned to that
     * package. The chooser therefore lists only mail clients while still sending source's action
     * and extras. With no mail app found, the unpinned source is offered to every handler.
     */
    public static Intent createEmailOnlyChooserIntent(Context context, Intent source,
                                                      CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<>();
        Intent i = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "feedback@mail.example", null));
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(i, 0);

        for (ResolveInfo ri : activities) {
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if (!intents.isEmpty()) {
            // Stack.remove(0) takes the first-added element, not the top. That copy becomes the
            // chooser's main target, and the rest are added as initial intents.
            Intent chooserIntent = Intent.createChooser(intents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));
            return chooserIntent;
        } else {
            return Intent.createChooser(source, chooserTitle);
        }
    }
}
