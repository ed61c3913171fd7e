/*
 * Downloads a file over HTTP into a temp file in the background and, after a successful download,
 * swaps it in as the engine's hw_codec_cap.xml. doInBackground only delegates to downloadFile,
 * whose Boolean result reaches onPostExecute, which passes it to applyDownloadedConfig. The
 * constructor fixes the temp path and both steps share it, so the rename moves exactly the file
 * the download wrote.
 */
package com.taltalia.myeditor.editor.utils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.myeditor.common.ExAsyncTask;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.util2.AppFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

public class HwCodecDownloadTask extends ExAsyncTask<Void, Void, Boolean> {
    private String downloadUrl = "";
    private String tempFilePath = "";

    public HwCodecDownloadTask(String tempPath, String downloadUrl) {
        this.downloadUrl = downloadUrl;
        // tempPath is used as a plain prefix with no separator added; appending hashCode keeps two
        // tasks with the same prefix from writing to one file.
        this.tempFilePath = tempPath + hashCode() + ".temp";
    }

    protected Boolean downloadFile(Void... url) {
        OutputStream output = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL urlObject = new URL(this.downloadUrl);
            URLConnection urlConnection = urlObject.openConnection();
            // The result is cast to HttpURLConnection, and any exception from here to the end of
            // the copy is printed and turned into false.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlConnection);
            connection.connect();
            // Only status 200 writes anything; any other code returns false without creating the
            // temp file.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                output = new FileOutputStream(this.tempFilePath);
                byte[] data = new byte[4096];
                while (true) {
                    int count = is.read(data);
                    if (count == -1) {
                        break;
                    } else if (isCancelled()) {
                        is.close();
                        return null;
                    } else {
                        output.write(data, 0, count);
                    }
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close errors are ignored, and the connection is disconnected on every path,
            // including the early returns.
            try {
                if (output != null) {
                    output.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e3) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override // com.taltalia.myeditor.common.ExAsyncTask
    protected Boolean doInBackground(Void... params) {
        return downloadFile(params);
    }

    @Override // com.taltalia.myeditor.common.ExAsyncTask
    protected void onPostExecute(Boolean bResult) {
        super.onPostExecute(bResult);
        applyDownloadedConfig(bResult);
    }

    // Backs up the current codec config and moves the downloaded file in its place; restores the backup on failure.
    private void applyDownloadedConfig(Boolean bResult) {
        if (bResult.booleanValue()) {
            String filePath = EngineAssets.getFilesDirPath() + "engine/ini/hw_codec_cap.xml";
            String backKeyFilePath = FileUtils.getFreeFileName(new File(filePath).getParent(), FileUtils.getFileName(filePath), ".xml", 0);
            // The current config is moved aside first; if that rename fails, nothing is replaced
            // and the temp file stays where it is.
            boolean bUpgradeResult = FileUtils.renameFile(filePath, backKeyFilePath);
            if (bUpgradeResult) {
                boolean bUpgradeResult2 = FileUtils.renameFile(this.tempFilePath, filePath);
                LogUtils.e("jdoe", "bUpgradeResult=" + bUpgradeResult2);
                if (bUpgradeResult2) {
                    AppFlags.saveConfigUpgradeTime();
                    EngineContext.setHwCodecCapUpdated(true);
                    return;
                }
                FileUtils.renameFile(backKeyFilePath, filePath);
            }
        }
    }
}
