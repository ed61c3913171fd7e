/*
 * Builds upload-result intents with the actions file_upload_fail and file_upload_suc. Both carry
 * the int param_type extra, success also adds param_url, and nothing here sends them.
 */
package com.jaldeno.net.code;

import android.content.Intent;

public class UploadBroadcasts {

    public static Intent uploadFailIntent(int param_type) {
        Intent intent = new Intent("file_upload_fail");
        intent.putExtra("param_type", param_type);
        return intent;
    }

    public static Intent uploadSuccessIntent(int param_type, String param_url) {
        Intent intent = new Intent("file_upload_suc");
        intent.putExtra("param_type", param_type);
        intent.putExtra("param_url", param_url);
        return intent;
    }

}
