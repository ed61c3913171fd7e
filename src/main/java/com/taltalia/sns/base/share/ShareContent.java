/*
 * Carries the text, media paths and link for one share, built through Builder. It also turns the
 * image or video path into a Uri that other apps can open. For video, it first looks up or inserts
 * a MediaStore row for the path. Otherwise, or when that yields null, it builds a FileProvider
 * content URI on API 24 and above, or a plain file URI below that. Read and write grants are then
 * given to the app's own package.
 */
package com.taltalia.sns.base.share;

import androidx.core.content.FileProvider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.Serializable;

public class ShareContent implements Serializable {

    public String appName;
    public String strTitle;
    public String strDesc;
    public String strQuote;
    public String strHashtag;
    public String strImgUrl;
    public String strVideoUrl;
    public String strLinkUrl;
    public String strCaption;
    public String strChooserTitle;

    private ShareContent(Builder builder) {
        this.appName = builder.appName;
        this.strTitle = builder.strTitle;
        this.strDesc = builder.strDesc;
        this.strQuote = builder.strQuote;
        this.strHashtag = builder.strHashtag;
        this.strImgUrl = builder.strImgUrl;
        this.strVideoUrl = builder.strVideoUrl;
        this.strLinkUrl = builder.strLinkUrl;
        this.strCaption = builder.strCaption;
        this.strChooserTitle = builder.strChooserTitle;
    }

    public Uri getShareUri(Context context, boolean isVideo) {
        // isVideo picks the path. Builder fields default to "" rather than null, so unset paths
        // still construct a File.
        File result = new File(isVideo ? strVideoUrl : strImgUrl);
        if (isVideo) {
            Uri uri = findVideoUri(context, result);
            if (uri != null) {
                return uri;
            }
        }
        if (context == null) {
            return null;
        }
        context = context.getApplicationContext();
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = getFileUri(context, result);
        } else {
            imageUri = Uri.fromFile(result);
        }
        // A null result from getFileUri, such as a file outside the provider's configured paths,
        // is passed back to the caller as null.
        if (imageUri == null) {
            return null;
        }
        context.grantUriPermission(context.getPackageName(), imageUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.grantUriPermission(context.getPackageName(), imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return imageUri;
    }

    private static Uri findVideoUri(Context context, File result) {
        String filePath = result.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Video.Media._ID
                },
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{
                        filePath
                }, null);
        Uri videoUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                videoUri = Uri.withAppendedPath(
                        Uri.parse("content://media/external/video/media"), "" + id);
            }
            cursor.close();
        }
        if (videoUri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return videoUri;
    }

    private Uri getFileUri(Context context, File file) {
        try {
            // The authority is the package name plus ".provider". getUriForFile throws if no
            // provider is registered with that authority or the file is outside its paths; the
            // exception is logged and null is returned.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults are empty strings except strQuote and strCaption, which start as null. appName has
     * no setter, so built objects carry its default. strCaption has no setter either, but it is a
     * public field like strQuote, strHashtag and strChooserTitle.
     */
    public final static class Builder {

        private String appName = "";
        private String strTitle = "";
        private String strDesc = "";
        public String strQuote;
        public String strHashtag = "";
        private String strImgUrl = "";
        private String strVideoUrl = "";
        private String strLinkUrl = "";
        public String strCaption;
        public String strChooserTitle = "";

        /**
         * Copies the current values, so the builder can keep being changed and reused for further
         * objects.
         */
        public ShareContent build() {
            return new ShareContent(this);
        }

        public Builder setStrTitle(String strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public Builder setStrDesc(String strDesc) {
            this.strDesc = strDesc;
            return this;
        }

        public Builder setStrQuote(String strQuote) {
            this.strQuote = strQuote;
            return this;
        }

        public Builder setStrHashtag(String strHashtag) {
            this.strHashtag = strHashtag;
            return this;
        }

        public Builder setStrImgUrl(String strImgUrl) {
            this.strImgUrl = strImgUrl;
            return this;
        }

        public Builder setStrVideoUrl(String strVideoUrl) {
            this.strVideoUrl = strVideoUrl;
            return this;
        }

        public Builder setStrLinkUrl(String strLinkUrl) {
            this.strLinkUrl = strLinkUrl;
            return this;
        }

        public Builder setStrChooserTitle(String strChooserTitle) {
            this.strChooserTitle = strChooserTitle;
            return this;
        }

    }
}
